/*
 * Static helpers that read and write string, boolean and int values in the private
 * SharedPreferences file named "data". Getters read through getPrefs with a default: an empty
 * string, false, or the value the caller passes. Setters write through openEditor and commit(), so
 * the value is on disk before the method returns, and the calling thread waits while it is
 * written.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * SharedPreferences store backed by the "data" file.
 */
public final class SettingsStore {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static Editor openEditor(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, not null.
        return getStringOrDefault(context, key, "");
    }

    public static String getStringOrDefault(Context context, String key, String dflt) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, dflt);
    }

    public static void putString(Context context, String key, String value) {
        Editor prefsEditor = openEditor(context);
        prefsEditor.putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        Editor prefsEditor = openEditor(context);
        prefsEditor.putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int dflt) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, dflt);
    }

    public static void putInt(Context context, String key, int value) {
        Editor prefsEditor = openEditor(context);
        prefsEditor.putInt(key, value).commit();
    }
}
