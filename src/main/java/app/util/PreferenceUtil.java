/*
 * Reads AppSetting values from the settings array that SessionUtils keeps under
 * KEY_ORGANIZATION_SETTINGS. It finds the entry by enum name and turns its Value text into a
 * boolean, int or long. Each lookup parses the kept JSON again, so a newly saved list takes effect
 * at once.
 */
package app.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import model.AppSetting;

/**
 * The organisation's settings that the sync kept: each one by its Name, with its Value.
 */
public class PreferenceUtil {

    private static String getValue(Context context, AppSetting setting) {
        String settings = PrefsUtils.getString(context, SessionUtils.KEY_ORGANIZATION_SETTINGS, null);
        if (settings == null) {
            return null;
        }
        // The first entry with a matching Name and a non-null Value wins; later duplicates are
        // ignored.
        for (JsonElement element : JsonParser.parseString(settings).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("Name") && setting.name().equals(item.get("Name").getAsString())
                    && item.has("Value") && !item.get("Value").isJsonNull()) {
                return item.get("Value").getAsString();
            }
        }
        return null;
    }

    public static boolean getBoolean(Context context, AppSetting setting) {
        return getBoolean(context, setting, false);
    }

    public static boolean getBoolean(Context context, AppSetting setting, boolean defaultValue) {
        String value = getValue(context, setting);
        // Any text but "true" (in any case) gives false, so a present but odd value gives false,
        // not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int getInt(Context context, AppSetting setting) {
        // Narrowing cast: a value past the int range wraps, so 4294967297 gives 1.
        return (int) getLong(context, setting);
    }

    public static long getLong(Context context, AppSetting setting) {
        String value = getValue(context, setting);
        try {
            // Both a missing value and a non-numeric one such as "12a" give 0.
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
