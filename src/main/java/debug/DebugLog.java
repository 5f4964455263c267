package debug;

import android.util.Log;

/**
 * Debug output of the bit readers' traced fields.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
