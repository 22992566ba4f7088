/*
 * Lists business-income rows for either the taxpayer or the spouse, chosen by two radio buttons
 * that are shown only for a married taxpayer. mUserData holds the chosen profile. initData
 * rebuilds mDataItems from it, and setEBusiness wraps those rows in a BusinessListAdapter. That
 * adapter draws slider rows that can carry an action button and, for some year codes, a switch.
 * Tapping an action button changes the profile, stores it through TaxDataManager, rebuilds the
 * rows and refreshes the list. All data is saved through TaxDataManager.saveAll when the view is
 * destroyed.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import app.expense.ExpenseItem;
import app.expense.PartnershipProfit;
import app.expense.SoleProprietorProfit;
import app.expense.TaxDataManager;
import app.expense.TaxProfile;
import app.storage.ActivityTracker;
import app.tax.list.TaxItemAdapter;

import com.alsarix.lib.views.DirectionListView;
import com.alsarix.lib.views.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentBusiness extends Fragment {

    /**
     * The profile whose rows are listed: the taxpayer after onViewCreated, and then whichever
     * profile the radio buttons last chose.
     */
    private TaxProfile mUserData;
    @ViewInject(R.id.salary_tax_rdg)
    private View salary_tax_rdg;
    @ViewInject(R.id.personal_rb)
    private RadioButton personalRb;
    @ViewInject(R.id.spouse_rb)
    private RadioButton spouseRb;
    @ViewInject(R.id.tax_data_items_lv)
    private DirectionListView taxDataLv;
    private List<ExpenseItem> mDataItems = new ArrayList<ExpenseItem>();
    private TaxItemAdapter mTaxDataListAdapter;

    /**
     * Builds the rows in this order: the own-business header, a block per sole proprietor, the
     * partnership header, a block per partnership, then the entrepreneur header with two rows. For
     * example, two sole proprietors and one partnership give 1 + 2×3 + 1 + 1×3 + 3 = 14 rows. A
     * null entry adds no rows.
     */
    private void addBusiness() {
        ExpenseItem headerItem = new ExpenseItem(getString(R.string.label_own_business).toUpperCase(), "", 0);
        mDataItems.add(headerItem);
        List<SoleProprietorProfit> profits = mUserData.getOwnedBusinessItems();
        for (int i = 0; i < profits.size(); i++) {
            addOwnedBusinessItem(i, profits.size(), profits.get(i));
        }

        ExpenseItem partnershipHeaderItem = new ExpenseItem(getString(R.string.label_partnership_business).toUpperCase(), "", 0);
        mDataItems.add(partnershipHeaderItem);
        List<PartnershipProfit> partnershipProfits = mUserData.getPartnershipItems();
        for (int i = 0; i < partnershipProfits.size(); i++) {
            addPartnershipBusinessItem(i, partnershipProfits.size(), partnershipProfits.get(i));
        }

        ExpenseItem headerEntrepreneur = new ExpenseItem("", getString(R.string.label_entrepreneur).toUpperCase(), 0);
        mDataItems.add(headerEntrepreneur);
        ExpenseItem businessLossItem = new ExpenseItem(getActivity(), R.string
                .item_mortgage_period, 1, 0, 10, 1);
        ExpenseItem personalAssessmentLossItem = new ExpenseItem(getActivity(), R.string.item_domestic_rent, 1, 0, 10, 1);
        mDataItems.add(businessLossItem);
        mDataItems.add(personalAssessmentLossItem);
    }

    private void addOwnedBusinessItem(int i, int size, SoleProprietorProfit profit) {
        if (profit == null) {
            return;
        }
        // Each block is a header, a profit row and an action row, numbered from 1. The last
        // argument of the action row is true only for the final entry and only while there are
        // fewer than 3: with 2 entries only i = 1 gets true, and with 3 none does.
        int number = i + 1;
        ExpenseItem businessHeader = new ExpenseItem("", getString(R.string.sole).toUpperCase() + " " + number, 0);
        mDataItems.add(businessHeader);
        ExpenseItem profitItem = new ExpenseItem(getActivity(), getString(R.string.self_employed_wages, number + ""), R.string
                .self_employed_wages, 1, i, 10, 1);
        ExpenseItem actionItem = new ExpenseItem(getActivity(), R.string
                .charitable_donation_5, 1, i, 10, 1, i == size - 1 && size < 3);
        mDataItems.add(profitItem);
        mDataItems.add(actionItem);
    }

    private void addPartnershipBusinessItem(int i, int size, PartnershipProfit profit) {
        if (profit == null) {
            return;
        }
        int number = i + 1;
        ExpenseItem businessHeader = new ExpenseItem("", getString(R.string.partnership).toUpperCase() + " " + number, 0);
        mDataItems.add(businessHeader);
        ExpenseItem profitItem = new ExpenseItem(getActivity(), getString(R.string.item_merged_profit, number + ""), R.string
                .item_merged_profit, 1, i, 10, 1);
        ExpenseItem actionItem = new ExpenseItem(getActivity(), getString(R.string
                .item_allotted_profit, number + ""), R.string.item_allotted_profit, 1, i, 10, 1, i == size - 1 && size < 3, true);

        // In the English locale the action label is rebuilt by appending the number to the plain
        // string instead of formatting the number into it. All other arguments stay the same.
        if (ActivityTracker.getLocale(getActivity()) == Locale.ENGLISH) {
            actionItem = new ExpenseItem(getActivity(), getString(R.string.item_allotted_profit) + number, R.string.item_allotted_profit, 1, i, 10, 1, i == size - 1 && size < 3, true);
        }
        mDataItems.add(profitItem);
        mDataItems.add(actionItem);
    }

    private void initData() {
        // Clears the list before rebuilding, so repeated calls never duplicate rows.
        mDataItems.clear();
        addBusiness();
    }

    private void initView() {
        // The taxpayer/spouse choice is shown only when the taxpayer is married. An unmarried
        // taxpayer therefore always sees their own rows.
        if (TaxDataManager.getInstance().getTaxpayer().married) {
            salary_tax_rdg.setVisibility(View.VISIBLE);
        } else {
            salary_tax_rdg.setVisibility(View.GONE);
        }
        personalRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only on the button becoming checked, so unchecking the other button does
                // not cause a second rebuild.
                if (isChecked) {
                    mUserData = TaxDataManager.getInstance().getTaxpayer();
                    initData();
                    setEBusiness(true);
                }
            }
        });
        spouseRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mUserData = TaxDataManager.getInstance().getSpouse();
                    initData();
                    setEBusiness(false);
                }
            }
        });
        // Shows the taxpayer's rows first. This relies on onViewCreated having set mUserData and
        // filled the list.
        setEBusiness(true);
    }

    private void setEBusiness(boolean isPersonal) {
        // A new adapter is built on every call, bound to the current mUserData and rows, with
        // isPersonal telling it which profile it shows. The animation and swipe listener are
        // reapplied each time, and the swipe handlers cast the host activity to ActivityHome.
        mTaxDataListAdapter = new BusinessListAdapter(getActivity(), mUserData, isPersonal, mDataItems);
        taxDataLv.setAdapter(mTaxDataListAdapter);
        taxDataLv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.act_scale_in));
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

    private void update() {
        // Only redraws the existing rows. It does nothing before setEBusiness has run.
        if (mTaxDataListAdapter != null) {
            mTaxDataListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_e_business, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves everything each time the view is torn down, for example when the user leaves this
        // tab.
        TaxDataManager.getInstance().saveAll(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        x.view().inject(this, view);
        // Must be set before initData, because addBusiness reads the business lists from this
        // profile.
        mUserData = TaxDataManager.getInstance().getTaxpayer();
        initData();
        initView();
    }

    /**
     * 个体户或者合伙人
     */
    class BusinessListAdapter extends TaxItemAdapter {

        public BusinessListAdapter(Activity activity, TaxProfile profile, boolean isPersonal, List<ExpenseItem> itemsObj) {
            super(activity, profile, isPersonal, itemsObj);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Draws view type 1 (slider rows) here with the slider layout and a
            // BusinessItemHolder; every other type falls through to TaxItemAdapter. A recycled
            // slider view reuses the holder stored in its tag instead of looking up its views
            // again.
            int type = getItemViewType(position);
            ExpenseItem item = (ExpenseItem) getItem(position);
            ItemHolder holder = null;

            if (1 == type) {// slider
                if (convertView == null) {
                    holder = new BusinessItemHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_app_slider, null);
                    holder.bindViews(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }

                if (holder != null) {
                    holder.bind(item);
                }
                return convertView;
            }
            return super.getView(position, convertView, parent);
        }

        /**
         * Extends the slider holder with an action button and a switch row, and looks up their
         * views in bindViews.
         */
        class BusinessItemHolder extends SeekBarHolder {
            private Button actionButton;

            private View switchLayout;

            private SwitchButton switchButton;

            @Override
            public void bindViews(View root) {
                super.bindViews(root);
                actionButton = root.findViewById(R.id.add_delete_btn);
                switchLayout = root.findViewById(R.id.is_change_benifit_rl);
                switchButton = root.findViewById(R.id.is_change_benifit_cb);
            }

            @Override
            public void bind(ExpenseItem item) {
                super.bind(item);
                // Only checkable items get the action button. Its label comes from labelRes:
                // charitable_donation_5 gives label_delete, item_allotted_profit gives label_add,
                // and any other label keeps label_delete.
                if (item.checkable) {
                    int resId = R.string.label_delete;
                    switch (item.labelRes) {
                        case R.string.charitable_donation_5:
                            resId = R.string.label_delete;
                            break;
                        case R.string.item_allotted_profit:
                            resId = R.string.label_add;
                            break;

                        default:
                            break;
                    }
                    actionButton.setText(resId);
                    actionButton.setVisibility(View.VISIBLE);
                    final int resId2 = resId;
                    actionButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The label chosen above decides which profile method runs. The
                            // profile is then stored through setTaxpayer, and the rows are rebuilt
                            // and redrawn, so a change in the number of businesses shows up at
                            // once.
                            switch (resId2) {
                                case R.string.label_delete:
                                    profile.addOwnedBusiness();
                                    break;
                                case R.string.label_add:
                                    profile.addPartnershipBusiness();
                                    break;

                                default:
                                    break;
                            }
                            TaxDataManager.getInstance().setTaxpayer(FragmentBusiness.this.getActivity(), profile);
                            FragmentBusiness.this.initData();
                            FragmentBusiness.this.update();

                        }
                    });
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }

            @Override
            protected void bindItem(ExpenseItem item) {
                super.bindItem(item);
                // The switch is handled only for year codes 19 to 22. For any other code,
                // switchLayout keeps whatever visibility the layout or an earlier bind left on it.
                switch (TaxDataManager.getInstance().getYearCode()) {
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        if (item.isSelected(profile)) {
                            switchLayout.setVisibility(View.VISIBLE);
                            // Cleared first, so restoring the state does not write it to the
                            // item a recycled view showed before.
                            switchButton.setOnCheckedChangeListener(null);
                            switchButton.setChecked(item.isChecked(profile));
                            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    item.setChecked(profile, isChecked);
                                }
                            });
                        } else {
                            switchLayout.setVisibility(View.GONE);
                            switchButton.setOnCheckedChangeListener(null);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onBound() {
                // Refreshes the whole list each time a row finishes binding.
                FragmentBusiness.this.update();
            }

        }

    }
}
