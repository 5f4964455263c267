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
}
