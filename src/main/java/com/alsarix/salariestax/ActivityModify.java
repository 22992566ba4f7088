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

/**
 * Screen for editing one tax value, either as a numeric field or, when the input type is 2, as an
 * on/off switch.
 */
public class ActivityModify extends SwipableAndLeftInHBActivity {
    /**
     * Upper bound for amounts with no cap of their own. Its 10 digits also set the field's maximum
     * length.
     */
    private static final long MAX_VALUE = 1000000000;
    /**
     * Formats caps in tips. For example, 120000 is shown as "HK$120,000".
     */
    private static final DecimalFormat DF = new DecimalFormat("HK$#,###");
    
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
    private long mMaxValue = 0;
    private int mValueType;
    private ExpenseItem mDataItem;
    
    private boolean mIsApplySingleParentAllowance = false;
    private boolean mSupportDisabled = false;

    /**
     * Passes only the input type, so the name, group, index and value type fall back to 0 and
     * "persional" defaults to true.
     */
    public static void show(Activity ctx, int type) {
        Intent intent = new Intent(ctx, ActivityModify.class);
        intent.putExtra("inputType", type);
        ctx.startActivity(intent);
    }

    /**
     * The name resource is stored under both "nameResId" and "name". handleIntent reads only
     * "nameResId".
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);

        // Must run before initView, because initView reads mType, mNameResId and mUserData.
        handleIntent();
        initView();
    }
	
	@Override
	protected boolean isRightLyShow() {
		// Toggles other than these two save as soon as they change. Only these two wait for the
		// right-hand action to commit.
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
        // Defaults to true, so a launch without this extra edits the taxpayer rather than the
        // spouse.
        isPersional = intent.getBooleanExtra("persional",true);
        if (isPersional) {
        	mUserData = TaxDataManager.getInstance().getTaxpayer();
        } else {
        	mUserData = TaxDataManager.getInstance().getSpouse();
        }
        // The item is bound to the name, index, group and value type read above. It reads and
        // writes values on mUserData.
        mDataItem = new ExpenseItem(ActivityModify.this, mNameResId, 1, mIndex, mGroup,mValueType);
    }

    // Snaps the entered value to one of the fixed bracket values.
    private int getCorrectValue(int value) {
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
    
    /**
     * The cap depends on mNameResId and, for some names, on mGroup. A break leaves the switch and
     * returns the count-based cap at the end.
     */
    public long getMaxValue(TaxProfile data) {
        switch (mNameResId) {
            case 2131558410:
                return data.getMpfCap(TaxDataManager.getInstance().getYearCode());
            case 2131558471:
                return data.getAnnuityMaxCap(TaxDataManager.getInstance().getYearCode()) * 2;
            case 2131558476:
            case 2131558539:
            case 2131558575:
            case 2131558608:
            case 2131558666:
            case 2131558667:
            case 2131558670:
            case 2131558673:
            case 2131558685:
            case 2131558704:
            case 2131558710:
            case 2131558712:
            case 2131558718:
            case 2131558720:
            case 2131558722:
            case 2131558727:
            case 2131558750:
            case 2131558751:
                return MAX_VALUE;
            case 2131558481:
                return data.getRentalCap(TaxDataManager.getInstance().getYearCode());
            case 2131558486:
            case 2131558492:
            case 2131558495:
                return 9;
            // Groups 3 and 4 read the taxpayer directly, whichever profile was passed in. Other
            // groups fall through to the next case.
            case 2131558548: {
                if (mGroup == 2) {
                    return data.supportGalyj.supportNum;
                } else if (mGroup == 3) {
                    return TaxDataManager.getInstance().getTaxpayer().supportChildren.getTotalYears();
                } else if (mGroup == 4) {
                    return TaxDataManager.getInstance().getTaxpayer().supportBs.supportNum;
                }
            }
            // falls through
            case 2131558550:{
            	// Reached for group 2, or from the case above. Any other group breaks to the
            	// count-based cap at the end.
            	if (mGroup == 2) {
            		return data.supportGalyj.supportNum;
            	}
            	break;
            }
            case 2131558553:
                return data.getLoanInterestCap(TaxDataManager.getInstance().getYearCode());
            case 2131558561:
            	return data.getEducationCap(TaxDataManager.getInstance().getYearCode());
            case 2131558564:
                break;
            case 2131558567:
                return 4;
            case 2131558628:
                return data.getVoluntaryInsuranceCap(TaxDataManager.getInstance().getYearCode());
            // Groups 5 and 6 return 4. Any other group falls through to the next case, which
            // returns 0.
            case 2131558942: {
                if (mGroup == 5) {
                    return 4;
                }
                if (mGroup == 6) {
                    return 4;
                }
            }
            // falls through
            case 2131558644: {
                if (mGroup == 5) {
                    return 4;
                }
                if (mGroup == 6) {
                    return 4;
                }
                return 0;
            }
            // Group 8 caps at 100 and group 9 at 99. Any other group falls through to MAX_VALUE.
            case 2131558707: {
                if (mGroup == 8) {
                    return 100;
                }
                if (mGroup == 9) {
                    return 99;
                }
            }
            // falls through
            case 2131558698:
                return MAX_VALUE;
            case 2131558939:
            	return data.getArsMaxCap(TaxDataManager.getInstance().getYearCode());
            default:
                return 0;
        }
        // Reached only through a break. The cap scales with supportGalyj.supportNum.
        return data.getGalyjCap(TaxDataManager.getInstance().getYearCode(), data.supportGalyj.supportNum);
    }
    
    

    private String getTitleName() {
        int nameResId = mNameResId;
        switch (nameResId) {
            case 2131558666:
            case 2131558667:
            case 2131558751:
            	// The index is zero-based, so the title shows it plus one. For example, index 0
            	// shows "1".
            	return getString(nameResId, (mIndex + 1)+"");
            case 2131558548:{
                // The title depends on the group. Groups other than 3, 4 and 5 use the numbered
                // title.
                if(mGroup == 3){
                   return getString(2131558518);
                }else if (mGroup == 4) {
                    return getString(2131558493);
                }else if (mGroup == 5){
                    return getString(2131558658);
                }
                return getString(nameResId, (mIndex + 1)+"");
            }
            default: {
                return getString(nameResId);
            }
        }
    }
    
    private String[] getTipsByName(int nameResId) {
    	// Slots 0 and 5 are plain lines. Slots 1 to 4 and 6 are list rows. A null slot keeps its
    	// view hidden.
    	String[] tipsString = new String[7];
        switch (nameResId) {
            case 2131558410:{
                tipsString[0] = getString(2131558411, "5%", DF.format(mUserData.getMpfCap(TaxDataManager.getInstance().getYearCode())));
                break;
            }
            case 2131558573:
            case 2131558717:
            	// Overwritten by the next case, which runs after this one through fall-through.
            	tipsString[0] = "";
            	// falls through
            case 2131558471:
            {
            	tipsString[0] = getString(2131558472);
                break;
            }
            case 2131558476:{
            	tipsString[1] = getString(2131558477);
            	tipsString[2] = getString(2131558478);
                break;
            }
            case 2131558481:{
            	tipsString[0] = getString(2131558482);
                break;
            }
            case 2131558486:{
                tipsString[0] = getString(2131558487);
            	tipsString[1] = getString(2131558488);
            	tipsString[2] = getString(2131558489);
            	tipsString[3] = getString(2131558490);
            	
            	tipsString[5] = getString(2131558491);
                break;
            }
            case 2131558492:{
            	tipsString[0] = getString(2131558487);
            	tipsString[1] = getString(2131558488);
            	tipsString[2] = getString(2131558489);
            	tipsString[3] = getString(2131558490);
            	
            	tipsString[5] = getString(2131558491);
                break;
            }
            case 2131558495:{
            	tipsString[0] = getString(2131558496);
            	tipsString[1] = getString(2131558497);
            	tipsString[2] = getString(2131558498);
            	tipsString[3] = getString(2131558499);
                break;
            }
            case 2131558539:{
            	tipsString[0] = getString(2131558540);
                break;
            }
            case 2131558548:
            case 2131558550:{
            	tipsString[0] = getString(2131558549);
                break;
            }
            case 2131558553:{
            	tipsString[0] = getString(2131558560);
            	tipsString[1] = getString(2131558555);
            	tipsString[2] = getString(2131558556);
            	tipsString[3] = getString(2131558557);
            	tipsString[4] = getString(2131558558);
            	tipsString[6] = getString(2131558559);
                break;
            }
            case 2131558561:{
            	tipsString[1] = getString(2131558562);
            	tipsString[2] = getString(2131558563, DF.format(mUserData.getEducationCap(TaxDataManager.getInstance().getYearCode())));
                break;
            }
            case 2131558564:{
            	tipsString[0] = getString(2131558565, DF.format(mUserData.getGalyjCap(TaxDataManager.getInstance().getYearCode(), 1)));
                break;
            }
            case 2131558567:{
            	tipsString[1] = getString(2131558568);
            	tipsString[2] = getString(2131558569);
                break;
            }
            case 2131558575:{
            	tipsString[1] = getString(2131558576);
            	tipsString[2] = getString(2131558577);
            	tipsString[3] = getString(2131558578);
                break;
            }
            case 2131558608:{
            	tipsString[0] = getString(2131558609);
                break;
            }
            case 2131558628:{
            	tipsString[0] = getString(2131558629);
                break;
            }
            case 2131558633:{
            	tipsString[0] = getString(2131558634);
                break;
            }
            case 2131558644:{
            	tipsString[0] = getString(2131558659);
            	tipsString[1] = getString(2131558660);
            	tipsString[2] = getString(2131558661);
            	tipsString[3] = getString(2131558662);
            	tipsString[4] = getString(2131558663);
                break;
            }
            case 2131558666:{
            	tipsString[0] = getString(2131558668);
                break;
            }
            case 2131558667:{
            	tipsString[0] = getString(2131558668);
                break;
            }
            case 2131558670:{
            	tipsString[0] = getString(2131558671);
                break;
            }
            case 2131558673:{
            	tipsString[0] = getString(2131558672);
                break;
            }
            case 2131558682:{
            	tipsString[0] = "";
                break;
            }
            case 2131558685:{
            	tipsString[0] = getString(2131558686);
                break;
            }
            case 2131558698:{
            	tipsString[0] = getString(2131558699);
                break;
            }
            case 2131558704:{
            	tipsString[1] = getString(2131558705);
            	tipsString[2] = getString(2131558706);
                break;
            }
            case 2131558707:{
            	// The taxpayer and the spouse get different tip text.
            	if (isPersional) {
            		tipsString[0] = getString(2131558708);
            		break;
            	}
            	tipsString[0] = getString(2131558724);
                break;
            }
            case 2131558710:{
            	tipsString[0] = getString(2131558711);
                break;
            }
            case 2131558712:{
            	tipsString[0] = getString(2131558713);
                break;
            }
            case 2131558718:{
            	tipsString[0] = getString(2131558719);
                break;
            }
            case 2131558720:{
            	tipsString[0] = getString(2131558721);
                break;
            }
            case 2131558722:{
            	tipsString[0] = getString(2131558723);
                break;
            }
            case 2131558727:{
            	tipsString[0] = getString(2131558728);
                break;
            }
            case 2131558750:{
            	tipsString[1] = getString(2131558477);
            	tipsString[2] = getString(2131558479);
                break;
            }
            case 2131558751:{
            	tipsString[0] = getString(2131558752);
                break;
            }
            case 2131558939: {
                // The amount in this tip is fixed at 8000 and does not come from the profile's
                // cap.
                tipsString[0] = getString(2131558940, DF.format((long)8000));
                break;
            }
            case 2131558942:{
            	tipsString[0] = getString(2131558659);
            	tipsString[1] = getString(2131558660);
            	tipsString[2] = getString(2131558661);
            	tipsString[3] = getString(2131558662);
            	tipsString[4] = getString(2131558663);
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
    	// Null when the input type is 2, because only the numeric layout creates the tip views.
    	// Tips are then skipped.
    	if (mModifyTipsTvs != null) {
	    	String[] tipsString = getTipsByName(mNameResId);
			if (tipsString[0] != null) {
				mModifyTipsTvs[0].setText(tipsString[0]);
				mModifyTipsTvs[0].setVisibility(View.VISIBLE);
			}
			if (tipsString[1] != null) {
				mModifyTipsLyts[0].setVisibility(View.VISIBLE);
				// When a lead line is present, list rows are indented under it.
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
			// Slot 5 goes to the command text view and has no list row.
			if (tipsString[5] != null) {
				mModifyTipsTvs[5].setText(tipsString[5]);
				mModifyTipsTvs[5].setVisibility(View.VISIBLE);
			}
			// Slot 6 maps to the fifth list row, at mModifyTipsLyts index 4.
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
        if (mType == 2) {
        	View optView = findViewById(R.id.root_widget_on_off);
        	optView.setVisibility(View.VISIBLE);
        	mModifyNameTv = (TextView) findViewById(R.id.txt_enter_on_off);
            mModifyTipsTv = (TextView) findViewById(R.id.txt_command_on_off);
            SwitchButton button = (SwitchButton) findViewById(R.id.on_off);
            // Each switch is first set from the current profile, so it opens showing the stored
            // state.
            if (mNameResId == R.string.item_married) {
				button.setChecked(mUserData.married);
				mModifyTipsTv.setText(R.string.personnal_flag_tips);
			}else if (mNameResId == R.string.item_maintaining_elderly) {
				TextView extraTips = (TextView) findViewById(R.id.txt_extra_tips_on_off);
				extraTips.setVisibility(View.VISIBLE);
				extraTips.setText(mNameResId);
				// The switch state is held in a field. The count changes only when the right-hand
				// action is pressed.
				mSupportDisabled = mUserData.supportDisabled.spouseNum>0;
				button.setChecked(mSupportDisabled);
			}else if (mNameResId == R.string.item_single_parent) {
				mIsApplySingleParentAllowance = mUserData.singleParentAllowance;
				button.setChecked(mIsApplySingleParentAllowance);
				TextView extraTips = (TextView) findViewById(R.id.txt_extra_tips_on_off);
				extraTips.setVisibility(View.VISIBLE);
				extraTips.setText(mNameResId);
				mModifyTipsTv.setText(R.string.not_apply_single_parent_allowance);
				
				findViewById(R.id.txt_extra_tips_on_off_second).setVisibility(View.VISIBLE);
				findViewById(R.id.extra_tips_second_lly).setVisibility(View.VISIBLE);
				extraTips = (TextView) findViewById(R.id.txt_extra_tips_one);
				extraTips.setText(R.string.single_parent_allowance_tips_one);
				
				extraTips = (TextView) findViewById(R.id.txt_extra_tips_two);
				extraTips.setText(R.string.single_parent_allowance_tips_two);
			}else if (mNameResId == R.string.item_disabled_dependant) {
				TextView extraTips = (TextView) findViewById(R.id.txt_extra_tips_on_off);
				extraTips.setVisibility(View.VISIBLE);
				extraTips.setText(mNameResId);
				button.setChecked(mUserData.disabledCount>0);
			}else if (mNameResId == R.string.item_residence) {
				button.setChecked(mUserData.income.providesResidence);
			}else if (mNameResId == R.string.item_subsidised_housing) {
				button.setChecked(mUserData.income.rentPaidByEmployer);
			}
            // Most names write to the profile and save on each change. The single parent allowance
            // and in-law disability switches only update fields here.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (mNameResId == R.string.item_married) {
						TaxDataManager.getInstance().setPersonalFlag(ActivityModify.this, isChecked);
					}else if (mNameResId == R.string.item_maintaining_elderly) {
						mSupportDisabled = isChecked;
					}else if (mNameResId == R.string.item_single_parent) {
						mIsApplySingleParentAllowance = isChecked;
					}else if (mNameResId == R.string.item_disabled_dependant) {
						if (isChecked) {
							mUserData.disabledCount = 1;
						}else {
							mUserData.disabledCount = 0;
						}
						TaxDataManager.getInstance().setTaxpayer(ActivityModify.this, mUserData);
					}else if (mNameResId == R.string.item_residence) {
						mUserData.income.providesResidence = isChecked;
						// The first job switch and the first job year switch exclude each other.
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
							// Turning off the first job year switch also clears its amount.
							mUserData.income.subsidy = 0;
						}
						TaxDataManager.getInstance().setTaxpayer(ActivityModify.this, mUserData);
					}
				}
			});
        } else {
        	View editView = findViewById(R.id.root_widget_enter);
        	editView.setVisibility(View.VISIBLE);
        	mModifyNameTv = (TextView) findViewById(R.id.txt_modify_name);
            mModifyEdt = (EditText) findViewById(R.id.edt_modify_name);
            mModifyTipsTvs = new TextView[7];
            mModifyTipsTvs[0] = (TextView) findViewById(R.id.txt_modify_tips);
            mModifyTipsTvs[1] = (TextView) findViewById(R.id.txt_modify_tips_one);
            mModifyTipsTvs[2] = (TextView) findViewById(R.id.txt_modify_tips_two);
            mModifyTipsTvs[3] = (TextView) findViewById(R.id.txt_modify_tips_three);
            mModifyTipsTvs[4] = (TextView) findViewById(R.id.txt_modify_tips_four);
            // Slot 6 is bound to the "five" text view and slot 5 to the command text, matching
            // initModifyTip.
            mModifyTipsTvs[6] = (TextView) findViewById(R.id.txt_modify_tips_five);
            mModifyTipsTvs[5] = (TextView) findViewById(R.id.txt_command_enter);
            
            mModifyTipsLyts = new View[5];
            mModifyTipsLyts[0] = findViewById(R.id.extra_tips_one_lly);
            mModifyTipsLyts[1] = findViewById(R.id.extra_tips_two_lly);
            mModifyTipsLyts[2] = findViewById(R.id.extra_tips_three_lly);
            mModifyTipsLyts[3] = findViewById(R.id.extra_tips_four_lly);
            mModifyTipsLyts[4] = findViewById(R.id.extra_tips_five_lly);
            // The cap must be known before the watcher is built, because the watcher derives its
            // length limit from it.
            mMaxValue = getMaxValue(mUserData);
            mModifyEdt.addTextChangedListener(new AmountTextWatcher(mMaxValue));
            long value = mDataItem.getNumericValue(mUserData);
            String valueString = "";
            // A stored 0 shows as an empty field rather than "0".
            if(value!=0){
                valueString = value + "";
            }
            mModifyEdt.setText(valueString);
            int selectionInt = mModifyEdt.getText().length();
            // Places the cursor after the loaded text.
            Selection.setSelection(mModifyEdt.getEditableText(), selectionInt);
            showSoftInput(mModifyEdt);
        }
        initActionBarTitle();
        initModifyName();
        initModifyTip();
        
        if (isRightLyShow()) {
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
						// An empty field saves 0.
						if(TextUtils.isEmpty(value)) {
							saveValue(0);
						}else {
							// A value above the cap is clamped to it before saving. For example,
							// with a cap of 9, typing 25 saves 9.
							long data = Long.parseLong(value);
                            if (data > mMaxValue) {
                                data = mMaxValue;
                            }
							saveValue(data);
						}
					}
					// The screen closes on every path, including the switch case.
					finish();
				}
			});
		}
    }

    private void saveValue(long value) {
        // Only value type 3 is snapped to bracket values. The cast to int follows clamping to the
        // cap.
        if(mValueType == 3){
            value = getCorrectValue((int)value);
        }
        // Writes only when the value differs from what is stored.
        if(mDataItem.getNumericValue(mUserData) != value){
            mDataItem.setValue(mUserData,value);
        }
    }

    private void initActionBarTitle() {
        if (mType == 0) {
            setActionBarTitle(getString(R.string.save_taxpayer));
        } else if (mType == 1) {
            setActionBarTitle(getString(R.string.from_taxpayer));
        } else if(mType == 2){
        	setActionBarTitle(getString(mNameResId));
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard rather than only hiding it.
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
     * Limits the field to the digit count of the cap and reverts longer input to the last accepted
     * text.
     */
    private class AmountTextWatcher implements TextWatcher {
        private DecimalFormat formatter;
        private long maxValue;
        private int maxLength = 0;
        private String previousText = "";

        public AmountTextWatcher(long maxValue) {
            super();
            // The "#" pattern prints the whole number with no grouping, so the text can be parsed
            // back with Long.parseLong.
            this.formatter = new DecimalFormat("#");
            this.maxValue = maxValue;
            // For example, a cap of 1000000000 allows 10 digits, and a cap of 9 allows 1 digit.
            maxLength = String.valueOf(maxValue).length();
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            LogUtil.d("afterTextChanged:" + arg0.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.d("beforeTextChanged:" + s.toString() + start + count + after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.d("onTextChanged:" + s.toString() + start + before + count);
            // Clearing the field is allowed and does not update previousText.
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
                // setText calls this watcher again. The reverted text is within maxLength, so the
                // nested call only records it.
                mModifyEdt.setText(formatter.format(value));
                int selectionInt = mModifyEdt.getText().length();
                Selection.setSelection(mModifyEdt.getEditableText(), selectionInt);
          
            }
            // Records the accepted text, or the reverted text after a rollback.
            previousText = text;
        }

    }
}
