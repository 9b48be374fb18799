/*
 * Wraps one static SharedPreferences instance with typed get and put helpers for strings, ints and
 * booleans. The prefs field must be assigned before any helper is called, because every method
 * reaches it through getPrefs.
 */
package app.util;

import android.content.SharedPreferences;

public final class PrefsHelper {
    public static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        // An unassigned prefs fails here with a RuntimeException rather than a
        // NullPointerException deep inside a caller.
        if (prefs == null) {
            throw new RuntimeException("SharedPrefsHelper class is not correctly instantiated");
        }
        return prefs;
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        edit.apply();
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, defaultValue);
    }
}
