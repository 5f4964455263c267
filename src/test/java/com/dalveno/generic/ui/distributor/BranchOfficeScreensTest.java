/*
 * Walks the branch-office flow from the distributor details screen: an office is added at the
 * current location and then reopened to move it. Setup starts the backend, signs in, seeds the
 * user's markets and stores distributor 2 locally. details() passes that row as an intent extra
 * and waits for the loaded name. Each button on the details screen starts HomeActivity, which
 * home() builds from the started intent. The checks read the office back from the backend record
 * of distributor 2 and from the local store.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.padma.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import support.Backend;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the details screen: a branch office is added at my position, then moved. */
@RunWith(RobolectricTestRunner.class)
public class BranchOfficeScreensTest {
    private BackendServer server;
    /**
     * Only the Id is set, to 2; the name that details() waits for is not set on this row.
     */
    private final DistributorDTO row = new DistributorDTO();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        Screens.keepUserWithMarkets(server);
        row.setId(2L);
        // Stored locally so that getById(2L) later has a row that can carry the branch office
        // list.
        new app.dao.DistributorDao(org.robolectric.RuntimeEnvironment.getApplication()).insertAll(java.util.Collections.singletonList(row));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DistributorDetailsActivity details() {
        DistributorDetailsActivity details = Robolectric.buildActivity(DistributorDetailsActivity.class,
                new Intent().putExtra("DISTRIBUTOR_DETAILS_KEY", row)).setup().get();
        // Waits until the name for distributor 2 is shown, so the clicks that follow act on a
        // loaded screen.
        Backend.await(() -> "Beta Distribution".equals(((TextView) details.findViewById(R.id.tv_distributor_name)).getText().toString()));
        return details;
    }

    private static HomeActivity home(DistributorDetailsActivity details) {
        // Builds HomeActivity from the intent the details screen just started, then idles the main
        // looper so pending posted work runs before any typing.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    private JsonObject office() {
        // Reads the first branch office of distributor 2 from the backend afresh on each call, so
        // an update made later is seen.
        return server.find("distributor", 2).getAsJsonArray("BranchOfficeList").get(0).getAsJsonObject();
    }

    @Test
    public void addsABranchOfficeAtMyPositionAndMovesIt() {
        DistributorDetailsActivity details = details();
        Screens.click(details, R.id.btn_add_branch_office);
        HomeActivity add = home(details);
        Screens.type(add, R.id.et_branch_office_name, "Mirpur office");
        Screens.type(add, R.id.et_branch_office_address, "Mirpur 10");
        Screens.type(add, R.id.et_branch_office_phone, "01711000000");
        // The first save, made with no location set, must be refused with the location toast.
        Screens.click(add, R.id.customer_add_icon);
        assertEquals(add.getString(R.string.location_validation), Screens.lastToast());
        Screens.moveTo(23.8, 90.36);
        Screens.click(add, R.id.customer_add_icon);
        Screens.pressOk(add.getString(R.string.submit_successful));
        assertEquals("Mirpur office", office().get("Name").getAsString());
        assertEquals(23.8, office().get("Latitude").getAsDouble(), 0);
        // The office is also kept on the device, in the branch office list of distributor 2.
        assertEquals("Mirpur office", new app.dao.DistributorDao(add).getById(2L).getBranchOfficeList().get(0).getName());

        // A new details screen lists the office as one row, and clicking that row opens
        // HomeActivity again for moving it.
        LinearLayout offices = details().findViewById(R.id.ll_branch_offices);
        Backend.await(() -> offices.getChildCount() == 1);
        offices.getChildAt(0).performClick();
        // The row's context is the details screen, which is the activity that started the next
        // screen.
        HomeActivity move = home((DistributorDetailsActivity) offices.getContext());
        Screens.moveTo(23.9, 90.5);
        // The position is shown with six decimals, so 23.9 reads as 23.900000.
        assertEquals("Position: 23.900000, 90.500000", ((TextView) move.findViewById(R.id.tv_map_position)).getText().toString());
        Screens.click(move, R.id.customer_add_icon);
        // Saving is awaited until the backend reports the new latitude.
        Backend.await(() -> office().get("Latitude").getAsDouble() == 23.9);
    }
}
