/*
 * Drives EngagementDetailsActivity against the test backend in three cases: an online distributor
 * visit, a visit kept offline, and a project visit. setUp starts the server, resets the
 * data-binding mapper, signs in as manager, stores a session user with the distributor-visit
 * approval permission, and seeds distributor visit 1. The first test loads that visit by id,
 * approves it and opens the map. The second sends an offline draft, which becomes a new server
 * record. The third switches to project mode and checks that approval touches only the project
 * record.
 */
package com.dalveno.generic.ui.engagement;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.padma.R;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One distributor visit in full, approved from its screen, shown on the map. */
@RunWith(RobolectricTestRunner.class)
public class EngagementDetailsActivityTest {
    /**
     * The application context is shared by the prefs writes and the intents in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Bindings by layout name: no mapper another test class handed over.
        DataBindingUtil.setDefaultMapper(new DataBinderMapperImpl());
        Backend.signIn("manager", "manager123");
        // This is written after signIn, so if sign-in stores its own session user, this permission
        // list is the one left in place.
        PrefsUtils.putString(context, "session_user",
                "{\"Id\":2,\"UserName\":\"manager\",\"UserRole\":{\"PermissionList\":[\"APPROVE_DISTRIBUTOR_ENGAGEMENT\"]}}");
        // The seeded visit gets Id 1, which matches the id set on the DTO passed to the screen in
        // the first test.
        server.put("distributorEngagement", JsonParser.parseString("{\"Id\":1,\"Distributor\":{\"Id\":1,\"Name\":\"Alpha Traders\",\"Code\":\"D-001\"},"
                + "\"User\":{\"Id\":1,\"UserName\":\"demo\"},\"CheckInTime\":\"2026-03-01 10:00\",\"Duration\":75,"
                + "\"VisitInfoList\":[{\"Note\":\"Discussed stock\",\"VisitType\":{\"Id\":1,\"Name\":\"Order follow-up\"},\"FieldList\":[]}]}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheVisitApprovesItAndOpensTheMap() {
        EngagementDTO visit = new EngagementDTO();
        // Only the id is set. The name asserted below exists only in the server record, so seeing
        // it proves the screen fetched the visit.
        visit.setId(1L);
        Intent intent = new Intent(context, EngagementDetailsActivity.class).putExtra("IS_PRIMARY", true).putExtra("VISIT_DETAILS_KEY", visit);
        EngagementDetailsActivity screen = Robolectric.buildActivity(EngagementDetailsActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        // The name appearing is the signal that loading has finished, so the description can then
        // be read.
        Backend.await(() -> "Alpha Traders".equals(name.getText().toString()));
        assertEquals("Description: Discussed stock", ((TextView) screen.findViewById(R.id.tv_visit_description)).getText().toString());
        screen.findViewById(R.id.btn_approve).performClick();
        // The test waits until the stored record gains IsApproved, then checks that its value is
        // true.
        Backend.await(() -> server.find("distributorEngagement", 1).has("IsApproved"));
        assertTrue(server.find("distributorEngagement", 1).get("IsApproved").getAsBoolean());
        screen.findViewById(R.id.iv_map).performClick();
        assertEquals(EngagementMapActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendsAVisitKeptOffline() {
        // The draft carries Id 7, which is not on the server. Submitting it therefore creates a
        // second record, and the server numbers it 2.
        EngagementDTO draft = new com.google.gson.Gson().fromJson("{\"Id\":7,\"Distributor\":{\"Id\":1,\"Name\":\"Alpha Traders\"},"
                + "\"AgeBeforeRequest\":" + System.currentTimeMillis() + ",\"VisitInfoList\":[{\"Note\":\"Offline\",\"FieldList\":[]}]}", EngagementDTO.class);
        Intent intent = new Intent(context, EngagementDetailsActivity.class).putExtra("IS_PRIMARY", true)
                .putExtra("VISIT_DETAILS_KEY", draft).putExtra("FROM_OFFLINE_VISIT_LIST", true);
        EngagementDetailsActivity screen = Robolectric.buildActivity(EngagementDetailsActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        // The seeded visit plus the sent draft make 2 records.
        Backend.await(() -> server.list("distributorEngagement").size() == 2);
        assertEquals("Offline", server.find("distributorEngagement", 2).getAsJsonArray("VisitInfoList").get(0).getAsJsonObject().get("Note").getAsString());
    }

    @Test
    public void approvesAProjectVisitAsAProjectVisitOnly() throws Exception {
        // The permission list is replaced so the user may approve only project visits.
        PrefsUtils.putString(context, "session_user",
                "{\"Id\":2,\"UserName\":\"manager\",\"UserRole\":{\"PermissionList\":[\"APPROVE_PROJECT_ENGAGEMENT\"]}}");
        server.put("projectEngagement", JsonParser.parseString("{\"Id\":1,\"Project\":{\"Id\":1,\"Name\":\"Riverside Tower\"},"
                + "\"VisitInfoList\":[{\"Note\":\"Site survey\",\"FieldList\":[]}]}").getAsJsonObject());
        // A customer visit with the same Id 1 is seeded, so an approval sent to the wrong entity
        // would show up on this record.
        server.put("customerEngagement", JsonParser.parseString("{\"Id\":1,\"Customer\":{\"Id\":1,\"CustomerName\":\"Rahim Store\"}}").getAsJsonObject());
        EngagementDTO visit = new EngagementDTO();
        visit.setId(1L);
        Intent intent = new Intent(context, EngagementDetailsActivity.class).putExtra("IS_FOR_PROJECT", true).putExtra("VISIT_DETAILS_KEY", visit);
        EngagementDetailsActivity screen = Robolectric.buildActivity(EngagementDetailsActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_approve).performClick();
        Backend.await(() -> server.find("projectEngagement", 1).has("IsApproved"));
        // The pause gives any stray second approval request time to reach the server before the
        // customer record is checked.
        Thread.sleep(300);
        assertFalse(server.find("customerEngagement", 1).has("IsApproved"));
    }
}
