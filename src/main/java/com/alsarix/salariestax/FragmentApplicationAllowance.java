/*
 * Lists the taxpayer profile's allowance rows and lets a footer switch the list between the
 * regular allowance sections and the disability rows. mDataItems is the single shared row list:
 * initData or addDisabled refill it, and setDataItems wraps it in a new TaxItemAdapter each time.
 * The footer exists only while needAddFooterView finds something in the profile. A listener
 * registered with TaxDataManager in onViewCreated adds or removes the footer on each data change,
 * and onDestroy unregisters it. Swipes on the list open or close a panel on ActivityHome.
 */
package com.alsarix.salariestax;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.expense.ExpenseItem;
import app.expense.TaxDataManager;
import app.expense.TaxProfile;
import app.storage.IconFontUtil;
import app.tax.list.TaxItemAdapter;

import com.alsarix.lib.views.DirectionListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentApplicationAllowance extends Fragment {

    @ViewInject(R.id.items_lv)
    private DirectionListView mDataLv;

    private List<ExpenseItem> mDataItems = new ArrayList<ExpenseItem>();

    private TaxItemAdapter mTaxDataListAdapter;

    private View mFooterView;

    /**
     * Ignores payable changes. On any other change it re-checks the footer condition, so the
     * footer appears or disappears as the profile changes while the rows themselves stay
     * untouched.
     */
    private TaxDataManager.OnTaxChangedListener mIDataChangeListener = new TaxDataManager.OnTaxChangedListener() {

        @Override
        public void onPayableChanged(long payable) {

        }

        @Override
        public void onChanged() {
            if (needAddFooterView()) {
                addFooterView();
            } else {
                removeFooterView();
            }
        }

    };

    /**
     * Replaces the whole list with a header plus one disability row per condition that holds. For
     * example, a married profile with no children, no supported siblings and no parents over 60
     * gives the header and one row.
     */
    private void addDisabled() {
        mDataItems.clear();
        ExpenseItem headerItem = new ExpenseItem("", getString(R.string.label_disabled).toUpperCase(), 0);
        mDataItems.add(headerItem);

        TaxProfile profile = TaxDataManager.getInstance().getTaxpayer();
        if (profile.supportChildren.getTotalYears() > 0) {
            ExpenseItem disabled = new ExpenseItem(getActivity(), getString(R.string.label_disableamt), R.string.number_of_children, 1, 0, 3, 2);
            mDataItems.add(disabled);
        }

        if (profile.supportBs.supportNum > 0) {
            ExpenseItem disabledKid = new ExpenseItem(getActivity(), getString(R.string.label_disabled_kid_amt), R.string.number_of_children, 1, 0, 4, 2);
            mDataItems.add(disabledKid);
        }

        if (profile.supportParent60.getTotalYears() > 0) {
            ExpenseItem disabledDependent = new ExpenseItem(getActivity(), getString(R.string.label_disabled_dep_amt), R.string.number_of_children, 1, 0, 5, 2);
            mDataItems.add(disabledDependent);
        }

        if (profile.married) {
            ExpenseItem spouseDisabilityItem = new ExpenseItem(getActivity(), R.string.item_maintaining_elderly, 1, 0, 0, 4);
            mDataItems.add(spouseDisabilityItem);
        }

    }

    private void addFooterView() {
        // Returns early when a footer already exists, so repeated onChanged calls never add a
        // second one. A new footer starts in the "more" state with the rebatable text.
        if (mFooterView != null) {
            return;
        }
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.item_show_more_or_less, null);
        mDataLv.addFooterView(mFooterView);
        View footView = mFooterView.findViewById(R.id.show_more_or_less_ll);
        final View showMoreRl = mFooterView.findViewById(R.id.show_allowances_more_rl);
        final View showLessRl = mFooterView.findViewById(R.id.show_allowance_less_rl);
        final TextView actionTv = mFooterView.findViewById(R.id.item_arrow_tv);
        final TextView textTv = mFooterView.findViewById(R.id.text_tv);
        showLessRl.setVisibility(View.GONE);
        showMoreRl.setVisibility(View.VISIBLE);
        textTv.setText(R.string.text_rebatable);
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible "less" view means the disability rows are on screen. In that case the
                // click restores the regular rows, the "more" state, the arrow and the plain
                // title. Otherwise it shows the disability rows and sets the title to the
                // allowance label followed by the rebatable label in parentheses.
                if (showLessRl.getVisibility() == View.VISIBLE) {
                    changeData(false);
                    showLessRl.setVisibility(View.GONE);
                    showMoreRl.setVisibility(View.VISIBLE);
                    textTv.setText(R.string.text_rebatable);
                    actionTv.setVisibility(View.VISIBLE);
                    IconFontUtil.applyIconFont(actionTv);
                    if (getActivity() instanceof ActivityHome) {
                        ((ActivityHome) getActivity()).setActionBarTitle(getString(R.string.label_allowance));
                    }
                } else {
                    changeData(true);
                    showLessRl.setVisibility(View.VISIBLE);
                    showMoreRl.setVisibility(View.GONE);
                    textTv.setText(R.string.label_allowance);
                    actionTv.setVisibility(View.GONE);
                    if (getActivity() instanceof ActivityHome) {
                        ((ActivityHome) getActivity()).setActionBarTitle(getString(R.string.label_allowance) + "(" + getString(R.string.text_rebatable) + ")");
                    }
                }
            }
        });
    }

    private void addSingleParentAllowance() {
        TaxProfile profile = TaxDataManager.getInstance().getTaxpayer();
        // Adds the single-parent header and its row together, and only for a profile that is not
        // married.
        if (!profile.married) {
            ExpenseItem headerItem = new ExpenseItem("", getString(R.string.title_single_parent_allowance).toUpperCase(), 0);
            ExpenseItem singleAllowance = new ExpenseItem(getActivity(), R.string.item_single_parent, 1, 0, 0, 4);
            mDataItems.add(headerItem);
            mDataItems.add(singleAllowance);
        }
    }

    private void addSupportBS() {
        // Adds one header and one row. Like the other section builders, it appends to mDataItems
        // without clearing it.
        ExpenseItem headerItem = new ExpenseItem("", getString(R.string.label_education_amount).toUpperCase(), 0);

        ExpenseItem brothersSistersItem = new ExpenseItem(getActivity(), R.string.spouse_default, 1, 0, 4, 2);
        mDataItems.add(headerItem);
        mDataItems.add(brothersSistersItem);
    }

    /**
     * Adds the children header followed by two rows, in that order.
     */
    private void addSupportChildren() {

        ExpenseItem headerItem = new ExpenseItem("", getString(R.string.label_children).toUpperCase(), 0);

        ExpenseItem childrenBornThisYear = new ExpenseItem(getActivity(), R.string.number_of_brothers_and_sisters, 1, 0, 3, 2);
        ExpenseItem childrenBornOtherYears = new ExpenseItem(getActivity(), R.string.number_of_disabled_brothers_and_sisters, 1, 0, 3, 2);

        mDataItems.add(headerItem);
        mDataItems.add(childrenBornThisYear);
        mDataItems.add(childrenBornOtherYears);

    }

    /**
     * Adds a header and two rows. They use the same two labels as addSupportParent60 but pass 6
     * where that method passes 5.
     */
    private void addSupportParent55() {

        ExpenseItem headerItem = new ExpenseItem("", getString(R.string.label_over_55).toUpperCase(), 0);

        ExpenseItem over5 = new ExpenseItem(getActivity(), R.string.item_over_65, 1, 0, 6, 2);
        ExpenseItem parent5 = new ExpenseItem(getActivity(), R.string.item_before_65, 1, 0, 6, 2);
        mDataItems.add(headerItem);
        mDataItems.add(over5);
        mDataItems.add(parent5);

    }

    private void addSupportParent60() {

        ExpenseItem headerItem = new ExpenseItem("", getString(R.string.label_over_60).toUpperCase(), 0);
        ExpenseItem over6 = new ExpenseItem(getActivity(), R.string.item_over_65, 1, 0, 5, 2);
        ExpenseItem parent6 = new ExpenseItem(getActivity(), R.string.item_before_65, 1, 0, 5, 2);
        mDataItems.add(headerItem);
        mDataItems.add(over6);
        mDataItems.add(parent6);

    }

    /**
     * true fills the list with the disability rows and false with the regular sections. Either way
     * a new adapter is then installed, so the list redraws with the new rows.
     */
    private void changeData(boolean showDisabled) {
        if (showDisabled) {
            addDisabled();
        } else {
            initData();
        }
        setDataItems();
    }

    /**
     * Clears the list first; the call order below is the on-screen section order: children, single
     * parent, siblings, parents over 60, then parents over 55.
     */
    private void initData() {
        mDataItems.clear();
        addSupportChildren();
        addSingleParentAllowance();
        addSupportBS();
        addSupportParent60();
        addSupportParent55();
    }

    private void initView() {
        // Expects mDataItems to be filled already; onViewCreated calls initData just before this.
        setDataItems();
        if (needAddFooterView()) {
            addFooterView();
        }
    }

    private boolean needAddFooterView() {

        // The taxpayer is fetched on every call, so the answer reflects the profile as it is at
        // that moment.
        TaxProfile profile = TaxDataManager.getInstance().getTaxpayer();

        // Matches the rows added by addDisabled, and also includes disabledCount, which
        // addDisabled does not list.
        return profile.supportChildren.getTotalYears() > 0 || profile.supportBs.supportNum > 0 || profile.supportParent60.getTotalYears() > 0 || profile.married || profile.disabledCount
                > 0;
    }

    private void removeFooterView() {
        // Clearing mFooterView lets a later addFooterView build and attach a fresh footer.
        mDataLv.removeFooterView(mFooterView);
        mFooterView = null;
    }

    private void setDataItems() {
        // A new adapter is built on every call over the same mDataItems list. The scale-in
        // animation and swipe listener are reapplied each time, and the swipe handlers cast the
        // host activity to ActivityHome.
        mTaxDataListAdapter = new TaxItemAdapter(getActivity(), TaxDataManager.getInstance().getTaxpayer(), true, mDataItems);
        mDataLv.setAdapter(mTaxDataListAdapter);
        mDataLv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.act_scale_in));
        mDataLv.setOnScrollDirectionListener(new DirectionListView.OnScrollDirectionListener() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_allowance_and_deduction, null);
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onViewCreated, so TaxDataManager stops calling into
        // this fragment.
        TaxDataManager.getInstance().removeListener(mIDataChangeListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @ViewInject fields to the new view. This has to happen before initData and
        // initView use mDataLv.
        x.view().inject(this, view);
        // A footer kept from an earlier view belongs to that view's list; the new list gets its own.
        mFooterView = null;
        initData();
        initView();

        // Registered only after the list and footer exist, because onChanged works on mDataLv.
        TaxDataManager.getInstance().addListener(mIDataChangeListener);
    }

    public void update() {
        // Only redraws the current rows and does not rebuild mDataItems. It does nothing before
        // the first setDataItems call.
        if (mTaxDataListAdapter != null) {
            mTaxDataListAdapter.notifyDataSetChanged();
        }
    }
}
