/*
 * Builds the read-only summary list of one person's tax data, taxpayer or spouse as chosen by the
 * "type" argument, and sends taps on its rows to edit screens. On each resume, initData fills one
 * shared list of ExpenseItem entries through userDataToDataItemlist, whose add helpers append
 * section headers and value rows in screen order, reading the profile, the year code and
 * TaxDataManager. DataItemAdapter draws that list as two view types, headers and rows, and opens
 * ActivitySelectYearChoose or ActivityModify on a tap. onCreateView must run before the first
 * onResume, since loadData sets the adapter on the list view that initView finds.
 */
package com.alsarix.salariestax;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.expense.ExpenseItem;
import app.expense.PartnershipProfit;
import app.expense.PropertyRent;
import app.expense.SoleProprietorProfit;
import app.expense.TaxDataManager;
import app.expense.TaxProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 用户基础数据录入的界面的Fragment对象
 *
 */
public class FragmentUserData extends Fragment {

	private ListView mUserDataLv;
	/**
	 * 1 shows the taxpayer and 2 the spouse; it also picks some income row labels and makes the
	 * edit screens editable only for 1.
	 */
	private int mType = 0;
	/**
	 * Profile every row's value is read from; set by loadData from TaxDataManager and kept across
	 * later rebuilds.
	 */
	private TaxProfile mUserData;
	/**
	 * Same list object the adapter holds, so rebuilds clear and refill it in place rather than
	 * replacing it.
	 */
	private List<ExpenseItem> mDataItems;
	private DataItemAdapter mAdapter;
	/**
	 * Set from the "needAnimator" argument; Bundle.getBoolean gives false when the key is absent,
	 * which leaves the default animation.
	 */
	private boolean mNeedAnimator = true;

	/**
	 * Tax year code read from TaxDataManager on each rebuild; the year-gated sections compare against
	 * it.
	 */
	private int year;

	/**
	 * Tax year and marital status rows, the first two rows of every rebuild.
	 */
	private void addBase() {
		ExpenseItem item = new ExpenseItem(getActivity(),
				R.string.item_year_of_assessment, 1, 0, 0, 0);
		mDataItems.add(item);
		item = new ExpenseItem(getActivity(), R.string.item_married,
				1, 0, 0, 0);
		mDataItems.add(item);

	}

	/**
	 * Business section, appended last; it reads the stored status and the profile's business
	 * record and lists each sole proprietorship and partnership under its own header.
	 */
	private void addBusiness() {
		int status = TaxDataManager.getInstance().loadStatus(getActivity());
		// A stored status of 0 leaves the whole business section out.
		if (0 == status)
			return;
		// With business income, each header is followed by one block per business and a closing
		// sum block; partnerships without profit add no block, see addPartnershipBusiness.
		if (mUserData.business.hasAnyIncome()) {
			ExpenseItem sectionItem = new ExpenseItem("", getString(
					R.string.label_business_owned).toUpperCase(), 0, false,
					true);
			mDataItems.add(sectionItem);
			// Sole-proprietor rows come from getOwnedBusinessItems; each row is tagged with kind 10 and its
			// list index.
			List<SoleProprietorProfit> businessList = mUserData.getOwnedBusinessItems();
			int size = businessList.size();

			for (int i = 0; i < size; ++i) {
				SoleProprietorProfit data = businessList.get(i);
				addOwnedBusiness(data, i, 10);
			}

			sectionItem = new ExpenseItem("", getString(
					R.string.label_business_partnership).toUpperCase(), 0,
					false, true);
			mDataItems.add(sectionItem);

			List<PartnershipProfit> partnerBusiness = mUserData
					.getPartnershipItems();
			size = partnerBusiness.size();
			for (int i = 0; i < size; ++i) {
				PartnershipProfit profit = partnerBusiness.get(i);
				addPartnershipBusiness(profit, i, 10);
			}

			// The sum header closes the business blocks and is followed by the mortgage period and
			// domestic rent rows.
			sectionItem = new ExpenseItem(getString(R.string.label_sum)
					.toUpperCase(), "", 0, false, true);
			mDataItems.add(sectionItem);

			ExpenseItem item = new ExpenseItem(getActivity(),
					R.string.item_mortgage_period, 1, 0, 10, 1);
			ExpenseItem item2 = new ExpenseItem(getActivity(),
					R.string.item_domestic_rent, 1, 0, 10, 1);
			mDataItems.add(item);
			mDataItems.add(item2);
		} else {

			// Without business income only the owned and partnership headers are added, with their
			// two flags reversed from the income case.
			if (getOwnership99Estates().isEmpty()) {

				ExpenseItem sectionItem = new ExpenseItem("", getString(
						R.string.label_business_owned).toUpperCase(), 0, true,
						false);
				mDataItems.add(sectionItem);
				sectionItem = new ExpenseItem("", getString(
						R.string.label_business_partnership).toUpperCase(), 0,
						true, false);
				mDataItems.add(sectionItem);
			} else {
				ExpenseItem sectionItem = new ExpenseItem("", getString(
						R.string.label_business_owned).toUpperCase(), 0, true,
						false);
				mDataItems.add(sectionItem);
				sectionItem = new ExpenseItem("", getString(
						R.string.label_business_partnership).toUpperCase(), 0,
						true, false);
				mDataItems.add(sectionItem);
			}

		}
	}

	/**
	 * The disabled dependant header and row appear only for year codes 19 to 26 inclusive; for
	 * code 18 or 27 the section is left out.
	 */
	private void addDisabilityAllowance() {
		if (year == 19 || year == 20 || year == 21 || year == 22 || year == 23
				|| year == 24 || year == 25 || year == 26) {
			ExpenseItem sectionItem = new ExpenseItem(getString(
					R.string.label_disability_allowance).toUpperCase(), "", 0);
			ExpenseItem item = new ExpenseItem(getActivity(),
					R.string.item_disabled_dependant, 1, 0, 11, 0);
			mDataItems.add(sectionItem);
			mDataItems.add(item);
		}
	}

	/**
	 * Appends one estate block, a numbered header and its rows, all built with the estate's index
	 * in its own list and the type code the caller passes, 8 or 9; a null estate adds nothing.
	 */
	private void addEstate(PropertyRent data, int index, int type) {
		if (data == null)
			return;
		// The header number is one-based: index 0 shows the label followed by 1.
		ExpenseItem sectionItem = new ExpenseItem(getString(
				R.string.label_estate_number).toUpperCase()
				+ (index + 1), "", 0, false, false);
		mDataItems.add(sectionItem);

		ExpenseItem item1 = null;
		// The main residence row is shown only for a share strictly between 0 and 100, e.g. 50 but
		// not 100 or 0, so estates from the 100% list never get it.
		if (data.ownershipProportion > 0 && data.ownershipProportion < 100) {
			item1 = new ExpenseItem(getActivity(), R.string.main_residence,
					1, index, type, 3);
		}
		ExpenseItem item2 = new ExpenseItem(getActivity(),
				R.string.qualifying_donation, 1, index, type, 1);
		ExpenseItem item3 = new ExpenseItem(getActivity(),
				R.string.item_ownership, 1, index, type, 1);
		ExpenseItem item4 = new ExpenseItem(getActivity(),
				R.string.item_pay_management_fee, 1, index, type, 1);
		ExpenseItem item5 = new ExpenseItem(getActivity(),
				R.string.item_pae_rent, 1, index, type, 1);
		if (null != item1) {
			mDataItems.add(item1);
		}
		mDataItems.add(item2);
		mDataItems.add(item3);
		mDataItems.add(item4);
		mDataItems.add(item5);
	}

	/**
	 * Income section: header, salary, residence, optional employer rent refund, housing allowance,
	 * subsidised housing and rent paid, in that order.
	 */
	private void addInCome() {
		ExpenseItem sectionItem = new ExpenseItem(getString(
				R.string.label_user_income).toUpperCase(), "", 0);
		ExpenseItem item = new ExpenseItem(getActivity(),
				R.string.item_salary, 1, 0, 1, 1);
		ExpenseItem item2 = new ExpenseItem(getActivity(),
				R.string.item_residence, 1, 0, 1, 0);
		ExpenseItem item3 = new ExpenseItem(getActivity(),
				R.string.item_subsidised_housing, 1, 0, 1, 0);
		ExpenseItem item4 = null;
		ExpenseItem rentPaidToEmployerItem = null;
		// The rent refund row is shown only when the income record says the employer pays the
		// rent.
		if (mUserData.income.rentPaidByEmployer) {
			item4 = new ExpenseItem(getActivity(),
					R.string.item_comp_subsidy, 1, 0, 1, 1);
		}
		// The housing allowance row uses a different label string for the taxpayer (1) and the
		// spouse (2).
		if (mType == 1) {
			rentPaidToEmployerItem = new ExpenseItem(getActivity(),
					R.string.item_housing_allowance,
					1, 0, 1, 1);
		} else if (mType == 2) {
			rentPaidToEmployerItem = new ExpenseItem(getActivity(),
					R.string.label_housing_allowance,
					1, 0, 1, 1);
		}
		mDataItems.add(sectionItem);
		mDataItems.add(item);
		mDataItems.add(item2);
		if (item4 != null) {
			mDataItems.add(item4);
		}
		mDataItems.add(rentPaidToEmployerItem);
		mDataItems.add(item3);

		// The rent paid row likewise uses item_pay_rent for type 1 and label_pay_rent for any
		// other type.
		ExpenseItem item5 = null;
		if (mType == 1) {
			item5 = new ExpenseItem(getActivity(),
					R.string.item_pay_rent, 1, 0, 1, 1);
		} else {
			item5 = new ExpenseItem(getActivity(),
					R.string.label_pay_rent, 1, 0, 1, 1);
		}
		mDataItems.add(item5);
	}

	/**
	 * Single parent section: one header and the single parent row, where the header text depends
	 * on marital status.
	 */
	private void addIsApplySingleParentAllowance() {

		// A married profile gets the allowance header; an unmarried one gets the sublabel header
		// instead, with the same row under either.
		if (mUserData.married) {
			ExpenseItem sectionItem = new ExpenseItem(getString(
					R.string.label_single_parent_family_allowance)
					.toUpperCase(), "", 0);
			ExpenseItem item = new ExpenseItem(getActivity(),
					R.string.item_single_parent, 1, 0,
					7, 0);
			mDataItems.add(sectionItem);
			mDataItems.add(item);
		} else {
			ExpenseItem item = new ExpenseItem(getString(
					R.string.label_single_parent_family_allseprentsublabel),
					"", 0);
			ExpenseItem item2 = new ExpenseItem(getActivity(),
					R.string.item_single_parent, 1,
					0, 7, 0);
			mDataItems.add(item);
			mDataItems.add(item2);
		}
	}

	/**
	 * Appends one sole proprietorship block: a numbered header, the self-employed wages row with a
	 * label formatted with the same number, and the donation row; a null entry adds nothing.
	 */
	private void addOwnedBusiness(SoleProprietorProfit data, int index,
			int type) {
		if (data == null)
			return;
		int number = index + 1;
		// Example: index 2 gives number 3, a header ending in 3 and a last flag of true; only the
		// first business, number 1, gets false.
		ExpenseItem sectionItem = new ExpenseItem(getString(
				R.string.label_business_owned).toUpperCase()
				+ number, "",
				0, false, number != 1);
		mDataItems.add(sectionItem);

		String text = getString(R.string.label_allot_profit_owned,
				"" + number);
		ExpenseItem item1 = new ExpenseItem(getActivity(), text,
				R.string.self_employed_wages, 1, index, type,
				1);
		ExpenseItem item2 = new ExpenseItem(getActivity(),
				R.string.charitable_donation_5, 1, index, type, 1);
		mDataItems.add(item1);
		mDataItems.add(item2);

	}

	/**
	 * 100% ownership section: with no matching estates only the header is added; otherwise each
	 * estate follows it with type 8.
	 */
	private void addOwnership100Estate() {
		List<PropertyRent> estate100List = getOwnership100Estates();
		if (estate100List.isEmpty()) {
			ExpenseItem item = new ExpenseItem("", getString(
					R.string.label_ownership100_estate).toUpperCase(), 0, true,
					true);
			mDataItems.add(item);
		} else {
			ExpenseItem item = new ExpenseItem("", getString(
					R.string.label_ownership100_estate).toUpperCase(), 0,
					false, true);
			mDataItems.add(item);
			int size = estate100List.size();
			for (int i = 0; i < size; ++i) {
				PropertyRent data = estate100List.get(i);
				addEstate(data, i, 8);
			}
		}
	}

	/**
	 * Below-100% ownership section, built after the 100% one; with no estates of its own, its
	 * header's last flag tells whether the 100% list has entries.
	 */
	private void addOwnership99Estate() {

		List<PropertyRent> estate100List = getOwnership100Estates();
		List<PropertyRent> estate99List = getOwnership99Estates();
		if (estate99List.isEmpty()) {
			ExpenseItem item = null;

			if (estate100List.isEmpty()) {
				item = new ExpenseItem("", getString(
						R.string.label_ownership99_estate).toUpperCase(), 0,
						true, false);
			} else {
				item = new ExpenseItem("", getString(
						R.string.label_ownership99_estate).toUpperCase(), 0,
						true, true);
			}
			mDataItems.add(item);

		} else {
			ExpenseItem item = new ExpenseItem("", getString(
					R.string.label_ownership99_estate).toUpperCase(), 0, false,
					true);
			mDataItems.add(item);
			// Indexes restart at 0 here, so the first estate in this list is numbered 1 even after
			// 100% estates.
			int size = estate99List.size();
			for (int i = 0; i < size; ++i) {
				PropertyRent data = estate99List.get(i);
				addEstate(data, i, 9);
			}
		}

	}

	/**
	 * Appends one partnership block: a numbered header with allotted and merged profit rows whose
	 * labels are formatted with that number.
	 */
	private void addPartnershipBusiness(PartnershipProfit data, int index,
			int type) {
		// A partnership with no profit adds nothing, but its index still counts: if entry 0 has
		// none and entry 1 has, the only block is numbered 2 and its header's last flag is true.
		if (null == data || !data.hasProfit())
			return;
		int number = index + 1;
		ExpenseItem sectionItem = new ExpenseItem(
				getString(R.string.label_business_partnership).toUpperCase()
						+ number, "", 0, false, number != 1);
		mDataItems.add(sectionItem);

		String text = getString(R.string.label_allot_profit_owned,
				"" + number);
		ExpenseItem item1 = new ExpenseItem(getActivity(), text,
				R.string.item_allotted_profit, 1, index, type, 1);
		text = getString(R.string.label_merge_profit, "" + number);
		ExpenseItem item2 = new ExpenseItem(getActivity(), text,
				R.string.item_merged_profit, 1, index, type, 1);
		mDataItems.add(item1);
		mDataItems.add(item2);

	}

	/**
	 * Deductions section: fixed rows, then rows gated by year code, then the dependants rows, with
	 * mandatory provident fund last.
	 */
	private void addPersonalDeduct() {

		// 扣除—————————————————————————————————————————————————————————————————
		ExpenseItem sectionItem2 = new ExpenseItem(getString(
				R.string.label_dectection).toUpperCase(), "", 0);
		ExpenseItem item = new ExpenseItem(getActivity(),
				R.string.item_popular_donation, 1, 0, 2, 1);
		ExpenseItem item2 = new ExpenseItem(getActivity(),
				R.string.item_bs_deduction, 1, 0, 2, 1);
		ExpenseItem item3 = null;
		ExpenseItem item4 = null;
		ExpenseItem item5 = null;
		ExpenseItem item6 = null;
		ExpenseItem item8 = new ExpenseItem(getActivity(),
				R.string.item_owner_interest, 1, 0, 2, 1);
		ExpenseItem item9 = new ExpenseItem(getActivity(),
				R.string.item_number_of_disabled_children, 1, 0, 2, 2);
		ExpenseItem item10 = null;
		// The galyj allowance row appears only when the profile's supportGalyj count is above
		// zero.
		if (mUserData.supportGalyj.supportNum > 0) {
			item10 = new ExpenseItem(getActivity(), getString(R.string.label_allowance_galyj),
					R.string.number_of_children, 1, 0, 2, 2);
		}
		ExpenseItem item11 = new ExpenseItem(getActivity(),
				R.string.mandatory_provident_fund, 1, 0, 2, 1);

		ExpenseItem item12 = new ExpenseItem(getActivity(),
				R.string.item_yjjg,
				1, 0, 2, 1);
		ExpenseItem item13 = new ExpenseItem(
				getActivity(),
				R.string.item_voluntary_provident_fund,
				1, 0, 2, 1);
		// 按课税年度添加的扣除项
		if (year == 21 || year == 22 || year == 23 || year == 24 || year == 25
				|| year == 26) {
			item3 = new ExpenseItem(
					getActivity(),
					R.string.charitable_donation,
					1, 0, 2, 1);
			item4 = new ExpenseItem(
					getActivity(),
					R.string.item_individual_annuity,
					1, 0, 2, 1);
		}
		// Example: year code 24 passes the first two checks, adding charitable donation,
		// individual annuity and rental, but fails the third, so ARS is left out.
		if (year == 23 || year == 24 || year == 25 || year == 26) {
			item5 = new ExpenseItem(
					getActivity(),
					R.string.item_rental,
					1, 0, 2, 1);
		}

		if (year == 25 || year == 26) {
			item6 = new ExpenseItem(
					getActivity(),
					R.string.item_ARS,
					1, 0, 2, 1);
		}

		// Fixed rows first, then the year-gated ones in order, so for code 26 the four gated rows
		// sit between voluntary provident fund and the disabled children row.
		mDataItems.add(sectionItem2);
		mDataItems.add(item);
		mDataItems.add(item2);
		mDataItems.add(item8);
		mDataItems.add(item12);
		mDataItems.add(item13);

		if (item3 != null) {
			mDataItems.add(item3);
		}
		if (item4 != null) {
			mDataItems.add(item4);
		}
		if (item5 != null) {
			mDataItems.add(item5);
		}
		if (item6 != null) {
			mDataItems.add(item6);
		}

		mDataItems.add(item9);
		if (item10 != null) {
			mDataItems.add(item10);
		}

		mDataItems.add(item11);
	}

	/**
	 * Siblings section: header, spouse row, and a sibling count row only when the taxpayer's
	 * supportBs count is above zero.
	 */
	private void addSupportBS() {
		ExpenseItem item = new ExpenseItem(getString(R.string.label_bs)
				.toUpperCase(), "", 0);
		ExpenseItem item2 = new ExpenseItem(getActivity(),
				R.string.spouse_default, 1, 0, 4, 2);
		ExpenseItem item3 = null;
		// This check reads the taxpayer record from TaxDataManager, not mUserData, so on the
		// spouse screen the row follows the taxpayer's count.
		TaxProfile data = TaxDataManager.getInstance().getTaxpayer();
		if (data.supportBs.supportNum > 0) {
			item3 = new ExpenseItem(getActivity(),
					getString(R.string.brother_sister), R.string.number_of_children,
					1, 0, 4, 2);
		}
		mDataItems.add(item);
		mDataItems.add(item2);
		if (item3 != null) {
			mDataItems.add(item3);
		}
	}

	/**
	 * Children section: header, two fixed count rows, and a child row only when the taxpayer
	 * record's supportChildren reports more than zero total years.
	 */
	private void addSupportChildren() {
		ExpenseItem item = new ExpenseItem(getString(R.string.label_children)
				.toUpperCase(), "", 0);
		ExpenseItem item2 = new ExpenseItem(getActivity(),
				R.string.number_of_brothers_and_sisters, 1, 0, 3, 2);
		ExpenseItem item3 = new ExpenseItem(getActivity(),
				R.string.number_of_disabled_brothers_and_sisters, 1, 0, 3, 2);
		ExpenseItem item4 = null;
		if (TaxDataManager.getInstance().getTaxpayer().supportChildren.getTotalYears() > 0) {
			item4 = new ExpenseItem(getActivity(),
					getString(R.string.child),
					R.string.number_of_children, 1, 0, 3, 2);
		}
		mDataItems.add(item);
		mDataItems.add(item2);
		mDataItems.add(item3);
		if (item4 != null) {
			mDataItems.add(item4);
		}
	}

	/**
	 * Parents below-60 section: header and the before-65 and over-65 rows, with no conditional
	 * rows.
	 */
	private void addSupportParent55() {
		ExpenseItem item = new ExpenseItem(getString(
				R.string.label_parent_below_60).toUpperCase(), "", 0);
		ExpenseItem item2 = new ExpenseItem(getActivity(),
				R.string.item_before_65, 1, 0, 6, 2);
		ExpenseItem item3 = new ExpenseItem(getActivity(),
				R.string.item_over_65, 1, 0, 6, 2);
		mDataItems.add(item);
		mDataItems.add(item2);
		mDataItems.add(item3);
	}

	/**
	 * Parents above-60 section: header, before-65 and over-65 rows, and a short-label row only
	 * when the taxpayer record's supportParent60 reports more than zero total years.
	 */
	private void addSupportParent60() {
		ExpenseItem item = new ExpenseItem(getString(
				R.string.label_parent_above_60).toUpperCase(), "", 0);
		ExpenseItem item2 = new ExpenseItem(getActivity(),
				R.string.item_before_65, 1, 0, 5, 2);
		ExpenseItem item3 = new ExpenseItem(getActivity(),
				R.string.item_over_65, 1, 0, 5, 2);
		ExpenseItem item4 = null;
		if (TaxDataManager.getInstance().getTaxpayer().supportParent60.getTotalYears() > 0) {
			item4 = new ExpenseItem(
					getActivity(),
					getString(R.string.label_parent_above_60_old_parent_short),
					R.string.number_of_children, 1, 0, 5, 2);
		}
		mDataItems.add(item);
		mDataItems.add(item2);
		mDataItems.add(item3);
		if (item4 != null) {
			mDataItems.add(item4);
		}
	}

	/**
	 * Estates whose ownership share is exactly 100 and that have rent data, in the profile's
	 * order; a null or empty estate list gives a new empty list.
	 */
	private List<PropertyRent> getOwnership100Estates() {

		List<PropertyRent> result = new ArrayList<PropertyRent>();
		if (null == mUserData.estates || mUserData.estates.isEmpty()) {
			return result;
		}

		Iterator<PropertyRent> it = mUserData.estates.iterator();

		while (it.hasNext()) {
			PropertyRent data = it.next();
			if (100 == data.ownershipProportion && data.hasRentData()) {
				result.add(data);
			}
		}

		return result;
	}

	/**
	 * Estates with a share from 0 up to but not including 100 and with rent data; together with
	 * getOwnership100Estates this splits the rented estates, and one with a share over 100 or
	 * below 0, or without rent data, is in neither.
	 */
	private List<PropertyRent> getOwnership99Estates() {
		List<PropertyRent> result = new ArrayList<PropertyRent>();
		if (null == mUserData.estates || mUserData.estates.isEmpty()) {
			return result;
		}

		Iterator<PropertyRent> it = mUserData.estates.iterator();

		while (it.hasNext()) {
			PropertyRent data = it.next();
			if (data.ownershipProportion < 100 && data.ownershipProportion >= 0
					&& data.hasRentData()) {
				result.add(data);
			}
		}
		return result;
	}

	/**
	 * The first call builds the list and adapter; later calls rebuild the same list and tell the
	 * adapter to redraw.
	 */
	private void initData() {
		if (mAdapter == null) {
			loadData();
		} else {
			// Clearing first stops a rebuild from appending a second copy of every section.
			mDataItems.clear();
			userDataToDataItemlist();
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initView(View v) {
		mUserDataLv = v.findViewById(R.id.user_data_lv);
		// A view made again for the surviving fragment gets the adapter built before; null on the
		// first view, where loadData sets it.
		mUserDataLv.setAdapter(mAdapter);
	}

	/**
	 * load user data
	 */
	private void loadData() {
		// Creates the list, picks the profile by mType, fills the list and attaches a new adapter;
		// it needs mUserDataLv, so it runs only after onCreateView.
		mDataItems = new ArrayList<ExpenseItem>();
		if (this.mType == 1) {
			mUserData = TaxDataManager.getInstance().getTaxpayer();
		} else if (this.mType == 2) {
			mUserData = TaxDataManager.getInstance().getSpouse();
		}

		userDataToDataItemlist();

		// Rows open their edit screens editable only on the taxpayer page (type 1).
		mAdapter = new DataItemAdapter(getActivity(), mDataItems,
				mType == 1 ? true : false);
		mUserDataLv.setAdapter(mAdapter);
	}

	private void userDataToDataItemlist() {
		// 当前课税年度——————————————————————————————————————————————————————————————————————
		year = TaxDataManager.getInstance().getYearCode();
		addBase();
		// 收入——————————————————————————————————————————————————————————————————————————
		addInCome();

		// 扣除—————————————————————————————————————————————————————————————————
		addPersonalDeduct();
		// 残疾人扶养免税额
		addDisabilityAllowance();
		// 扶养子女—————————————————————————————————————————————————————————
		addSupportChildren();

		// 扶养兄弟姐妹
		addSupportBS();

		// 扶养年龄在60岁以上的父母兄弟—————————————————————————————————
		addSupportParent60();

		// 扶养年龄在55岁以上的父母兄弟—————————————————————————————————
		addSupportParent55();
		// 单亲免税额
		addIsApplySingleParentAllowance();
		// 租–100%业权权益—————————————————————————————————————————————
		addOwnership100Estate();

		// 租–低于 100%业权权益—————————————————————————————————————————————
		addOwnership99Estate();

		// 商业—————————————————————————————————————————————
		addBusiness();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.d("onCreate");
		Bundle args = getArguments();
		// getArguments must be non-null; a missing "type" reads as 0, which matches neither
		// profile branch in loadData.
		mType = args.getInt("type");
		mNeedAnimator = args.getBoolean("needAnimator");
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		// Uses the fragment's own enter and exit animators only when the arguments asked for them.
		if (mNeedAnimator) {
			if (enter)
				return AnimatorInflater.loadAnimator(getActivity(),
						R.animator.fragment_animator);
			return AnimatorInflater.loadAnimator(getActivity(),
					R.animator.fragment_animator_exit);
		}
		return super.onCreateAnimator(transit, enter, nextAnim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater aInflater = LayoutInflater.from(getActivity());
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = aInflater
				.inflate(R.layout.fragment_start_user_data, container, false);
		initView(v);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.d("onDestroyView");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("onResume");
		// The list is rebuilt on every resume, so values edited in other screens show when the
		// user comes back.
		initData();
	}

	/**
	 * Adapter over the fragment's shared item list; it reads mUserData for display text and passes
	 * editable on to the edit screens.
	 */
	private class DataItemAdapter extends BaseAdapter {
		private Activity activity;
		private List<ExpenseItem> items;
		private boolean editable;

		public DataItemAdapter(Activity activity, List<ExpenseItem> items,
				boolean editable) {
			this.items = items;
			this.activity = activity;
			this.editable = editable;
		}

		/**
		 * Chooses the screen for a tapped row by its label resource: the year row opens the year
		 * picker, the listed rows open ActivityModify with first argument 2, and all others open
		 * it with 0 or 1.
		 */
		private void handleItemClick(ExpenseItem item) {
			if (item.labelRes == R.string.item_year_of_assessment) {
				ActivitySelectYearChoose.show(activity, 0);
			} else if (item.labelRes == R.string.item_married
					|| item.labelRes == R.string.item_single_parent
					|| item.labelRes == R.string.pay_rent_title
					|| item.labelRes == R.string.item_disabled_dependant
					|| item.labelRes == R.string.item_subsidised_housing
					|| item.labelRes == R.string.item_residence) {
				ActivityModify.show(activity, 2,
						item.labelRes, item.subKind, item.index, item.kind,
						editable);
			} else {
				// The first argument is 0 when the row's HKD text contains "HK" and 1 otherwise.
				boolean isHkd = false;
				if (item.getHkdText(mUserData).contains("HK")) {
					// item 值已经是hk了
				} else
					isHkd = true;
				int type;
				if (isHkd)
					type = 1;
				else
					type = 0;
				ActivityModify.show(activity, type, item.labelRes,
						item.subKind, item.index, item.kind, editable);
			}
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Each item's position field is its view type: 0 draws a section header, any other
			// value a data row.
			return ((ExpenseItem) getItem(position)).position;
		}

		@Override
		public int getViewTypeCount() {
			// With two view types, position values must stay 0 or 1 so recycled views match their
			// layouts.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (getItemViewType(position) == 0) {
				SectionHolder holder = new SectionHolder();
				if (convertView == null) {
					LayoutInflater aInflater = LayoutInflater.from(activity);
					convertView = aInflater.inflate(
							R.layout.user_data_item_section_layout, null);
					holder.labelView = convertView.findViewById(R.id.section_label);
					holder.contentView = convertView
							.findViewById(R.id.item_section_content);
					holder.badgeView = convertView.findViewById(R.id.nround_badge);
					holder.topDivider = convertView.findViewById(R.id.top_divider);
					holder.sectionContainer = convertView
							.findViewById(R.id.item_section_container);
					// The holder is stored as the view's tag so a recycled view reuses its
					// looked-up children.
					convertView.setTag(holder);
				} else {
					holder = (SectionHolder) convertView.getTag();
				}
				final ExpenseItem item = (ExpenseItem) getItem(position);
				holder.bind(item);
			} else {
				RowHolder holder = new RowHolder();
				if (convertView == null) {
					LayoutInflater aInflater = LayoutInflater.from(activity);
					convertView = aInflater.inflate(R.layout.user_data_item_layout,
							null);
					holder.titleView = convertView.findViewById(R.id.data_title);
					holder.valueView = convertView.findViewById(R.id.data_value);

					convertView.setTag(holder);
				} else {
					holder = (RowHolder) convertView.getTag();
				}
				final ExpenseItem item = (ExpenseItem) getItem(position);
				// The listener is set on every bind because a recycled view may now show a
				// different item.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleItemClick(item);
					}
				});
				holder.bind(item);

			}

			return convertView;
		}

		public class RowHolder {
			public TextView titleView;
			public TextView valueView;

			public void bind(ExpenseItem item) {
				titleView.setText(item.label);
				String value = item.getDisplayText(mUserData);
				// The year row drops every "*" from its display text before showing it.
				if (item.labelRes == R.string.item_year_of_assessment)
					value = value.replace("*", "");
				valueView.setText(value);
			}
		}

		public class SectionHolder {
			public TextView labelView;
			public TextView contentView;
			public TextView badgeView;
			public View topDivider;
			public View sectionContainer;

			public void bind(ExpenseItem item) {
				// Each visibility is set both ways since a recycled header keeps the previous
				// item's state.
				if (item.visible) {
					topDivider.setVisibility(View.VISIBLE);
				} else {
					topDivider.setVisibility(View.GONE);
				}
				// The content area and badge show only when the item has a key; the badge then
				// follows editable.
				if (!TextUtils.isEmpty(item.key)) {
					sectionContainer.setVisibility(View.VISIBLE);
					contentView.setText(item.key);
					if (item.editable) {
						badgeView.setVisibility(View.VISIBLE);
					} else {
						badgeView.setVisibility(View.GONE);
					}
				} else {
					sectionContainer.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.label)) {
					labelView.setText(item.label);
					labelView.setVisibility(View.VISIBLE);
				} else {
					labelView.setVisibility(View.GONE);
				}
			}
		}

	}
}
