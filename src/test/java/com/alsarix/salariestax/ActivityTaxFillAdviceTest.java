/*
 * Robolectric tests for the tax fill-in advice screen. Each test seeds profile data through
 * TestData, opens the screen with a taxType extra of 1 and reads the advice list from the fragment
 * in the container. The rows helper flattens the expandable list into a label-to-value map, so
 * assertions look values up by their string resource label. Tests that tap a control idle the main
 * looper so posted view updates land before the list is read again. The clear-data test waits on
 * TestData.awaitResults before it checks the stored profiles.
 */
package com.alsarix.salariestax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import app.expense.TaxDataManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityTaxFillAdviceTest {

    /**
     * Builds the activity through create, start and resume. It then drains the main looper so work
     * the screen posts during setup has run before the caller inspects views.
     */
    private static ActivityTaxFillAdvice open() {
        Intent intent = new Intent(TestData.app(), ActivityTaxFillAdvice.class).putExtra("taxType", 1);
        ActivityTaxFillAdvice activity = Robolectric.buildActivity(ActivityTaxFillAdvice.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Label to shown value of every cell row of the advice list now in the container. */
    private static Map<String, String> rows(ActivityTaxFillAdvice activity) {
        // The list belongs to the fragment in fragment_container, so it is reached through that
        // fragment's view. Because the lookup runs on every call, a fragment swap such as the
        // spouse tab is picked up.
        ExpandableListView list = (ExpandableListView) activity.getFragmentManager()
                .findFragmentById(R.id.fragment_container).getView().findViewById(R.id.expandable_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        Map<String, String> rows = new HashMap<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Every group must already be expanded, since a collapsed group would hide children
            // that the adapter still reports.
            assertTrue(list.isGroupExpanded(g));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // A null convertView makes the adapter build a fresh row, so no state from an
                // earlier row carries into this one.
                View row = adapter.getChildView(g, c, false, null, list);
                TextView label = row.findViewById(R.id.cell_label);
                // Child rows without a cell_label view are skipped. If two rows share a label, the
                // later one overwrites the earlier one in the map.
                if (label != null) {
                    rows.put(label.getText().toString(), ((TextView) row.findViewById(R.id.cell_value)).getText().toString());
                }
            }
        }
        return rows;
    }

    @Test
    public void showsTheSalaryAndMpfToFillInWithTheTipInRed() {
        TestData.single(500000, 18000);

        ActivityTaxFillAdvice activity = open();

        Map<String, String> rows = rows(activity);
        assertEquals("2024/25", rows.get(activity.getString(R.string.tax_advice_year_title)));
        assertEquals("$500,000", rows.get(activity.getString(R.string.tax_advice_total_income)));
        assertEquals("$18,000", rows.get(activity.getString(R.string.tax_advice_remark8_title)));
        // For a single taxpayer the separate-assessment row shows the multiplication sign instead
        // of a figure, and the tax-type choice bar stays hidden.
        assertEquals("\u00d7", rows.get(activity.getString(R.string.tax_advice_separate_assessment)));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tax_type_choice).getVisibility());
        Spanned tip = (Spanned) ((TextView) activity.findViewById(R.id.tax_fill_advise_tip_tv)).getText();
        // Only the first foreground colour span of the tip is read. An index error here means the
        // tip carries no colour span at all.
        ForegroundColorSpan red = tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(activity.getString(R.string.tip),
                tip.subSequence(tip.getSpanStart(red), tip.getSpanEnd(red)).toString());
    }

    @Test
    public void spouseTabShowsTheSpouseFigures() {
        TestData.couple(600000, 300000);
        ActivityTaxFillAdvice activity = open();
        assertEquals("$600,000", rows(activity).get(activity.getString(R.string.tax_advice_total_income)));

        // The left tab switches the shown figures from the taxpayer's 600,000 to the spouse's
        // 300,000. Idling lets the replacement list settle before rows reads it.
        activity.findViewById(R.id.rbt_tax_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("$300,000", rows(activity).get(activity.getString(R.string.tax_advice_total_income)));
    }

    @Test
    public void clearDataEmptiesBothProfilesAndCloses() {
        TestData.couple(600000, 300000);
        ActivityTaxFillAdvice activity = open();

        activity.findViewById(R.id.action_bar_tv_right).performClick();
        // Confirms the dialog raised by the clear action. The wait that follows lets the clearing
        // finish before both profiles are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestData.awaitResults();

        assertTrue(activity.isFinishing());
        assertEquals(0, TaxDataManager.getInstance().getTaxpayer().getIncomeAmount());
        assertEquals(0, TaxDataManager.getInstance().getSpouse().getIncomeAmount());
    }
}
