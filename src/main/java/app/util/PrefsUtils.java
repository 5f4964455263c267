/*
 * Wraps the single private preferences file that the session, notice, path and settings helpers
 * share. Writes use apply, so they show in memory at once and reach disk later.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's shared preferences.
 */
public class PrefsUtils {
    private static final String PREFS_NAME = "app_prefs";

    /**
     * Going through the application context lets any context, an activity's included, reach the
     * same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
