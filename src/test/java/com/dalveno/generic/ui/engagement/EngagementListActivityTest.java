/*
 * Drives EngagementListActivity in pending-visit mode as a manager allowed to approve distributor
 * visits. setUp seeds two of today's visits, which the server numbers 1 and 2. The first test
 * lists both, narrows the list by search, opens one, then approves all of them with select-all.
 * The second adds a third visit and installs an approve handler that refuses one visit. It then
 * checks that the other two are still approved.
 */
package com.dalveno.generic.ui.engagement;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dalveno.padma.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicLong;

import app.util.PrefsUtils;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pending distributor visits: listed, searched, opened, approved in bulk. */
@RunWith(RobolectricTestRunner.class)
public class EngagementListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("manager", "manager123");
        // The session user carries APPROVE_DISTRIBUTOR_ENGAGEMENT, so the screen offers bulk
        // approval.
        PrefsUtils.putString(context, "session_user",
                "{\"Id\":2,\"UserName\":\"manager\",\"UserRole\":{\"PermissionList\":[\"APPROVE_DISTRIBUTOR_ENGAGEMENT\"]}}");
        String today = LocalDate.now().toString();
        // Both visits share distributor Id 1 and differ only in name, so the search below can
        // match on the name alone.
        for (String name : new String[] {"Alpha Traders", "Beta Distribution"}) {
            server.put("distributorEngagement", JsonParser.parseString("{\"Distributor\":{\"Id\":1,\"Name\":\"" + name + "\"},"
                    + "\"User\":{\"Id\":1,\"UserName\":\"demo\"},\"CheckInTime\":\"" + today + " 10:00\"}").getAsJsonObject());
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsSearchesOpensAndApprovesPendingVisits() {
        // IS_PRIMARY and VISIT_TYPE select the primary pending-visit list.
        Intent intent = new Intent(context, EngagementListActivity.class).putExtra("IS_PRIMARY", true).putExtra("VISIT_TYPE", "PENDING_VISIT_LIST");
        EngagementListActivity screen = Robolectric.buildActivity(EngagementListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_visit);
        // The test waits for both the adapter and its two rows, since the adapter may appear
        // before the data does.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) screen.findViewById(R.id.et_search)).setText("Beta");
        // "Beta" matches only Beta Distribution, leaving 1 row.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        // The click goes through the ListView with a null view, which is enough to start the
        // details screen.
        list.performItemClick(null, 0, 0);
        assertEquals(EngagementDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ((EditText) screen.findViewById(R.id.et_search)).setText("");
        // Clearing the search restores both rows, so select-all covers visits 1 and 2.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        CheckBox all = screen.findViewById(R.id.cb_visit_select_all);
        // The box is marked pressed before it is checked, as a real tap would leave it.
        all.setPressed(true);
        all.setChecked(true);
        screen.findViewById(R.id.btn_approve).performClick();
        // The test waits on visit 2 and then checks visit 1, so both must carry IsApproved true.
        Backend.await(() -> server.find("distributorEngagement", 2).has("IsApproved"));
        assertTrue(server.find("distributorEngagement", 1).get("IsApproved").getAsBoolean());
    }

    @Test
    public void aVisitTheServerRefusesLeavesTheRestOfTheBatchToGoThrough() {
        // Gamma Traders becomes visit 3, giving three pending rows.
        server.put("distributorEngagement", JsonParser.parseString("{\"Distributor\":{\"Id\":1,\"Name\":\"Gamma Traders\"},"
                + "\"User\":{\"Id\":1,\"UserName\":\"demo\"},\"CheckInTime\":\"" + LocalDate.now() + " 10:00\"}").getAsJsonObject());
        // The first visit sent is refused each time it comes; the others are approved.
        AtomicLong refused = new AtomicLong();
        // compareAndSet(0, id) records the id of the first request to arrive, and later requests
        // leave it unchanged. That same id is refused on every attempt, including retries. For
        // example, if the order is 2, 1, 3, then visit 2 is refused and visits 1 and 3 are
        // approved.
        server.addHandler("distributorEngagement/approve", (method, path, query, body, user) -> {
            long id = body.getAsJsonObject().get("Id").getAsLong();
            refused.compareAndSet(0, id);
            // The refused visit gets a 400 reply with a message and is never written to.
            if (refused.get() == id) return BackendServer.Reply.message(400, "Refused");
            // Any other visit has IsApproved set on its stored record, which is then put back
            // under its Id.
            JsonObject kept = server.find("distributorEngagement", id);
            kept.addProperty("IsApproved", true);
            server.put("distributorEngagement", kept);
            return BackendServer.Reply.data(JsonParser.parseString("{\"Success\":true}"));
        });
        Intent intent = new Intent(context, EngagementListActivity.class).putExtra("IS_PRIMARY", true).putExtra("VISIT_TYPE", "PENDING_VISIT_LIST");
        EngagementListActivity screen = Robolectric.buildActivity(EngagementListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_visit);
        // The test waits for all three seeded visits.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        CheckBox all = screen.findViewById(R.id.cb_visit_select_all);
        all.setPressed(true);
        all.setChecked(true);
        screen.findViewById(R.id.btn_approve).performClick();
        // Exactly two of the three records must end with IsApproved.
        Backend.await(() -> server.list("distributorEngagement").asList().stream()
                .filter(visit -> visit.getAsJsonObject().has("IsApproved")).count() == 2);
        // The AtomicLong makes the id chosen inside the handler visible to the test thread here.
        assertFalse(server.find("distributorEngagement", refused.get()).has("IsApproved"));
    }
}
