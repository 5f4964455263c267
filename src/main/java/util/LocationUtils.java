package util;

import android.content.Context;
import android.location.Location;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.TrackingLocationDTO;

import java.util.Collections;

import common.LocationPrefs;
import dao.CustomerApi;

/**
 * Keeps a location fix (LocationUpdateService): queued in the tracking_location table that
 * DashboardFragment uploads (time as epoch millis), and kept as the latest position.
 */
public class LocationUtils {

    public static void saveLocation(Location location) {
        Context context = DalveNoApplication.getInstance();
        if (location == null || context == null) {
            return;
        }
        TrackingLocationDTO dto = new TrackingLocationDTO();
        dto.setLatitude(location.getLatitude());
        dto.setLongitude(location.getLongitude());
        dto.setLocationTime(String.valueOf(location.getTime()));
        new CustomerApi(context).insertAll(Collections.singletonList(dto));
        LocationPrefs.saveLocation(context, location.getLatitude(), location.getLongitude());
    }
}
