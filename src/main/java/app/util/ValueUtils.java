/*
 * Registers the channel CHANNEL_ID that background notifications post to; Android 8.0 (API 26) and
 * later need it before posting, and earlier versions skip the step.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The notification channel "BACKGROUND_PULLER" the app's background notifications post to. */
public class ValueUtils {
    public static final String CHANNEL_ID = "BACKGROUND_PULLER";

    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Background",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists does not fail, so this can run on every
            // start.
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
