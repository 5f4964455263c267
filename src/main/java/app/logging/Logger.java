/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package app.logging;

import android.util.Log;

/**
 * The app's debug log.
 */
public class Logger {
    private static final String TAG = "padma";

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.d.
        Log.d(TAG, String.valueOf(message));
    }
}
