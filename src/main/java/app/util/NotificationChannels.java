/*
 * Registers the channel that background-poll notifications are posted to. createChannels can run
 * on every start: it does nothing below Android O, which has no channels, and creates the channel
 * only when it is missing.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channels the app posts to: BACKGROUND_PULLER for what the background polls find.
 */
public class NotificationChannels {
    public static final String BACKGROUND_PULLER = "BACKGROUND_PULLER";

    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // getSystemService may give null, and the channel check skips creating a channel whose id
        // is already registered.
        if (manager != null && manager.getNotificationChannel(BACKGROUND_PULLER) == null) {
            manager.createNotificationChannel(new NotificationChannel(BACKGROUND_PULLER,
                    "Background updates", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
