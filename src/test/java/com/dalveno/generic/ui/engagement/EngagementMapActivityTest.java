/*
 * Opens EngagementMapActivity for a visit that has only a check-in location. It checks that the
 * check-in text shows the coordinates to six decimals and that the check-out text ends with "not
 * recorded". It then checks that the check-in map button starts an activity with a geo URI for
 * that point.
 */
package com.dalveno.generic.ui.engagement;

import android.content.Intent;
import android.widget.TextView;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.padma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where a visit was made. */
@RunWith(RobolectricTestRunner.class)
public class EngagementMapActivityTest {
    @Test
    public void showsTheCheckInPositionAndOpensItInTheMapApp() {
        LocationDTO checkIn = new LocationDTO();
        checkIn.setLatitude(23.8103);
        checkIn.setLongitude(90.4125);
        EngagementDTO visit = new EngagementDTO();
        // No check-out location is set, so that line is expected to fall back to its "not
        // recorded" text.
        visit.setCheckInLocation(checkIn);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EngagementMapActivity.class).putExtra("ENGAGEMENT", visit);
        EngagementMapActivity map = Robolectric.buildActivity(EngagementMapActivity.class, intent).setup().get();
        // Each coordinate is printed with six decimals, so 23.8103 shows as 23.810300 and 90.4125
        // as 90.412500.
        assertEquals("Check in: 23.810300,90.412500", ((TextView) map.findViewById(R.id.tv_check_in)).getText().toString());
        assertTrue(((TextView) map.findViewById(R.id.tv_check_out)).getText().toString().endsWith("not recorded"));
        map.findViewById(R.id.btn_check_in_map).performClick();
        // The same latitude and longitude pair appears both as the geo position and as the q
        // query.
        assertEquals("geo:23.810300,90.412500?q=23.810300,90.412500", shadowOf(map).getNextStartedActivity().getDataString());
    }
}
