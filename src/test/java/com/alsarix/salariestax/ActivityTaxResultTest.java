/*
 * Robolectric tests for the salaries tax result screen and its more-plans screen. They check the
 * breakdown rows, the recommended assessment, the red tip text and the screens the buttons start.
 * The helpers read what a user would see: texts joins the visible text of a view tree, rows
 * applies texts to each adapter row of the fragment's result list, and redPart extracts the
 * red-coloured span. Data is seeded through TestData and TaxDataManager, and tests await results
 * after each change so recalculation is done before a screen opens. Other tests check that a data
 * change finishes an open result screen but leaves a destroyed one alone.
 */
package com.alsarix.salariestax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.expense.TaxDataManager;
import app.expense.TaxProfile;

@RunWith(RobolectricTestRunner.class)
public class ActivityTaxResultTest {

    /**
     * Generic so the same helper can open both result screens. The looper is drained so work
     * posted during setup has run.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The shown texts of a view and its shown children, joined by spaces. */
    private static String texts(View view) {
        // A view that is GONE or INVISIBLE contributes nothing, and neither do its children. A
        // hidden badge or sign therefore never appears in the joined text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        if (view instanceof TextView) {
            parts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                parts.add(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // Dropping empty parts keeps single spaces between words. For example, a sign "=", a label
        // and an empty note view join as "= label 350,000" with no double space.
        parts.removeIf(String::isEmpty);
        return String.join(" ", parts);
    }

    private static String texts(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    /** Every row of the breakdown now in the container, as its shown texts. */
    private static List<String> rows(Activity activity, int containerId) {
        // Each row is built fresh with a null convertView. This yields every row, including those
        // that would be scrolled off screen.
        ListView list = activity.getFragmentManager().findFragmentById(containerId).getView().findViewById(R.id.result_lv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String redPart(Activity activity, int id) {
        Spanned tip = (Spanned) ((TextView) activity.findViewById(id)).getText();
        // Only the first foreground colour span is read, and it must be red. The returned text is
        // exactly what that span covers.
        ForegroundColorSpan red = tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        return tip.subSequence(tip.getSpanStart(red), tip.getSpanEnd(red)).toString();
    }

    private static void addEstate(long rent) {
        TaxProfile taxpayer = TaxDataManager.getInstance().getTaxpayer();
        // Sets the rent on the first full-rate estate, so the taxpayer profile must already hold
        // at least one estate. Saving through setTaxpayer and then awaiting results stores the new
        // rent before any screen opens.
        taxpayer.getFullRateEstates().get(0).rent = rent;
        TaxDataManager.getInstance().setTaxpayer(TestData.app(), taxpayer);
        TestData.awaitResults();
    }

    @Test
    public void singleShowsTheBreakdownAndPayable() {
        TestData.single(500000, 18000);

        ActivityTaxResult activity = open(ActivityTaxResult.class);

        // With no property income there is nothing to compare, so the tip area stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tip_layout).getVisibility());
        // Worked breakdown: 500,000 less the 18,000 deduction and the 132,000 allowance gives
        // 350,000 net chargeable. That is taxed 41,500, and the 1,500 relief marked by an asterisk
        // leaves 40,000.
        assertEquals(Arrays.asList(
                "HK$",
                activity.getString(R.string.cum_salaries_income) + " 500,000",
                "= " + activity.getString(R.string.total_income) + " 500,000",
                "- " + activity.getString(R.string.cum_deductions) + " 18,000",
                "- " + activity.getString(R.string.cum_tax_free_amount) + " 132,000",
                "= " + activity.getString(R.string.cum_net_chargeable_income) + " 350,000",
                activity.getString(R.string.cum_tax_payable) + " 41,500",
                "- " + activity.getString(R.string.cum_tax_relief) + " * 1,500",
                "= " + activity.getString(R.string.cum_final_tax_payable) + " 40,000",
                activity.getString(R.string.tip_taxable),
                "* " + activity.getString(R.string.tip_of_rent_subsidy_2024)),
                rows(activity, R.id.fragment_holder));
    }

    @Test
    public void aRecycledRowDropsTheStandardRateBadge() {
        TestData.single(5000000, 0);
        ActivityTaxResult activity = open(ActivityTaxResult.class);
        ListView list = activity.getFragmentManager().findFragmentById(R.id.fragment_holder).getView().findViewById(R.id.result_lv);
        // 2024/25: the standard rate, 15% of 5,000,000, is below the progressive 809,560
        int payable = rows(activity, R.id.fragment_holder).indexOf(activity.getString(R.string.cum_tax_payable) + " # 750,000");

        // The payable row's view is passed in as convertView for the next row, so the adapter
        // reuses a view that had the badge showing. The next row must switch the badge off again.
        View row = list.getAdapter().getView(payable + 1, list.getAdapter().getView(payable, null, list), list);

        assertEquals(View.GONE, row.findViewById(R.id.badge_layout).getVisibility());
    }

    @Test
    public void coupleRecommendsTheLowerAssessmentAndSwitchesBetweenThem() {
        TestData.couple(600000, 300000);

        ActivityTaxResult activity = open(ActivityTaxResult.class);

        String joint = activity.getString(R.string.joint_to_be_lower);
        String separate = activity.getString(R.string.separate_to_be_lower);
        // Couple figures: separate assessment totals 60,060 for the taxpayer plus 10,020 for the
        // spouse, which is 70,080. That is below the joint 88,620, so the second option gets the
        // star, is activated and is named in the red tip.
        assertEquals(joint + " HK$ 88,620", texts(activity, R.id.tax_result_rb01));
        assertEquals("\u2605 " + separate + " HK$ 70,080", texts(activity, R.id.tax_result_rb02));
        assertTrue(activity.findViewById(R.id.tax_result_rb02).isActivated());
        assertEquals(separate, redPart(activity, R.id.tax_result_tip_tv));
        List<String> rows = rows(activity, R.id.fragment_holder);
        // The first row is the column header, taxpayer then spouse, and the final-payable row
        // carries one figure per column.
        assertEquals(activity.getString(R.string.taxpayer) + " " + activity.getString(R.string.spouse), rows.get(0));
        assertTrue(rows.contains("= " + activity.getString(R.string.cum_final_tax_payable) + " 60,060 10,020"));
        assertTrue(rows.contains("= " + activity.getString(R.string.both_taxp_spouse) + " 70,080"));

        // Choosing joint assessment shows a single-column breakdown ending in 88,620 and hides the
        // bottom button bar.
        activity.findViewById(R.id.tax_result_rb01).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.findViewById(R.id.tax_result_rb02).isActivated());
        assertTrue(rows(activity, R.id.fragment_holder).contains("= " + activity.getString(R.string.cum_final_tax_payable) + " 88,620"));
        assertEquals(View.GONE, activity.findViewById(R.id.tax_result_bt_lyt).getVisibility());
    }

    @Test
    public void propertyIncomeComparesPersonalAssessmentWithSeparateTaxation() {
        TestData.single(500000, 18000);
        addEstate(100000);

        ActivityTaxResult activity = open(ActivityTaxResult.class);

        // personal assessment: 580,000 - 18,000 - 132,000 charged 55,100 less 1,500; separate: 40,000 + 80,000 x 15%
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_layout).getVisibility());
        // The cheaper 52,000 gets the star and the red tip, and its breakdown includes the 12,000
        // property tax row.
        assertEquals(activity.getString(R.string.final_result_separate) + " HK$ 53,600", texts(activity, R.id.tax_result_rb01));
        assertEquals("\u2605 " + activity.getString(R.string.final_result_joint) + " HK$ 52,000", texts(activity, R.id.tax_result_rb02));
        assertEquals(activity.getString(R.string.final_result_joint), redPart(activity, R.id.tax_result_tip_tv));
        List<String> rows = rows(activity, R.id.fragment_holder);
        assertTrue(rows.contains("+ " + activity.getString(R.string.all_real_property_tax) + " 12,000"));
        assertTrue(rows.contains("= " + activity.getString(R.string.cum_final_tax_payable) + " 52,000"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1200dp-xhdpi")
    public void coupleTableLabelsReadOnAtMostTwoLinesAt360dp() {
        TestData.couple(600000, 300000);
        addEstate(200000);

        ActivityTaxResult activity = open(ActivityTaxResult.class);

        ListView list = activity.getFragmentManager().findFragmentById(R.id.fragment_holder).getView().findViewById(R.id.result_lv);
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.op_label);
            assertTrue(label.getText() + " on " + label.getLineCount() + " lines", label.getLineCount() <= 2);
        }
    }

    @Test
    public void morePlansListsFivePlansWithTheCheapestFirst() {
        TestData.couple(600000, 300000);
        // Moves the couple to 2020/21 and waits, so the estate is added to that year's profile and
        // the figures below belong to that year.
        TaxDataManager.getInstance().changeYear(TestData.app(), "2020/21");
        TestData.awaitResults();
        addEstate(100000);

        ActivityTaxResultMore activity = open(ActivityTaxResultMore.class);

        TextView payable = activity.findViewById(R.id.tv_payable);
        // The first plan is selected on open and shown in the best-result colour.
        assertEquals(activity.getColor(R.color.best_result_text_color), payable.getCurrentTextColor());
        // separate taxation: salaries tax 61,560 + 11,520 less two 10,000 reductions, plus property tax 12,000
        assertEquals("HK$ 65,080", payable.getText().toString());
        assertEquals(activity.getString(R.string.tax_plan_2), redPart(activity, R.id.tax_result_tip_tv));
        int[] tabs = {R.id.trt_rb_0, R.id.trt_rb_1, R.id.trt_rb_2, R.id.trt_rb_3, R.id.trt_rb_4};
        int withSides = 0;
        // Starts at 1 because tab 0 is already selected. Each other tab must take over the
        // selection, switch to the general colour and show a payable of at least 65,080.
        for (int k = 1; k < tabs.length; k++) {
            activity.findViewById(tabs[k]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.findViewById(tabs[k]).isActivated());
            assertFalse(activity.findViewById(tabs[0]).isActivated());
            assertEquals(activity.getColor(R.color.general_result_text_color), payable.getCurrentTextColor());
            // Stripping non-digits turns "HK$ 65,080" into 65080 so the payable can be compared as
            // a number.
            assertTrue(65080 <= Long.parseLong(payable.getText().toString().replaceAll("\\D", "")));
            // When a plan shows the side bar, its first button starts active, and tapping the
            // second button moves the activation away from it.
            if (activity.findViewById(R.id.ss_rg_lyt).getVisibility() == View.VISIBLE) {
                withSides++;
                assertTrue(activity.findViewById(R.id.ss_rbt_1).isActivated());
                activity.findViewById(R.id.ss_rbt_2).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(activity.findViewById(R.id.ss_rbt_1).isActivated());
            }
        }
        // Exactly three of the four other plans show the side bar, so any change to the plan list
        // shifts this count.
        assertEquals(3, withSides);
    }

    @Test
    public void closedMorePlansScreenIsNotFinishedByALaterChange() {
        TestData.couple(600000, 300000);
        TaxDataManager.getInstance().changeYear(TestData.app(), "2020/21");
        addEstate(100000);
        // The more-plans screen is built and taken all the way to destroyed before the profile is
        // saved again.
        ActivityController<ActivityTaxResultMore> more = Robolectric.buildActivity(ActivityTaxResultMore.class).setup();
        more.pause().stop().destroy();
        TaxDataManager.getInstance().setTaxpayer(TestData.app(), TaxDataManager.getInstance().getTaxpayer());
        TestData.awaitResults();
        // The later save must not finish a destroyed screen, unlike the open result screen in the
        // last test.
        assertFalse(more.get().isFinishing());
    }

    @Test
    public void buttonsOpenTheirScreensAndADataChangeClosesTheResult() {
        TestData.single(500000, 18000);
        ActivityTaxResult activity = open(ActivityTaxResult.class);

        activity.findViewById(R.id.fill_advice).performClick();
        Intent advice = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTaxFillAdvice.class.getName(), advice.getComponent().getClassName());
        // The advice screen is started with a taxType of 1, the same value
        // ActivityTaxFillAdviceTest passes.
        assertEquals(1, advice.getIntExtra("taxType", 0));

        activity.findViewById(R.id.comparison_tax).performClick();
        assertEquals(AcitvityTaxAnnualComparison.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.create_pdf_tip_lyt).performClick();
        // The PDF screen is started asynchronously, so awaitNextStarted waits for it instead of
        // reading the started intent at once.
        Intent pdf = TestData.awaitNextStarted(activity);
        assertNotNull(pdf);
        assertEquals(ActivityPDFCreate.class.getName(), pdf.getComponent().getClassName());

        // Saving the same profile still counts as a data change, and the result screen finishes at
        // once with no wait for results.
        TaxDataManager.getInstance().setTaxpayer(TestData.app(), TaxDataManager.getInstance().getTaxpayer());
        assertTrue(activity.isFinishing());
    }
}
