/*
 * Checks the tax-year screens: choosing the current year in ActivitySelectYearChoose, comparing
 * saved years in AcitvityTaxAnnualComparison, and picking the years to compare in
 * ActivityTaxACYearsSelect. The comparison and the picker share the comma-separated
 * select_years_v6 setting, newest first; one test writes it directly, and another checks what the
 * picker saves. A chosen year must survive a fresh onCreate of the application.
 */
package com.alsarix.salariestax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.expense.TaxDataManager;
import app.storage.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class TaxYearsTest {

    private static String text(Activity activity, int id) {
        // A ClassCastException here means the id belongs to a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingAYearRecomputesAndIsKeptAfterARestart() {
        TestData.single(300000, 0);
        ActivitySelectYearChoose activity = Robolectric.buildActivity(ActivitySelectYearChoose.class).setup().get();
        assertTrue(activity.findViewById(R.id.view8).isShown());

        // The row ly_year7 stands for 2023/24, as the assertions below show; choosing it closes
        // the screen and starts a recalculation.
        activity.findViewById(R.id.ly_year7).performClick();
        TestData.awaitResults();

        assertTrue(activity.isFinishing());
        TaxDataManager manager = TaxDataManager.getInstance();
        assertEquals("2023/24", manager.getYearKey());
        // 2023/24: 300,000 - 132,000 = 168,000 charged 11,520, reduced by at most 3,000
        assertEquals(8520, manager.getCurrentPayable());

        ((XFSApp) TestData.app()).onCreate();
        TestData.awaitResults();
        assertEquals("2023/24", manager.getYearKey());
    }

    @Test
    public void comparisonShowsEachChosenYearsIncomeAndPayable() {
        TestData.single(300000, 0);
        // Only two years are saved, so the third column must stay hidden.
        SettingsStore.putString(TestData.app(), "select_years_v6", "2024/25,2023/24");
        AcitvityTaxAnnualComparison activity = Robolectric.buildActivity(AcitvityTaxAnnualComparison.class).setup().get();

        assertEquals("2024/25", text(activity, R.id.tax_annual_comparison_item_tag_1_tv));
        assertEquals("HK$ 300,000", text(activity, R.id.tax_annual_comparison_item_4));
        // 2024/25 reduces the 11,520 by at most 1,500
        assertEquals("HK$ 10,020", text(activity, R.id.tax_annual_comparison_item_1_tv));
        assertEquals("2023/24", text(activity, R.id.tax_annual_comparison_item_tag_2_tv));
        assertEquals("HK$ 8,520", text(activity, R.id.tax_annual_comparison_item_2_tv));
        assertFalse(activity.findViewById(R.id.tax_annual_comparison_item_3).isShown());

        // The comparison's button must open the year picker.
        activity.findViewById(R.id.tax_annual_comparison_bt).performClick();
        assertEquals(ActivityTaxACYearsSelect.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atMostThreeYearsArePickedAndSaved() {
        ActivityTaxACYearsSelect activity = Robolectric.buildActivity(ActivityTaxACYearsSelect.class).setup().get();
        // The first row holds the latest year, 2025/26, which is already chosen and leads the
        // saved list.
        assertEquals("2025/26", ((TextView) activity.findViewById(R.id.year_1).findViewById(R.id.year_tv)).getText().toString());

        // The first unchosen row holds the latest unchosen year: 2024/25, then 2023/24, then 2022/23.
        for (int i = 0; i < 3; i++) {
            // Three clicks on the same row try three different years, but only two fit beside
            // 2025/26, so 2022/23 is not saved.
            activity.findViewById(R.id.year_4).performClick();
        }
        // The right icon in the title bar saves the choice and closes the screen.
        activity.findViewById(R.id.view_title_right_icon).performClick();

        assertEquals("2025/26,2024/25,2023/24", SettingsStore.getString(activity, "select_years_v6"));
        assertTrue(activity.isFinishing());
    }
}
