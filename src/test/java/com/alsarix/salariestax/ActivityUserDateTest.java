/*
 * Robolectric tests for the personal data screen, whose list rows each open an ActivityModify edit
 * screen. The save helper taps a row, builds the edit screen from the started intent, types a
 * value, presses OK and awaits results. The TaxDataManager returned by TestData.single can then be
 * checked right away. Rows are found by their title string and values are read from the row's
 * data_value view. This read often follows a pause and resume, so the list has reloaded the saved
 * data.
 */
package com.alsarix.salariestax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsarix.lib.views.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.expense.TaxDataManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityUserDateTest {

    @Test
    public void listShowsSavedSalary() {
        TestData.single(250000, 0);
        ActivityController<ActivityUserDate> screen = open();
        assertEquals("HK$ 250,000", value(screen.get(), R.string.item_salary));
    }

    @Test
    public void editedSalaryAndMpfAreSavedAndShown() {
        TaxDataManager manager = TestData.single(250000, 0);
        // Records the payable before the edits, since it must differ once salary and MPF are
        // saved.
        long payable = manager.getCurrentPayable();
        ActivityController<ActivityUserDate> screen = open();
        save(screen.get(), R.string.item_salary, "360000");
        save(screen.get(), R.string.item_voluntary_provident_fund, "18000");
        assertEquals(360000, manager.getTaxpayer().income.salary);
        assertEquals(18000, manager.getTaxpayer().personalDeduct.accumulationFund);
        assertNotEquals(payable, manager.getCurrentPayable());
        // Pausing, resuming and idling the looper makes the list show the saved values again.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HK$ 360,000", value(screen.get(), R.string.item_salary));
        assertEquals("HK$ 18,000", value(screen.get(), R.string.item_voluntary_provident_fund));
    }

    @Test
    public void valueOverItsCapIsClampedToTheCap() {
        TaxDataManager manager = TestData.single(360000, 0);
        save(open().get(), R.string.item_voluntary_provident_fund, "25000");
        // An entry of 25,000 is over the 18,000 cap, so it is stored as 18,000.
        assertEquals(18000, manager.getTaxpayer().personalDeduct.accumulationFund);
    }

    @Test
    public void emptyFieldSavesZero() {
        TaxDataManager manager = TestData.single(360000, 0);
        // An empty field is saved as 0 rather than being rejected.
        save(open().get(), R.string.item_salary, "");
        assertEquals(0, manager.getTaxpayer().income.salary);
    }

    @Test
    public void turningMarriedOnShowsTheSpouseToggle() {
        TaxDataManager manager = TestData.single(360000, 0);
        ActivityController<ActivityUserDate> screen = open();
        assertEquals(View.GONE, screen.get().findViewById(R.id.spouse_personal_data).getVisibility());
        ActivityModify modify = edit(screen.get(), R.string.item_married);
        ((SwitchButton) modify.findViewById(R.id.on_off)).setChecked(true);
        TestData.awaitResults();
        assertTrue(manager.getTaxpayer().married);
        // The spouse section shows only after the screen resumes with the new flag.
        screen.pause().resume();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.spouse_personal_data).getVisibility());
    }

    @Test
    public void resetClearsTheDataAndCloses() {
        TaxDataManager manager = TestData.single(360000, 18000);
        ActivityUserDate screen = open().get();
        screen.findViewById(R.id.bt_resetData).performClick();
        // Confirming the reset dialog sets salary and MPF to zero and closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestData.awaitResults();
        assertEquals(0, manager.getTaxpayer().income.salary);
        assertEquals(0, manager.getTaxpayer().personalDeduct.accumulationFund);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listIsShownAgainWhenTheViewIsRecreated() {
        TestData.single(250000, 0);
        ActivityUserDate screen = open().get();
        // Rebuilds the fragment's view, so the list must be filled again from the stored profile.
        TestData.recreateView(screen.getFragmentManager().findFragmentById(R.id.fragment_holder));
        assertEquals("HK$ 250,000", value(screen, R.string.item_salary));
    }

    private static ActivityController<ActivityUserDate> open() {
        // Returns the controller instead of the activity so tests can drive pause and resume.
        ActivityController<ActivityUserDate> screen = Robolectric.buildActivity(ActivityUserDate.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Taps the row titled label and opens the edit screen it starts. */
    private static ActivityModify edit(ActivityUserDate screen, int label) {
        row(screen, label).performClick();
        // The row click only records an intent. The edit screen is built here from that intent, so
        // its extras are the ones the row sent.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityModify.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityModify.class, started).setup().get();
    }

    /** Enters text in the row's edit screen and saves with its right action. */
    private static void save(ActivityUserDate screen, int label, String text) {
        ActivityModify modify = edit(screen, label);
        ((EditText) modify.findViewById(R.id.edt_modify_name)).setText(text);
        // The OK control is found by its text anywhere in the window's decor view, wherever the
        // edit screen places it.
        withText(modify.getWindow().getDecorView(), modify.getString(android.R.string.ok)).performClick();
        TestData.awaitResults();
        // A successful save closes the edit screen.
        assertTrue(modify.isFinishing());
    }

    private static View withText(View root, String text) {
        // contentEquals compares only the characters of the shown text, so styling spans do not
        // affect the match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first: the first match in child order wins, and null comes back if
        // nothing matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String value(ActivityUserDate screen, int label) {
        return ((TextView) row(screen, label).findViewById(R.id.data_value)).getText().toString();
    }

    private static View row(ActivityUserDate screen, int label) {
        ListView list = screen.findViewById(R.id.user_data_lv);
        String title = screen.getString(label);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with a null convertView and matched on its title, and rows without
            // a data_title view are passed over.
            View row = list.getAdapter().getView(i, null, list);
            TextView titleView = row.findViewById(R.id.data_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return row;
            }
        }
        // Fails the test with the missing title in the message instead of returning null.
        throw new AssertionError("no row " + title);
    }
}
