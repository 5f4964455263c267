/*
 * Keeps a latitude and longitude pair as two text preferences and reads each one back as a string.
 */
package common;

import android.content.Context;

import app.util.PrefsUtils;

/** The latest position kept (LocationUtils), as text; empty when none is kept. */
public class LocationPrefs {
    private static final String KEY_LATITUDE = "LOCATION_LATITUDE";
    private static final String KEY_LONGITUDE = "LOCATION_LONGITUDE";

    public static void saveLocation(Context context, double latitude, double longitude) {
        // Written through String.valueOf, so 12.5 is stored as "12.5"; callers parse it back
        // themselves.
        PrefsUtils.putString(context, KEY_LATITUDE, String.valueOf(latitude));
        PrefsUtils.putString(context, KEY_LONGITUDE, String.valueOf(longitude));
    }

    public static String getLatitude(Context context) {
        // Each coordinate is read on its own; an empty string means nothing was saved under that
        // key.
        return PrefsUtils.getString(context, KEY_LATITUDE, "");
    }

    public static String getLongitude(Context context) {
        return PrefsUtils.getString(context, KEY_LONGITUDE, "");
    }
}
