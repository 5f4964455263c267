/*
 * Builds a fused-provider fix and hands it to the location service in an intent. It then checks
 * that the fix is stored as a tracking location and that its latitude becomes the saved latest
 * position.
 */
package com.dalveno.generic.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalveno.generic.dto.TrackingLocationDTO;

import java.util.List;

import common.LocationPrefs;
import dao.CustomerApi;

import static org.junit.Assert.assertEquals;

/** A fused-location fix delivered to the service is kept for upload and as the latest position. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceTest {
    @Test
    public void eachFixIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        Location fix = new Location("fused");
        fix.setLatitude(23.78);
        fix.setLongitude(90.41);
        fix.setTime(1700000000000L);
        Intent intent = new Intent(context, LocationUpdateService.class).putExtra("com.google.android.location.LOCATION", fix);
        LocationUpdateService service = Robolectric.buildIntentService(LocationUpdateService.class, intent).create().get();
        // Calling onHandleIntent directly runs the handling on the test thread, so the stored rows
        // can be read right after it.
        service.onHandleIntent(intent);

        List<TrackingLocationDTO> kept = new CustomerApi(context).getTrackingLocations();
        assertEquals(1, kept.size());
        assertEquals(90.41, kept.get(0).getLongitude(), 0);
        // The fix time is kept as text holding its millisecond value, and the latitude as the
        // string 23.78.
        assertEquals("1700000000000", kept.get(0).getLocationTime());
        assertEquals("23.78", LocationPrefs.getLatitude(context));
    }
}
