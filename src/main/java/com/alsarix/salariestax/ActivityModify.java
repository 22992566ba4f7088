/*
 * Edits one tax-profile field of either the taxpayer or the spouse, as chosen by the intent
 * extras, in one of two layouts: an on/off switch when the input type is 2, and a numeric text box
 * for any other type. onCreate runs handleIntent first, which picks the profile and builds the
 * ExpenseItem that reads and writes the field. It then runs initView, which builds the chosen
 * layout and wires the right action-bar button. getMaxValue gives the cap that the text watcher
 * uses to limit digits and that the save path uses to clamp, and getTipsByName fills up to seven
 * tip slots that initModifyTip maps onto views. Some switches write to TaxDataManager as soon as
 * they are toggled; the other switches and the numeric value are stored only when the right button
 * is pressed, which also closes the screen.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import com.alsarix.lib.views.SwitchButton;

import app.expense.ExpenseItem;
import app.expense.TaxDataManager;
import app.expense.TaxProfile;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;

public class ActivityModify extends SwipableAndLeftInHBActivity {
    /**
     * Cap for the free-amount items in getMaxValue. Its ten digits also set the text watcher's
     * digit limit for those items, so an eleventh digit is rejected while typing.
     */
    private static final long MAX_VALUE = 1000000000;
    /**
     * Formats caps inside tip text with a literal HK$ prefix and thousands grouping, so 120000
     * becomes HK$120,000.
     */
    private static final DecimalFormat DF = new DecimalFormat("HK$#,###");
    
    /**
     * Chooses the profile: true loads the taxpayer and false the spouse. handleIntent defaults it
     * to true when the extra is missing, as happens with the shorter show overload.
     */
    private boolean isPersional = false;

    private int mIndex;
    private int mType;
    private TaxProfile mUserData;
    private EditText mModifyEdt;
    private int mNameResId;
    private TextView mModifyNameTv;
    private View[] mModifyTipsLyts;
    private TextView[] mModifyTipsTvs;
    private TextView mModifyTipsTv;
    private int mGroup;
    /**
     * Computed once in initView, and only for the numeric layout. It stays 0 in the switch layout.
     */
    private long mMaxValue = 0;
    private int mValueType;
    private ExpenseItem mDataItem;
    
    /**
     * Buffered switch states for the single-parent and maintaining-elderly items. They are copied
     * into the profile only when the right button is pressed.
     */
    private boolean mIsApplySingleParentAllowance = false;
    private boolean mSupportDisabled = false;

    /**
     * Passes only the input type, so handleIntent reads nameResId, group, index and valueType as 0
     * and uses the taxpayer profile.
     */
    public static void show(Activity ctx, int type) {
        Intent intent = new Intent(ctx, ActivityModify.class);
        intent.putExtra("inputType", type);
        ctx.startActivity(intent);
    }

    /**
     * handleIntent reads these extras back. group selects cap and title variants in getMaxValue
     * and getTitleName, index appears as a 1-based number in some titles, and valueType 3 makes
     * saveValue snap the number to bracket values.
     */
    public static void show(Activity ctx, int type, int nameResId, int group, int index, int valueType, boolean persional) {
    	Intent intent = new Intent(ctx, ActivityModify.class);
        intent.putExtra("inputType", type);
        intent.putExtra("nameResId", nameResId);
        intent.putExtra("name", nameResId);
        intent.putExtra("index", index);
        intent.putExtra("group", group);
        intent.putExtra("persional", persional);
        intent.putExtra("valueType", valueType);
        ctx.startActivity(intent);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent must run before initView, because initView reads mType, mNameResId,
        // mUserData and mDataItem.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);

        handleIntent();
        initView();
    }
	
	@Override
	protected boolean isRightLyShow() {
		// Only the switch layout limits the right button. The single-parent and
		// maintaining-elderly switches keep their state in fields and need the button to save it,
		// while the other switches save on every toggle. The numeric layout always shows the
		// button.
		if (mType == 2) {
			if (mNameResId == R.string.item_single_parent
					|| mNameResId == R.string.item_maintaining_elderly) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

    private void handleIntent() {
        Intent intent = getIntent();
        mNameResId = intent.getIntExtra("nameResId", 0);
        mType = intent.getIntExtra("inputType", 0);
        mIndex = intent.getIntExtra("index", 0);
        mGroup = intent.getIntExtra("group", 0);
        mValueType = intent.getIntExtra("valueType", 0);
        isPersional = intent.getBooleanExtra("persional",true);
        if (isPersional) {
        	// The profile object obtained here is the one that is changed in place and later
        	// passed to setTaxpayer.
        	mUserData = TaxDataManager.getInstance().getTaxpayer();
        } else {
        	mUserData = TaxDataManager.getInstance().getSpouse();
        }
        // mDataItem reads the field for the initial text and writes it in saveValue.
        mDataItem = new ExpenseItem(ActivityModify.this, mNameResId, 1, mIndex, mGroup,mValueType);
    }

    // Snaps the entered value to one of the fixed bracket values.
    private int getCorrectValue(int value) {
        // Ranges are tested in order, so 3 gives 0, 12 gives 13, 30 gives 33 and 60 gives 50.
        // Values of 75 or more, and negative values, fail every test and give 99.
        if (value>=0 && value<=4)
            return 0;
        if (value>4 && value<=10)
            return 10;
        if (value==11)
            return 11;
        if(value>=12 && value<14)
            return 13;
        if (value>=14 && value<16)
            return 14;
        if (value>=16 && value<19)
            return 17;
        if(value>=19 && value<23)
            return 20;
        if (value>=23 && value<28)
            return 25;
        if (value>=28 && value<42)
            return 33;
        if (value>=42 && value<75)
            return 50;
        return 99;

    }
    
    public long getMaxValue(TaxProfile data) {
        // The cap depends on the item and, for count items, on mGroup. Year-based caps come from
        // the profile using TaxDataManager's current year code. A result of 0 comes from the
        // default branch and from the item_over_65 branch when mGroup is neither 5 nor 6.
        switch (mNameResId) {
            case R.string.item_voluntary_provident_fund:
                return data.getMpfCap(TaxDataManager.getInstance().getYearCode());
            case R.string.item_individual_annuity:
                return data.getAnnuityMaxCap(TaxDataManager.getInstance().getYearCode()) * 2;
            case R.string.mandatory_provident_fund:
            case R.string.item_mortgage_period:
            case R.string.item_popular_donation:
            case R.string.item_pay_management_fee:
            case R.string.item_merged_profit:
            case R.string.item_allotted_profit:
            case R.string.item_housing_allowance:
            case R.string.label_housing_allowance:
            case R.string.item_domestic_rent:
            case R.string.item_pae_rent:
            case R.string.item_rates:
            case R.string.item_ownership:
            case R.string.item_pay_rent:
            case R.string.label_pay_rent:
            case R.string.item_comp_subsidy:
            case R.string.item_salary:
            case R.string.charitable_donation_5:
            case R.string.self_employed_wages:
                return MAX_VALUE;
            case R.string.item_ARS:
                return data.getRentalCap(TaxDataManager.getInstance().getYearCode());
            case R.string.number_of_brothers_and_sisters:
            case R.string.number_of_disabled_brothers_and_sisters:
            case R.string.spouse_default:
                return 9;
            case R.string.number_of_children: {
                // Group 2 uses the edited profile's supportGalyj count, while groups 3 and 4
                // always read counts from the taxpayer, even when the spouse is being edited.
                if (mGroup == 2) {
                    return data.supportGalyj.supportNum;
                } else if (mGroup == 3) {
                    return TaxDataManager.getInstance().getTaxpayer().supportChildren.getTotalYears();
                } else if (mGroup == 4) {
                    return TaxDataManager.getInstance().getTaxpayer().supportBs.supportNum;
                }
            }
            // falls through
            case R.string.number_of_children_2:{
            	// Group 2 returns the supportGalyj count here. Any other group breaks out of the
            	// switch and gets the galyj cap for that count.
            	if (mGroup == 2) {
            		return data.supportGalyj.supportNum;
            	}
            	break;
            }
            case R.string.item_rental:
                return data.getLoanInterestCap(TaxDataManager.getInstance().getYearCode());
            case R.string.item_bs_deduction:
            	return data.getEducationCap(TaxDataManager.getInstance().getYearCode());
            // item_yjjg always takes the galyj cap that is computed after the switch.
            case R.string.item_yjjg:
                break;
            case R.string.item_number_of_disabled_children:
                return 4;
            case R.string.item_owner_interest:
                return data.getVoluntaryInsuranceCap(TaxDataManager.getInstance().getYearCode());
            case R.string.item_before_65: {
                // Groups 5 and 6 cap at 4. Any other group continues into item_over_65, which
                // returns 0 for it.
                if (mGroup == 5) {
                    return 4;
                }
                if (mGroup == 6) {
                    return 4;
                }
            }
            // falls through
            case R.string.item_over_65: {
                if (mGroup == 5) {
                    return 4;
                }
                if (mGroup == 6) {
                    return 4;
                }
                return 0;
            }
            case R.string.main_residence: {
                // Group 8 caps at 100 and group 9 at 99. Any other group continues into the next
                // case and ends at MAX_VALUE.
                if (mGroup == 8) {
                    return 100;
                }
                if (mGroup == 9) {
                    return 99;
                }
            }
            // falls through
            case R.string.qualifying_donation:
                return MAX_VALUE;
            case R.string.charitable_donation:
            	return data.getArsMaxCap(TaxDataManager.getInstance().getYearCode());
            default:
                return 0;
        }
        // Reached only through a break. The cap scales with supportGalyj.supportNum.
        return data.getGalyjCap(TaxDataManager.getInstance().getYearCode(), data.supportGalyj.supportNum);
    }
    
    

    private String getTitleName() {
        int nameResId = mNameResId;
        // Repeated income items pass index+1 as the format argument, so index 0 shows 1.
        // number_of_children uses fixed labels for groups 3 to 5 and the numbered form for any
        // other group.
        switch (nameResId) {
            case R.string.item_merged_profit:
            case R.string.item_allotted_profit:
            case R.string.self_employed_wages:
            	return getString(nameResId, (mIndex + 1)+"");
            case R.string.number_of_children:{
                if(mGroup == 3){
                   return getString(R.string.child);
                }else if (mGroup == 4) {
                    return getString(R.string.brother_sister);
                }else if (mGroup == 5){
                    return getString(R.string.parent_grandparent);
                }
                return getString(nameResId, (mIndex + 1)+"");
            }
            default: {
                return getString(nameResId);
            }
        }
    }
    
    private String[] getTipsByName(int nameResId) {
    	// Returns seven slots, and a null slot means that tip is not shown. Slots 0 and 5 are
    	// standalone lines, while slots 1 to 4 and 6 go into the five tip layouts (see
    	// initModifyTip). Items without a case return all nulls.
    	String[] tipsString = new String[7];
        switch (nameResId) {
            case R.string.item_voluntary_provident_fund:{
                // The tip embeds the current MPF cap, formatted through DF.
                tipsString[0] = getString(R.string.MPF_contributions_hint, "5%", DF.format(mUserData.getMpfCap(TaxDataManager.getInstance().getYearCode())));
                break;
            }
            case R.string.item_residence:
            case R.string.item_subsidised_housing:
            	tipsString[0] = "";
            	// falls through
            case R.string.item_individual_annuity:
            {
            	tipsString[0] = getString(R.string.annuity_hint);
                break;
            }
            case R.string.mandatory_provident_fund:{
            	tipsString[1] = getString(R.string.approved_charitable_donations_hint_0);
            	tipsString[2] = getString(R.string.approved_charitable_donations_hint_1);
                break;
            }
            case R.string.item_ARS:{
            	tipsString[0] = getString(R.string.assisted_reproductive_service_expenses_tip_title);
                break;
            }
            case R.string.number_of_brothers_and_sisters:{
                tipsString[0] = getString(R.string.born_in_the_year_of_assessment_hint_0);
            	tipsString[1] = getString(R.string.born_in_the_year_of_assessment_hint_1);
            	tipsString[2] = getString(R.string.born_in_the_year_of_assessment_hint_2);
            	tipsString[3] = getString(R.string.born_in_the_year_of_assessment_hint_3);
            	
            	// Slot 4 is left null, so its layout is not touched. Slot 5 is the separate line
            	// below the input.
            	tipsString[5] = getString(R.string.born_in_the_year_of_assessment_hint_4);
                break;
            }
            case R.string.number_of_disabled_brothers_and_sisters:{
            	tipsString[0] = getString(R.string.born_in_the_year_of_assessment_hint_0);
            	tipsString[1] = getString(R.string.born_in_the_year_of_assessment_hint_1);
            	tipsString[2] = getString(R.string.born_in_the_year_of_assessment_hint_2);
            	tipsString[3] = getString(R.string.born_in_the_year_of_assessment_hint_3);
            	
            	tipsString[5] = getString(R.string.born_in_the_year_of_assessment_hint_4);
                break;
            }
            case R.string.spouse_default:{
            	tipsString[0] = getString(R.string.brothers_sisters_num_hint_0);
            	tipsString[1] = getString(R.string.brothers_sisters_num_hint_1);
            	tipsString[2] = getString(R.string.brothers_sisters_num_hint_2);
            	tipsString[3] = getString(R.string.brothers_sisters_num_hint_3);
                break;
            }
            case R.string.item_mortgage_period:{
            	tipsString[0] = getString(R.string.corporate_deficit_hint);
                break;
            }
            case R.string.number_of_children:
            case R.string.number_of_children_2:{
            	tipsString[0] = getString(R.string.disabled_dependents_hint);
                break;
            }
            case R.string.item_rental:{
            	tipsString[0] = getString(R.string.domestic_rental_expenses_deduction_tip_title);
            	tipsString[1] = getString(R.string.domestic_rental_expenses_deduction_tip_1);
            	tipsString[2] = getString(R.string.domestic_rental_expenses_deduction_tip_2);
            	tipsString[3] = getString(R.string.domestic_rental_expenses_deduction_tip_3);
            	tipsString[4] = getString(R.string.domestic_rental_expenses_deduction_tip_4);
            	tipsString[6] = getString(R.string.domestic_rental_expenses_deduction_tip_5);
                break;
            }
            case R.string.item_bs_deduction:{
            	tipsString[1] = getString(R.string.education_expenses_hint_0);
            	tipsString[2] = getString(R.string.education_expenses_hint_1, DF.format(mUserData.getEducationCap(TaxDataManager.getInstance().getYearCode())));
                break;
            }
            case R.string.item_yjjg:{
            	// The tip quotes the galyj cap for one person, while getMaxValue scales the cap by
            	// the stored supportGalyj count.
            	tipsString[0] = getString(R.string.elderly_expenses_in_hk_hint, DF.format(mUserData.getGalyjCap(TaxDataManager.getInstance().getYearCode(), 1)));
                break;
            }
            case R.string.item_number_of_disabled_children:{
            	tipsString[1] = getString(R.string.elderly_number_in_hk_hint_0);
            	tipsString[2] = getString(R.string.elderly_number_in_hk_hint_1);
                break;
            }
            case R.string.item_popular_donation:{
            	tipsString[1] = getString(R.string.expenses_hint_0);
            	tipsString[2] = getString(R.string.expenses_hint_1);
            	tipsString[3] = getString(R.string.expenses_hint_2);
                break;
            }
            case R.string.item_pay_management_fee:{
            	tipsString[0] = getString(R.string.irrecoverable_rent_hint);
                break;
            }
            case R.string.item_owner_interest:{
            	tipsString[0] = getString(R.string.loan_interest_hint);
                break;
            }
            case R.string.item_married:{
            	tipsString[0] = getString(R.string.marital_status_tips);
                break;
            }
            case R.string.item_over_65:{
            	tipsString[0] = getString(R.string.parent_hint_0);
            	tipsString[1] = getString(R.string.parent_hint_1);
            	tipsString[2] = getString(R.string.parent_hint_2);
            	tipsString[3] = getString(R.string.parent_hint_3);
            	tipsString[4] = getString(R.string.parent_hint_4);
                break;
            }
            case R.string.item_merged_profit:{
            	tipsString[0] = getString(R.string.partnership_businesses_income_hint);
                break;
            }
            case R.string.item_allotted_profit:{
            	tipsString[0] = getString(R.string.partnership_businesses_income_hint);
                break;
            }
            case R.string.item_housing_allowance:{
            	tipsString[0] = getString(R.string.pay_rent_hint);
                break;
            }
            case R.string.label_housing_allowance:{
            	tipsString[0] = getString(R.string.pay_rent_hint_2);
                break;
            }
            case R.string.item_disabled_dependant:{
            	tipsString[0] = "";
                break;
            }
            case R.string.item_domestic_rent:{
            	tipsString[0] = getString(R.string.personal_loss_hint);
                break;
            }
            case R.string.qualifying_donation:{
            	tipsString[0] = getString(R.string.property_income_hint);
                break;
            }
            case R.string.item_pae_rent:{
            	tipsString[1] = getString(R.string.proporty_loan_interest_hint_0);
            	tipsString[2] = getString(R.string.proporty_loan_interest_hint_1);
                break;
            }
            case R.string.main_residence:{
            	// The wording differs between the taxpayer and the spouse.
            	if (isPersional) {
            		tipsString[0] = getString(R.string.proporty_of_ownership_tip);
            		break;
            	}
            	tipsString[0] = getString(R.string.s_proporty_of_ownership_tip);
                break;
            }
            case R.string.item_rates:{
            	tipsString[0] = getString(R.string.ratable_hint);
                break;
            }
            case R.string.item_ownership:{
            	tipsString[0] = getString(R.string.rates_paid_hint);
                break;
            }
            case R.string.item_pay_rent:{
            	tipsString[0] = getString(R.string.rent_pay_by_self_hint);
                break;
            }
            case R.string.label_pay_rent:{
            	tipsString[0] = getString(R.string.rent_pay_by_spouse_hint);
                break;
            }
            case R.string.item_comp_subsidy:{
            	tipsString[0] = getString(R.string.rent_subsidy_hint);
                break;
            }
            case R.string.item_salary:{
            	tipsString[0] = getString(R.string.salary_income_tips);
                break;
            }
            case R.string.charitable_donation_5:{
            	tipsString[1] = getString(R.string.approved_charitable_donations_hint_0);
            	tipsString[2] = getString(R.string.approved_charitable_donations_hint_2);
                break;
            }
            case R.string.self_employed_wages:{
            	tipsString[0] = getString(R.string.sole_proprietorship_businesses_income_hint);
                break;
            }
            case R.string.charitable_donation: {
                // The amount quoted in this tip is a fixed 8000, not a value read from the
                // profile.
                tipsString[0] = getString(R.string.vol_ins_plan_hint, DF.format((long)8000));
                break;
            }
            case R.string.item_before_65:{
            	tipsString[0] = getString(R.string.parent_hint_0);
            	tipsString[1] = getString(R.string.parent_hint_1);
            	tipsString[2] = getString(R.string.parent_hint_2);
            	tipsString[3] = getString(R.string.parent_hint_3);
            	tipsString[4] = getString(R.string.parent_hint_4);
                break;
            }
            default:
                break;
        }
        
        return tipsString;
    }
    
    
    private void initModifyName() {
        mModifyNameTv.setText(getTitleName());
    }
    
    private void initModifyTip() {
    	// Does nothing in the switch layout, where mModifyTipsTvs stays null. Slots 1 to 4 show
    	// layouts 0 to 3 and slot 6 shows layout 4. When slot 0 also has text, those layouts are
    	// indented by list_padding_left so they read as sub-points under it.
    	if (mModifyTipsTvs != null) {
	    	String[] tipsString = getTipsByName(mNameResId);
			if (tipsString[0] != null) {
				mModifyTipsTvs[0].setText(tipsString[0]);
				mModifyTipsTvs[0].setVisibility(View.VISIBLE);
			}
			if (tipsString[1] != null) {
				mModifyTipsLyts[0].setVisibility(View.VISIBLE);
				if (tipsString[0] != null) {
					mModifyTipsLyts[0].setPadding(getResources().getDimensionPixelOffset(R.dimen.list_padding_left), 0, 0, 0);
				}
				mModifyTipsTvs[1].setText(tipsString[1]);
			}
			if (tipsString[2] != null) {
				mModifyTipsLyts[1].setVisibility(View.VISIBLE);
				if (tipsString[0] != null) {
					mModifyTipsLyts[1].setPadding(getResources().getDimensionPixelOffset(R.dimen.list_padding_left), 0, 0, 0);
				}
				mModifyTipsTvs[2].setText(tipsString[2]);
			}
			if (tipsString[3] != null) {
				mModifyTipsLyts[2].setVisibility(View.VISIBLE);
				if (tipsString[0] != null) {
					mModifyTipsLyts[2].setPadding(getResources().getDimensionPixelOffset(R.dimen.list_padding_left), 0, 0, 0);
				}
				mModifyTipsTvs[3].setText(tipsString[3]);
			}
			if (tipsString[4] != null) {
				mModifyTipsLyts[3].setVisibility(View.VISIBLE);
				if (tipsString[0] != null) {
					mModifyTipsLyts[3].setPadding(getResources().getDimensionPixelOffset(R.dimen.list_padding_left), 0, 0, 0);
				}
				mModifyTipsTvs[4].setText(tipsString[4]);
			}
			if (tipsString[5] != null) {
				// Slot 5 goes to txt_command_enter, a line outside the indented layouts.
				mModifyTipsTvs[5].setText(tipsString[5]);
				mModifyTipsTvs[5].setVisibility(View.VISIBLE);
			}
			if (tipsString[6] != null) {
				mModifyTipsLyts[4].setVisibility(View.VISIBLE);
				if (tipsString[0] != null) {
					mModifyTipsLyts[4].setPadding(getResources().getDimensionPixelOffset(R.dimen.list_padding_left), 0, 0, 0);
				}
				mModifyTipsTvs[6].setText(tipsString[6]);
			}
    	}
    }

    @Override
    protected void initView() {
        super.initView();
        // Type 2 builds the switch layout and loads the current flag into the button. Any other
        // type builds the numeric layout.
        if (mType == 2) {
        	View optView = findViewById(R.id.root_widget_on_off);
        	optView.setVisibility(View.VISIBLE);
        	mModifyNameTv = findViewById(R.id.txt_enter_on_off);
            mModifyTipsTv = findViewById(R.id.txt_command_on_off);
            SwitchButton button = findViewById(R.id.on_off);
            if (mNameResId == R.string.item_married) {
				button.setChecked(mUserData.married);
				mModifyTipsTv.setText(R.string.personnal_flag_tips);
			}else if (mNameResId == R.string.item_maintaining_elderly) {
				TextView extraTips = findViewById(R.id.txt_extra_tips_on_off);
				extraTips.setVisibility(View.VISIBLE);
				extraTips.setText(mNameResId);
				// The switch shows on when spouseNum is positive, and confirming writes back
				// exactly 1 or 0.
				mSupportDisabled = mUserData.supportDisabled.spouseNum>0;
				button.setChecked(mSupportDisabled);
			}else if (mNameResId == R.string.item_single_parent) {
				mIsApplySingleParentAllowance = mUserData.singleParentAllowance;
				button.setChecked(mIsApplySingleParentAllowance);
				TextView extraTips = findViewById(R.id.txt_extra_tips_on_off);
				extraTips.setVisibility(View.VISIBLE);
				extraTips.setText(mNameResId);
				mModifyTipsTv.setText(R.string.not_apply_single_parent_allowance);
				
				findViewById(R.id.txt_extra_tips_on_off_second).setVisibility(View.VISIBLE);
				findViewById(R.id.extra_tips_second_lly).setVisibility(View.VISIBLE);
				extraTips = findViewById(R.id.txt_extra_tips_one);
				extraTips.setText(R.string.single_parent_allowance_tips_one);
				
				extraTips = findViewById(R.id.txt_extra_tips_two);
				extraTips.setText(R.string.single_parent_allowance_tips_two);
			}else if (mNameResId == R.string.item_disabled_dependant) {
				TextView extraTips = findViewById(R.id.txt_extra_tips_on_off);
				extraTips.setVisibility(View.VISIBLE);
				extraTips.setText(mNameResId);
				button.setChecked(mUserData.disabledCount>0);
			}else if (mNameResId == R.string.item_residence) {
				button.setChecked(mUserData.income.providesResidence);
			}else if (mNameResId == R.string.item_subsidised_housing) {
				button.setChecked(mUserData.income.rentPaidByEmployer);
			}
            // The listener's branches mirror the ones that set the initial state. For an item with
            // no branch, toggling changes nothing.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (mNameResId == R.string.item_married) {
						// The married flag is saved immediately through setPersonalFlag, without
						// waiting for the right button.
						TaxDataManager.getInstance().setPersonalFlag(ActivityModify.this, isChecked);
					}else if (mNameResId == R.string.item_maintaining_elderly) {
						mSupportDisabled = isChecked;
					}else if (mNameResId == R.string.item_single_parent) {
						mIsApplySingleParentAllowance = isChecked;
					}else if (mNameResId == R.string.item_disabled_dependant) {
						// Any positive count shows as on, but a toggle stores exactly 1 or 0, so a
						// stored count of 3 becomes 1 after switching off and on again.
						if (isChecked) {
							mUserData.disabledCount = 1;
						}else {
							mUserData.disabledCount = 0;
						}
						TaxDataManager.getInstance().setTaxpayer(ActivityModify.this, mUserData);
					}else if (mNameResId == R.string.item_residence) {
						mUserData.income.providesResidence = isChecked;
						// The residence switch and the rent-paid-by-employer switch exclude each other.
						// Turning one on turns the other off.
						if (mUserData.income.providesResidence) {
							mUserData.income.rentPaidByEmployer = false;
						}
						TaxDataManager.getInstance().setTaxpayer(ActivityModify.this, mUserData);
					}else if (mNameResId == R.string.item_subsidised_housing) {
						mUserData.income.rentPaidByEmployer = isChecked;
						if (mUserData.income.rentPaidByEmployer) {
							mUserData.income.providesResidence = false;
						}else {
							// Turning off the rent-paid-by-employer switch also clears its amount.
							mUserData.income.subsidy = 0;
						}
						TaxDataManager.getInstance().setTaxpayer(ActivityModify.this, mUserData);
					}
				}
			});
        } else {
        	View editView = findViewById(R.id.root_widget_enter);
        	editView.setVisibility(View.VISIBLE);
        	mModifyNameTv = findViewById(R.id.txt_modify_name);
            mModifyEdt = findViewById(R.id.edt_modify_name);
            // Index 5 is the command line and index 6 is the fifth extra tip, which matches the
            // slot order of getTipsByName.
            mModifyTipsTvs = new TextView[7];
            mModifyTipsTvs[0] = findViewById(R.id.txt_modify_tips);
            mModifyTipsTvs[1] = findViewById(R.id.txt_modify_tips_one);
            mModifyTipsTvs[2] = findViewById(R.id.txt_modify_tips_two);
            mModifyTipsTvs[3] = findViewById(R.id.txt_modify_tips_three);
            mModifyTipsTvs[4] = findViewById(R.id.txt_modify_tips_four);
            mModifyTipsTvs[6] = findViewById(R.id.txt_modify_tips_five);
            mModifyTipsTvs[5] = findViewById(R.id.txt_command_enter);
            
            mModifyTipsLyts = new View[5];
            mModifyTipsLyts[0] = findViewById(R.id.extra_tips_one_lly);
            mModifyTipsLyts[1] = findViewById(R.id.extra_tips_two_lly);
            mModifyTipsLyts[2] = findViewById(R.id.extra_tips_three_lly);
            mModifyTipsLyts[3] = findViewById(R.id.extra_tips_four_lly);
            mModifyTipsLyts[4] = findViewById(R.id.extra_tips_five_lly);
            // The cap must be known before the watcher is attached, because the watcher derives
            // its digit limit from it.
            mMaxValue = getMaxValue(mUserData);
            mModifyEdt.addTextChangedListener(new AmountTextWatcher(mMaxValue));
            long value = mDataItem.getNumericValue(mUserData);
            String valueString = "";
            // A stored 0 shows as an empty field. The cursor is then placed after the last digit.
            if(value!=0){
                valueString = value + "";
            }
            mModifyEdt.setText(valueString);
            int selectionInt = mModifyEdt.getText().length();
            Selection.setSelection(mModifyEdt.getEditableText(), selectionInt);
            showSoftInput(mModifyEdt);
        }
        initActionBarTitle();
        initModifyName();
        initModifyTip();
        
        if (isRightLyShow()) {
			// In the switch layout the handler copies the buffered states into the profile and
			// saves it. In the numeric layout an empty field saves 0, and a larger number is
			// clamped, so typing 150 against a cap of 100 saves 100. The screen closes in both
			// cases.
			setRightLyOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mType == 2) {
						if (mNameResId == R.string.item_single_parent) {
							mUserData.singleParentAllowance = mIsApplySingleParentAllowance;
						}else if (mNameResId == R.string.item_maintaining_elderly) {
							if (mSupportDisabled) {
								mUserData.supportDisabled.spouseNum = 1;
							}else {
								mUserData.supportDisabled.spouseNum = 0;
							}
						}
						TaxDataManager.getInstance().setTaxpayer(ActivityModify.this, mUserData);
					}else {
						hideSoftInput();
						String value = mModifyEdt.getText().toString();
						if(TextUtils.isEmpty(value)) {
							saveValue(0);
						}else {
							long data = Long.parseLong(value);
                            if (data > mMaxValue) {
                                data = mMaxValue;
                            }
							saveValue(data);
						}
					}
					finish();
				}
			});
		}
    }

    private void saveValue(long value) {
        // valueType 3 snaps the number through getCorrectValue before saving, so 30 is stored as
        // 33. setValue runs only when the result differs from the stored value.
        if(mValueType == 3){
            value = getCorrectValue((int)value);
        }
        if(mDataItem.getNumericValue(mUserData) != value){
            mDataItem.setValue(mUserData,value);
        }
    }

    private void initActionBarTitle() {
        // Types 0 and 1 use fixed titles and type 2 uses the item name. Any other type leaves the
        // title unset here.
        if (mType == 0) {
            setActionBarTitle(getString(R.string.save_taxpayer));
        } else if (mType == 1) {
            setActionBarTitle(getString(R.string.from_taxpayer));
        } else if(mType == 2){
        	setActionBarTitle(getString(mNameResId));
        }
    }

    private void hideSoftInput() {
        // Runs before the input is read and the screen closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showSoftInput( final EditText editText) {
        // Delays 800 ms so the layout is shown before the keyboard is requested. The task runs on
        // a Timer thread, which is cancelled once it has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 800);
        
    }

    @Override
    protected String getActionBarTitle() {
        return "";
    }

    
    
    /**
     * Limits input by digit count, not by value. A number with as many digits as the cap but
     * larger than it is accepted here and clamped only on save, so a cap of 100 still lets 999 be
     * typed.
     */
    private class AmountTextWatcher implements TextWatcher {
        private DecimalFormat formatter;
        private long maxValue;
        private int maxLength = 0;
        private String previousText = "";

        public AmountTextWatcher(long maxValue) {
            super();
            this.formatter = new DecimalFormat("#");
            this.maxValue = maxValue;
            // A maxValue of 9 gives a one-digit limit, and MAX_VALUE gives ten digits.
            maxLength = String.valueOf(maxValue).length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.d("afterTextChanged:" + s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.d("beforeTextChanged:" + s.toString() + start + count + after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.d("onTextChanged:" + s.toString() + start + before + count);
            // An empty field returns early, so previousText keeps the last non-empty text.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            String text = s.toString();
            // Input longer than the maximum's digit count is reverted to the previous text.
            if(text.length()>maxLength){
                text = previousText;
                long value = 0;
                if(!TextUtils.isEmpty(text)){
                    value = Long.parseLong(text);
                }
                // setText re-enters onTextChanged. The restored text is within the limit, so that
                // nested pass only records it as previousText. The "#" format prints the number
                // without grouping.
                mModifyEdt.setText(formatter.format(value));
                int selectionInt = mModifyEdt.getText().length();
                Selection.setSelection(mModifyEdt.getEditableText(), selectionInt);
          
            }
            previousText = text;
        }

    }
}
