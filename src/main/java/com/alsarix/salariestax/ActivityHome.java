/*
 * Shows one of five input fragments in a container below a tab row and the payable dial panel. The
 * starting tab comes from the "type" extra, and every change of tab goes through showTab. showTab
 * marks the tab, sets the title and replaces the fragment. A listener registered with
 * TaxDataManager in onCreate and removed in onDestroy updates the payable text, and onResume
 * pushes the current value once. openBiaoPan and closeBiaoPan animate the panel between its layout
 * height and zero.
 */
package com.alsarix.salariestax;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.expense.TaxDataManager;
import app.storage.FragmentSwitcher;

import java.text.DecimalFormat;

/**
 * Data-entry screen opened from ActivityMain's tiles: a tab row over the five input fragments, with
 * the payable dial panel at the top that the fragments open and close while their lists are dragged.
 */
public class ActivityHome extends Activity implements View.OnClickListener {

    /**
     * Indexed by the "type" extra that ActivityMain.toHomeTabActivity passes.
     */
    private static final Class<?>[] TABS = {FragmentPersionalData.class, FragmentProperty.class,
            FragmentApplicationAllowance.class, FragmentSalaryTax.class, FragmentBusiness.class};
    /**
     * TAB_IDS and TAB_TITLES follow the indexing of TABS, so a tab's view, its title and its
     * fragment class sit at the same index.
     */
    private static final int[] TAB_IDS = {R.id.home_tab_1, R.id.home_tab_2, R.id.home_tab_3, R.id.home_tab_4, R.id.home_tab_5};
    private static final int[] TAB_TITLES = {R.string.year_assessment_title, R.string.people_income_manager,
            R.string.calculator_allowance, R.string.calculator_deduction, R.string.calculator_income};

    private TextView mTitle;
    private TextView payableTv;
    private View biaoPan;
    /**
     * The panel's full height, read from its layout params in onCreate; openBiaoPan animates back
     * up to this value.
     */
    private int viewHeight;
    /**
     * The panel starts open; the flag stops repeated open or close calls from restarting the
     * animation.
     */
    private boolean isOpen = true;
    /**
     * -1 matches no tab, so the first call to showTab always goes through.
     */
    private int currentTab = -1;

    private final TaxDataManager.OnTaxChangedListener mDataChangeListener = new TaxDataManager.OnTaxChangedListener() {
        @Override
        public void onChanged() {
        }

        @Override
        public void onPayableChanged(long amount) {
            // Whole dollars with grouping, so 40000 shows as HK$ 40,000 and 0 as HK$ 0.
            payableTv.setText(new DecimalFormat("HK$ #,##0").format(amount));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mTitle = findViewById(R.id.view_title);
        findViewById(R.id.view_title_left_lyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        biaoPan = findViewById(R.id.main_biaopan);
        payableTv = findViewById(R.id.main_tax_result);
        viewHeight = biaoPan.getLayoutParams().height;
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // The profits tax tab shows only in business mode, like its tile on the main screen.
        findViewById(R.id.home_tab_5).setVisibility(TaxDataManager.getInstance().loadStatus(this) == 1 ? View.VISIBLE : View.GONE);
        TaxDataManager.getInstance().addListener(mDataChangeListener);
        // Without the extra the first tab opens; the value must lie between 0 and 4, the index
        // range of the arrays.
        showTab(getIntent().getIntExtra("type", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the dial from the current value on each resume instead of waiting for the next
        // change.
        mDataChangeListener.onPayableChanged(TaxDataManager.getInstance().getCurrentPayable());
    }

    @Override
    protected void onDestroy() {
        TaxDataManager.getInstance().removeListener(mDataChangeListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showTab(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void showTab(int type) {
        // Tapping the tab that is already selected keeps its fragment instead of replacing it with
        // a fresh one.
        if (type == currentTab) {
            return;
        }
        currentTab = type;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == type);
        }
        setActionBarTitle(getString(TAB_TITLES[type]));
        FragmentSwitcher.replaceFragment(this, (Class<? extends Fragment>) TABS[type], R.id.fragment_container_vp, null);
    }

    public void setActionBarTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Called on every drag of a list, so it does nothing while the panel is open.
     */
    public void openBiaoPan() {
        if (!isOpen) {
            isOpen = true;
            animateHeight(biaoPan, 0, viewHeight);
        }
    }

    public void closeBiaoPan() {
        if (isOpen) {
            isOpen = false;
            // Closes from the height the panel has at that moment, which is less than viewHeight
            // while an opening animation is still running.
            animateHeight(biaoPan, biaoPan.getHeight(), 0);
        }
    }

    private void animateHeight(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                v.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(500);
        animator.start();
    }
}
