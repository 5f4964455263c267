package util;

import android.content.Context;

import app.util.PrefsUtils;

/** App-wide kept values. */
public class AppPreferences {
    public static final String KEY_LAST_SYNC_TIME = "last_sync_time";

    /** The start of the last full download, epoch milliseconds as text. */
    public static void saveLastSyncTime(Context context, String time) {
        PrefsUtils.putString(context, KEY_LAST_SYNC_TIME, time);
    }
}
