package logging;

import android.util.Log;

/** Debug log of the app's workers and pickers. */
public class Logger {
    private static final String TAG = "DalveNo";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
