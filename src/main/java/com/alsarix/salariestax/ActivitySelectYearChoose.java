/*
 * Presents nine year rows, each tied to one entry of TaxDataManager.YEAR_LABELS, and lets the user
 * switch the app's current tax year. onCreate inflates the layout and has xUtils inject the
 * annotated views. It then calls setSelect to show the marker for the year TaxDataManager already
 * holds, and initView to fill in the hint and colour the stars. A tap on a row reaches its handler
 * through an @Event annotation; the handler moves the marker, calls changeYear on the shared
 * TaxDataManager and closes the screen. Rows ly_year1 to ly_year3 map to labels 2, 1 and 0, in
 * reverse, while ly_year4 to ly_year9 map to labels 3 to 8.
 */
package com.alsarix.salariestax;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelin.common.LeftInHBActivity;
import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import app.expense.TaxDataManager;
import app.storage.SeasonDates;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActivitySelectYearChoose extends SwipableAndLeftInHBActivity {

    /**
     * Row captions; of these, initView writes only to year_3_tv and year_4_tv, and only when their
     * label comes back with a star.
     */
    @ViewInject(R.id.year_1_tv)
    private TextView year_1_tv;
    @ViewInject(R.id.year_2_tv)
    private TextView year_2_tv;
    @ViewInject(R.id.year_3_tv)
    private TextView year_3_tv;
    @ViewInject(R.id.year_4_tv)
    private TextView year_4_tv;

    /**
     * position is handed to LeftInHBActivity.animShowForResult unchanged, together with an intent
     * that targets this screen.
     */
    public static void show(Context context, int position) {
        Intent intent = new Intent(context, ActivitySelectYearChoose.class);
        LeftInHBActivity.animShowForResult(context, intent, position);

    }

    /**
     * initView makes flagTv and hintTv visible, while every row handler and every matching branch
     * of setSelect makes hint_ly visible.
     */
    @ViewInject(R.id.flag_text)
    private TextView flagTv;
    @ViewInject(R.id.text)
    private TextView hintTv;
    @ViewInject(R.id.hint)
    private LinearLayout hint_ly;

    /**
     * Marker yearN belongs to YEAR_LABELS[N-1], so year1 marks label 0 and year9 marks label 8;
     * the handlers and setSelect each show one marker and hide the other eight.
     */
    @ViewInject(R.id.view1)
    private View year1;
    @ViewInject(R.id.view2)
    private View year2;
    @ViewInject(R.id.view3)
    private View year3;
    @ViewInject(R.id.view4)
    private View year4;
    @ViewInject(R.id.view5)
    private View year5;
    @ViewInject(R.id.view6)
    private View year6;
    @ViewInject(R.id.view7)
    private View year7;
    @ViewInject(R.id.view8)
    private View year8;
    @ViewInject(R.id.view9)
    private View year9;

    /**
     * First row, bound to YEAR_LABELS[2]; it shows marker year3, the same one setSelect uses for
     * that label, before the screen closes.
     */
    @Event(R.id.ly_year1)
    private void year1Click(View view) {
        year1.setVisibility(View.GONE);
        year2.setVisibility(View.GONE);
        year3.setVisibility(View.VISIBLE);
        year4.setVisibility(View.GONE);
        year5.setVisibility(View.GONE);
        year6.setVisibility(View.GONE);
        year7.setVisibility(View.GONE);
        year8.setVisibility(View.GONE);
        year9.setVisibility(View.GONE);
        hint_ly.setVisibility(View.VISIBLE);
        // The year change goes through the TaxDataManager singleton, so it lasts after finish()
        // destroys this screen.
        TaxDataManager.getInstance().changeYear(this, TaxDataManager.YEAR_LABELS[2]);
        finish();
    }

    /**
     * Second row, bound to YEAR_LABELS[1] and marker year2, the only one of the first three rows
     * whose position matches its label's marker.
     */
    @Event(R.id.ly_year2)
    private void year2Click(View view) {

        year1.setVisibility(View.GONE);
        year2.setVisibility(View.VISIBLE);
        year3.setVisibility(View.GONE);
        year4.setVisibility(View.GONE);
        year5.setVisibility(View.GONE);
        year6.setVisibility(View.GONE);
        year7.setVisibility(View.GONE);
        year8.setVisibility(View.GONE);
        year9.setVisibility(View.GONE);
        hint_ly.setVisibility(View.VISIBLE);
        TaxDataManager.getInstance().changeYear(this, TaxDataManager.YEAR_LABELS[1]);
        finish();
    }

    /**
     * Third row, bound to YEAR_LABELS[0], so it shows marker year1 rather than year3.
     */
    @Event(R.id.ly_year3)
    private void year3Click(View view) {
        year1.setVisibility(View.VISIBLE);
        year2.setVisibility(View.GONE);
        year3.setVisibility(View.GONE);
        year4.setVisibility(View.GONE);
        year5.setVisibility(View.GONE);
        year6.setVisibility(View.GONE);
        year7.setVisibility(View.GONE);
        year8.setVisibility(View.GONE);
        year9.setVisibility(View.GONE);
        hint_ly.setVisibility(View.VISIBLE);
        TaxDataManager.getInstance().changeYear(this, TaxDataManager.YEAR_LABELS[0]);
        finish();
    }
    /**
     * From the fourth row on, row N uses YEAR_LABELS[N-1] and marker yearN; here that is label 3
     * and year4.
     */
    @Event(R.id.ly_year4)
    private void year4Click(View view) {
        year1.setVisibility(View.GONE);
        year2.setVisibility(View.GONE);
        year3.setVisibility(View.GONE);
        year4.setVisibility(View.VISIBLE);
        year5.setVisibility(View.GONE);
        year6.setVisibility(View.GONE);
        year7.setVisibility(View.GONE);
        year8.setVisibility(View.GONE);
        year9.setVisibility(View.GONE);
        hint_ly.setVisibility(View.VISIBLE);
        TaxDataManager.getInstance().changeYear(this, TaxDataManager.YEAR_LABELS[3]);
        finish();
    }

    @Event(R.id.ly_year5)
    private void year5Click(View view) {
        year1.setVisibility(View.GONE);
        year2.setVisibility(View.GONE);
        year3.setVisibility(View.GONE);
        year4.setVisibility(View.GONE);
        year5.setVisibility(View.VISIBLE);
        year6.setVisibility(View.GONE);
        year7.setVisibility(View.GONE);
        year8.setVisibility(View.GONE);
        year9.setVisibility(View.GONE);
        hint_ly.setVisibility(View.VISIBLE);
        TaxDataManager.getInstance().changeYear(this, TaxDataManager.YEAR_LABELS[4]);
        finish();
    }
    @Event(R.id.ly_year6)
    private void year6Click(View view) {
        year1.setVisibility(View.GONE);
        year2.setVisibility(View.GONE);
        year3.setVisibility(View.GONE);
        year4.setVisibility(View.GONE);
        year5.setVisibility(View.GONE);
        year6.setVisibility(View.VISIBLE);
        year7.setVisibility(View.GONE);
        year8.setVisibility(View.GONE);
        year9.setVisibility(View.GONE);
        hint_ly.setVisibility(View.VISIBLE);
        TaxDataManager.getInstance().changeYear(this, TaxDataManager.YEAR_LABELS[5]);
        finish();
    }

    @Event(R.id.ly_year7)
    private void year7Click(View view) {
        year1.setVisibility(View.GONE);
        year2.setVisibility(View.GONE);
        year3.setVisibility(View.GONE);
        year4.setVisibility(View.GONE);
        year5.setVisibility(View.GONE);
        year6.setVisibility(View.GONE);
        year7.setVisibility(View.VISIBLE);
        year8.setVisibility(View.GONE);
        year9.setVisibility(View.GONE);
        hint_ly.setVisibility(View.VISIBLE);
        TaxDataManager.getInstance().changeYear(this, TaxDataManager.YEAR_LABELS[6]);
        finish();
    }
    @Event(R.id.ly_year8)
    private void year8Click(View view) {
        year1.setVisibility(View.GONE);
        year2.setVisibility(View.GONE);
        year3.setVisibility(View.GONE);
        year4.setVisibility(View.GONE);
        year5.setVisibility(View.GONE);
        year6.setVisibility(View.GONE);
        year7.setVisibility(View.GONE);
        year8.setVisibility(View.VISIBLE);
        year9.setVisibility(View.GONE);
        hint_ly.setVisibility(View.VISIBLE);
        TaxDataManager.getInstance().changeYear(this, TaxDataManager.YEAR_LABELS[7]);
        finish();
    }
    /**
     * Last row, label 8; YEAR_LABELS needs at least nine entries, or this index and the matching
     * check in setSelect throw ArrayIndexOutOfBoundsException.
     */
    @Event(R.id.ly_year9)
    private void year9Click(View view) {
        year1.setVisibility(View.GONE);
        year2.setVisibility(View.GONE);
        year3.setVisibility(View.GONE);
        year4.setVisibility(View.GONE);
        year5.setVisibility(View.GONE);
        year6.setVisibility(View.GONE);
        year7.setVisibility(View.GONE);
        year8.setVisibility(View.GONE);
        year9.setVisibility(View.VISIBLE);
        hint_ly.setVisibility(View.VISIBLE);
        TaxDataManager.getInstance().changeYear(this, TaxDataManager.YEAR_LABELS[8]);
        finish();
    }

    /**
     * The action bar title comes from R.string.select_year.
     */
    @Override
    protected String getActionBarTitle() {
        return getString(R.string.select_year);
    }


    /**
     * Runs after xUtils injection in onCreate, since it writes to the injected fields flagTv,
     * hintTv and the row captions.
     */
    @Override
    protected void initView() {
        super.initView();
        String text = getString(R.string.select_prior_year);
        flagTv.setVisibility(View.VISIBLE);
        hintTv.setText(text);
        hintTv.setVisibility(View.VISIBLE);

        //Mark the * in red
        String tA = "2025/26";
        // Each label goes through SeasonDates.markSeasonIfKnown; a row caption is replaced only
        // when the returned text contains a star, and otherwise the layout's caption stays.
        tA = SeasonDates.markSeasonIfKnown(tA);
        if(tA.contains("*")){
            this.addTag(year_4_tv, tA);
        }

        // This input already ends in a star, so the year_3_tv caption is replaced unless
        // markSeasonIfKnown returns text without one.
        String tB = "2024/25*";
        tB = SeasonDates.markSeasonIfKnown(tB);
        if(tB.contains("*")){
            this.addTag(year_3_tv, tB);
        }

    }

    /**
     * Order matters: setContentView must come before injection so the view ids resolve, and
     * injection must come before setSelect and initView, which dereference the injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_select_year_choose);
        x.view().inject(this);
        setSelect();
        initView();
    }

    /**
     * Home finishes the screen without changing the year, and the item is still passed on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the row that matches the year currently held by TaxDataManager. If the key matches no
     * label, every marker keeps its layout default. curKey must not be null, or equals throws.
     */
    void setSelect() {
        String curKey = TaxDataManager.getInstance().getYearKey();
        // The checks are separate ifs rather than else-ifs, so if two labels were equal, the
        // markers from the later branch would be the ones left showing.
        if (curKey.equals(TaxDataManager.YEAR_LABELS[0])) {
            year1.setVisibility(View.VISIBLE);
            year2.setVisibility(View.GONE);
            year3.setVisibility(View.GONE);
            year4.setVisibility(View.GONE);
            year5.setVisibility(View.GONE);
            year6.setVisibility(View.GONE);
            year7.setVisibility(View.GONE);
            year8.setVisibility(View.GONE);
            year9.setVisibility(View.GONE);
            hint_ly.setVisibility(View.VISIBLE);
        }

        if (curKey.equals(TaxDataManager.YEAR_LABELS[1])) {
            year1.setVisibility(View.GONE);
            year2.setVisibility(View.VISIBLE);
            year3.setVisibility(View.GONE);
            year4.setVisibility(View.GONE);
            year5.setVisibility(View.GONE);
            year6.setVisibility(View.GONE);
            year7.setVisibility(View.GONE);
            year8.setVisibility(View.GONE);
            year9.setVisibility(View.GONE);
            hint_ly.setVisibility(View.VISIBLE);
        }

        if (curKey.equals(TaxDataManager.YEAR_LABELS[2])) {
            year1.setVisibility(View.GONE);
            year2.setVisibility(View.GONE);
            year3.setVisibility(View.VISIBLE);
            year4.setVisibility(View.GONE);
            year5.setVisibility(View.GONE);
            year6.setVisibility(View.GONE);
            year7.setVisibility(View.GONE);
            year8.setVisibility(View.GONE);
            year9.setVisibility(View.GONE);
            hint_ly.setVisibility(View.VISIBLE);
        }

        if (curKey.equals(TaxDataManager.YEAR_LABELS[3])) {
            year1.setVisibility(View.GONE);
            year2.setVisibility(View.GONE);
            year3.setVisibility(View.GONE);
            year4.setVisibility(View.VISIBLE);
            year5.setVisibility(View.GONE);
            year6.setVisibility(View.GONE);
            year7.setVisibility(View.GONE);
            year8.setVisibility(View.GONE);
            year9.setVisibility(View.GONE);
            hint_ly.setVisibility(View.VISIBLE);
        }
        if (curKey.equals(TaxDataManager.YEAR_LABELS[4])) {
            year1.setVisibility(View.GONE);
            year2.setVisibility(View.GONE);
            year3.setVisibility(View.GONE);
            year4.setVisibility(View.GONE);
            year5.setVisibility(View.VISIBLE);
            year6.setVisibility(View.GONE);
            year7.setVisibility(View.GONE);
            year8.setVisibility(View.GONE);
            year9.setVisibility(View.GONE);
            hint_ly.setVisibility(View.VISIBLE);
        }
        if (curKey.equals(TaxDataManager.YEAR_LABELS[5])) {
            year1.setVisibility(View.GONE);
            year2.setVisibility(View.GONE);
            year3.setVisibility(View.GONE);
            year4.setVisibility(View.GONE);
            year5.setVisibility(View.GONE);
            year6.setVisibility(View.VISIBLE);
            year7.setVisibility(View.GONE);
            year8.setVisibility(View.GONE);
            year9.setVisibility(View.GONE);
            hint_ly.setVisibility(View.VISIBLE);
        }
        if (curKey.equals(TaxDataManager.YEAR_LABELS[6])) {
            year1.setVisibility(View.GONE);
            year2.setVisibility(View.GONE);
            year3.setVisibility(View.GONE);
            year4.setVisibility(View.GONE);
            year5.setVisibility(View.GONE);
            year6.setVisibility(View.GONE);
            year7.setVisibility(View.VISIBLE);
            year8.setVisibility(View.GONE);
            year9.setVisibility(View.GONE);
            hint_ly.setVisibility(View.VISIBLE);
        }
        if (curKey.equals(TaxDataManager.YEAR_LABELS[7])) {
            year1.setVisibility(View.GONE);
            year2.setVisibility(View.GONE);
            year3.setVisibility(View.GONE);
            year4.setVisibility(View.GONE);
            year5.setVisibility(View.GONE);
            year6.setVisibility(View.GONE);
            year7.setVisibility(View.GONE);
            year8.setVisibility(View.VISIBLE);
            year9.setVisibility(View.GONE);
            hint_ly.setVisibility(View.VISIBLE);
        }
        if (curKey.equals(TaxDataManager.YEAR_LABELS[8])) {
            year1.setVisibility(View.GONE);
            year2.setVisibility(View.GONE);
            year3.setVisibility(View.GONE);
            year4.setVisibility(View.GONE);
            year5.setVisibility(View.GONE);
            year6.setVisibility(View.GONE);
            year7.setVisibility(View.GONE);
            year8.setVisibility(View.GONE);
            year9.setVisibility(View.VISIBLE);
            hint_ly.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colours the first star of label red and writes the result to tv. The span runs from pos to
     * pos + 1, so it covers exactly one character: for "2024/25*", pos is 7 and end is 8. Callers
     * check contains("*") first, so pos is never -1 here.
     */
    private void addTag(TextView tv, String label) {
        int pos = label.indexOf("*");
        int end = label.indexOf("*") + 1;
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(label);
        // Red is the only colour given; SPAN_EXCLUSIVE_EXCLUSIVE keeps any text later inserted at
        // either edge of the star outside the span.
        ssb2.setSpan(new TextAppearanceSpan(null, 0, 42, ColorStateList.valueOf(Color.RED), null), pos, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb2);
    }

}
