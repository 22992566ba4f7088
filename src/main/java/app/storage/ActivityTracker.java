package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language: "language" in SettingsStore holds cn, tw, en or ja (English when unset),
 * and each screen that resumes is shown in it.
 */
public final class ActivityTracker {

    /**
     * Runs once for the application context, so lookups made before any screen resumes already use
     * the stored language.
     */
    public static void init(Context context) {
        applyLocale(context);
    }

    public static void track(Activity activity) {
        applyLocale(activity);
    }

    /**
     * One of the Locale constants, so that callers may compare it with ==.
     */
    public static Locale getLocale(Context context) {
        // Any other stored value, or none, falls through to English.
        String lang = SettingsStore.getString(context, "language");
        if ("cn".equals(lang)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if ("tw".equals(lang)) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if ("ja".equals(lang)) {
            return Locale.JAPANESE;
        }
        return Locale.ENGLISH;
    }

    /**
     * Changes the shared Configuration of these resources in place. Only resources looked up after
     * this call use the new locale.
     */
    private static void applyLocale(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocale(context));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
