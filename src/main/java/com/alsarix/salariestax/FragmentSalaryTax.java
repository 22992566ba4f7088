/*
 * Builds and maintains the income and deduction rows shown on the salary tax screen, for either
 * the taxpayer or the spouse. onViewCreated binds the views and registers a TaxDataManager
 * listener. initData then fills mDataItems, and initView wraps that list in a TaxItemAdapter on
 * the list view. Several rows depend on the year code from TaxDataManager. The rental, ARS and
 * disabled rows are inserted at indices recorded while the list is built, so the build order in
 * addPersonalDeduct must be kept.
 */
package com.alsarix.salariestax;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.alsarix.lib.views.DirectionListView;

import app.expense.ExpenseItem;
import app.expense.TaxDataManager;
import app.expense.TaxProfile;
import app.tax.list.TaxItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentSalaryTax extends Fragment {

    @ViewInject(R.id.fg_salary_tax_lv)
    private DirectionListView taxDataLv;

    @ViewInject(R.id.fg_salary_tax_personal)
    private RadioButton personalRb;
    @ViewInject(R.id.fg_salary_tax_spouse)
    private RadioButton spouseRb;
    @ViewInject(R.id.salary_tax_rdg)
    private View salary_tax_rdg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salary_tax, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the @ViewInject fields from the inflated view; initView and the radio listeners
        // read them, so this must run before initView.
        x.view().inject(this, view);

        // The list starts on the taxpayer's profile; the update methods pick the profile from this
        // flag, so it must be set before initData.
        isPersional = true;

        // 数据更新的监听
        TaxDataManager.getInstance().addListener(mTaxChangedListener = new TaxDataManager.OnTaxChangedListener() {
            @Override
            public void onChanged() {
                // On any tax data change, re-checks whether the rental row and the disabled pair
                // should be present; the ARS row is not re-checked here.
                updateRentalItem();
                updateDisabledItem();
            }

            @Override
            public void onPayableChanged(long payable) {
            }
        });

        // initData runs before initView so the adapter created there gets a filled list; on the
        // first view the adapter is still null, so the update methods skip notifying.
        initData();
        initView();
    }

    @Override
    public void onDestroyView() {
        // The listener added in onViewCreated goes with the view; a new view adds its own.
        TaxDataManager.getInstance().removeListener(mTaxChangedListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binds every row against the current profile data each time the fragment resumes.
        mTaxDataListAdapter.notifyDataSetChanged();
    }

    private void initView() {

        // The taxpayer/spouse switch is shown only when the taxpayer profile is married; otherwise
        // the list stays on the taxpayer.
        if (TaxDataManager.getInstance().getTaxpayer().married) {
            salary_tax_rdg.setVisibility(View.VISIBLE);
        } else {
            salary_tax_rdg.setVisibility(View.GONE);
        }

        personalRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts, so one switch rebuilds the list once:
                // mDataItems is refilled for the taxpayer and a fresh adapter replaces the old
                // one.
                if (isChecked) {
                    isPersional = true;
                    initData();
                    mTaxDataListAdapter = new TaxItemAdapter(getActivity(), TaxDataManager.getInstance().getTaxpayer(), isPersional, mDataItems);
                    taxDataLv.setAdapter(mTaxDataListAdapter);
                    taxDataLv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_anim_layout));
                }
            }
        });
        spouseRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same rebuild as the personal button, but with isPersional false the update
                    // methods and the new adapter use the spouse profile.
                    isPersional = false;
                    initData();
                    mTaxDataListAdapter = new TaxItemAdapter(getActivity(), TaxDataManager.getInstance().getSpouse(), isPersional, mDataItems);
                    taxDataLv.setAdapter(mTaxDataListAdapter);
                    taxDataLv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_anim_layout));
                }
            }
        });
        mTaxDataListAdapter = new TaxItemAdapter(getActivity(), TaxDataManager.getInstance().getTaxpayer(), isPersional, mDataItems);
        taxDataLv.setAdapter(mTaxDataListAdapter);

        // Swipes call closeBiaoPan and openBiaoPan on the host; the cast throws ClassCastException
        // if the host is not ActivityHome.
        taxDataLv.setOnScrollDirectionListener(new DirectionListView.OnScrollDirectionListener() {
            @Override
            public void onSwipeUp() {
                ((ActivityHome) getActivity()).closeBiaoPan();
            }

            @Override
            public void onSwipeDown() {
                ((ActivityHome) getActivity()).openBiaoPan();
            }
        });
    }

    private void initData() {
        // Clears before rebuilding, so repeated calls (one per radio switch) never duplicate rows;
        // income rows come first, then deductions.
        mDataItems.clear();
        addInCome();
        addPersonalDeduct();
    }

    private void addPersonalDeduct() {
        // 个人扣除
        ExpenseItem item = new ExpenseItem("", getString(R.string.deductions).toUpperCase(), 0);
        ExpenseItem deductions_outgoings = new ExpenseItem(getActivity(), R.string.item_popular_donation, 1, 0, 2, 1);
        ExpenseItem deductions_self_education = new ExpenseItem(getActivity(), R.string.item_bs_deduction, 1, 0, 2, 1);
        ExpenseItem deductions_charitable_donations = new ExpenseItem(getActivity(), R.string.mandatory_provident_fund, 1, 0, 2, 1);
        ExpenseItem deductions_mpf = new ExpenseItem(getActivity(), R.string.item_voluntary_provident_fund, 1, 0, 2, 1);
        ExpenseItem deductions_home_loan_interest = new ExpenseItem(getActivity(), R.string.item_owner_interest, 1, 0, 2, 1);

        // 额外个人扣除
        ExpenseItem extraItem = new ExpenseItem("", getString(R.string.extra_deductions).toUpperCase(), 0);
        ExpenseItem deductions_elderly_care = new ExpenseItem(getActivity(), R.string.item_number_of_disabled_children, 1, 0, 2, 2);
        // Kept in fields so updateDisabledItem can add and remove these two rows as a pair later.
        mExpensesInHkItem = new ExpenseItem(getActivity(), R.string.item_yjjg, 1, 0, 2, 1);
        mDisabledItem = new ExpenseItem(getActivity(), getString(R.string.number_of_children_2), R.string.number_of_children_2, 1, 0, 2, 2);

        int year = TaxDataManager.getInstance().getYearCode();
        mDataItems.add(item);
        mDataItems.add(deductions_outgoings);
        mDataItems.add(deductions_self_education);
        mDataItems.add(deductions_charitable_donations);
        mDataItems.add(deductions_mpf);
        mDataItems.add(deductions_home_loan_interest);

        // Two more deduction rows, only for year codes 20 to 26.
        if (year == 22 || year == 21 || year == 20 || year == 23 || year == 24 || year == 25 || year == 26) {
            ExpenseItem deductions_health_insurance = new ExpenseItem(getActivity(), R.string.charitable_donation, 1, 0, 2, 1);
            mDataItems.add(deductions_health_insurance);
            ExpenseItem deductions_annuity = new ExpenseItem(getActivity(), R.string.item_individual_annuity, 1, 0, 2, 1);
            mDataItems.add(deductions_annuity);
        }
        mRentalItem = new ExpenseItem(getActivity(), R.string.item_rental, 1, 0, 2, 1);
        // Recorded before the rental decision, so the rental row goes after the deductions built
        // so far. Example for year 25: 3 income rows, a header and 5 deductions give 9, and the
        // two year rows give 11, so mRentalIndex is 11.
        mRentalIndex = mDataItems.size();
        updateRentalItem();

        mARSExpensesItem = new ExpenseItem(getActivity(), R.string.item_ARS, 1, 0, 2, 1);
        // Taken after the rental decision. For year 25 with no employer housing, the rental row
        // sits at 11, so mARSExpensesIndex is 12 and the ARS row is inserted there.
        mARSExpensesIndex = mDataItems.size();
        updateARSExpensesItem();

        mDataItems.add(extraItem);
        mDataItems.add(deductions_elderly_care);
        // Marks the slot right after the extra deductions. Continuing the example, the header and
        // elderly row take 13 and 14, so this is 15, ahead of the additional-deductions header
        // added below.
        mDisabledIndex = mDataItems.size();
        // Additional header and disabled-dependant row, only for year codes 19 to 26.
        if (year == 19 || year == 20 || year == 21 || year == 22 || year == 23 || year == 24 || year == 25 || year == 26) {
            ExpenseItem deductions_diejia = new ExpenseItem("", getString(R.string.deductions_additional).toUpperCase(), 0);
            ExpenseItem deductions_disabled = new ExpenseItem(getActivity(), R.string.item_disabled_dependant, 1, 0, 0, 4);
            mDataItems.add(deductions_diejia);
            mDataItems.add(deductions_disabled);
        }
        // Runs after the additional rows exist, so the disabled pair lands before them rather than
        // at the end of the list.
        updateDisabledItem();
    }

    private void addInCome() {
        // 收入
        ExpenseItem item = new ExpenseItem(getActivity(), R.string.item_salary, 1, 0, 1, 1);
        ExpenseItem income_residence = new ExpenseItem(getActivity(), R.string.item_residence, 1, 0, 1, 4);
        ExpenseItem income_rent_paid_by_employer = new ExpenseItem(getActivity(), R.string.item_subsidised_housing, 1, 0, 1, 4);
        mDataItems.add(item);
        mDataItems.add(income_residence);
        mDataItems.add(income_rent_paid_by_employer);
    }

    /**
     * Insert positions in mDataItems, recorded by addPersonalDeduct and reused by the update
     * methods whenever tax data changes.
     */
    private int mDisabledIndex = 0;
    private int mRentalIndex = 0;
    private int mARSExpensesIndex = 0;
    /**
     * The same list object is passed to every TaxItemAdapter built, and the update methods edit it
     * in place.
     */
    private List<ExpenseItem> mDataItems = new ArrayList<ExpenseItem>();
    private boolean isPersional = false;
    private TaxItemAdapter mTaxDataListAdapter;
    private ExpenseItem mDisabledItem;
    private ExpenseItem mExpensesInHkItem;
    private ExpenseItem mRentalItem;
    private ExpenseItem mARSExpensesItem;
    /**
     * Kept so onDestroyView removes exactly the listener this view registered.
     */
    private TaxDataManager.OnTaxChangedListener mTaxChangedListener;

    private void updateARSExpensesItem() {
        LogUtil.d("updateARSExpensesItem");
        int year = TaxDataManager.getInstance().getYearCode();

        TaxProfile userData = null;
        // Picks the profile matching the current radio choice, the same choice each update method
        // makes.
        if (isPersional) {
            userData = TaxDataManager.getInstance().getTaxpayer();
        } else {
            userData = TaxDataManager.getInstance().getSpouse();
        }

        LogUtil.d("updateARSExpensesItem kaiguan==>" + userData.income.rentPaidByEmployer + "|||" + userData.income.providesResidence);
        // Inserts only when the row is absent and only for year codes 25 and 26; this method never
        // removes it.
        if (!mDataItems.contains(mARSExpensesItem)) {
            LogUtil.d("updateDisabledItem add");
            if (year == 25 || year == 26) {
                mDataItems.add(mARSExpensesIndex, mARSExpensesItem);
            }
            if (null != mTaxDataListAdapter) {
                mTaxDataListAdapter.notifyDataSetChanged();
            }
        }

    }

    private void updateDisabledItem() {
        LogUtil.d("updateDisabledItem");

        TaxProfile userData = null;
        if (isPersional) {
            userData = TaxDataManager.getInstance().getTaxpayer();
        } else {
            userData = TaxDataManager.getInstance().getSpouse();
        }

        // getStep decides presence: a value above zero for the chosen profile brings in the
        // disabled row and the HK row together, and zero or below takes both out.
        if (mDisabledItem.getStep(userData) > 0) {
            if (!mDataItems.contains(mDisabledItem)) {
                LogUtil.d("updateDisabledItem add");
                // The HK row goes right after the disabled row, so the pair sits at mDisabledIndex
                // and mDisabledIndex + 1, e.g. 15 and 16.
                mDataItems.add(mDisabledIndex, mDisabledItem);
                mDataItems.add(mDisabledIndex + 1, mExpensesInHkItem);
                if (null != mTaxDataListAdapter) {
                    mTaxDataListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Removal is by object, so it finds the rows even if earlier rows shifted their
            // positions.
            if (mDataItems.contains(mDisabledItem)) {
                LogUtil.d("updateDisabledItem remove");
                mDataItems.remove(mDisabledItem);
                mDataItems.remove(mExpensesInHkItem);
                if (null != mTaxDataListAdapter) {
                    mTaxDataListAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void updateRentalItem() {
        LogUtil.d("updateRentalItem");
        int year = TaxDataManager.getInstance().getYearCode();

        TaxProfile userData = null;
        if (isPersional) {
            userData = TaxDataManager.getInstance().getTaxpayer();
        } else {
            userData = TaxDataManager.getInstance().getSpouse();
        }

        LogUtil.d("updateRentalItem kaiguan==>" + userData.income.rentPaidByEmployer + "|||" + userData.income.providesResidence);

        // Employer-paid rent or an employer-provided residence for the chosen profile hides the
        // rental row; otherwise the row is shown, but only for year codes 23 to 26.
        if (userData.income.rentPaidByEmployer || userData.income.providesResidence) {
            if (mDataItems.contains(mRentalItem)) {
                LogUtil.d("updateRentalItem remove");
                mDataItems.remove(mRentalItem);
                if (null != mTaxDataListAdapter) {
                    mTaxDataListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (!mDataItems.contains(mRentalItem)) {
                LogUtil.d("updateDisabledItem add");

                if (year == 23 || year == 24 || year == 25 || year == 26) {
                    mDataItems.add(mRentalIndex, mRentalItem);
                }
                if (null != mTaxDataListAdapter) {
                    mTaxDataListAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
