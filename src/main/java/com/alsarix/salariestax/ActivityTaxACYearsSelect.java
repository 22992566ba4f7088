/*
 * Lets the user build a list of income years by moving entries between a selected list and an
 * unselected list. Each list is kept sorted by the shared comparator and shown through a fixed set
 * of rows: three for selected years and five for the rest. add and delete each move one year,
 * re-sort both lists and call updateSelectItems, which binds row i to list entry i and animates
 * rows open or closed by changing their height. Only the toolbar's right button writes the
 * selection back; leaving with the home button does not save.
 */
package com.alsarix.salariestax;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalrelin.common.LeftInHBActivity;
import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import app.expense.TaxDataManager;
import app.storage.IconFontUtil;
import app.storage.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * Lets the user pick up to three income years from TaxDataManager.YEAR_LABELS and saves the picks as a
 * comma-joined string under "select_years_v6".
 */
public class ActivityTaxACYearsSelect extends SwipableAndLeftInHBActivity {

    private YearItem[] mSelectItems;
    private YearItem[] mUnSelectItems;
    /**
     * add stops growing this list at three entries, matching the three selected rows.
     */
    private List<String> mSelectYearList = new ArrayList<String>();
    private List<String> mUnSelectYearList = new ArrayList<String>();
    private int mHiddenViewMeasuredHeight;
    private float mDensity;

    public static void show(Context context) {
        Intent intent = new Intent(context, ActivityTaxACYearsSelect.class);
        LeftInHBActivity.animShow(context, intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_select_years);
        initView();
        initData();
    }

    /**
     * "2025/26" sorts before every other year, and the rest sort in descending string order, so
     * ["2023/24", "2025/26", "2024/25"] becomes ["2025/26", "2024/25", "2023/24"].
     */
    private Comparator<? super String> comparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            if (lhs.equals("2025/26")) {//最高优先级
                return -1;
            } else if (rhs.equals("2025/26")) {//最高优先级
                return 1;
            } else {
                return -lhs.compareTo(rhs);
            }
        }
    };

    /**
     * Both lists are re-sorted after the move, so row positions follow the comparator rather than
     * the order of taps.
     */
    private void add(String year) {
        if (mSelectYearList.size() == 3) {
            return;
        }
        mSelectYearList.add(year);
        mUnSelectYearList.remove(year);
        Collections.sort(mUnSelectYearList, comparator);
        Collections.sort(mSelectYearList, comparator);
        updateSelectItems();
    }

    /**
     * Shrinks the row from its current height to 0 over 400 ms and sets it GONE only when the
     * animation ends.
     */
    private void animateClose(final View view) {
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        // Kept on the view so that setOpen(true) can stop a close that is still running.
        view.setTag(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTag(null);
                view.setVisibility(View.GONE);
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Grows the row from 0 to mHiddenViewMeasuredHeight, so a row always opens to that fixed
     * height whatever its content.
     */
    private void animateOpen(View view) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, mHiddenViewMeasuredHeight);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Each frame writes the animated int into the view's layout height, and setLayoutParams is
     * what makes the new height take effect.
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });

        return animator;
    }

    /**
     * Nothing limits this list; if more than five years end up unselected, only the first five
     * after sorting get a row.
     */
    private void delete(String year) {
        mUnSelectYearList.add(year);
        mSelectYearList.remove(year);
        Collections.sort(mUnSelectYearList, comparator);
        Collections.sort(mSelectYearList, comparator);
        updateSelectItems();
    }

    /**
     * Splits the stored comma-joined string; a null or empty value gives an empty list, and stored
     * entries are not checked against YEAR_LABELS.
     */
    private List<String> getSelectYears() {
        String years = SettingsStore.getString(this, "select_years_v6");
        if (!TextUtils.isEmpty(years)) {
            String[] yearArray = {};
            yearArray = years.split(",");
            return new ArrayList<String>(Arrays.asList(yearArray));
        }
        return new ArrayList<String>();
    }

    /**
     * With nothing stored, "2025/26" is the only preselected year and every other label goes to
     * the unselected list; otherwise each label missing from the stored list is unselected.
     */
    private void initData() {
        mSelectYearList = getSelectYears();
        for (String year : TaxDataManager.YEAR_LABELS) {
            if (mSelectYearList.isEmpty()) {
                if (year.equals("2025/26")) {
                    mSelectYearList.add(year);
                } else if (!isSelectYear(year)) {
                    mUnSelectYearList.add(year);
                }
            } else {
                if (!isSelectYear(year)) {
                    mUnSelectYearList.add(year);
                }
            }
        }

        Collections.sort(mUnSelectYearList, comparator);
        Collections.sort(mSelectYearList, comparator);
        updateSelectItems();
    }

    private boolean isSelectYear(String year) {
        for (String yr : mSelectYearList) {
            if (yr.equals(year)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Row i shows list entry i, and rows past the list's size are closed. On the selected side,
     * the action icon is hidden for "2025/26" only.
     */
    private void updateSelectItems() {
        int yearItemIndex = 0;
        int length = mSelectItems.length;
        for (int i = 0; i < length; i++) {
            if (i >= mSelectYearList.size()) {
                mSelectItems[i].setOpen(false);
                continue;
            }
            String year = mSelectYearList.get(yearItemIndex++);
            mSelectItems[i].bind(year, true, !year.equals("2025/26"));
            mSelectItems[i].setOpen(true);
        }

        yearItemIndex = 0;
        length = mUnSelectItems.length;
        for (int i = 0; i < length; i++) {
            if (i >= mUnSelectYearList.size()) {
                mUnSelectItems[i].setOpen(false);
                continue;
            }
            String year = mUnSelectYearList.get(yearItemIndex++);
            mUnSelectItems[i].bind(year, false, true);
            mUnSelectItems[i].setOpen(true);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lab_income_year);
    }

    @Override
    protected void initView() {
        super.initView();
        mDensity = getResources().getDisplayMetrics().density;
        // Rounds 49 dp to the nearest pixel: a density of 2.0 gives 98.5, cut to 98, and a density
        // of 1.5 gives 74.
        mHiddenViewMeasuredHeight = (int) (mDensity * 49 + 0.5);

        // The right-hand toolbar button, shown because isRightLyShow returns true, saves the
        // selection and then closes the screen.
        setRightLyOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectYears();
                finish();
            }
        });


        // These arrays must exist before updateSelectItems runs, which is why onCreate calls
        // initView before initData; the three selected rows match add's limit.
        mSelectItems = new YearItem[3];
        mUnSelectItems = new YearItem[5];
        mSelectItems[0] = new YearItem(R.id.year_1);
        mSelectItems[1] = new YearItem(R.id.year_2);
        mSelectItems[2] = new YearItem(R.id.year_3);
        mUnSelectItems[0] = new YearItem(R.id.year_4);
        mUnSelectItems[1] = new YearItem(R.id.year_5);
        mUnSelectItems[2] = new YearItem(R.id.year_6);
        mUnSelectItems[3] = new YearItem(R.id.year_7);
        mUnSelectItems[4] = new YearItem(R.id.year_8);
    }

    @Override
    protected boolean isRightLyShow() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins the years in list order with commas, so ["2025/26", "2024/25"] becomes
     * "2025/26,2024/25"; an empty list stores "", which the next visit reads as nothing stored, so
     * "2025/26" is preselected again.
     */
    protected void saveSelectYears() {
        StringBuffer sb = new StringBuffer();
        int size = mSelectYearList.size();
        for (int i = 0; i < size; i++) {
            sb.append(mSelectYearList.get(i));
            if (i < size - 1) {
                sb.append(",");
            }
        }
        String years = sb.toString();
        LogUtil.d("years:" + years);
        SettingsStore.putString(ActivityTaxACYearsSelect.this, "select_years_v6", years);
    }

    /**
     * Wraps one row layout; its three TextViews are looked up inside rootView, so every row id
     * must contain action_tv, year_tv and icon_tv.
     */
    private class YearItem {
        public View rootView;
        public TextView iconTv;
        public TextView actionTv;
        public TextView yearTv;

        public YearItem(int rootId) {
            rootView = findViewById(rootId);
            actionTv = rootView.findViewById(R.id.action_tv);
            yearTv = rootView.findViewById(R.id.year_tv);
            iconTv = rootView.findViewById(R.id.icon_tv);
        }

        /**
         * Only a GONE row being opened or a VISIBLE row being closed starts an animation; opening
         * a visible row, or closing an INVISIBLE or GONE one, changes nothing.
         */
        public void setOpen(boolean open) {
            // Cancelling a running close ends it at once, so the row is GONE and opens below.
            if (open && rootView.getTag() instanceof Animator) {
                ((Animator) rootView.getTag()).cancel();
            }
            if (rootView.getVisibility() == View.GONE && open) {
                animateOpen(rootView);
                return;
            }

            if (rootView.getVisibility() == View.VISIBLE && !open) {
                animateClose(rootView);
            }
        }

        public void bind(final String year, boolean isSelected, boolean showActionTv) {
            // Stars are removed only from the displayed text; the year passed to add or delete,
            // and so the saved string, keeps them.
            yearTv.setText(year.replace("*", ""));

            if (isSelected) {
                iconTv.setVisibility(View.VISIBLE);
                actionTv.setVisibility(View.VISIBLE);
                iconTv.setText("\ue914");
                actionTv.setText("\ue92a");
                actionTv.setTextColor(getResources().getColor(R.color.tax_color));
                actionTv.setBackgroundResource(R.drawable.textview_oval_bg2);
                IconFontUtil.applyIconFont(iconTv, actionTv);
                // The listener is on the whole row, so a tap anywhere on it moves the year, even
                // where actionTv is hidden.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(year);
                    }
                });
            } else {
                iconTv.setVisibility(View.GONE);
                actionTv.setText("\ue929");
                actionTv.setTextColor(getResources().getColor(R.color.tax_color));
                actionTv.setBackgroundResource(R.drawable.textview_oval_bg);
                IconFontUtil.applyIconFont(actionTv);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        add(year);
                    }
                });
            }

            if (showActionTv) {
                actionTv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the action's space in the layout.
                actionTv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
