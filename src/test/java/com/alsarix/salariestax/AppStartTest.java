/*
 * Robolectric tests for the launch flow and the main screen. They cover the consent dialog on
 * ActivityStart, the guide, the privacy page, the main screen's payable and tiles, the side menu,
 * language choice and the business-mode switch. The helpers start screens with the timing the code
 * needs: start idles 500 ms for the dialog, main awaits pending results and idles a second, and
 * click sleeps before each tap. Stored choices are checked through SettingsStore keys, and next
 * reads started screens one at a time from the shadow activity's queue.
 */
package com.alsarix.salariestax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Duration;

import app.expense.TaxDataManager;
import app.storage.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** ActivityStart as the launcher starts it, 500 ms on: the consent dialog is up (or skipped). */
    private static ActivityController<ActivityStart> start() {
        ActivityController<ActivityStart> start = Robolectric.buildActivity(ActivityStart.class).setup();
        // Advancing the looper 500 ms runs the delayed display of the consent dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return start;
    }

    private static ActivityMain main() {
        // Pending data work finishes before the main screen is built, so it opens with current
        // figures. The extra second of looper time lets delayed display updates run.
        TestData.awaitResults();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** xUtils drops a click that comes within 300 ms (wall clock) of the one before. */
    private static void click(Activity activity, int id) {
        try {
            // Sleeping 310 ms leaves a margin over the 300 ms window. A real sleep is needed
            // because that window runs on the wall clock, not the looper's clock.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of tapping too early.
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, otherwise the class name of the started screen.
        // Each call consumes one intent from the queue.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void agreeingGoesToTheGuideOnceAndIsNotAskedAgain() {
        ActivityStart first = start().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), first.getString(R.string.agree)).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SettingsStore.getBoolean(first, "agree_privacy"));
        assertEquals(ActivityGuide.class.getName(), next(first));

        // A second launch shows no new dialog, since the shown-dialog count stays at the first
        // launch's one, and it goes straight to the main screen.
        ActivityStart second = start().get();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(ActivityMain.class.getName(), next(second));
    }

    @Test
    public void disagreeingClosesTheApp() {
        ActivityStart start = start().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), start.getString(R.string.disagree)).performClick();
        assertTrue(start.isFinishing());
        assertNull(next(start));
        // Disagreeing stores no consent flag, so the dialog would be asked again.
        assertFalse(SettingsStore.getBoolean(start, "agree_privacy"));
    }

    @Test
    public void checkOpensThePrivacyPageAndKeepsTheDialog() {
        ActivityController<ActivityStart> start = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), start.get().getString(R.string.shopping_gif_view_btn)).performClick();
        assertEquals(ActivityPrivacy.class.getName(), next(start.get()));
        // Pausing and stopping while the privacy page is on top must neither finish the start
        // screen nor dismiss its dialog.
        start.pause().stop();
        assertFalse(start.get().isFinishing());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void guideEndsInTheMainScreen() {
        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.lead_in).getVisibility());
        // Three right-arrow taps reach the fourth page, where the entry button appears.
        for (int i = 0; i < 3; i++) {
            guide.findViewById(R.id.guide_arrow_right).performClick();
        }
        assertEquals(guide.getString(R.string.lead_hint4),
                ((TextView) guide.findViewById(R.id.lead4_lyt).findViewById(R.id.guide_hint)).getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.lead_in).getVisibility());
        guide.findViewById(R.id.lead_in).performClick();
        assertEquals(ActivityMain.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void privacyPageGoesBackToItsCaller() {
        ActivityPrivacy privacy = Robolectric.buildActivity(ActivityPrivacy.class).setup().get();
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void mainScreenShowsThePayableAndOpensTheTiles() {
        TaxDataManager manager = TestData.single(500000, 0);
        ActivityMain main = main();
        long payable = manager.getCurrentPayable();
        assertTrue(payable > 0);
        // The payable is shown with grouping and no decimals; for example, 12345 appears as
        // "12,345".
        assertEquals(new DecimalFormat("#,##0").format(payable),
                ((TextView) main.findViewById(R.id.activity_main_baoshui_lv_value_tv)).getText().toString());
        click(main, R.id.third_img);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        // This tile passes a type of 3, while the profits tile in the last test passes 4.
        assertEquals(3, home.getIntExtra("type", -1));
        click(main, R.id.other_tax);
        assertEquals(ActivityOtherKey.class.getName(), next(main));
        click(main, R.id.activity_main_tax_value);
        assertEquals(ActivityTaxResult.class.getName(), next(main));
    }

    @Test
    public void closedMainScreenNoLongerFollowsThePayable() {
        TestData.single(500000, 0);
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView value = main.get().findViewById(R.id.activity_main_baoshui_lv_value_tv);
        String shown = value.getText().toString();
        // After the main screen is destroyed, new data from TestData.single must not reach its old
        // value view, which keeps the text it already showed.
        main.pause().stop().destroy();
        TestData.single(300000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, value.getText().toString());
    }

    @Test
    public void viewDetailWithoutIncomeToasts() {
        TestData.single(0, 0);
        ActivityMain main = main();
        click(main, R.id.activity_main_tax_value);
        // With zero income the detail tap shows a toast and starts nothing.
        assertEquals(main.getString(R.string.calculator_income_tip_1), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
    }

    @Test
    public void sideMenuEntriesOpenTheirScreens() {
        ActivityMain main = main();
        click(main, R.id.topbar_left_ly);
        assertTrue(main.menu.isMenuShowing());
        // Entries and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] entries = {R.id.sliding_user, R.id.sliding_language, R.id.sliding_about_us, R.id.sliding_other_app,
                R.id.sliding_privacy, R.id.sliding_welcome};
        Class<?>[] screens = {ActivityUserDate.class, ActivityLanguageSelect.class, ActivityAbout.class,
                ActivityOtherApp.class, ActivityPrivacy.class, ActivityGuide.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), next(main));
        }
        // Rating, sharing and contact hand off to other apps by intent, so they are checked by
        // data or action instead of class.
        click(main, R.id.sliding_rank);
        assertEquals("market://details?id=com.alsarix.salariestax", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.sliding_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        click(main, R.id.sliding_contact);
        assertEquals("mailto:support@mail.example", shadowOf(main).getNextStartedActivity().getDataString());
        // Back first closes the open menu and keeps the main screen running.
        main.onBackPressed();
        assertFalse(main.menu.isMenuShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void clearDataAsksThenClearsTheIncome() {
        TaxDataManager manager = TestData.single(500000, 0);
        ActivityMain main = main();
        click(main, R.id.sliding_clear_data);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog clears the stored income, and the wait lets that finish before the
        // total is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.awaitResults();
        assertEquals(0, manager.getTotalIncomeSum());
    }

    @Test
    public void choosingEnglishStoresEnForTheOtherAppsPage() {
        ActivityLanguageSelect select = Robolectric.buildActivity(ActivityLanguageSelect.class).setup().get();
        select.findViewById(R.id.language_en_rb).performClick();
        // The language choice is stored under "language" and closes the selection screen.
        assertEquals("en", SettingsStore.getString(TestData.app(), "language"));
        assertTrue(select.isFinishing());
        ActivityOtherApp other = Robolectric.buildActivity(ActivityOtherApp.class).setup().get();
        // The other-apps page then reads that stored language to choose the page it opens.
        other.findViewById(R.id.type_one).performClick();
        assertEquals("http://www.appmaker.example/app/ad-1.html", shadowOf(other).getNextStartedActivity().getDataString());
    }

    @Test
    public void businessModeOnShowsTheProfitsTile() {
        // Business mode starts off, so the profits tile is hidden.
        assertEquals(View.GONE, main().findViewById(R.id.profits_tax).getVisibility());
        ActivityOtherKey otherKey = Robolectric.buildActivity(ActivityOtherKey.class).setup().get();
        // Turning business mode on goes through a confirmation whose OK button is found by its
        // text, then stores a status of 1 and closes the screen.
        click(otherKey, R.id.other_ly4);
        withText(otherKey.getWindow().getDecorView(), otherKey.getString(android.R.string.ok)).performClick();
        assertTrue(otherKey.isFinishing());
        assertEquals(1, SettingsStore.getInt(TestData.app(), "other_key_status", 0));
        // A fresh main screen reads the stored status, shows the profits tile, and that tile
        // passes a type of 4.
        ActivityMain main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.profits_tax).getVisibility());
        click(main, R.id.profits_tax);
        assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
    }

    /** The view under root whose text is text. */
    static View withText(View root, CharSequence text) {
        // Comparing with toString ignores styling spans. The search is depth-first, returns the
        // first match in child order, and returns null if none matches.
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
