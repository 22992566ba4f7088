/*
 * Drives one end-to-end run of the app through a single test. The launcher activity is found from
 * the package manager, and each later screen is built by next from the intent the previous
 * activity recorded. Clicks go through press, which finds a shown text view by its exact text. The
 * shared shot counter numbers the pictures in the order show is called. Between steps, idle moves
 * the main looper's clock forward so that posted work, dialogs and new screens exist before find,
 * print or the capture read the view tree.
 */
package com.alsarix.salariestax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android does from the launcher (XFSApp, then the launcher activity), agrees
 * to the privacy dialog, goes through the guide to the main screen and opens its menu, like a user. Each screen's
 * texts are printed and its picture is saved as target/screen-N-name.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Counts the screens captured; show increments it before use, so the first picture is screen-1
     * and the file names follow the order of the walk.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is looked up by the name the launch intent carries rather than
        // written into the test, and setup runs it through create, start, resume and visible like
        // a real launch.
        Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Half a second of main-looper time lets a dialog posted from startup appear before the
        // latest dialog is read.
        idle(500);
        Dialog consent = ShadowDialog.getLatestDialog();
        show("consent", consent.getWindow().getDecorView());
        // The agree button is matched by its displayed string, so it is found whatever its id or
        // view type.
        press(consent.getWindow().getDecorView(), app.getString(R.string.agree));

        // Agreeing is expected to have asked for the guide screen; next takes that request from
        // the start activity's shadow.
        Activity guide = next(start);
        show("guide", guide.getWindow().getDecorView());
        // Pages forward with the right arrow until lead_in shows; the number of clicks depends on
        // how many guide pages there are.
        while (guide.findViewById(R.id.lead_in).getVisibility() != View.VISIBLE) {
            guide.findViewById(R.id.guide_arrow_right).performClick();
        }
        // The experience_now button is only found once visible, because find skips views that are
        // not shown.
        press(guide.getWindow().getDecorView(), app.getString(R.string.experience_now));

        Activity main = next(guide);
        // A full second lets the main screen's posted loading run before it is printed and
        // captured.
        idle(1000);
        show("main", main.getWindow().getDecorView());
        main.findViewById(R.id.topbar_left_ly).performClick();
        // The menu is drawn in the same window, so the second capture of main's decor view shows
        // it open.
        idle(500);
        show("menu", main.getWindow().getDecorView());
    }

    private static void idle(long millis) {
        // idleFor advances the looper clock by the given time and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity the given one asked for, as the system would. */
    private static Activity next(Activity from) {
        // The shadow hands back the oldest recorded start request and removes it; with none
        // recorded it returns null and the next line fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turning the checked exception into an AssertionError fails the test without making
            // every caller declare it.
            throw new AssertionError(e);
        }
    }

    private static void press(View root, String text) {
        // When no shown view has the text, find returns null and the click below throws, failing
        // the test at this step.
        View view = find(root, text);
        System.out.println("  > press \"" + text + "\"");
        view.performClick();
        // A short idle lets the click's posted work run before the next lookup.
        idle(100);
    }

    /**
     * Searches depth first in child order and returns the first match; Button is a TextView
     * subclass, so buttons match, and contentEquals compares against any CharSequence, including
     * styled text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the texts shown in the window and saves its picture. */
    private void show(String name, View root) throws Exception {
        System.out.println("Screen " + (++shot) + " (" + name + "):");
        print(root);
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        // A decor view that has not been laid out yet, such as a fresh dialog's, is measured with
        // the screen as the upper bound: 360dp by 640dp at xhdpi gives 720 by 1280 pixels.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // createBitmap throws IllegalArgumentException when a side is zero, so the layout step
        // above must give the view a size first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the third call, named main, writes
        // target/screen-3-main.png.
        File file = new File("target", "screen-" + shot + "-" + name + ".png");
        // Creates target when it is absent; the boolean result is not needed because the stream
        // below fails if the folder is still missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getPath());
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so a hidden group is skipped along with all of its
        // children.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are left out so that only visible wording is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
