/*
 * Shows a tax computation as a list of rows, each row a figure with a leading operator sign ("+",
 * "-", "="), read from the TaxDataManager singleton. onCreate reads the show type and user type
 * from the arguments. onCreateView inflates the list and calls loadData, which resets the row list
 * and dispatches to one builder per show type. Each builder reads TaxResult and TaxProfile values,
 * formats them with DF and appends ResultItem rows; loadData then appends tip rows and attaches
 * ResultAdapter. While binding, the adapter matches row labels against the label strings loaded in
 * loadData and reads the taxable-type fields, so both must be set before the list is drawn.
 */
package com.alsarix.salariestax;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.expense.TaxDataManager;
import app.expense.TaxProfile;
import app.expense.TaxResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.LogUtil;

public class FragmentTaxResult extends Fragment {

	/**
	 * loadData switches on these codes to pick a builder. Codes 1 to 3 are also passed to
	 * addTitleItem, where they choose the header layout rather than the assessment.
	 */
	public static final int SHOW_TYPE_SINGLE_SALARIES_TAX = 1;
	public static final int SHOW_TYPE_JOINT_ASSESSMENT = 2;
	public static final int SHOW_TYPE_SEPARATE_ASSESSMENT = 3;
	public static final int SHOW_TYPE_PERSONAL_ASSESSMENT= 4;
	public static final int SHOW_TYPE_PP_ASSESSMENT = 5;
	public static final int SHOW_TYPE_CLASSIFICATION_ASSESSMENT= 6;
	/**
	 * The per-user builders read index 0 of their combination result when mUserType equals
	 * USER_TYPE_SELF. Any other value, USER_TYPE_SPOUSE included, reads index 1.
	 */
	public static final int USER_TYPE_MARITAL= 1;
	public static final int USER_TYPE_SELF= 2;
	public static final int USER_TYPE_SPOUSE= 3;
	public static final int SHOW_TYPE_PC_ASSESSMENT = 7;
	public static final int SHOW_TYPE_CP_ASSESSMENT = 8;

	/**
	 * Rows in display order. Each builder clears the list and adds its title row before anything
	 * else, so index 0 is the header; isHasItem depends on that. ResultAdapter reads this list
	 * directly rather than a copy.
	 */
	private List<ResultItem> mTaxResultItemDatas;
	private ListView mResultLv;
	private int mType;

	/**
	 * onCreate overwrites this from the arguments. A missing "needAnimator" key yields false, so
	 * the initial true only holds before onCreate runs.
	 */
	private boolean mNeedAnimator = true;
	private int mUserType;
	/**
	 * loadData fills these four from string resources. bind compares them by equality with each
	 * row's label to decide highlighting, badges, bold text and the asterisk. Any row whose label
	 * text matches one of them gets that treatment.
	 */
	private String mTaxExemptionsStr;
	private String mTaxableRealStr;
	private String mTaxExemptionAfterStr;
	private String mTaxExemptionStr;

	/**
	 * Copied from the result a builder reads and compared with 1 and 2 for the tip choice and the
	 * badge marks. Only initSeparateAssessment writes sTaxableType; every other path leaves it at
	 * its earlier value, which is 0 on a new instance.
	 */
	private int pTaxableType;
	private int sTaxableType;
	/**
	 * The pattern groups digits in threes and has no fraction part. So 1234567L formats as
	 * "1,234,567" and -500L as "-500".
	 */
	private static final DecimalFormat DF = new DecimalFormat("#,###,###,###");

	/**
	 * Red, unstyled, 36 px text appearance; addTagSpan, addTipSpan and setTipSpan apply it.
	 * TextAppearanceSpan takes its size argument in pixels.
	 */
	private TextAppearanceSpan textSpan;
	private ColorStateList redColors = ColorStateList.valueOf(android.graphics.Color.RED);
	
	/**
	 * Bold, black, 42 px; changeTextType applies it to the start of the final-tax label.
	 */
	private TextAppearanceSpan textBSpan;
	private ColorStateList blackColors = ColorStateList.valueOf(android.graphics.Color.BLACK);

	public FragmentTaxResult(){
		// Both spans are built once per fragment instance and reused for every label they are
		// applied to.
		textSpan = new TextAppearanceSpan(null, 0, 36, redColors, null);
		textBSpan = new TextAppearanceSpan(null, Typeface.BOLD, 42, blackColors , null);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments bundle holding the keys "type", "needAnimator" and "userType".
		// Missing int keys read as 0, which matches no show type, so loadData would add no rows.
		Bundle arguments = getArguments();
		mType = arguments.getInt("type");
		mNeedAnimator = arguments.getBoolean("needAnimator");
		mUserType = arguments.getInt("userType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is not attached to the container here because the fragment manager attaches it.
		// initView must run before loadData, since loadData ends by setting the adapter on
		// mResultLv.
		View view =  LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tax_result, container, false);
		initView(view);
		loadData();
		return view;
	}
	private void loadData(){
		// These strings are fetched before any builder runs. The builders use the same resources
		// for their labels, which is what lets bind recognise those rows by exact text.
		mTaxExemptionsStr = getString(R.string.cum_tax_relief);
		mTaxableRealStr = getString(R.string.taxable_real);
		mTaxExemptionAfterStr = getString(R.string.cum_final_tax_payable);
		mTaxExemptionStr = getString(R.string.cum_tax_payable);
		mTaxResultItemDatas = new ArrayList<FragmentTaxResult.ResultItem>();

		// Each case fills mTaxResultItemDatas and sets pTaxableType, or both taxable types in the
		// separate case. Any show type not listed adds no rows, and the tip rows below still
		// follow.
		switch (mType) {
			case SHOW_TYPE_SINGLE_SALARIES_TAX:
				initSingleSalariesTax();
				break;
			case SHOW_TYPE_JOINT_ASSESSMENT:
				initJointAssessment();
				break;
			case SHOW_TYPE_SEPARATE_ASSESSMENT:
				initSeparateAssessment();
				break;
			case SHOW_TYPE_PERSONAL_ASSESSMENT:
				initPersonalAssessment();
				break;
			case SHOW_TYPE_CLASSIFICATION_ASSESSMENT:
				initClassificationAssessment();
				break;
			case SHOW_TYPE_PP_ASSESSMENT:
			case SHOW_TYPE_PC_ASSESSMENT:
			case SHOW_TYPE_CP_ASSESSMENT:
				// Routing trace: PC with USER_TYPE_SELF reaches initUserPersonalAssessment, while
				// PC for the spouse reaches initUserClassificationAssessment. CP is the reverse:
				// self reaches classification and the spouse reaches personal. PP always reaches
				// initUserPersonalAssessment.
				if(mUserType == USER_TYPE_SELF){
					if(mType == SHOW_TYPE_CP_ASSESSMENT){
						initUserClassificationAssessment();
					}else{
						initUserPersonalAssessment();
					}
				}else{
					if (mType == SHOW_TYPE_PC_ASSESSMENT) {
						initUserClassificationAssessment();
					} else {
						initUserPersonalAssessment();
					}
				}
				break;
		}
		LogUtil.d("sTaxableType and pTaxableType|||"+sTaxableType+"|||"+pTaxableType);
		// A value of 2 on either side takes precedence. For example, pTaxableType 1 with
		// sTaxableType 2 shows only tip_taxable, and a single tip row is added at most.
		if(pTaxableType == 2 ||sTaxableType == 2){
			addTipItem(getString(R.string.tip_taxable));
		}else if(pTaxableType == 1||sTaxableType == 1){
			addTipItem(getString(R.string.tip_not_taxable));
		}
		//2024/25及之后申请减免显示*的提示语
		String yearKey = TaxDataManager.getInstance().getYearKey();
		// The tip text gets a "*" prefix. bind detects the "*" on a tip row, shows it as a
		// coloured marker and strips it from the text. The same two year keys put an asterisk
		// beside the tax-relief label, so the marker and the tip line up.
		if (yearKey.equals("2024/25")){
			//2024/25
			String rentSubsidyTip = "*"+getString(R.string.tip_of_rent_subsidy_2024);
			addTipItem(rentSubsidyTip);
		}else if (yearKey.equals("2025/26")){
			//2025/26
			String rentSubsidyTip = "*"+getString(R.string.tip_of_rent_subsidy_2025);
			addTipItem(rentSubsidyTip);
		}

		// A new adapter is set on every load; it reads mTaxResultItemDatas when getCount and
		// getView run.
		mResultLv.setAdapter(new ResultAdapter(mType));
	}

	/**
	 * Builds the personal assessment view from getPersonalAssessmentResult. When the taxpayer is married,
	 * each row also shows each spouse's own net figures.
	 */
	private void initPersonalAssessment() {
		mTaxResultItemDatas.clear();
		TaxResult personalResult = TaxDataManager.getInstance().getPersonalAssessmentResult();
		TaxProfile taxpayer = TaxDataManager.getInstance().getTaxpayer();
		TaxProfile spouse = TaxDataManager.getInstance().getSpouse();
		int yearCode = TaxDataManager.getInstance().getYearCode();
		// bind uses this later to show the payable-tax badge, and loadData uses it to choose the
		// tip.
		pTaxableType = personalResult.taxableType;
		long mPSalaryIncome = personalResult.salaryIncome;
		// The per-spouse columns come from each TaxProfile, not from personalResult. The value
		// column shows the combined result figure, and the two columns show each side's own net
		// amount.
		long mPNetSalaryIncome = taxpayer.getNetIncomeAfterEducation(yearCode);
		long mSNetSalaryIncome = spouse.getNetIncomeAfterEducation(yearCode);

		long mPRealPropertyProfit = personalResult.allEstateProfit;
		long mPRealPropertyNetProfit = taxpayer.sumEstateValue();
		long mSRealPropertyNetProfit = spouse.sumEstateValue();

		long mPProfitsTax = personalResult.businessProfit;
		long mPNetProfitsTax = 0;
		long mSNetProfitsTax = 0;
		// Without isOtherKeyActive both per-side business figures stay 0. The single-column
		// business profit still comes from personalResult.
		if (TaxDataManager.getInstance().isOtherKeyActive()) {
			mPNetProfitsTax = taxpayer.getBusinessProfit();
			mSNetProfitsTax = spouse.getBusinessProfit();
		}
		long mPDeduction = personalResult.deduction;
		// Each side's deduction is computed with the other side's remaining allowances passed in.
		// The spouse's call below mirrors this with the taxpayer's remaining amounts. Each side's
		// estate interest and business loss are then added.
		long mPSelfDeduction = taxpayer.getDeductionWithoutPersonal(yearCode, spouse.getRemainingDonation(), spouse
				.getRemainingAnnuity(yearCode), spouse.getRemainingVoluntaryInsurance(yearCode), spouse.getRemainingRental(yearCode), spouse
				.getRemainingArsExpenses(yearCode), spouse.getRemainingMpf(yearCode), spouse.getRemainingLoanInterest(yearCode),
				spouse.getRemainingGalyjSpend(yearCode))
				+ taxpayer.sumActiveEstateInterest() + taxpayer.getBusinessLoss();
		long mSSelfDeduction = spouse.getDeductionWithoutPersonal(yearCode, taxpayer.getRemainingDonation(), taxpayer
				.getRemainingAnnuity(yearCode), taxpayer.getRemainingVoluntaryInsurance(yearCode), taxpayer.getRemainingRental(yearCode),
				taxpayer.getRemainingArsExpenses(yearCode), taxpayer.getRemainingMpf(yearCode), taxpayer
						.getRemainingLoanInterest(yearCode), taxpayer.getRemainingGalyjSpend(yearCode))
				+ spouse.sumActiveEstateInterest() + spouse.getBusinessLoss();
		long mPTotalIncome = personalResult.totalIncome;
		// Per-side totals are the sum of each side's net salary, estate and business figures,
		// matching the three income rows' columns.
		long mPNetTotalIncome = mPNetSalaryIncome + mPRealPropertyNetProfit+mPNetProfitsTax;
		long mSNetTotalIncome = mSNetSalaryIncome + mSRealPropertyNetProfit+mSNetProfitsTax;
		long mNetDeductionTotalIncome = personalResult.deductionTotalIncome;
		// Each side's income after its own deduction. The taxpayer's value is the numerator of the
		// split ratio below.
		long mPNetDeduction = mPNetTotalIncome - mPSelfDeduction;
		long mSNetDeduction = mSNetTotalIncome - mSSelfDeduction;
		long mPExemptions = personalResult.exemptions;
		long mPNetChargeableIncome = personalResult.netChargeableIncome;

		// split the joint amounts by the taxpayer's share of the net income
		double scale = (double) mPNetDeduction / mNetDeductionTotalIncome;
		long mTaxPayable = personalResult.taxPayable;
		// Worked example: net deduction 300,000 out of 500,000 gives scale 0.6. A tax payable of
		// 10,001 becomes ceil(6,000.6) = 6,001 for the taxpayer and 4,000 for the spouse, because
		// the spouse takes the remainder and the two columns add back to the total.
		long mPTaxPayable = (long) Math.ceil(mTaxPayable * scale);
		long mSTaxPayable = mTaxPayable - mPTaxPayable;
		long mTaxRelief = personalResult.taxRelief;
		// Relief is rounded to nearest rather than up. For example, 1,500 × 0.6 = 900 for the
		// taxpayer and 600 for the spouse, again as a remainder so the sum matches.
		long mPTaxRelief = Math.round(mTaxRelief * scale);
		long mSTaxRelief = mTaxRelief - mPTaxRelief;

		long mReliefTaxPayable = personalResult.reliefTaxPayable;
		// The taxpayer's final figure is its own payable minus its own relief: 6,001 − 900 =
		// 5,101. The spouse takes whatever is left of the combined final figure, so with 8,501 in
		// total the spouse shows 3,400.
		long mPReliefTaxPayable = mPTaxPayable - mPTaxRelief;
		long mSReliefTaxPayable = mReliefTaxPayable - mPReliefTaxPayable;
		
		// This writes the split back into the shared result object. Anything that reads these four
		// fields from getPersonalAssessmentResult later sees the per-side values computed here.
		personalResult.taxCredit = mPTaxRelief;
		personalResult.taxDeduction = mSTaxRelief;
		personalResult.reliefTaxTotal = mPReliefTaxPayable;
		personalResult.reliefTaxBase = mSReliefTaxPayable;
		

		// The SEPARATE header gives two named columns plus a value header, for the combined figure
		// beside the per-spouse columns. Unmarried taxpayers get the plain currency header and no
		// columns.
		if (taxpayer.married) {
			addTitleItem(SHOW_TYPE_SEPARATE_ASSESSMENT);
		} else {
			addTitleItem(SHOW_TYPE_SINGLE_SALARIES_TAX);
		}
		ResultItem salaryItem = null;
		ResultItem realPropertyProfitItem = null;
		ResultItem businessProfitItem = null;
		ResultItem totalIncomeItem = null;
		ResultItem deductionItem = null;
		ResultItem netDeductionItem = null;
		ResultItem exemptionsItem = null;
		ResultItem netChargeableIncomeItem = null;
		ResultItem taxPayableItem = null;
		ResultItem taxReliefItem = null;
		ResultItem reliefTaxPayableItem = null;
		// The salary row exists only for a positive salary. Its columns are filled only when
		// married; otherwise bind hides both column layouts.
		if (mPSalaryIncome > 0) {
			salaryItem = new ResultItem();
			salaryItem.label = getString(R.string.cum_salaries_income);
			salaryItem.type = 0;
			salaryItem.value = DF.format(mPSalaryIncome);
			if (taxpayer.married) {
				salaryItem.firstColumn = DF.format(mPNetSalaryIncome);
				salaryItem.secondColumn = DF.format(mSNetSalaryIncome);
			}
		}
		addItem(salaryItem);

		if (mPRealPropertyProfit >0) {
			realPropertyProfitItem = new ResultItem();
			realPropertyProfitItem.label = getString(R.string.all_real_property_profit);
			// isHasItem is false while only the title row is present. The first visible figure
			// then gets type 0, with no sign, instead of a leading "+".
			if (!isHasItem()) {
				realPropertyProfitItem.type = 0;
			} else {
				realPropertyProfitItem.type = 1;
			}
			// Only the last income row carries a divider above the total. Adding a later income
			// row removes it from the earlier ones.
			if (salaryItem != null) {
				salaryItem.divider = false;
			}
			realPropertyProfitItem.divider = true;
			realPropertyProfitItem.value = DF.format(mPRealPropertyProfit);
			if (taxpayer.married) {
				realPropertyProfitItem.firstColumn = DF.format(mPRealPropertyNetProfit);
				realPropertyProfitItem.secondColumn = DF.format(mSRealPropertyNetProfit);
			}
		} else {
			if (salaryItem != null) {
				salaryItem.divider = true;
			}
		}
		addItem(realPropertyProfitItem);
		if (mPProfitsTax >0) {
			businessProfitItem = new ResultItem();
			businessProfitItem.label = getString(R.string.cum_take_tax);
			if (!isHasItem()) {
				businessProfitItem.type = 0;
			} else {
				businessProfitItem.type = 1;
			}
			if (salaryItem != null) {
				salaryItem.divider = false;
			}
			if (realPropertyProfitItem != null) {
				realPropertyProfitItem.divider = false;
			}
			businessProfitItem.divider = true;
			businessProfitItem.value = DF.format(mPProfitsTax);
			if (taxpayer.married) {
				businessProfitItem.firstColumn = DF.format(mPNetProfitsTax);
				businessProfitItem.secondColumn = DF.format(mSNetProfitsTax);
			}
		} else {
			// With no business profit, the salary row keeps the divider only when there is no
			// property row. If a property row exists, that row already holds the divider.
			if (realPropertyProfitItem == null && salaryItem != null) {
				salaryItem.divider = true;
			}
		}
		addItem(businessProfitItem);

		totalIncomeItem = new ResultItem();
		totalIncomeItem.label = getString(R.string.total_income);
		// If no income row was added, the total has no "=" sign because it is the first figure.
		if (!isHasItem()) {
			totalIncomeItem.type = 0;
		} else {
			totalIncomeItem.type = 3;
		}
		totalIncomeItem.value = DF.format(mPTotalIncome);
		if (taxpayer.married) {
			totalIncomeItem.firstColumn = DF.format(mPNetTotalIncome);
			totalIncomeItem.secondColumn = DF.format(mSNetTotalIncome);
		}

		// The deduction row and the net-after-deduction row appear together or not at all, both
		// depending on the combined deduction being positive.
		if (mPDeduction > 0) {
			deductionItem = new ResultItem();
			deductionItem.label = getString(R.string.cum_deductions);
			deductionItem.type = 2;
			deductionItem.value = DF.format(mPDeduction);
			if (taxpayer.married) {
				deductionItem.firstColumn = DF.format(mPSelfDeduction);
				deductionItem.secondColumn = DF.format(mSSelfDeduction);
			}
			deductionItem.divider = true;

			netDeductionItem = new ResultItem();
			netDeductionItem.label = getString(R.string.cum_net_deduction);
			netDeductionItem.type = 3;
			netDeductionItem.value = DF.format(mNetDeductionTotalIncome);
			if (taxpayer.married) {
				netDeductionItem.firstColumn = DF.format(mPNetDeduction);
				netDeductionItem.secondColumn = DF.format(mSNetDeduction);
			}
		}

		// Exemptions are subtracted with a divider beneath, and the net chargeable income follows
		// as its "=" result.
		exemptionsItem = new ResultItem();
		exemptionsItem.label = getString(R.string.cum_tax_free_amount);
		exemptionsItem.type = 2;
		exemptionsItem.divider = true;
		exemptionsItem.value = DF.format(mPExemptions);

		netChargeableIncomeItem = new ResultItem();
		netChargeableIncomeItem.label = getString(R.string.cum_net_chargeable_income);
		netChargeableIncomeItem.type = 3;
		netChargeableIncomeItem.value = DF.format(mPNetChargeableIncome);

		taxPayableItem = new ResultItem();
		taxPayableItem.label = getString(R.string.cum_tax_payable);
		taxPayableItem.type = 0;
		taxPayableItem.value = DF.format(mTaxPayable);
		if (taxpayer.married) {		
			taxPayableItem.firstColumn = DF.format(mPTaxPayable);
			taxPayableItem.secondColumn = DF.format(mSTaxPayable);	
		}

		taxReliefItem = new ResultItem();
		taxReliefItem.label = getString(R.string.cum_tax_relief);
		taxReliefItem.value = DF.format(mTaxRelief);
		if (taxpayer.married) {	
			taxReliefItem.firstColumn = DF.format(mPTaxRelief);
			taxReliefItem.secondColumn = DF.format(mSTaxRelief);
		}
		taxReliefItem.type = 2;
		taxReliefItem.divider = true;

		reliefTaxPayableItem = new ResultItem();
		reliefTaxPayableItem.label = getString(R.string.cum_final_tax_payable);
		reliefTaxPayableItem.type = 3;
		reliefTaxPayableItem.value = DF.format(mReliefTaxPayable);
		if (taxpayer.married) {		
			reliefTaxPayableItem.firstColumn = DF.format(mPReliefTaxPayable);
			reliefTaxPayableItem.secondColumn = DF.format(mSReliefTaxPayable);
		}

		// Rows are added in their final order after the income rows. addItem drops any builder
		// slot still null, so skipped rows leave no gap.
		addItem(totalIncomeItem);
		addItem(deductionItem);
		addItem(netDeductionItem);
		addItem(exemptionsItem);
		addItem(netChargeableIncomeItem);
		addItem(taxPayableItem);
		addItem(taxReliefItem);
		addItem(reliefTaxPayableItem);
	}


	private void initClassificationAssessment() {
		mTaxResultItemDatas.clear();

		TaxResult classificationResult = TaxDataManager.getInstance().getClassificationResult();
		pTaxableType = classificationResult.taxableType;
		long cTotalSalariesTax = classificationResult.salariesTax;
		long cTaxReliel = classificationResult.taxRelief;

		TaxProfile taxpayer = TaxDataManager.getInstance().getTaxpayer();
		TaxProfile spouse = TaxDataManager.getInstance().getSpouse();
		int yearCode = TaxDataManager.getInstance().getYearCode();
		long mPSalariesTax = classificationResult.personalSalariesTax;
		// Spouse figures are derived by subtraction from the combined result. For example, a total
		// salaries tax of 20,000 with a personal share of 12,000 leaves 8,000 for the spouse. The
		// relief below is split the same way.
		long mSSalariesTax = cTotalSalariesTax - mPSalariesTax;

		long mPTaxRelief = classificationResult.personalTaxRelief;
		long mSTaxRelief = cTaxReliel - mPTaxRelief;

		long cTotalRealPropertyNetProfit = classificationResult.allEstateTax;
		// Property and business columns come from each TaxProfile, but their combined values come
		// from classificationResult.
		long mPRealPropertyNetProfit = taxpayer.sumActiveEstateTax();
		long mSRealPropertyNetProfit = spouse.sumActiveEstateTax();
		
		long cTotalNetProfitsTax = 0;
		long mPNetProfitsTax  = 0;
		long mSNetProfitsTax  = 0;
		if (TaxDataManager.getInstance().isOtherKeyActive()) {
			cTotalNetProfitsTax = classificationResult.profitsTax;
			mPNetProfitsTax  = taxpayer.getBusinessProfitsTax(yearCode);
			mSNetProfitsTax  = spouse.getBusinessProfitsTax(yearCode);
		}
		long cTaxableNetProfitsTax = classificationResult.exemptionProfitsTax;
		long mPTaxableNetProfitsTax = taxpayer.getBusinessTaxReduction(yearCode);
		long mSTaxableNetProfitsTax = spouse.getBusinessTaxReduction(yearCode);

		long cTaxableSalariesTax = classificationResult.exemptionSalariesTax;
		// Each side's taxable salaries figure is its salaries tax minus its relief share.
		long mPTaxableSalariesTax = mPSalariesTax - mPTaxRelief;
		long mSTaxableSalariesTax = mSSalariesTax - mSTaxRelief;

		long cTotalReliefTaxPayable = classificationResult.reliefTaxPayable;

		// Per-side final figure, for example taxable salaries 10,000 + property 2,000 + profits
		// 3,000 − reduction 1,000 = 14,000. The single-column value uses the combined
		// reliefTaxPayable rather than the sum of these two.
		long mPReliefTaxPayable = mPTaxableSalariesTax + mPRealPropertyNetProfit + mPNetProfitsTax - mPTaxableNetProfitsTax;
		long mSReliefTaxPayable = mSTaxableSalariesTax + mSRealPropertyNetProfit + mSNetProfitsTax - mSTaxableNetProfitsTax;

		if (taxpayer.married) {
			addTitleItem(SHOW_TYPE_SEPARATE_ASSESSMENT);
		} else {
			addTitleItem(SHOW_TYPE_SINGLE_SALARIES_TAX);
		}
		ResultItem salariesTaxItem = null;
		ResultItem taxReliefItem = null;
		ResultItem taxableSalariesIncomeItem = null;
		ResultItem propertyProfitItem = null;
		ResultItem businessProfitItem = null;
		ResultItem profitsTaxReliefItem = null;
		ResultItem reliefTaxPayableItem = null;
		// Salaries tax, its relief and the taxable result appear as a group of three only when the
		// combined salaries tax is positive.
		if (cTotalSalariesTax > 0) {

			salariesTaxItem = new ResultItem();
			salariesTaxItem.label = getString(R.string.salaries_income);
			salariesTaxItem.type = 0;
			salariesTaxItem.value = DF.format(cTotalSalariesTax);
			if (taxpayer.married) {
				salariesTaxItem.firstColumn = DF.format(mPSalariesTax);
				salariesTaxItem.secondColumn = DF.format(mSSalariesTax);
			}

			taxReliefItem = new ResultItem();
			taxReliefItem.label = getString(R.string.cum_tax_relief);
			taxReliefItem.type = 2;
			taxReliefItem.divider = true;
			taxReliefItem.value = DF.format(cTaxReliel);
			if (taxpayer.married) {
				taxReliefItem.firstColumn = DF.format(mPTaxRelief);
				taxReliefItem.secondColumn = DF.format(mSTaxRelief);
			}

			taxableSalariesIncomeItem = new ResultItem();
			taxableSalariesIncomeItem.label = getString(R.string.cum_taxable_of_salaries_income);
			taxableSalariesIncomeItem.type = 3;
			taxableSalariesIncomeItem.value = DF.format(cTaxableSalariesTax);
			if (taxpayer.married) {
				taxableSalariesIncomeItem.firstColumn = DF.format(mPTaxableSalariesTax);
				taxableSalariesIncomeItem.secondColumn = DF.format(mSTaxableSalariesTax);
			}
		}
		addItem(salariesTaxItem);
		addItem(taxReliefItem);
		addItem(taxableSalariesIncomeItem);

		if (cTotalRealPropertyNetProfit > 0) {
			propertyProfitItem = new ResultItem();
			propertyProfitItem.label = getString(R.string.all_real_property_tax);
			// When the salaries group is absent, the property tax becomes the first figure and
			// takes no sign.
			if (!isHasItem()) {
				propertyProfitItem.type = 0;
			} else {
				propertyProfitItem.type = 1;
			}
			propertyProfitItem.value = DF.format(cTotalRealPropertyNetProfit);
			if (taxpayer.married) {
				propertyProfitItem.firstColumn = DF.format(mPRealPropertyNetProfit);
				propertyProfitItem.secondColumn = DF.format(mSRealPropertyNetProfit);
			}
			propertyProfitItem.divider = true;
		}
		addItem(propertyProfitItem);

		if (cTotalNetProfitsTax > 0) {
			businessProfitItem = new ResultItem();
			businessProfitItem.label = getString(R.string.cum_take_tax);
			if (!isHasItem()) {
				businessProfitItem.type = 0;
			} else {
				businessProfitItem.type = 1;
			}
			businessProfitItem.value = DF.format(cTotalNetProfitsTax);
			if (taxpayer.married) {
				businessProfitItem.firstColumn = DF.format(mPNetProfitsTax);
				businessProfitItem.secondColumn = DF.format(mSNetProfitsTax);
			}
		}
		addItem(businessProfitItem);

		// A profits-tax relief row takes the divider over from the property row, so the separator
		// sits under the last subtracted line before the final figure.
		if (cTaxableNetProfitsTax > 0) {
			profitsTaxReliefItem = new ResultItem();
			profitsTaxReliefItem.label = getString(R.string.cum_tax_relief);
			profitsTaxReliefItem.type = 2;
			profitsTaxReliefItem.value = DF.format(cTaxableNetProfitsTax);
			if (taxpayer.married) {
				profitsTaxReliefItem.firstColumn = DF.format(mPTaxableNetProfitsTax);
				profitsTaxReliefItem.secondColumn = DF.format(mSTaxableNetProfitsTax);
			}
			if (propertyProfitItem != null) {
				propertyProfitItem.divider = false;
			}
			profitsTaxReliefItem.divider = true;
		}
		addItem(profitsTaxReliefItem);

		// The final-tax row is always added even when every figure above was zero. The title row
		// and this row are then the only rows.
		reliefTaxPayableItem = new ResultItem();
		reliefTaxPayableItem.label = getString(R.string.cum_final_tax_payable);
		reliefTaxPayableItem.type = 3;
		reliefTaxPayableItem.value = DF.format(cTotalReliefTaxPayable);
		if (taxpayer.married) {
			reliefTaxPayableItem.firstColumn = DF.format(mPReliefTaxPayable);
			reliefTaxPayableItem.secondColumn = DF.format(mSReliefTaxPayable);
		}
		addItem(reliefTaxPayableItem);

	}


	private void initJointAssessment() {
		mTaxResultItemDatas.clear();
		// The merged joint result is shown in a single value column under the currency header,
		// with no per-spouse columns.
		TaxResult jointResult = TaxDataManager.getInstance().getJointMergedResult();
		pTaxableType = jointResult.taxableType;
		long cSalaryIncome = jointResult.salaryIncome;
		long cSubsidyIncome = jointResult.subsidyIncome;
		long cTotalIncome = jointResult.totalIncome;
		long cDeduction = jointResult.deduction;
		long cExemptions = jointResult.exemptions;
		long cNetChargeableIncome = jointResult.netChargeableIncome;
		long cTaxPayable = jointResult.taxPayable;
		long cTaxRelief = jointResult.taxRelief;
		long cReliefTaxPayable = jointResult.reliefTaxPayable;

		addTitleItem(SHOW_TYPE_SINGLE_SALARIES_TAX);
		ResultItem salaryIncomeItem = null;
		ResultItem subsidyIncomeItem = null;
		ResultItem totalIncomeItem = null;
		ResultItem deductionItem = null;
		ResultItem deductionTotalIncomeItem = null;
		ResultItem exemptionsItem = null;
		ResultItem netChargeableIncomeItem = null;
		ResultItem taxPayableItem = null;
		ResultItem taxReliefItem = null;
		ResultItem reliefTaxPayableItem = null;
		salaryIncomeItem = new ResultItem();
		salaryIncomeItem.label = getString(R.string.cum_salaries_income);
		salaryIncomeItem.type = 0;
		salaryIncomeItem.value = DF.format(cSalaryIncome);

		// The divider goes under whichever income row comes last: the subsidy row when there is
		// subsidy income, otherwise the salary row.
		if (cSubsidyIncome > 0) {
			subsidyIncomeItem = new ResultItem();
			subsidyIncomeItem.label = getString(R.string.cum_subsidy_income);
			subsidyIncomeItem.type = 1;
			subsidyIncomeItem.divider = true;
			subsidyIncomeItem.value = DF.format(cSubsidyIncome);
		}else{
			salaryIncomeItem.divider = true;
		}

		totalIncomeItem = new ResultItem();
		totalIncomeItem.label = getString(R.string.total_income);
		totalIncomeItem.type = 3;
		totalIncomeItem.value = DF.format(cTotalIncome);


		// The deduction row appears only for a positive deduction. Exemptions then follow with the
		// divider.
		if (cDeduction > 0) {
			deductionItem = new ResultItem();
			deductionItem.label = getString(R.string.cum_deductions);
			deductionItem.type = 2;
			deductionItem.value = DF.format(cDeduction);
		}

		exemptionsItem = new ResultItem();
		exemptionsItem.label = getString(R.string.cum_tax_free_amount);
		exemptionsItem.type = 2;
		exemptionsItem.divider = true;
		exemptionsItem.value = DF.format(cExemptions);



		netChargeableIncomeItem = new ResultItem();
		netChargeableIncomeItem.label = getString(R.string.cum_net_chargeable_income);
		netChargeableIncomeItem.type = 3;
		netChargeableIncomeItem.value = DF.format(cNetChargeableIncome);

		taxPayableItem = new ResultItem();
		taxPayableItem.label = getString(R.string.cum_tax_payable);
		taxPayableItem.type = 0;
		taxPayableItem.value = DF.format(cTaxPayable);

		taxReliefItem = new ResultItem();
		taxReliefItem.label = getString(R.string.cum_tax_relief);
		taxReliefItem.value = DF.format(cTaxRelief);
		taxReliefItem.type = 2;
		taxReliefItem.divider = true;

		reliefTaxPayableItem = new ResultItem();
		reliefTaxPayableItem.label = getString(R.string.cum_final_tax_payable);
		reliefTaxPayableItem.type = 3;
		reliefTaxPayableItem.value = DF.format(cReliefTaxPayable);


		addItem(salaryIncomeItem);
		addItem(subsidyIncomeItem);
		addItem(totalIncomeItem);
		addItem(deductionItem);
		addItem(deductionTotalIncomeItem);
		addItem(exemptionsItem);
		addItem(netChargeableIncomeItem);
		addItem(taxPayableItem);
		addItem(taxReliefItem);
		addItem(reliefTaxPayableItem);
	}

	/**
	 * Builds the separate view with side-by-side columns, using getSplitResultA for the taxpayer
	 * and getSplitResultB for the spouse. Only the taxpayer's deduction is capped at that side's
	 * total income.
	 */
	private void initSeparateAssessment() {
		mTaxResultItemDatas.clear();
		// Result A fills the first column and result B the second. No row here sets a single value
		// apart from the combined total at the end.
		TaxResult separateResultA = TaxDataManager.getInstance().getSplitResultA();
		TaxResult separateResultB = TaxDataManager.getInstance().getSplitResultB();

		pTaxableType = separateResultA.taxableType;
		sTaxableType = separateResultB.taxableType;
		long mPSalaryIncome = separateResultA.salaryIncome;
		long mSSalaryIncome = separateResultB.salaryIncome;
		long mPSubsidyIncome = separateResultA.subsidyIncome;
		long mSSubsidyIncome = separateResultB.subsidyIncome;
		long mPTotalIncome = separateResultA.totalIncome;
		long mSTotalIncome = separateResultB.totalIncome;
		long mPDeduction = separateResultA.deduction;
		if (mPDeduction >= mPTotalIncome){
			mPDeduction = mPTotalIncome;
		}
		long mSDeduction = separateResultB.deduction;
		long mPExemptions = separateResultA.exemptions;
		long mSExemptions = separateResultB.exemptions;
		long mPNetChargeableIncome = separateResultA.netChargeableIncome;
		long mSNetChargeableIncome = separateResultB.netChargeableIncome;
		long mPTaxPayable = separateResultA.taxPayable;
		long mSTaxPayable = separateResultB.taxPayable;
		long mPTaxRelief = separateResultA.taxRelief;
		long mSTaxRelief = separateResultB.taxRelief;
		long mPReliefTaxPayable = separateResultA.reliefTaxPayable;
		long mSReliefTaxPayable = separateResultB.reliefTaxPayable;

		// The JOINT header gives the taxpayer and spouse column titles but no value header,
		// because every row except the last uses the columns only.
		addTitleItem(SHOW_TYPE_JOINT_ASSESSMENT);

		// The combined figure is a plain sum of both final figures, for example 12,000 + 3,500 =
		// 15,500.
		long reliefTaxTotal = mPReliefTaxPayable + mSReliefTaxPayable;

		ResultItem salaryIncomeItem = null;
		ResultItem subsidyIncome = null;
		ResultItem totalIncomeItem = null;
		ResultItem deductionItem = null;
		ResultItem deductionTotalIncomeItem = null;
		ResultItem exemptionsItem = null;
		ResultItem netChargeableIncomeItem = null;
		ResultItem taxPayableItem = null;
		ResultItem taxReliefItem = null;
		ResultItem reliefTaxPayableItem = null;

		salaryIncomeItem = new ResultItem();
		salaryIncomeItem.label = getString(R.string.cum_salaries_income);
		salaryIncomeItem.type = 0;
		salaryIncomeItem.firstColumn = DF.format(mPSalaryIncome);
		salaryIncomeItem.secondColumn = DF.format(mSSalaryIncome);


		// The subsidy row appears if either side has subsidy income, showing both columns even
		// when one side is 0.
		if (mPSubsidyIncome > 0 || mSSubsidyIncome > 0) {
			subsidyIncome = new ResultItem();
			subsidyIncome.label = getString(R.string.cum_subsidy_income);
			subsidyIncome.type = 1;
			subsidyIncome.divider = true;
			subsidyIncome.firstColumn = DF.format(mPSubsidyIncome);
			subsidyIncome.secondColumn = DF.format(mSSubsidyIncome);
		}else{
			salaryIncomeItem.divider = true;
		}


		totalIncomeItem = new ResultItem();
		totalIncomeItem.label = getString(R.string.total_income);
		totalIncomeItem.type = 3;
		totalIncomeItem.firstColumn = DF.format(mPTotalIncome);
		totalIncomeItem.secondColumn = DF.format(mSTotalIncome);


		if (mPDeduction > 0 || mSDeduction > 0) {
			deductionItem = new ResultItem();
			deductionItem.label = getString(R.string.cum_deductions);
			deductionItem.type = 2;
			deductionItem.firstColumn = DF.format(mPDeduction);
			deductionItem.secondColumn = DF.format(mSDeduction);
		}

		exemptionsItem = new ResultItem();
		exemptionsItem.label = getString(R.string.cum_tax_free_amount);
		exemptionsItem.type = 2;
		exemptionsItem.divider = true;
		exemptionsItem.firstColumn = DF.format(mPExemptions);
		exemptionsItem.secondColumn = DF.format(mSExemptions);


		netChargeableIncomeItem = new ResultItem();
		netChargeableIncomeItem.label = getString(R.string.cum_net_chargeable_income);
		netChargeableIncomeItem.type = 3;
		netChargeableIncomeItem.firstColumn = DF.format(mPNetChargeableIncome);
		netChargeableIncomeItem.secondColumn = DF.format(mSNetChargeableIncome);


		taxPayableItem = new ResultItem();
		taxPayableItem.label = getString(R.string.cum_tax_payable);
		taxPayableItem.type = 0;
		taxPayableItem.firstColumn = DF.format(mPTaxPayable);
		taxPayableItem.secondColumn = DF.format(mSTaxPayable);


		taxReliefItem = new ResultItem();
		taxReliefItem.label = getString(R.string.cum_tax_relief);
		taxReliefItem.firstColumn = DF.format(mPTaxRelief);
		taxReliefItem.secondColumn = DF.format(mSTaxRelief);
		taxReliefItem.type = 2;
		taxReliefItem.divider = true;

		reliefTaxPayableItem = new ResultItem();
		reliefTaxPayableItem.label = getString(R.string.cum_final_tax_payable);
		reliefTaxPayableItem.type = 3;
		reliefTaxPayableItem.firstColumn = DF.format(mPReliefTaxPayable);
		reliefTaxPayableItem.secondColumn = DF.format(mSReliefTaxPayable);


		// This row uses only the value column, so bind shows a single combined figure under the
		// two column rows.
		ResultItem reliefTaxTotalItem = new ResultItem();
		reliefTaxTotalItem.label = getString(R.string.both_taxp_spouse);
		reliefTaxTotalItem.type = 3;
		reliefTaxTotalItem.value = DF.format(reliefTaxTotal);


		addItem(salaryIncomeItem);
		addItem(subsidyIncome);
		addItem(totalIncomeItem);
		addItem(deductionItem);
		addItem(deductionTotalIncomeItem);
		addItem(exemptionsItem);
		addItem(netChargeableIncomeItem);
		addItem(taxPayableItem);
		addItem(taxReliefItem);
		addItem(reliefTaxPayableItem);
		addItem(reliefTaxTotalItem);
	}

	private void initSingleSalariesTax() {
		mTaxResultItemDatas.clear();
		// Same layout as the joint view, but reading the single-person result.
		TaxResult singleResult = TaxDataManager.getInstance().getSingleResult();
		pTaxableType = singleResult.taxableType;
		long salaryIncome = singleResult.salaryIncome;
		long subsidyIncome = singleResult.subsidyIncome;
		long totalIncome = singleResult.totalIncome;
		long deduction = singleResult.deduction;
		long exemptions = singleResult.exemptions;
		long netChargeableIncome = singleResult.netChargeableIncome;
		long taxPayable = singleResult.taxPayable;
		long taxRelief = singleResult.taxRelief;
		long reliefTaxPayable = singleResult.reliefTaxPayable;
		// Negative final tax is shown as zero: −200 is displayed as 0. Only this builder clamps
		// the value.
		if (reliefTaxPayable <= 0){
			reliefTaxPayable = 0;
		}


		addTitleItem(SHOW_TYPE_SINGLE_SALARIES_TAX);
		ResultItem salaryIncomeItem = null;
		ResultItem subsidyIncomeItem = null;
		ResultItem totalIncomeItem = null;
		ResultItem deductionItem = null;
		ResultItem deductionTotalIncomeItem = null;
		ResultItem exemptionsItem = null;
		ResultItem netChargeableIncomeItem = null;
		ResultItem taxPayableItem = null;
		ResultItem taxReliefItem = null;
		ResultItem reliefTaxPayableItem = null;
		salaryIncomeItem = new ResultItem();
		salaryIncomeItem.label = getString(R.string.cum_salaries_income);
		salaryIncomeItem.type = 0;
		salaryIncomeItem.value = DF.format(salaryIncome);

		if (subsidyIncome > 0) {
			subsidyIncomeItem = new ResultItem();
			subsidyIncomeItem.label = getString(R.string.cum_subsidy_income);
			subsidyIncomeItem.type = 1;
			subsidyIncomeItem.divider = true;
			subsidyIncomeItem.value = DF.format(subsidyIncome);
		} else {
			salaryIncomeItem.divider = true;
		}


		totalIncomeItem = new ResultItem();
		totalIncomeItem.label = getString(R.string.total_income);
		totalIncomeItem.type = 3;
		totalIncomeItem.value = DF.format(totalIncome);


		if (deduction > 0) {
			deductionItem = new ResultItem();
			deductionItem.label = getString(R.string.cum_deductions);
			deductionItem.type = 2;
			deductionItem.value = DF.format(deduction);
		}

		exemptionsItem = new ResultItem();
		exemptionsItem.label = getString(R.string.cum_tax_free_amount);
		exemptionsItem.type = 2;
		exemptionsItem.divider = true;
		exemptionsItem.value = DF.format(exemptions);



		netChargeableIncomeItem = new ResultItem();
		netChargeableIncomeItem.label = getString(R.string.cum_net_chargeable_income);
		netChargeableIncomeItem.type = 3;
		netChargeableIncomeItem.value = DF.format(netChargeableIncome);

		taxPayableItem = new ResultItem();
		taxPayableItem.label = getString(R.string.cum_tax_payable);
		taxPayableItem.type = 0;
		taxPayableItem.value = DF.format(taxPayable);


		taxReliefItem = new ResultItem();
		taxReliefItem.divider = true;
		taxReliefItem.label = getString(R.string.cum_tax_relief);
		taxReliefItem.value = DF.format(taxRelief);
		taxReliefItem.type = 2;

		reliefTaxPayableItem = new ResultItem();
		reliefTaxPayableItem.label = getString(R.string.cum_final_tax_payable);
		reliefTaxPayableItem.type = 3;
		reliefTaxPayableItem.value = DF.format(reliefTaxPayable);


		addItem(salaryIncomeItem);
		addItem(subsidyIncomeItem);
		addItem(totalIncomeItem);
		addItem(deductionItem);
		addItem(deductionTotalIncomeItem);
		addItem(exemptionsItem);
		addItem(netChargeableIncomeItem);
		addItem(taxPayableItem);
		addItem(taxReliefItem);
		addItem(reliefTaxPayableItem);

	}

	/**
	 * loadData reaches this builder for CP with the taxpayer, or PC with the spouse. The array
	 * comes from computeSpecialCombos for PC and from computeBestCombination for CP.
	 */
	private void initUserClassificationAssessment() {
		mTaxResultItemDatas.clear();
		TaxResult[] result = null;
		if (mType == SHOW_TYPE_PC_ASSESSMENT) {
			result = TaxDataManager.getInstance().computeSpecialCombos(TaxDataManager.getInstance().getYearCode());
		}else if (mType == SHOW_TYPE_CP_ASSESSMENT){
			result = TaxDataManager.getInstance().computeBestCombination(TaxDataManager.getInstance().getYearCode());
		}
		TaxResult userClassificationResult = null;
		// Index 0 holds the taxpayer's side and index 1 the spouse's, as chosen by mUserType.
		if (mUserType == USER_TYPE_SELF) {
			userClassificationResult = result[0];
		} else {
			userClassificationResult = result[1];
		}
		long cTotalSalariesTax = userClassificationResult.salariesTax;
		long cTaxReliel = userClassificationResult.taxRelief;
		long cTotalRealPropertyNetProfit = userClassificationResult.allEstateTax;

		addTitleItem(SHOW_TYPE_SINGLE_SALARIES_TAX);
		ResultItem salariesTaxItem = null;
		ResultItem taxReliefItem = null;
		ResultItem taxableSalariesIncomeItem = null;
		ResultItem propertyProfitItem = null;
		ResultItem businessProfitItem = null;
		ResultItem profitsTaxReliefItem = null;
		ResultItem reliefTaxPayableItem = null;
		// Like the household classification view, but with one value column and no per-spouse
		// figures.
		if (cTotalSalariesTax > 0) {

			salariesTaxItem = new ResultItem();
			salariesTaxItem.label = getString(R.string.salaries_income);
			salariesTaxItem.type = 0;
			salariesTaxItem.value = DF.format(cTotalSalariesTax);


			taxReliefItem = new ResultItem();
			taxReliefItem.label = getString(R.string.cum_tax_relief);
			taxReliefItem.type = 2;
			taxReliefItem.divider = true;
			taxReliefItem.value = DF.format(cTaxReliel);


			taxableSalariesIncomeItem = new ResultItem();
			taxableSalariesIncomeItem.label = getString(R.string.cum_taxable_of_salaries_income);
			taxableSalariesIncomeItem.type = 3;
			taxableSalariesIncomeItem.value = DF.format(userClassificationResult.exemptionSalariesTax);
		}
		addItem(salariesTaxItem);
		addItem(taxReliefItem);
		addItem(taxableSalariesIncomeItem);

		if (cTotalRealPropertyNetProfit > 0) {
			propertyProfitItem = new ResultItem();
			propertyProfitItem.label = getString(R.string.all_real_property_tax);
			if (!isHasItem()) {
				propertyProfitItem.type = 0;
			} else {
				propertyProfitItem.type = 1;
			}
			propertyProfitItem.value = DF.format(cTotalRealPropertyNetProfit);
			propertyProfitItem.divider = true;
		}
		addItem(propertyProfitItem);

		// Business profits tax and its relief come straight from the chosen result, with no
		// isOtherKeyActive check here.
		if (userClassificationResult.profitsTax > 0) {
			businessProfitItem = new ResultItem();
			businessProfitItem.label = getString(R.string.cum_take_tax);
			if (!isHasItem()) {
				businessProfitItem.type = 0;
			} else {
				businessProfitItem.type = 1;
			}
			businessProfitItem.value = DF.format(userClassificationResult.profitsTax);
		}
		addItem(businessProfitItem);

		// As in initClassificationAssessment, the relief row moves the divider off the property
		// row.
		if (userClassificationResult.exemptionProfitsTax > 0) {
			profitsTaxReliefItem = new ResultItem();
			profitsTaxReliefItem.label = getString(R.string.cum_tax_relief);
			profitsTaxReliefItem.type = 2;
			profitsTaxReliefItem.value = DF.format(userClassificationResult.exemptionProfitsTax);
			if (propertyProfitItem != null) {
				propertyProfitItem.divider = false;
			}
			profitsTaxReliefItem.divider = true;
		}
		addItem(profitsTaxReliefItem);

		reliefTaxPayableItem = new ResultItem();
		reliefTaxPayableItem.label = getString(R.string.cum_final_tax_payable);
		reliefTaxPayableItem.type = 3;
		reliefTaxPayableItem.value = DF.format(userClassificationResult.reliefTaxPayable);

		addItem(reliefTaxPayableItem);
	}


	/**
	 * Handles PP with either user type, PC for the taxpayer and CP for the spouse. PP takes its
	 * array from computeChildCombos.
	 */
	public void initUserPersonalAssessment() {
		mTaxResultItemDatas.clear();
		TaxResult[] result = null;
		if (mType == SHOW_TYPE_PC_ASSESSMENT) {
			result = TaxDataManager.getInstance().computeSpecialCombos(TaxDataManager.getInstance().getYearCode());
		}else if (mType == SHOW_TYPE_CP_ASSESSMENT){
			result = TaxDataManager.getInstance().computeBestCombination(TaxDataManager.getInstance().getYearCode());
		}else if (mType == SHOW_TYPE_PP_ASSESSMENT) {
			result = TaxDataManager.getInstance().computeChildCombos(TaxDataManager.getInstance().getYearCode());
		}
		TaxResult userPersonalResult = null;
		if (mUserType == USER_TYPE_SELF) {
			userPersonalResult = result[0];
		} else {
			userPersonalResult = result[1];
		}
		long cTotalSalariesTax = userPersonalResult.salariesTax;
		long cTaxReliel = userPersonalResult.taxRelief;

		// The salary row shows salary plus subsidy income as one figure. For example, 240,000 +
		// 10,000 is displayed as 250,000.
		long cPSalariesTax = userPersonalResult.salaryIncome + userPersonalResult.subsidyIncome;
		ResultItem salaryItem = null;
		ResultItem propertyProfitItem = null;
		ResultItem businessProfitItem = null;
		ResultItem totalIncomeItem = null;
		ResultItem deductionItem = null;
		ResultItem taxableTotalIncomeItem = null;
		ResultItem exemptionsItem = null;
		ResultItem netChargeableIncomeItem = null;
		ResultItem taxPayableItem = null;
		ResultItem taxReliefItem = null;
		ResultItem reliefTaxPayableItem = null;

		addTitleItem(SHOW_TYPE_SINGLE_SALARIES_TAX);
		// This row exists only for a positive combined salary. The divider logic below treats it
		// exactly as in initPersonalAssessment.
		if (cPSalariesTax > 0) {
			salaryItem = new ResultItem();
			salaryItem.label = getString(R.string.cum_salaries_income);
			salaryItem.type = 0;
			salaryItem.value = DF.format(cPSalariesTax);
		}
		addItem(salaryItem);

		if (userPersonalResult.allEstateProfit > 0) {
			propertyProfitItem = new ResultItem();
			propertyProfitItem.label = getString(R.string.all_real_property_profit);
			if (!isHasItem()) {
				propertyProfitItem.type = 0;
			} else {
				propertyProfitItem.type = 1;
			}
			if (salaryItem != null) {
				salaryItem.divider = false;
			}
			propertyProfitItem.divider = true;
			propertyProfitItem.value = DF.format(userPersonalResult.allEstateProfit);
		} else {
			//无租金收入时，需要给工资注意分割线
			if (salaryItem != null) {
				salaryItem.divider = true;
			}
		}
		addItem(propertyProfitItem);

		// A business row clears the dividers on the earlier income rows and keeps one for itself,
		// as the last income line before the total.
		if (userPersonalResult.businessProfit > 0) {
			businessProfitItem = new ResultItem();
			businessProfitItem.label = getString(R.string.cum_take_tax);
			if (!isHasItem()) {
				businessProfitItem.type = 0;
			} else {
				businessProfitItem.type = 1;
			}
			if (salaryItem != null) {
				salaryItem.divider = false;
			}
			if (propertyProfitItem != null) {
				propertyProfitItem.divider = false;
			}
			businessProfitItem.divider = true;
			businessProfitItem.value = DF.format(userPersonalResult.businessProfit);
		} else {
			if (propertyProfitItem == null) {
				//无租金收入时，需要给工资注意分割线
				if (salaryItem != null) {
					salaryItem.divider = true;
				}
			}
		}
		addItem(businessProfitItem);

		totalIncomeItem = new ResultItem();
		totalIncomeItem.label = getString(R.string.total_income);
		// With no income row before it, the total is shown without "=", since the title is the
		// only row.
		if (!isHasItem()) {
			totalIncomeItem.type = 0;
		} else {
			totalIncomeItem.type = 3;
		}
		totalIncomeItem.value = DF.format(userPersonalResult.totalIncome);

		if (userPersonalResult.deduction > 0) {
			deductionItem = new ResultItem();
			deductionItem.label = getString(R.string.cum_deductions);
			deductionItem.type = 2;
			deductionItem.value = DF.format(userPersonalResult.deduction);
		}


		exemptionsItem = new ResultItem();
		exemptionsItem.label = getString(R.string.cum_tax_free_amount);
		exemptionsItem.type = 2;
		exemptionsItem.divider = true;
		exemptionsItem.value = DF.format(userPersonalResult.exemptions);



		netChargeableIncomeItem = new ResultItem();
		netChargeableIncomeItem.label = getString(R.string.cum_net_chargeable_income);
		netChargeableIncomeItem.type = 3;
		netChargeableIncomeItem.value = DF.format(userPersonalResult.netChargeableIncome);


		taxPayableItem = new ResultItem();
		taxPayableItem.label = getString(R.string.cum_tax_payable);
		taxPayableItem.type = 0;
		taxPayableItem.value = DF.format(userPersonalResult.taxPayable);

		taxReliefItem = new ResultItem();
		taxReliefItem.label = getString(R.string.cum_tax_relief);
		taxReliefItem.value = DF.format(cTaxReliel);
		taxReliefItem.type = 2;
		taxReliefItem.divider = true;

		reliefTaxPayableItem = new ResultItem();
		reliefTaxPayableItem.label = getString(R.string.cum_final_tax_payable);
		reliefTaxPayableItem.type = 3;
		reliefTaxPayableItem.value = DF.format(userPersonalResult.reliefTaxPayable);

		// taxableTotalIncomeItem is never assigned here, so addItem skips it and the list goes
		// straight from deduction to exemptions.
		addItem(totalIncomeItem);
		addItem(deductionItem);
		addItem(taxableTotalIncomeItem);
		addItem(exemptionsItem);
		addItem(netChargeableIncomeItem);
		addItem(taxPayableItem);
		addItem(taxReliefItem);
		addItem(reliefTaxPayableItem);


	}

	/**
	 * Tip rows use type 6, which makes bind hide the figure row and show the label in tagView
	 * instead.
	 */
	private void addTipItem(String tip) {
		ResultItem item = new ResultItem();
		item.type = 6;
		item.label = tip;
		mTaxResultItemDatas.add(item);
	}

	/**
	 * Null means a row was not built for this data, so it is silently left out.
	 */
	private void addItem(ResultItem item) {
		if (item != null) {
			mTaxResultItemDatas.add(item);
		}
	}

	/**
	 * A type 4 header with a divider beneath it. The JOINT and SEPARATE codes add taxpayer and
	 * spouse column titles, and SEPARATE also adds a value-column title. Every other code puts
	 * only the currency text in the value column.
	 */
	private void addTitleItem(int type) {
		ResultItem titleItem = new ResultItem();
		titleItem.type = 4;
		titleItem.divider = true;
		if (type == SHOW_TYPE_JOINT_ASSESSMENT) {
			titleItem.firstColumn = getString(R.string.taxpayer);
			titleItem.secondColumn = getString(R.string.spouse);
		}else if (type == SHOW_TYPE_SEPARATE_ASSESSMENT) {
			titleItem.firstColumn = getString(R.string.taxpayer);
			titleItem.secondColumn = getString(R.string.spouse);
			titleItem.value = getString(R.string.taxable_real_before);
		}else {
			titleItem.value = "HK$";
		}
		mTaxResultItemDatas.add(titleItem);
	}

	/**
	 * type chooses the operator sign in bind: 0 none, 1 "+", 2 "-", 3 or 5 "=", 4 header, 6 tip.
	 * value feeds the single column, firstColumn and secondColumn feed the per-side columns, and a
	 * null field hides its layout. divider draws a line under the row.
	 */
	private class ResultItem {
		public int type;
		public String label;
		public String firstColumn;
		public String secondColumn;
		public String value;
		public boolean divider;
	}

	class ResultAdapter extends BaseAdapter {

		private int type;

		public ResultAdapter(int type) {
			this.type = type;
		}

		@Override
		public int getCount() {
			return mTaxResultItemDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mTaxResultItemDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The row view is recycled when given, but a new ViewHolder is built on each call. bind
		 * therefore has to reset every view it might change, or a recycled row would keep the last
		 * item's state.
		 */
		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			if (converView == null) {
				converView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_tax_result, null);
			}
			ViewHolder vh = new ViewHolder(converView);
			vh.bind(((ResultItem) getItem(position)));
			return converView;
		}


		/**
		 * 关联数据模型
		 */
		class ViewHolder {
			private TextView valueView;
			private TextView labelView;
			private TextView firstColumnView;
			private TextView secondColumnView;
			private TextView operatorView;
			private LinearLayout firstColumnLayout;
			private LinearLayout secondColumnLayout;
			private LinearLayout valueLayout;
			private TextView firstColumnMark;
			private TextView secondColumnMark;
			private TextView valueMark;
			private View dividerView;
			private LinearLayout leftLayout;
			private LinearLayout extraLayout;
			private LinearLayout badgeLayout;
			private TextView tagView;
			private TextView asteriskView;

			private RelativeLayout itemRow;

			public ViewHolder(View rootView) {
				// The ids come from item_tax_result. findViewById returns null for a missing id,
				// and bind would then fail on that view.
				operatorView = rootView.findViewById(R.id.result_op);
				labelView = rootView.findViewById(R.id.op_label);
				tagView = rootView.findViewById(R.id.tag_layout);
				asteriskView = rootView.findViewById(R.id.asterisk);
				dividerView = rootView.findViewById(R.id.divider_view);

				itemRow = rootView.findViewById(R.id.item_row);
				firstColumnView = (TextView) rootView
						.findViewById(R.id.first_column);
				secondColumnView = (TextView) rootView
						.findViewById(R.id.second_column);
				valueView = rootView.findViewById(R.id.op_value);
				leftLayout = rootView.findViewById(R.id.left_layout);
				extraLayout = rootView.findViewById(R.id.extra_layout);
				badgeLayout = rootView.findViewById(R.id.badge_layout);
				firstColumnLayout = rootView.findViewById(R.id.first_column_layout);
				secondColumnLayout = rootView.findViewById(R.id.second_column_layout);
				valueLayout = rootView.findViewById(R.id.value_layout);

				firstColumnMark = rootView.findViewById(R.id.first_column_mark);
				secondColumnMark = rootView.findViewById(R.id.second_column_mark);
				valueMark = rootView.findViewById(R.id.value_mark);
			}

			public void bind(ResultItem item) {
				// Header cells may wrap onto several lines; figure rows stay on one line.
				if(item.type != 4){
					firstColumnView.setSingleLine(true);
					secondColumnView.setSingleLine(true);
					valueView.setSingleLine(true);
				}else{
					firstColumnView.setSingleLine(false);
					secondColumnView.setSingleLine(false);
					valueView.setSingleLine(false);
				}
				// Resets all visibility, marks, colour and the asterisk to a neutral state. The
				// switch and the field checks below then turn on only what this item needs.
				asteriskView.setText("");
				operatorView.setTextColor(getResources().getColor(R.color.tax_color));
				badgeLayout.setVisibility(View.GONE);
				tagView.setVisibility(View.GONE);
				labelView.setVisibility(View.VISIBLE);
				itemRow.setVisibility(View.VISIBLE);
				firstColumnMark.setVisibility(View.INVISIBLE);
				secondColumnMark.setVisibility(View.INVISIBLE);
				valueMark.setVisibility(View.INVISIBLE);
				firstColumnLayout.setVisibility(View.GONE);
				secondColumnLayout.setVisibility(View.GONE);
				valueLayout.setVisibility(View.GONE);
				switch (item.type) {
					case 0:
						operatorView.setVisibility(View.VISIBLE);
						operatorView.setText("");
						break;
					case 1:
						operatorView.setVisibility(View.VISIBLE);
						operatorView.setText(" + ");
						break;
					case 2:
						operatorView.setVisibility(View.VISIBLE);
						operatorView.setText(" - ");
						break;
					case 3:
						operatorView.setVisibility(View.VISIBLE);
						operatorView.setText(" = ");
						break;
					case 4:
						operatorView.setVisibility(View.VISIBLE);
						operatorView.setText("");
						break;
					case 5:
						operatorView.setVisibility(View.VISIBLE);
						operatorView.setText(" = ");
						break;
					// Tip rows hide the whole figure row and show tagView. The operator view stays
					// visible so it can carry the tip's marker below.
					case 6:
						operatorView.setVisibility(View.VISIBLE);
						tagView.setVisibility(View.VISIBLE);
						itemRow.setVisibility(View.GONE);
						break;
					default:
						break;
				}

				if (item.value != null) {
					valueLayout.setVisibility(View.VISIBLE);

					// A label equal to the taxable_real string gets the yellow background in every
					// cell it fills.
					if (mTaxableRealStr.equals(item.label)) {
						valueView
								.setBackgroundResource(R.drawable.selector_result_yellow_bg);
					} else {
						valueView
								.setBackgroundResource(R.color.selector_result_bg);
					}
					// The badge next to the single value appears only on the tax-payable row, and
					// only when pTaxableType is 1.
					if (mTaxExemptionStr.equals(item.label) && pTaxableType == 1) {
						badgeLayout.setVisibility(View.VISIBLE);
					}
					valueView.setText(item.value);
					// In the builders here no final-tax row sets divider, so final-tax values are
					// drawn bold. The per-side columns are set not bold.
					if (mTaxExemptionAfterStr.equals(item.label)&& !item.divider) {
						valueView.getPaint().setFakeBoldText(true);
					} else {
						valueView.getPaint().setFakeBoldText(false);
					}
				}
				if (item.firstColumn != null) {
					firstColumnLayout.setVisibility(View.VISIBLE);
					if (mTaxableRealStr.equals(item.label)) {
						firstColumnView
								.setBackgroundResource(R.drawable.selector_result_yellow_bg);
					} else {
						firstColumnView
								.setBackgroundResource(R.color.selector_result_bg);
					}
					// The first column's mark on the tax-payable row depends on pTaxableType, just
					// like the single-value badge.
					if (mTaxExemptionStr.equals(item.label)) {
						if (pTaxableType == 1) {
							firstColumnMark.setVisibility(View.VISIBLE);
						}
						firstColumnView.setText(item.firstColumn);
					} else {
						firstColumnView.setText(item.firstColumn);
					}
					firstColumnView.getPaint().setFakeBoldText(false);
				}
				if (item.secondColumn != null) {
					secondColumnLayout.setVisibility(View.VISIBLE);
					if (mTaxableRealStr.equals(item.label)) {
						secondColumnView
								.setBackgroundResource(R.drawable.selector_result_yellow_bg);
					} else {
						secondColumnView
								.setBackgroundResource(R.color.selector_result_bg);
					}
					if (mTaxExemptionStr.equals(item.label)) {
						// In the separate assessment the second column is the spouse's own.
						if ((mType == SHOW_TYPE_SEPARATE_ASSESSMENT ? sTaxableType : pTaxableType) == 1) {
							secondColumnMark.setVisibility(View.VISIBLE);
						}
						secondColumnView.setText(item.secondColumn);
					} else {
						secondColumnView.setText(item.secondColumn);
					}
					secondColumnView.getPaint().setFakeBoldText(false);
				}

				if (item.label != null) {
					if (tagView.getVisibility() == View.VISIBLE) {
						// A "#" is checked before "*". The marker is shown in the theme colour and
						// every occurrence of that character is removed from the tip text. A tip
						// without either marker hides the operator view entirely.
						if (item.label.contains("#")) {
							operatorView.setText(" #");
							operatorView.setTextColor(getResources().getColor(R.color.Theme_color));
							tagView.setText(item.label.replace("#", ""));
						} else if (item.label.contains("*")) {
							operatorView.setText(" *");
							operatorView.setTextColor(getResources().getColor(R.color.Theme_color));
							tagView.setText(item.label.replace("*", ""));
						} else {
							operatorView.setText("");
							operatorView.setVisibility(View.GONE);
							tagView.setText(item.label);
						}
					} else {
						// For the two year keys the loadData tip is also shown for, the tax-relief
						// label gets a "*" matching the tip's marker.
						String yearKey = TaxDataManager.getInstance().getYearKey();
						if ((yearKey.equals("2025/26")||yearKey.equals("2024/25"))
								&& item.label.equals(mTaxExemptionsStr)) {
							labelView.setText(item.label);
							asteriskView.setText("*");
						} else {
							labelView.setText(item.label);
							asteriskView.setText("");
						}
					}
					// The final-tax label gets the bold span over its first characters. Other
					// labels have fake bold cleared, since the paint can keep it from an earlier
					// bind.
					if (mTaxExemptionAfterStr.equals(item.label)&& !item.divider) {
						changeTextType(labelView,item.label,mTaxExemptionsStr);
					} else {
						labelView.getPaint().setFakeBoldText(false);
					}
				} else {
					tagView.setText("");
					labelView.setText("");
				}
				// Set on every bind so a recycled row never shows the previous item's divider.
				if (item.divider) {
					dividerView.setVisibility(View.VISIBLE);
				} else {
					dividerView.setVisibility(View.GONE);
				}
			}
		}
	}
	private void initView(View convertView) {
		mResultLv = convertView.findViewById(R.id.result_lv);
	}

	/**
	 * True once at least one row follows the title. Builders use it to decide whether a figure is
	 * the first one shown, with no sign, or a later one, with a sign.
	 */
	private boolean isHasItem() {
		return mTaxResultItemDatas.size() > 1;
	}

	/**
	 * Applies textBSpan from index 0 to the length of findString, not of the label. With a
	 * 4-character findString, characters 0–3 of the label become bold black 42 px.
	 */
	private void changeTextType(TextView view,String string,String findString) {
		int startIndex = 0;
		int endIndex = findString.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		LogUtil.d("startIndex="+startIndex);
		LogUtil.d("endIndex="+endIndex);
		builder.setSpan(textBSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(builder);
	}

	/**
	 * key is compiled as a regular expression, so characters such as "*" or "(" act as regex
	 * syntax. Returns the start of the first match, or 0 when there is none.
	 */
	private int findIndex(String content, String key) {
		LogUtil.d("findIndex content="+content+";target="+key);
		Pattern pattern = Pattern.compile(key);
		Matcher matcher = pattern.matcher(content);
		if (matcher.find()){
			return matcher.start();
		}
		return 0;
	}
	/**
	 * Sets startString + year as the text, with the red span covering only the appended part. For
	 * a 6-character start and a 7-character year, the span runs from 6 to 13.
	 */
	private void addTagSpan(TextView view,String startString,String year) {
		int startIndex = startString.length();
		int endIndex = startIndex+year.length();
		String text = startString+year;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		LogUtil.d("startIndex="+startIndex);
		LogUtil.d("endIndex="+endIndex);
		builder.setSpan(textSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(builder);
	}

	/**
	 * Colours key where findIndex locates it. If key is not found, the span starts at 0 and still
	 * covers key's length.
	 */
	private void addTipSpan(TextView view,String text,String key) {
		int startIndex = findIndex(text,key);
		int endIndex = startIndex+key.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		LogUtil.d("startIndex="+startIndex);
		LogUtil.d("endIndex="+endIndex);
		builder.setSpan(textSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(builder);
	}

	/**
	 * Colours the first key.length() characters of text, whether or not text actually begins with
	 * key.
	 */
	private void setTipSpan(TextView view,String text,String key) {
		int endIndex = key.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		LogUtil.d("startIndex="+0);
		LogUtil.d("endIndex="+endIndex);
		builder.setSpan(textSpan, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(builder);
	}

	/**
	 * The card-flip animators are used only when the arguments asked for them; otherwise the
	 * platform default is kept.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		if(mNeedAnimator ){
			if(enter){
				return AnimatorInflater.loadAnimator(getActivity() ,R.animator.flipping_card_left_in);
			}else{
				return AnimatorInflater.loadAnimator(getActivity() ,R.animator.flipping_card_left_out);
			}
		}else{
			return super.onCreateAnimator(transit, enter, nextAnim);
		}
	}



}
