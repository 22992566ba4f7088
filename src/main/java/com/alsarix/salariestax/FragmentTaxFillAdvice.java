/*
 * Builds a read-only, grouped summary of one partner's tax filing figures and shows it in an
 * ExpandableListView. On every resume, loadData takes this partner and the other partner from the
 * TaxDataManager singleton. Each add method then appends an AdviceGroup of AdviceItem rows,
 * leaving out rows and groups that have nothing to show. TaxAdviceAdapter renders the groups with
 * three child layouts chosen by AdviceItem.kind, and its holders restyle recycled views on every
 * bind. Many figures come from the other partner's remaining limits, the taxpayer's totals or the
 * last payable result, so both profiles and that result must be non-null when the fragment
 * resumes.
 */
package com.alsarix.salariestax;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Fragment;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.expense.PartnershipProfit;
import app.expense.PropertyRent;
import app.expense.SoleProprietorProfit;
import app.expense.TaxDataManager;
import app.expense.TaxProfile;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentTaxFillAdvice extends Fragment {
    /**
     * Shared formatter for every money row: whole dollars with thousands separators, so 1234567
     * prints as "$1,234,567". Counts are shown as plain numbers instead.
     */
    private static final DecimalFormat DF = new DecimalFormat("$#,###");

    private ExpandableListView mExpandableListView;

    /**
     * Selects which partner the page describes. 0 makes mUserData the taxpayer and mOtherData the
     * spouse; any other value swaps them. It also switches the spouse-specific labels and the
     * exemption split in addExemption.
     */
    private int mType = 0;
    /**
     * Assessment choice read from the "taxType" argument. Only 4 and 5 are tested here; both count
     * as personal assessment, and each adds its own extra rows.
     */
    private int mTaxType = 0;

    /**
     * Read from "needAnimator". When false, onCreateAnimator falls back to the default fragment
     * transition.
     */
    private boolean mNeedAnimator = true;

    /**
     * Groups in display order. loadData rebuilds the list and hands it to a new adapter each time.
     */
    private List<AdviceGroup> mGroupItems;

    /**
     * The partner whose figures are listed. loadData sets it before any add method reads it.
     */
    private TaxProfile mUserData;

    /**
     * The other partner. It supplies the remaining shared limits (annuity, MPF, donation,
     * voluntary insurance) and, for married couples, the income and spend used to split
     * deductions.
     */
    private TaxProfile mOtherData;

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

        // Enter and exit each load their own animator resource. transit and nextAnim are used only
        // when mNeedAnimator is false.
        if (mNeedAnimator)
            if (enter) {
                return AnimatorInflater.loadAnimator(getActivity(), R.anim.page_tax_enter);
            } else {
                return AnimatorInflater.loadAnimator(getActivity(), R.anim.page_tax_exit);
            }
        else
            return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so arguments must be set before the fragment is
        // created. Absent keys read as 0 or false, which means the taxpayer, no recognised tax
        // type and no animation.
        Bundle args = getArguments();
        mType = args.getInt("type");
        mTaxType = args.getInt("taxType");
        mNeedAnimator = args.getBoolean("needAnimator");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_tax_fill_advice, container, false);
        // Only looks up the list here. Filling it waits for onResume, so mExpandableListView is
        // already set when loadData uses it.
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is rebuilt on every resume, so the list reflects any change made to the TaxDataManager
        // profiles while this fragment was off screen.
        loadData();
    }

    /**
     * Gathers mUserData and mOtherData from TaxDataManager, then builds every advice group in a fixed
     * order. That order is the display order, and the last group added gets special padding in
     * ChildViewHolder.bind.
     */
    private void loadData() {
        if (mType == 0) {
            mUserData = TaxDataManager.getInstance().getTaxpayer();
            mOtherData = TaxDataManager.getInstance().getSpouse();
        } else {
            mUserData = TaxDataManager.getInstance().getSpouse();
            mOtherData = TaxDataManager.getInstance().getTaxpayer();
        }
        // A new list on each load, so groups from an earlier resume never accumulate.
        mGroupItems = new ArrayList<>();

        addPersonalData();

        addEstatesTax();

        addSalaryDeducted();

        addProfitTax();

        addPersonalAssessment();

        addInterestDeduction();

        addNine();

        addTen();

        addTenA();

        // addExemption runs last and always adds its group, because its base allowance row is
        // never null. That makes it the group ChildViewHolder.bind treats as the last one.
        addExemption();

        // A new adapter per load is needed because the adapter ignores data set observers, so it
        // has no other way to make the list show new groups.
        TaxAdviceAdapter adapter = new TaxAdviceAdapter(getActivity(), mGroupItems);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setAdapter(adapter);

        // Read once before the loop, while the new adapter has no group expanded, so it equals the
        // number of groups. Expanding each of them shows every row at once.
        int groupCount = mExpandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list does not toggle the group. Groups
                // not marked expandable therefore stay open; expandable ones collapse and expand
                // on tap.
                AdviceGroup group = (AdviceGroup) adapter.getGroup(groupPosition);
                if (group.expandable) {
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    private void initView(View view) {
        mExpandableListView = view.findViewById(R.id.expandable_list);
    }

    private void addGroupItem(AdviceGroup group) {
        mGroupItems.add(group);
    }

    /**
     * Optional rows are left null when they have nothing to show, and this check drops them. That
     * lets the add methods pass every candidate row without testing each one.
     */
    private void addChilderItem(AdviceGroup group, AdviceItem item) {
        if (group != null && item != null) {
            group.addChild(item);
        }
    }

    private void addPersonalData() {
        // Always added, with two label-value rows: the tax year and marital status.
        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_personal_data);

        AdviceItem year = new AdviceItem();
        year.label = getString(R.string.tax_advice_year_title);
        // Asterisks in the year key are removed before display.
        year.value = TaxDataManager.getInstance().getYearKey().replace("*", "");
        year.kind = 2;

        AdviceItem marital = new AdviceItem();
        marital.label = getString(R.string.tax_advice_marital_status);
        marital.value = mUserData.married ? getString(R.string.v_married) : getString(R.string.v_single);
        marital.kind = 2;

        group.addChild(year);
        group.addChild(marital);

        addGroupItem(group);
    }

    /**
     * Lists full-rate estates that have positive ownership, rent and interest, under one header.
     * With none, nothing is added, not even the header.
     */
    private void add100EstatesInterest(AdviceGroup group) {
        List<PropertyRent> fullEstateList = new ArrayList<>();
        for (PropertyRent rent : mUserData.getFullRateEstates()) {
            if (rent.ownershipProportion > 0 && rent.rent > 0 && rent.rentInterest > 0) {
                fullEstateList.add(rent);
            }
        }
        if (!fullEstateList.isEmpty()) {
            AdviceItem title = new AdviceItem();
            title.kind = 0;
            title.headerTitle = getString(R.string.tax_advice_full_estates);

            addChilderItem(group, title);

            // Estates are numbered by their position in the filtered list, so the first one shown
            // is always 1 even if earlier estates were filtered out.
            int size = fullEstateList.size();
            for (int i = 0; i < size; i++) {
                addEstateInterest(i, fullEstateList.get(i), group);
            }
        }
    }

    /**
     * Same filter and layout as add100EstatesInterest, applied to the partial estates under their
     * own header.
     */
    private void add99EstatesInterest(AdviceGroup group) {
        List<PropertyRent> partialEstateList = new ArrayList<>();
        for (PropertyRent rent : mUserData.getPartialEstates()) {
            if (rent.ownershipProportion > 0 && rent.rent > 0 && rent.rentInterest > 0) {
                partialEstateList.add(rent);
            }
        }
        if (!partialEstateList.isEmpty()) {
            AdviceItem title = new AdviceItem();
            title.kind = 0;
            title.headerTitle = getString(R.string.tax_advice_part_estates);

            addChilderItem(group, title);

            int size = partialEstateList.size();
            for (int i = 0; i < size; i++) {
                addEstateInterest(i, partialEstateList.get(i), group);
            }
        }
    }

    /**
     * Only estates whose rent is valid are kept. The count row shows that filtered total, and each
     * kept estate gets an unhighlighted block from addEstateTax.
     */
    private void add100EstateTaxs(AdviceGroup group) {
        List<PropertyRent> fullActiveEstateList = new ArrayList<>();
        for (PropertyRent rent : mUserData.getFullRateEstates()) {
            if (rent.isRentValid()) {
                fullActiveEstateList.add(rent);
            }
        }
        if (fullActiveEstateList.isEmpty()) {
            return;
        }

        AdviceItem title = new AdviceItem();
        title.kind = 0;
        title.headerTitle = getString(R.string.tax_advice_full_estates);

        AdviceItem total = new AdviceItem();
        total.kind = 2;
        total.label = getString(R.string.tax_advice_count);
        // Appending an empty string turns the int size into text, so 3 becomes "3".
        total.value = fullActiveEstateList.size() + "";

        addChilderItem(group, title);
        addChilderItem(group, total);

        int size = fullActiveEstateList.size();
        for (int i = 0; i < size; i++) {
            addEstateTax(i, fullActiveEstateList.get(i), group, false);
        }
    }

    /**
     * Partial estates get a header with the flag detail and highlighted rows throughout, which the
     * adapter paints with the highlight background.
     */
    private void add99EstateTaxs(AdviceGroup group) {
        List<PropertyRent> partialEstateList = new ArrayList<>();
        for (PropertyRent rent : mUserData.getPartialEstates()) {
            if (rent.isRentValid()) {
                partialEstateList.add(rent);
            }
        }
        if (partialEstateList.isEmpty()) {
            return;
        }

        AdviceItem title = new AdviceItem();
        title.kind = 0;
        title.headerTitle = getString(R.string.tax_advice_part_estates);
        title.headerDetail = getString(R.string.tax_advice_flag);
        title.highlighted = true;

        AdviceItem total = new AdviceItem();
        total.kind = 2;
        total.label = getString(R.string.tax_advice_count);
        total.value = partialEstateList.size() + "";
        total.highlighted = true;

        AdviceItem info = null;
        // Added only for tax type 4. Otherwise info stays null and addChilderItem drops it.
        if (mTaxType == 4) {
            info = new AdviceItem();
            info.kind = 2;
            info.label = getString(R.string.tax_advice_separate_assessment);
            info.value = getString(R.string.v_yes);
            info.highlighted = true;
        }

        addChilderItem(group, title);
        addChilderItem(group, total);
        addChilderItem(group, info);

        int size = partialEstateList.size();
        for (int i = 0; i < size; i++) {
            addEstateTax(i, partialEstateList.get(i), group, true);
        }
    }

    /**
     * The row appears only for a positive loan interest. It is bold, which ChildViewHolder renders
     * in bold black.
     */
    private void addLoanInterest(AdviceGroup group) {
        AdviceItem loanInterest = null;
        if (mUserData.personalDeduct.loanInterest > 0) {
            loanInterest = new AdviceItem();
            loanInterest.kind = 2;
            loanInterest.label = getString(R.string.tax_advice_loan_deduct);
            loanInterest.value = DF.format(mUserData.personalDeduct.loanInterest);
            loanInterest.bold = true;
            addChilderItem(group, loanInterest);
        }
    }

    /**
     * Adds three rows per estate: a kind 1 title, the ownership percentage (50 shows as "50%") and
     * the interest in dollars. The title joins the estate label and the 1-based number with no
     * space between them.
     */
    private void addEstateInterest(int index, PropertyRent rent, AdviceGroup group) {
        AdviceItem title = new AdviceItem();
        title.kind = 1;
        title.itemTitle = getString(R.string.tax_advice_estate) + (index + 1);

        AdviceItem ownership = new AdviceItem();
        ownership.kind = 2;
        ownership.label = getString(R.string.tax_advice_interest_proportion);
        ownership.value = rent.ownershipProportion + "%";

        AdviceItem interest = new AdviceItem();
        interest.kind = 2;
        interest.label = getString(R.string.tax_advice_interest);
        interest.value = DF.format(rent.rentInterest);

        addChilderItem(group, title);
        addChilderItem(group, ownership);
        addChilderItem(group, interest);
    }

    private void addEstateTax(int index, PropertyRent rent, AdviceGroup group, boolean highlighted) {
        // Estates with no ownership share or no rent add no rows at all, not even the title.
        if (rent.ownershipProportion <= 0 || rent.rent <= 0) {
            return;
        }

        AdviceItem title = new AdviceItem();
        title.kind = 1;
        title.itemTitle = getString(R.string.tax_advice_estate) + " " + (index + 1);
        title.highlighted = highlighted;

        AdviceItem ownership = null;
        // The share row appears only for part ownership. A 100% share adds no row, while 50 shows
        // "50%".
        if (rent.ownershipProportion > 0 && rent.ownershipProportion < 100) {
            ownership = new AdviceItem();
            ownership.kind = 2;
            ownership.label = getString(R.string.tax_advice_proportion);
            ownership.value = rent.ownershipProportion + "%";
            ownership.highlighted = highlighted;
        }

        AdviceItem rentalIncome = null;
        if (rent.rent > 0) {
            rentalIncome = new AdviceItem();
            rentalIncome.kind = 2;
            rentalIncome.label = getString(R.string.tax_advice_rental);
            rentalIncome.value = DF.format(rent.rent);
            rentalIncome.highlighted = highlighted;
        }

        AdviceItem ownerPaid = null;
        if (rent.rates > 0) {
            ownerPaid = new AdviceItem();
            ownerPaid.kind = 2;
            ownerPaid.label = getString(R.string.tax_advice_owner_paid);
            ownerPaid.value = DF.format(rent.rates);
            ownerPaid.highlighted = highlighted;
        }

        AdviceItem landTax = null;
        if (rent.deadRent > 0) {
            landTax = new AdviceItem();
            landTax.kind = 2;
            landTax.label = getString(R.string.tax_advice_land_tax);
            landTax.value = DF.format(rent.deadRent);
            landTax.highlighted = highlighted;
        }

        AdviceItem income = null;
        // The net figure is rent minus rates and land rent. For example, 120000 - 5000 - 3000 =
        // 112000 shows as "$112,000"; a negative result adds no row.
        long value = rent.rent - rent.rates - rent.deadRent;
        if (value >= 0) {
            income = new AdviceItem();
            income.kind = 2;
            income.label = getString(R.string.tax_advice_summary);
            income.value = DF.format(value);
            income.highlighted = highlighted;
        }

        // Null rows from the checks above are dropped, so the block keeps this order with the gaps
        // closed.
        addChilderItem(group, title);
        addChilderItem(group, ownership);
        addChilderItem(group, rentalIncome);
        addChilderItem(group, ownerPaid);
        addChilderItem(group, landTax);
        addChilderItem(group, income);
    }

    public void addTen() {
        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_remark10);

        int yearCode = TaxDataManager.getInstance().getYearCode();
        // The partner's allowable annuity is computed for the current year code, given what the
        // other partner leaves unused. A result of zero or less leaves the group empty, and the
        // group is then not added.
        long annuity = mUserData.getValidAnnuity(yearCode, mOtherData.getRemainingAnnuity(yearCode));

        AdviceItem deducted = null;
        if (annuity > 0) {
            deducted = new AdviceItem();
            deducted.kind = 2;
            deducted.label = getString(R.string.tax_advice_allowance);
            deducted.value = DF.format(annuity);
        }

        if (null != deducted) {
            addChilderItem(group, deducted);
        }

        if (!group.getChildren().isEmpty()) {
            addGroupItem(group);
        }
    }

    private void addTenA() {
        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_remark10a);

        int yearCode = TaxDataManager.getInstance().getYearCode();
        long tenADeducted;
        // Married: the amount is computed from the other partner's income and their own limit for
        // the year. Single: the partner's full limit is shown as it is.
        if (mUserData.married) {
            tenADeducted = mUserData.getArsExpenses(yearCode, mOtherData.getIncomeAmount(), mOtherData.getArsSpendLimit(yearCode));
        } else {
            tenADeducted = mUserData.getArsSpendLimit(yearCode);
        }

        AdviceItem deducted = null;
        if (tenADeducted > 0) {
            deducted = new AdviceItem();
            deducted.kind = 2;
            // Asterisks in the label resource are stripped before display.
            deducted.label = getString(R.string.tax_advice_remark10a_deduct).replace("*", "");
            deducted.value = DF.format(tenADeducted);
        }

        if (null != deducted) {
            addChilderItem(group, deducted);
        }

        if (!group.getChildren().isEmpty()) {
            addGroupItem(group);
        }
    }

    private void addEstatesTax() {

        // Returns before creating any group when the partner has no active estate.
        if (!mUserData.hasAnyActiveEstate()) {
            return;
        }

        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_remark4);

        // Full-rate rows come before partial ones, and that is the order shown.
        add100EstateTaxs(group);

        add99EstateTaxs(group);

        // More than two active estates makes the group expandable, so a tap can collapse it; for
        // example, 2 full plus 1 partial = 3. The count uses the active-estate lists, not the
        // isRentValid lists built above.
        int size = mUserData.getPartialActiveEstates().size() + mUserData.getFullActiveEstates().size();
        if (size > 2) {
            group.expandable = true;
        }

        addGroupItem(group);
    }

    /**
     * True for tax types 4 and 5, which addPersonalAssessment then shows as yes.
     */
    private boolean isPersonal() {
        return mTaxType == 4
                || mTaxType == 5;
    }

    private void addInterestDeduction() {
        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_deduction_title);

        add100EstatesInterest(group);
        add99EstatesInterest(group);
        addLoanInterest(group);

        {
            // Counts estates in both lists with positive ownership, rent and interest, the same
            // filter the two interest sections use. More than two makes the group expandable. The
            // rental row added afterwards is not counted.
            int size = 0;
            for (PropertyRent estate : mUserData.getFullRateEstates()) {
                if (estate.ownershipProportion > 0 && estate.rent > 0 && estate.rentInterest > 0) {
                    ++size;
                }
            }
            for (PropertyRent estate : mUserData.getPartialEstates()) {
                if (estate.ownershipProportion > 0 && estate.rent > 0 && estate.rentInterest > 0) {
                    ++size;
                }
            }
            if (size > 2) {
                group.expandable = true;
            }
        }

        addRental(group);

        // Added only when at least one section produced a row.
        if (!group.getChildren().isEmpty()) {
            addGroupItem(group);
        }
    }

    private void addRental(AdviceGroup group) {
        int yearCode = TaxDataManager.getInstance().getYearCode();
        long rentalDeducted;
        // Married: the deduction is computed with the other partner's income and rental spend for
        // the year. Single: the partner's own rental spend is shown. A positive result adds a bold
        // row.
        if (mUserData.married) {
            long income = mOtherData.getIncomeAmount();
            long rentalExpenses = mOtherData.getRentalSpend(yearCode);
            rentalDeducted = mUserData.getRentalExpenses(yearCode, income, rentalExpenses);
        } else {
            rentalDeducted = mUserData.getRentalSpend(yearCode);
        }
        AdviceItem rental = null;
        if (rentalDeducted > 0) {
            rental = new AdviceItem();
            rental.kind = 2;
            rental.label = getString(R.string.tax_advice_rental_deduct).replace("*", "");
            rental.value = DF.format(rentalDeducted);
            rental.bold = true;
        }
        if (null != rental) {
            addChilderItem(group, rental);
        }
    }

    private void addNine() {
        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_remark9);

        int yearCode = TaxDataManager.getInstance().getYearCode();
        // The voluntary insurance limit for this partner is computed for the year code, given the
        // other partner's remaining amount. It is shown only when positive, and the group exists
        // only with that row.
        long bsDeducted = mUserData.getVoluntaryInsuranceLimit(yearCode, mOtherData.getRemainingVoluntaryInsurance(yearCode));

        AdviceItem deducted = null;
        if (bsDeducted > 0) {
            deducted = new AdviceItem();
            deducted.kind = 2;
            deducted.label = getString(R.string.tax_advice_total_deduct).replace("*", "");
            deducted.value = DF.format(bsDeducted);
        }

        if (null != deducted) {
            addChilderItem(group, deducted);
        }

        if (!group.getChildren().isEmpty()) {
            addGroupItem(group);
        }
    }

    private void addExemption() {
        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_remark5);

        // When the current result carries no exemption split, it falls back to the taxpayer's full
        // figures in the optimalCombination order: children in-year and out-of-year, bs, parent 60
        // full and part, parent 55 full and part, and supportDisabled total. The indices below rely
        // on that order.
        int exemption[] = TaxDataManager.getInstance().getLastResultPayable().optimalCombination;
        if (exemption == null) {
            exemption = new int[]{
                    TaxDataManager.getInstance().getTaxpayer().supportChildren.inYearNum,
                    TaxDataManager.getInstance().getTaxpayer().supportChildren.outYearNum,
                    TaxDataManager.getInstance().getTaxpayer().supportBs.supportNum,
                    TaxDataManager.getInstance().getTaxpayer().supportParent60.fullYearCount,
                    TaxDataManager.getInstance().getTaxpayer().supportParent60.partYearCount,
                    TaxDataManager.getInstance().getTaxpayer().supportParent55.fullYearCount,
                    TaxDataManager.getInstance().getTaxpayer().supportParent55.partYearCount,
                    TaxDataManager.getInstance().getTaxpayer().supportDisabled.getTotalDependents()
            };
        }
        // Each variable takes slots of the exemption array in the order given above. Slots 0 and 1
        // go to disabledCount and disabledAmount, 2 to childCount, 3 and 4 to the parent60 pair, 5
        // and 6 to the parent65 pair, and 7 to donation.
        int disabledCount, disabledAmount, parent60Count, parent60Amount, parent65Count, parent65Amount, donation;
        // The taxpayer uses the combination slots as they are. The spouse gets the taxpayer's
        // total minus that slot; for example, 3 in-year children with 2 in slot 0 leaves 1. With
        // no combination the fallback equals those totals, so each spouse share is 0.
        if (mType == 0) {
            disabledCount = exemption[0];
            disabledAmount = exemption[1];
        } else {
            disabledCount = TaxDataManager.getInstance().getTaxpayer().supportChildren.inYearNum - exemption[0];
            disabledAmount = TaxDataManager.getInstance().getTaxpayer().supportChildren.outYearNum - exemption[1];
        }
        int childCount;
        if (mType == 0) {
            childCount = exemption[2];
        } else {
            childCount = TaxDataManager.getInstance().getTaxpayer().supportBs.supportNum - exemption[2];
        }
        if (mType == 0) {
            parent60Count = exemption[3];
            parent60Amount = exemption[4];
        } else {
            parent60Count = TaxDataManager.getInstance().getTaxpayer().supportParent60.fullYearCount - exemption[3];
            parent60Amount = TaxDataManager.getInstance().getTaxpayer().supportParent60.partYearCount - exemption[4];
        }
        if (mType == 0) {
            parent65Count = exemption[5];
            parent65Amount = exemption[6];
        } else {
            parent65Count = TaxDataManager.getInstance().getTaxpayer().supportParent55.fullYearCount - exemption[5];
            parent65Amount = TaxDataManager.getInstance().getTaxpayer().supportParent55.partYearCount - exemption[6];
        }
        if (mType == 0) {
            // For either partner, that partner's own disabled dependants from supportGalyj are
            // added on top of slot 7.
            donation = exemption[7] + mUserData.supportGalyj.getDisabledDependentCount();
        } else {
            donation = TaxDataManager.getInstance().getTaxpayer().supportDisabled.getTotalDependents() - exemption[7] + mUserData.supportGalyj.getDisabledDependentCount();
        }
        AdviceItem baseExemption = new AdviceItem();
        baseExemption.kind = 2;
        baseExemption.label = getString(R.string.tax_advice_basic_allowance);
        // The base allowance is always the taxpayer's for the current year code, whichever partner
        // is shown.
        baseExemption.value = DF.format(TaxDataManager.getInstance().getTaxpayer().getBaseAllowance(TaxDataManager.getInstance().getYearCode()));

        AdviceItem manualDisabled = null;
        int yearCode = TaxDataManager.getInstance().getYearCode();
        // Shown only when the partner's disabledCount is exactly 1 and the year code is 19, 20 or
        // 21. Inside this branch the value is therefore always yes.
        if (mUserData.disabledCount == 1
                && (yearCode == 19 || yearCode == 20 || yearCode == 21)) {
            manualDisabled = new AdviceItem();
            manualDisabled.kind = 2;
            manualDisabled.label = getString(R.string.tax_advice_manual_disabled);
            manualDisabled.value = mUserData.disabledCount == 1 ? getString(R.string.v_yes) : getString(R.string.v_no);
        }

        AdviceItem deduction = null, deductionCount = null, disabledAllowance = null;
        // The header row has a label and no value, so ChildViewHolder hides its value cell. It
        // appears when the two slots add up to more than zero, and each sub-row appears only for
        // its own positive slot.
        if ((disabledCount + disabledAmount) > 0) {
            deduction = new AdviceItem();
            deduction.kind = 2;
            deduction.label = getString(R.string.tax_advice_disabled);

            if (disabledCount > 0) {
                deductionCount = new AdviceItem();
                deductionCount.kind = 2;
                // The dash prefix marks a sub-row. In the last group, ChildViewHolder.bind gives
                // any label containing "-" the larger dp_6 vertical padding.
                deductionCount.label = "   - " + getString(R.string.tax_advice_disabled_count);
                deductionCount.value = disabledCount + "";
                deductionCount.indented = true;
            }
            if (disabledAmount > 0) {
                disabledAllowance = new AdviceItem();
                disabledAllowance.kind = 2;
                disabledAllowance.label = "   - " + getString(R.string.tax_advice_disabled_allowance);
                disabledAllowance.value = disabledAmount + "";
                disabledAllowance.indented = true;
            }

        }
        AdviceItem child = null;
        if (childCount > 0) {
            child = new AdviceItem();
            child.kind = 2;
            child.label = getString(R.string.tax_advice_child);
            child.value = childCount + "";
            child.indented = true;
        }

        AdviceItem parent60 = null, parentCount60 = null, parentAmount60 = null;
        // The header is tested on the sum, but its two sub-rows are tested separately. With
        // non-negative counts, any positive sub-row implies the header is present.
        if ((parent60Count + parent60Amount) > 0) {
            parent60 = new AdviceItem();
            parent60.kind = 2;
            parent60.label = getString(R.string.tax_advice_parent_60);

        }
        if (parent60Count > 0) {
            parentCount60 = new AdviceItem();
            parentCount60.kind = 2;
            parentCount60.label = "   - " + getString(R.string.tax_advice_parent_count);
            parentCount60.value = parent60Count + "";
            parentCount60.indented = true;
        }
        if (parent60Amount > 0) {
            parentAmount60 = new AdviceItem();
            parentAmount60.kind = 2;
            parentAmount60.label = "   - " + getString(R.string.tax_advice_amount);
            parentAmount60.value = parent60Amount + "";
            parentAmount60.indented = true;
        }

        AdviceItem parent65 = null, parentCount65 = null, parentAmount65 = null;
        if ((parent65Count + parent65Amount) > 0) {
            parent65 = new AdviceItem();
            parent65.kind = 2;
            parent65.label = getString(R.string.tax_advice_parent_65);
        }
        if (parent65Count > 0) {
            parentCount65 = new AdviceItem();
            parentCount65.kind = 2;
            parentCount65.label = "    -" + getString(R.string.tax_advice_parent_count);
            parentCount65.value = parent65Count + "";
            parentCount65.indented = true;
        }
        if (parent65Amount > 0) {
            parentAmount65 = new AdviceItem();
            parentAmount65.kind = 2;
            parentAmount65.label = "   - " + getString(R.string.tax_advice_amount);
            parentAmount65.value = parent65Amount + "";
            parentAmount65.indented = true;
        }

        AdviceItem supportAmount = null;
        // Support spending is formatted as money, unlike the neighbouring counts, which show as
        // plain numbers.
        if (mUserData.supportGalyj.supportSpending > 0) {
            supportAmount = new AdviceItem();
            supportAmount.kind = 2;
            supportAmount.label = getString(R.string.tax_advice_support_amount);
            supportAmount.value = DF.format(mUserData.supportGalyj.supportSpending);
        }

        AdviceItem totalDonation = null;
        // The donation count shows as a plain integer with the green indented style.
        if (donation > 0) {
            totalDonation = new AdviceItem();
            totalDonation.kind = 2;
            totalDonation.label = getString(R.string.tax_advice_donation);
            totalDonation.value = donation + "";
            totalDonation.indented = true;
        }

        AdviceItem spouseDisabled = null;
        // Only the taxpayer page (mType 0) can get this row. Married with a positive spouseNum
        // uses the single-parent label; unmarried with singleParentAllowance uses the
        // single-allowance label. In both branches the value is always yes.
        if (mType == 0 && mUserData.married) {
            if (mUserData.supportDisabled.spouseNum > 0) {
                spouseDisabled = new AdviceItem();
                spouseDisabled.kind = 2;
                spouseDisabled.label = getString(R.string.tax_advice_single_parent);

                spouseDisabled.value = mUserData.supportDisabled.spouseNum > 0 ? getString(R.string.v_yes) : getString(R.string.v_no);
            }
        } else if (mType == 0 && mUserData.singleParentAllowance) {
            spouseDisabled = new AdviceItem();
            spouseDisabled.kind = 2;
            spouseDisabled.label = getString(R.string.tax_advice_single_allowance);
            spouseDisabled.value = mUserData.singleParentAllowance ? getString(R.string.v_yes) : getString(R.string.v_no);
        }

        // This order is the display order; null rows are dropped.
        addChilderItem(group, baseExemption);
        addChilderItem(group, manualDisabled);
        addChilderItem(group, deduction);
        addChilderItem(group, deductionCount);
        addChilderItem(group, disabledAllowance);
        addChilderItem(group, child);
        addChilderItem(group, parent60);
        addChilderItem(group, parentCount60);
        addChilderItem(group, parentAmount60);
        addChilderItem(group, parent65);
        addChilderItem(group, parentCount65);
        addChilderItem(group, parentAmount65);
        addChilderItem(group, supportAmount);
        addChilderItem(group, totalDonation);
        addChilderItem(group, spouseDisabled);

        // baseExemption is never null, so this check always passes and the exemption group is
        // always added.
        if (group.getChildren().size() > 0) addGroupItem(group);
    }

    private void addProfitTax() {
        // Nothing is added when the partner has no business profit.
        if (!mUserData.hasBusinessProfit()) {
            return;
        }

        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_remark3);

        // size counts every active business of both kinds, profitable or not. More than two makes
        // the group expandable; for example, 2 sole plus 1 partnership = 3.
        int size = 0;

        if (mUserData.business.hasOwnedBusiness()) {
            List<SoleProprietorProfit> allActiveSalaries = mUserData.getActiveOwnedBusinesses();
            size += allActiveSalaries.size();

            AdviceItem title = new AdviceItem();
            title.kind = 0;
            title.headerTitle = getString(R.string.tax_advice_business_detail);

            AdviceItem count = new AdviceItem();
            count.kind = 2;
            count.label = getString(R.string.tax_advice_business_count);
            count.value = allActiveSalaries.size() + "";

            addChilderItem(group, title);
            addChilderItem(group, count);

            int len = allActiveSalaries.size();
            // Only profitable businesses get a detail block. Each block is numbered by its
            // position in the active list, i + 1, so the count row counts all active businesses.
            for (int i = 0; i < len; i++) {
                SoleProprietorProfit profit = allActiveSalaries.get(i);
                if (profit.isProfitable()) {
                    addOwnedBusiness(i, profit, group);
                }
            }
        }

        if (mUserData.business.hasPartnershipBusiness()) {
            List<PartnershipProfit> allRentalSource = mUserData.getActivePartnerships();
            size += allRentalSource.size();

            AdviceItem title = new AdviceItem();
            title.kind = 0;
            title.headerTitle = getString(R.string.tax_advice_only_business_detail);

            AdviceItem count = new AdviceItem();
            count.kind = 2;
            count.label = getString(R.string.tax_advice_business_count_1);
            count.value = allRentalSource.size() + "";

            addChilderItem(group, title);
            addChilderItem(group, count);

            int len = allRentalSource.size();
            // Partnerships get a block only when hasMergedProfit is true, numbered the same way by
            // list position.
            for (int i = 0; i < len; i++) {
                PartnershipProfit profit = allRentalSource.get(i);
                if (profit.hasMergedProfit()) {
                    addPartnershipBusiness(i, profit, group);
                }
            }
        }

        if (size > 2) {
            group.expandable = true;
        }

        addGroupItem(group);
    }

    /**
     * Adds four rows: a title, the profit, the donation deduction and whether useTwoLevel is set.
     * ChildViewHolder shows that last row as a check or a cross. The profit label resource takes "
     * n" as a format argument, so the second business passes " 2".
     */
    private void addOwnedBusiness(int index, SoleProprietorProfit value, AdviceGroup group) {
        AdviceItem title = new AdviceItem();
        title.kind = 1;
        title.itemTitle = getString(R.string.tax_advice_business_detail) + " " + (index + 1);

        AdviceItem profit = new AdviceItem();
        AdviceItem donation = new AdviceItem();
        AdviceItem applied = new AdviceItem();

        {
            profit.kind = 2;
            profit.label = getString(R.string.tax_advice_business_profit, " " + (index + 1));
            profit.value = DF.format(value.profit);

            donation.kind = 2;
            donation.label = getString(R.string.tax_advice_business_donation);
            donation.value = DF.format(value.getDonationDeduction());

            applied.kind = 2;
            applied.label = getString(R.string.v_apply);
            if (value.useTwoLevel) {
                applied.value = getString(R.string.v_yes);
            } else {
                applied.value = getString(R.string.v_no);
            }
        }

        addChilderItem(group, title);
        addChilderItem(group, profit);
        addChilderItem(group, donation);
        addChilderItem(group, applied);
    }

    /**
     * Adds a title, the allotted profit cap, the merged profit and the useTwoLevel flag. Both
     * amount labels receive the 1-based number as a format argument.
     */
    private void addPartnershipBusiness(int index, PartnershipProfit value, AdviceGroup group) {
        AdviceItem title = new AdviceItem();
        title.kind = 1;
        title.itemTitle = getString(R.string.tax_advice_only_business_detail) + " " + (index + 1);

        AdviceItem profit = new AdviceItem();
        AdviceItem totalProfit = new AdviceItem();
        AdviceItem applied = new AdviceItem();

        {
            profit.kind = 2;
            profit.label = getString(R.string.tax_advice_allotted_profit, " " + (index + 1));
            profit.value = DF.format(value.getAllottedProfitCap());

            totalProfit.kind = 2;
            totalProfit.label = getString(R.string.tax_advice_realized_profit, " " + (index + 1));
            totalProfit.value = DF.format(value.mergedProfit);

            applied.kind = 2;
            applied.label = getString(R.string.v_apply);
            if (value.useTwoLevel) {
                applied.value = getString(R.string.v_yes);
            } else {
                applied.value = getString(R.string.v_no);
            }
        }

        addChilderItem(group, title);
        addChilderItem(group, profit);
        addChilderItem(group, totalProfit);
        addChilderItem(group, applied);
    }

    private void addPersonalAssessment() {
        // Always added, since the separate-assessment row is created unconditionally.
        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_remark6);

        AdviceItem personal = new AdviceItem();
        personal.kind = 2;
        personal.label = getString(R.string.tax_advice_separate_assessment);
        AdviceItem yearType = null, personalEstate = null;
        if (isPersonal()) {
            personal.value = getString(R.string.v_yes);
        } else {
            personal.value = getString(R.string.v_no);
        }
        // yearType has a label but no value, so it renders as a label-only row with the value cell
        // hidden.
        if (mTaxType == 4) {
            yearType = new AdviceItem();
            yearType.kind = 2;
            yearType.label = getString(R.string.tax_advice_first_time);
        }
        if (mTaxType == 5) {
            personalEstate = new AdviceItem();
            personalEstate.kind = 2;
            personalEstate.label = getString(R.string.tax_advice_sole_assessment);
            personalEstate.value = getString(R.string.v_yes);
        }

        addChilderItem(group, personal);
        addChilderItem(group, yearType);
        addChilderItem(group, personalEstate);

        addGroupItem(group);
    }

    private void addSalaryDeducted() {
        AdviceGroup group = new AdviceGroup();
        group.title = getString(R.string.tax_advice_salary_deducted);

        int yearCode = TaxDataManager.getInstance().getYearCode();

        AdviceItem totalIncome = null, salaryIncome = null, salaryDiff = null,
                realDiff = null, interestDeducted = null, educationDeduction = null, donationDeduction = null,
                mpfDeduction = null, grossLoss = null;

        {
            // The total income row appears only when income is positive.
            long incomeAmount = mUserData.getIncomeAmount();
            if (incomeAmount > 0) {
                totalIncome = new AdviceItem();
                totalIncome.kind = 2;
                totalIncome.label = getString(R.string.tax_advice_total_income);
                totalIncome.value = DF.format(incomeAmount);
            }
        }
        // With rentPaidByEmployer set, a yes row is shown and the loss row uses the salary-diff
        // labels. Otherwise the income above base is shown and the loss row uses the gap labels.
        // In both cases the label depends on whether the taxpayer or the spouse is shown.
        if (mUserData.income.rentPaidByEmployer) {
            salaryIncome = new AdviceItem();
            salaryIncome.kind = 2;
            salaryIncome.label = getString(R.string.total_salary_income);
            salaryIncome.value = getString(R.string.v_yes);

            {
                long diff = mUserData.getIncomeLoss();
                if (diff > 0) {
                    salaryDiff = new AdviceItem();
                    salaryDiff.kind = 2;
                    if (mType == 0)
                        salaryDiff.label = getString(R.string.tax_advice_salary_diff);
                    else
                        salaryDiff.label = getString(R.string.tax_advice_spouse_salary_diff);
                    salaryDiff.value = DF.format(diff);
                }
            }
        } else {
            {
                long amount = mUserData.getIncomeAboveBase();
                if (amount > 0) {
                    realDiff = new AdviceItem();
                    realDiff.kind = 2;
                    realDiff.label = getString(R.string.tax_advice_real_diff);
                    realDiff.value = DF.format(amount);
                }
            }
            {
                long diff = mUserData.getIncomeLoss();
                if (diff > 0) {
                    salaryDiff = new AdviceItem();
                    salaryDiff.kind = 2;
                    if (mType == 0)
                        salaryDiff.label = getString(R.string.tax_advice_gap);
                    else
                        salaryDiff.label = getString(R.string.tax_advice_spouse_gap);
                    salaryDiff.value = DF.format(diff);
                }
            }
        }
        if (mUserData.personalDeduct.expenditure > 0) {
            interestDeducted = new AdviceItem();
            interestDeducted.kind = 2;
            interestDeducted.label = getString(R.string.tax_advice_interest_deducted);
            interestDeducted.value = DF.format(mUserData.personalDeduct.expenditure);
        }
        {
            long amount = mUserData.getEducationDeduction(yearCode);
            if (amount > 0) {
                educationDeduction = new AdviceItem();
                educationDeduction.kind = 2;
                educationDeduction.label = getString(R.string.tax_advice_support_capped);
                educationDeduction.value = DF.format(amount);
            }
        }
        {
            // The donation deduction is computed with the other partner's remaining donation.
            long amount = mUserData.getDonationDeduction(mOtherData.getRemainingDonation());
            if (amount > 0) {
                donationDeduction = new AdviceItem();
                donationDeduction.kind = 2;
                donationDeduction.label = getString(R.string.tax_advice_loan_interest);
                donationDeduction.value = DF.format(mUserData.getDonationDeduction(mOtherData.getRemainingDonation()));
            }
        }
        {
            // The MPF limit for the year is computed with the other partner's remaining MPF and
            // shown only when positive.
            long amount = mUserData.getMpfLimit(yearCode, mOtherData.getRemainingMpf(yearCode));
            if (amount > 0) {
                mpfDeduction = new AdviceItem();
                mpfDeduction.kind = 2;
                mpfDeduction.label = getString(R.string.tax_advice_remark8_title);
                mpfDeduction.value = DF.format(amount);
            }
        }
        // The last payable result must be non-null here. A taxableType of 1 or 2 adds a yes row;
        // any other value adds nothing.
        int status = TaxDataManager.getInstance().getLastResultPayable().taxableType;

        if (status == 2 || status == 1) {
            grossLoss = new AdviceItem();
            grossLoss.kind = 2;
            grossLoss.label = getString(R.string.gross_loss_income);
            grossLoss.value = getString(R.string.v_yes);
        }

        addChilderItem(group, totalIncome);
        addChilderItem(group, salaryIncome);
        addChilderItem(group, realDiff);
        addChilderItem(group, salaryDiff);
        addChilderItem(group, null);
        addChilderItem(group, null);
        addChilderItem(group, interestDeducted);
        addChilderItem(group, educationDeduction);
        addChilderItem(group, donationDeduction);
        addChilderItem(group, mpfDeduction);
        addChilderItem(group, grossLoss);

        // Added only when at least one row exists.
        if (group.getChildren().size() > 0) addGroupItem(group);
    }

    /**
     * One list row. kind picks the layout in TaxAdviceAdapter and must be 0, 1 or 2, since
     * getChildTypeCount reports three view types. Only the text fields for that kind are read;
     * highlighted applies to every kind, while bold and indented affect only kind 2 cells.
     */
    static class AdviceItem {
        public int kind;
        public String headerTitle, headerDetail; // kind=0
        public String itemTitle, itemDetail; // kind=1
        public String label, value; // kind=2
        /**
         * indented gives the value a green background and skips the yes/no symbol swap.
         * highlighted switches the row to the highlight background. bold sets a bold black label.
         */
        public boolean indented, highlighted, bold;
    }

    /**
     * Adapter over a fixed list of groups. It keeps no observers, so the list sees new content
     * only when loadData sets a new adapter.
     */
    class TaxAdviceAdapter extends BaseExpandableListAdapter {

        private List<AdviceGroup> groups;
        private Activity activity;

        public TaxAdviceAdapter(Activity activity, List<AdviceGroup> groups) {
            this.groups = groups;
            this.activity = activity;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Together with isChildSelectable returning false, this makes every row display-only
            // and not selectable.
            return false;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getChildren().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are child positions, and getCombinedChildId passes them through unchanged,
            // so they are unique only within a group. hasStableIds returns false, so the list does
            // not rely on them.
            return childPosition;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // The item's kind is the view type. The list recycles views per type, so a convertView
            // passed back for a kind always carries the holder created for that kind.
            return ((AdviceItem) getChild(groupPosition, childPosition)).kind;
        }

        @Override
        public int getChildTypeCount() {
            return 3;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            AdviceItem item = (AdviceItem) getChild(groupPosition, childPosition);
            switch (getChildType(groupPosition, childPosition)) {
                case 0: {
                    HeaderHolder holder;
                    if (null == convertView) {
                        holder = new HeaderHolder();
                        // Inflated without a parent. The holder is stored as the view's tag so
                        // later binds skip the findViewById lookups.
                        convertView = LayoutInflater.from(activity).inflate(R.layout.tax_advice_header, null);
                        holder.headerTitle = ((TextView) convertView.findViewById(R.id.header_title));
                        holder.headerDetail = ((TextView) convertView.findViewById(R.id.header_detail));
                        convertView.setTag(holder);
                    } else {
                        holder = (HeaderHolder) convertView.getTag();
                    }

                    // The background is set on every bind because a recycled view keeps the colour
                    // of the item it last showed.
                    if (item.highlighted) {
                        convertView.setBackgroundColor(getResources().getColor(R.color.tax_bg_highlight));
                    } else {
                        convertView.setBackgroundColor(getResources().getColor(R.color.tax_bg));
                    }

                    holder.bind(item);

                    break;
                }
                case 1: {
                    RowHolder holder;
                    if (null == convertView) {
                        holder = new RowHolder();
                        convertView = LayoutInflater.from(activity).inflate(R.layout.tax_advice_row, null);
                        holder.itemTitle = ((TextView) convertView.findViewById(R.id.row_title));
                        holder.itemDetail = ((TextView) convertView.findViewById(R.id.row_detail));
                        convertView.setTag(holder);
                    } else {
                        holder = (RowHolder) convertView.getTag();
                    }

                    if (item.highlighted) {
                        convertView.setBackgroundColor(getResources().getColor(R.color.tax_bg_highlight));
                    } else {
                        convertView.setBackgroundColor(getResources().getColor(R.color.tax_bg));

                    }

                    holder.bind(item);
                    break;
                }
                case 2: {
                    ChildViewHolder holder;
                    if (null == convertView) {
                        holder = new ChildViewHolder();
                        convertView = LayoutInflater.from(activity).inflate(R.layout.tax_advice_cell, null);
                        holder.label = convertView.findViewById(R.id.cell_label);
                        holder.value = convertView.findViewById(R.id.cell_value);
                        holder.rowView = convertView;
                        convertView.setTag(holder);
                    } else {
                        holder = (ChildViewHolder) convertView.getTag();
                    }
                    if (item.highlighted) {
                        convertView.setBackgroundColor(getResources().getColor(R.color.tax_bg_highlight));
                    } else {
                        convertView.setBackgroundColor(getResources().getColor(R.color.tax_bg));

                    }

                    // groupPosition is passed so the holder can tell whether the row is in the
                    // last group, which gets different padding.
                    holder.bind(item, groupPosition);

                    break;
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getChildren().size();
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return childId;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return groupId;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            AdviceGroup advice = (AdviceGroup) getGroup(groupPosition);
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.tax_advice_group, null);
            }
            TextView title = convertView.findViewById(R.id.group_title);
            ImageView image = convertView.findViewById(R.id.group_image);

            // Only expandable groups show an arrow: up when expanded, down when collapsed. Other
            // groups use INVISIBLE rather than GONE, so the title keeps the same layout space.
            if (advice.expandable) {
                image.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    image.setImageResource(R.mipmap.info_arrow_top);
                } else {
                    image.setImageResource(R.mipmap.info_arrow_bottom);
                }
            } else {
                image.setVisibility(View.INVISIBLE);
            }

            title.setText(advice.title);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Always reporting non-empty means the list never switches to an empty view.
            return false;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        class HeaderHolder {
            public TextView headerTitle, headerDetail;

            public void bind(AdviceItem item) {
                // The title is written only when non-empty, so a recycled view would keep an older
                // title for an empty one; every header built in this file sets one. The detail is
                // hidden with GONE when absent, so it takes no space.
                if (!TextUtils.isEmpty(item.headerTitle)) {
                    headerTitle.setText(item.headerTitle);
                }
                if (!TextUtils.isEmpty(item.headerDetail)) {
                    headerDetail.setVisibility(View.VISIBLE);
                    headerDetail.setText(item.headerDetail);
                } else {
                    headerDetail.setVisibility(View.GONE);
                }
            }
        }

        class RowHolder {
            public TextView itemTitle, itemDetail;

            public void bind(AdviceItem item) {
                // Works the same way as HeaderHolder.bind: the title is set only when present, and
                // the detail line collapses with GONE when empty.
                if (!TextUtils.isEmpty(item.itemTitle)) {
                    itemTitle.setText(item.itemTitle);
                }
                if (!TextUtils.isEmpty(item.itemDetail)) {
                    itemDetail.setVisibility(View.VISIBLE);
                    itemDetail.setText(item.itemDetail);
                } else {
                    itemDetail.setVisibility(View.GONE);
                }
            }
        }

        class ChildViewHolder {
            public TextView label, value;
            public View rowView;

            public void bind(AdviceItem item, int groupPosition) {
                // Left and right padding are the same 15dp for every cell; only the vertical
                // padding depends on the group.
                int paddingLeft = getResources()
                        .getDimensionPixelOffset(R.dimen.dp_15);
                int paddingRight = getResources()
                        .getDimensionPixelOffset(R.dimen.dp_15);
                int paddingTop;
                int paddingBottom;
                if (!TextUtils.isEmpty(item.label)) {
                    label.setText(item.label);
                    // Rows that are not bold get back the layout's typeface and colour, which a
                    // recycled cell view may have lost to a bold item.
                    if (item.bold) {
                        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        label.setTypeface(typeface);
                        label.setTextColor(Color.BLACK);
                        Log.i("see", "加粗了？！");
                    } else {
                        label.setTypeface(Typeface.DEFAULT);
                        label.setTextColor(getResources().getColor(R.color.tax_color));
                    }
                }

                // In the last group, labels containing "-" (the exemption sub-rows) get dp_6 top
                // and bottom, and others get dp_0_5; all other groups get dp_0_1. item.label is
                // read with no null check, so items in the last group need a label, as every kind
                // 2 item built in this file has.
                if (groupPosition == getGroupCount() - 1) {
                    if (item.label.contains("-")) {
                        paddingTop = getResources()
                                .getDimensionPixelOffset(R.dimen.dp_6);
                        paddingBottom = getResources()
                                .getDimensionPixelOffset(R.dimen.dp_6);
                    } else {
                        paddingTop = getResources()
                                .getDimensionPixelOffset(R.dimen.dp_0_5);
                        paddingBottom = getResources()
                                .getDimensionPixelOffset(R.dimen.dp_0_5);
                    }
                } else {
                    paddingTop = getResources()
                            .getDimensionPixelOffset(R.dimen.dp_0_1);
                    paddingBottom = getResources()
                            .getDimensionPixelOffset(R.dimen.dp_0_1);
                }
                // Padding is applied on every bind, since a recycled row may come from a different
                // group.
                rowView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                // Indented values keep their text on a green background. Otherwise, the yes and no
                // strings are swapped for a check mark and a cross on green, and any other value,
                // such as an amount, gets the dark grey background. An empty value hides the cell,
                // which is how label-only rows appear.
                if (!TextUtils.isEmpty(item.value)) {
                    value.setVisibility(View.VISIBLE);
                    value.setText(item.value);

                    if (item.indented) {
                        value.setBackgroundResource(R.drawable.tax_advice_btn_green);
                    } else {
                        if (getString(R.string.v_yes).equals(item.value)) {
                            value.setText("\u221a");
                            value.setBackgroundResource(R.drawable.tax_advice_btn_green);
                        } else {
                            if (getString(R.string.v_no).equals(item.value)) {
                                value.setText("\u00d7");
                                value.setBackgroundResource(R.drawable.tax_advice_btn_green);
                            } else {
                                value.setBackgroundResource(R.color.dark_grey);
                            }
                        }
                    }
                } else {
                    value.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One titled section of the list. expandable only controls the arrow and whether a tap toggles
     * the group, because loadData expands every group at the start.
     */
    class AdviceGroup {
        public String title;
        public boolean expandable = false;

        private List<AdviceItem> children = new ArrayList<>();

        public void addChild(AdviceItem item) {
            // contains uses equals, which AdviceItem does not override, so only the very same
            // instance is skipped. Two separate items with equal fields are both kept.
            if (!children.contains(item)) {
                children.add(item);
            }
        }

        public List<AdviceItem> getChildren() {
            return children;
        }
    }
}
