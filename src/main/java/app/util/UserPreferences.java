package app.util;

import android.content.Context;

import com.dalveno.generic.dto.UserAttendanceDTO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** What is kept of the signed-in user's day: today's attendance. */
public class UserPreferences {
    public static final String KEY_ATTENDANCE_LIST = "attendance_list";

    /** Today's attendance of the user, as the sync or the dashboard downloaded it. */
    public static void saveAttendanceList(Context context, List<UserAttendanceDTO> list) {
        PrefsUtils.putString(context, KEY_ATTENDANCE_LIST, new Gson().toJson(list == null ? new ArrayList<>() : list));
    }

    public static List<UserAttendanceDTO> getAttendanceList(Context context) {
        String json = PrefsUtils.getString(context, KEY_ATTENDANCE_LIST, null);
        List<UserAttendanceDTO> list = json == null ? null
                : new Gson().<List<UserAttendanceDTO>>fromJson(json, new TypeToken<List<UserAttendanceDTO>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** True once today's attendance is kept. */
    public static boolean isAttendanceSubmitted(Context context) {
        return !getAttendanceList(context).isEmpty();
    }

    public static final String KEY_ATTENDANCE_SYNCED = "attendance_synced";

    /** The attendance prompt is on for users who submit attendance. */
    public static Boolean isAttendanceEnabled(Context context) {
        return PermissionChecker.hasPermission(context, model.Permission.SUBMIT_ATTENDANCE);
    }

    public static Boolean isDistributorAllowed(Context context) {
        return PermissionChecker.hasPermission(context, model.Permission.VIEW_DISTRIBUTOR);
    }

    /** Today's attendance was downloaded again by the dashboard. */
    public static void setSynced(Context context, boolean synced) {
        PrefsUtils.putString(context, KEY_ATTENDANCE_SYNCED, String.valueOf(synced));
    }

    /** The region shown on the dashboard: the user's first market. */
    public static String getRegionCode(Context context) {
        com.dalveno.generic.dto.UserDTO user = SessionUtils.getUser(context);
        return user == null || StringUtils.isEmpty(user.getMarketList()) ? null : user.getMarketList().get(0).getMarketName();
    }

    /** The "submitted on" label: today's date once today's attendance is kept. */
    public static String getDateFormat(Context context) {
        return isAttendanceSubmitted(context) ? DateUtils.formatDate(java.util.Calendar.getInstance()) : null;
    }

    /** The time zone the attendance times are in (the device's). */
    public static String getTimeZone(Context context) {
        return java.util.TimeZone.getDefault().getID();
    }
}
