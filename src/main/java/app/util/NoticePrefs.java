package app.util;

import android.content.Context;

/**
 * Notice flags: a new notice to announce on the dashboard (set when the board has one, cleared when
 * the notice list opens), unread notifications (the badge), and the newest notice id the list showed.
 */
public class NoticePrefs {
    private static final String KEY_NEW_NOTICE = "NOTICE_NEW";
    private static final String KEY_UNREAD_NOTIFICATION = "NOTIFICATION_UNREAD";
    private static final String KEY_LAST_SEEN_NOTICE_ID = "NOTICE_LAST_SEEN_ID";

    public static void setNoticeRead(Context context, boolean newNotice) {
        PrefsUtils.putString(context, KEY_NEW_NOTICE, String.valueOf(newNotice));
    }

    public static boolean hasNewNotice(Context context) {
        return Boolean.parseBoolean(PrefsUtils.getString(context, KEY_NEW_NOTICE, null));
    }

    public static void setNotificationRead(Context context, boolean unread) {
        PrefsUtils.putString(context, KEY_UNREAD_NOTIFICATION, String.valueOf(unread));
    }

    public static boolean hasUnreadNotifications(Context context) {
        return Boolean.parseBoolean(PrefsUtils.getString(context, KEY_UNREAD_NOTIFICATION, null));
    }

    public static long getLastSeenNoticeId(Context context) {
        return Long.parseLong(PrefsUtils.getString(context, KEY_LAST_SEEN_NOTICE_ID, "0"));
    }

    public static void setLastSeenNoticeId(Context context, long id) {
        PrefsUtils.putString(context, KEY_LAST_SEEN_NOTICE_ID, String.valueOf(id));
    }
}
