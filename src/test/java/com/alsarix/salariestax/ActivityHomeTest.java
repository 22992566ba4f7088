/*
 * Robolectric tests that open ActivityHome on a given tab and use its lists as a person would:
 * they bind adapter rows, move seek bars to the end, click buttons and drag. They then check the
 * TaxDataManager state and the payable text, reading the text only after TestData.awaitResults so
 * that the background results have arrived. TestData sets the taxpayer or the status before an
 * activity is built. The manager is a shared singleton, so a test that depends on particular
 * figures sets them first.
 */
package com.alsarix.salariestax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.expense.ExpenseItem;
import app.expense.PartnershipProfit;
import app.expense.TaxDataManager;
import app.expense.TaxProfile;
import app.tax.list.TaxItemAdapter;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    /**
     * setup takes the activity through create, start, resume and visible before it is returned.
     */
    private static ActivityHome open(int type) {
        return Robolectric.buildActivity(ActivityHome.class,
                new Intent(TestData.app(), ActivityHome.class).putExtra("type", type)).setup().get();
    }

    private static Fragment tab(ActivityHome home) {
        return home.getFragmentManager().findFragmentById(R.id.fragment_container_vp);
    }

    /**
     * Looks inside the current tab fragment's view rather than the activity's, because each tab
     * inflates its own list.
     */
    private static ListView list(ActivityHome home, int id) {
        return (ListView) tab(home).getView().findViewById(id);
    }

    /** Binds the row of the given label (subKind and index, -1 for any) as the list would. */
    private static View row(ListView list, int labelRes, int subKind, int index) {
        return row(list, labelRes, subKind, index, null);
    }

    /**
     * Scans the adapter for the first ExpenseItem that matches the label, and also the subKind and
     * index unless they are negative, then binds it through getView with the given convertView.
     * Passing an earlier row's view exercises view recycling. Throws AssertionError when no row
     * matches.
     */
    private static View row(ListView list, int labelRes, int subKind, int index, View convertView) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof ExpenseItem && ((ExpenseItem) o).labelRes == labelRes
                    && (subKind < 0 || ((ExpenseItem) o).subKind == subKind) && (index < 0 || ((ExpenseItem) o).index == index)) {
                return adapter.getView(i, convertView, list);
            }
        }
        throw new AssertionError("no row " + labelRes);
    }

    private static void slideToEnd(View row) {
        SeekBar bar = (SeekBar) row.findViewById(R.id.seekBar);
        // setProgress does not fire onStopTrackingTouch, so the listener is called here directly,
        // as if a drag had ended at the maximum.
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String payableText(ActivityHome home) {
        // Waits for TaxDataManager's results first, because the text is set through the payable
        // listener after the worker thread finishes its calculation.
        TestData.awaitResults();
        return ((TextView) home.findViewById(R.id.main_tax_result)).getText().toString();
    }

    @Test
    public void personalDataTabOpensYearChooserAndSetsMarried() {
        TestData.single(300000, 0);
        ActivityHome home = open(0);
        assertTrue(tab(home) instanceof FragmentPersionalData);
        assertEquals("2024/25*", ((TextView) home.findViewById(R.id.year_tv)).getText().toString());

        home.findViewById(R.id.assement_lyt).performClick();
        // Only the start request is checked; Robolectric records it and opens no chooser.
        assertEquals(ActivitySelectYearChoose.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        home.findViewById(R.id.married_sw).performClick();
        assertTrue(TaxDataManager.getInstance().getTaxpayer().married);
    }

    @Test
    public void salariesTabWithSalaryAndMpfShowsPayable() {
        TestData.single(0, 0);
        ActivityHome home = open(3);
        assertTrue(tab(home) instanceof FragmentSalaryTax);
        ListView list = list(home, R.id.fg_salary_tax_lv);

        // A full slide on the salary row sets the salary to 500,000; a full slide on the voluntary
        // fund row then brings the payable to HK$ 40,000.
        slideToEnd(row(list, R.string.item_salary, -1, -1));
        slideToEnd(row(list, R.string.item_voluntary_provident_fund, -1, -1));

        assertEquals(500000, TaxDataManager.getInstance().getTaxpayer().income.salary);
        assertEquals("HK$ 40,000", payableText(home));
    }

    @Test
    public void propertyTabAddsSecondPropertyAndItsRentChangesPayable() {
        TestData.single(300000, 0);
        ActivityHome home = open(1);
        assertTrue(tab(home) instanceof FragmentProperty);
        ListView list = list(home, R.id.taxdata_lv);
        String before = payableText(home);

        // Rows are picked by label, subKind and index: subKind 8 with index 0 is the first
        // property, and after the add button is pressed index 1 is the new one.
        row(list, R.string.item_pae_rent, 8, 0).findViewById(R.id.property_add_bt).performClick();
        slideToEnd(row(list, R.string.qualifying_donation, 8, 0));
        slideToEnd(row(list, R.string.qualifying_donation, 8, 1));

        TaxProfile taxpayer = TaxDataManager.getInstance().getTaxpayer();
        assertEquals(2, taxpayer.getFullRateEstates().size());
        assertEquals(500000, taxpayer.getFullRateEstates().get(1).rent);
        // Compares with the text read before the add, so any change in the payable amount passes.
        assertNotEquals(before, payableText(home));
    }

    @Test
    public void businessTabStopsAddingAtThreeBusinesses() {
        // Status 1 also makes the fifth tab visible, because ActivityHome checks it in onCreate.
        TaxDataManager.getInstance().setStatus(TestData.app(), 1);
        ActivityHome home = open(4);
        assertTrue(tab(home) instanceof FragmentBusiness);
        ListView list = list(home, R.id.tax_data_items_lv);

        // Starting from one business, two adds reach index 2, whose add button is hidden; the
        // third click on index 1's button then leaves the count at three.
        row(list, R.string.charitable_donation_5, 10, 0).findViewById(R.id.add_delete_btn).performClick();
        View add = row(list, R.string.charitable_donation_5, 10, 1).findViewById(R.id.add_delete_btn);
        add.performClick();
        assertEquals(View.GONE, row(list, R.string.charitable_donation_5, 10, 2).findViewById(R.id.add_delete_btn).getVisibility());
        add.performClick();

        assertEquals(3, TaxDataManager.getInstance().getTaxpayer().getOwnedBusinessItems().size());
        String share = ((TextView) row(list, R.string.item_allotted_profit, 10, 0).findViewById(R.id.range_title_tv)).getText().toString();
        assertFalse(share, share.contains("%"));
        assertTrue(share, share.endsWith(" 1"));
    }

    @Test
    public void recycledBusinessRowLeavesTheEarlierPartnershipsRate() {
        TaxDataManager.getInstance().changeYear(TestData.app(), "2020/21");
        TaxDataManager.getInstance().getTaxpayer().getPartnershipItems();
        TaxDataManager.getInstance().getTaxpayer().addPartnershipBusiness();
        TaxDataManager.getInstance().setStatus(TestData.app(), 1);
        TestData.awaitResults();
        ActivityHome home = open(4);
        ListView list = list(home, R.id.tax_data_items_lv);
        List<PartnershipProfit> partnerships = TaxDataManager.getInstance().getTaxpayer().getPartnershipItems();
        // Only the first partnership has useTwoLevel set, so the two partnerships differ in that
        // one flag.
        partnerships.get(0).lowRateApplied = partnerships.get(1).lowRateApplied = partnerships.get(0).useTwoLevel = true;

        // Binds partnership 1 into the view made for partnership 0, so the checkbox must reflect
        // the second item and binding must not write back into the first.
        View row = row(list, R.string.item_allotted_profit, 10, 1, row(list, R.string.item_allotted_profit, 10, 0));

        assertFalse(((CompoundButton) row.findViewById(R.id.is_change_benifit_cb)).isChecked());
        assertTrue(partnerships.get(0).useTwoLevel);
    }

    /** Switch rows bound first to one item and then to another show only the parts of the second. */
    @Test
    public void recycledSwitchRowsShowOnlyTheirOwnParts() {
        ActivityHome home = open(3);
        TaxProfile taxpayer = TaxDataManager.getInstance().getTaxpayer();
        taxpayer.income.providesResidence = taxpayer.singleParentAllowance = true;
        // Four items are built by hand and bound in different orders to test recycling.
        TaxItemAdapter adapter = new TaxItemAdapter(home, taxpayer, true, Arrays.asList(
                new ExpenseItem(home, R.string.item_single_parent, 1, 0, 0, 4),
                new ExpenseItem(home, R.string.item_disabled_dependant, 1, 0, 0, 4),
                new ExpenseItem(home, R.string.item_residence, 1, 0, 1, 4),
                new ExpenseItem(home, R.string.item_single_parent, 1, 0, 1, 4)));

        // Row 0 is bound first and its view is reused for row 1, which must hide the detail row
        // and take no click.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(View.GONE, row.findViewById(R.id.linear_detail_row).getVisibility());
        assertFalse(row.performClick());

        assertEquals(View.GONE, adapter.getView(3, null, null).findViewById(R.id.office_row).getVisibility());
        row = adapter.getView(2, null, null);
        ((CompoundButton) row.findViewById(R.id.tax_data_status_switch_4)).setChecked(false);
        // Runs the main-thread work queued in the next 400 ms after the switch is unchecked,
        // before the view is rebound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        row = adapter.getView(3, row, null);
        assertNotEquals(0, row.findViewById(R.id.expand_layout).getLayoutParams().height);
        assertEquals(View.GONE, row.findViewById(R.id.office_row).getVisibility());
    }

    @Test
    public void allowancesTabTwoChildrenLowerPayableAndFooterSwitchesTitle() {
        TestData.single(500000, 18000);
        ActivityHome home = open(2);
        assertTrue(tab(home) instanceof FragmentApplicationAllowance);
        ListView list = list(home, R.id.items_lv);

        row(list, R.string.number_of_disabled_brothers_and_sisters, 3, 0).findViewById(R.id.num_option_2).performClick();

        assertEquals(2, TaxDataManager.getInstance().getTaxpayer().supportChildren.outYearNum);
        // 2024/25: 500,000 - 18,000 - 132,000 - 2 x 130,000 = 90,000 charged 3,400, less the 1,500 reduction
        assertEquals("HK$ 1,900", payableText(home));

        // The footer is the adapter's last position; clicking it changes the activity title to the
        // rebatable allowance label.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertEquals(home.getString(R.string.label_allowance) + "(" + home.getString(R.string.text_rebatable) + ")",
                ((TextView) home.findViewById(R.id.view_title)).getText().toString());
    }

    @Test
    public void allowancesTabKeepsItsFooterWhenItsViewIsRecreated() {
        TestData.couple(500000, 0);
        ActivityHome home = open(2);
        // Recreating the fragment's view must not add the footer a second time, so the count stays
        // at one.
        TestData.recreateView(tab(home));
        assertEquals(1, list(home, R.id.items_lv).getFooterViewsCount());
    }

    @Test
    public void closedSalariesTabNoLongerFollowsChanges() {
        TestData.single(300000, 0);
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class,
                new Intent(TestData.app(), ActivityHome.class).putExtra("type", 3)).setup();
        ListAdapter rows = list(home.get(), R.id.fg_salary_tax_lv).getAdapter();
        int count = rows.getCount();
        // After destroy, a taxpayer change followed by finished results must leave the old
        // adapter's row count unchanged, which shows that the list no longer follows changes.
        home.pause().stop().destroy();
        TaxProfile taxpayer = TaxDataManager.getInstance().getTaxpayer();
        taxpayer.income.providesResidence = true;
        TaxDataManager.getInstance().setTaxpayer(TestData.app(), taxpayer);
        TestData.awaitResults();
        assertEquals(count, rows.getCount());
    }

    @Test
    public void dragOverListClosesAndOpensDialPanelOnce() {
        ActivityHome home = open(3);
        View panel = home.findViewById(R.id.main_biaopan);
        int height = panel.getLayoutParams().height;
        ListView list = list(home, R.id.fg_salary_tax_lv);

        // A 200 px drag upward closes the panel to height 0, and the drag back down restores the
        // layout height; each drag waits 600 ms, longer than the 500 ms animation.
        drag(list, 300, 100);
        assertEquals(0, panel.getLayoutParams().height);
        drag(list, 100, 300);
        assertEquals(height, panel.getLayoutParams().height);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves split the distance evenly, so a drag from 300 to 100 passes 260, 220,
            // 180, 140 and 100 and the list sees a gradual drag.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
