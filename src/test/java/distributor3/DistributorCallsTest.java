/*
 * Exercises the distributor calls, the distributor visit (engagement) calls and the branch office
 * calls against a fresh backend replacement per test. Some tests seed records with server.put, and
 * some check what was stored with server.find. Calls made through app classes report to the shared
 * Results listener, and their payloads are read with results.next() in call order. Calls made
 * through DistributorApi run synchronously with execute(). The visit and transaction tests filter
 * by December dates built by day(), so records placed in November or under the other distributor
 * must drop out.
 */
package distributor3;

import android.content.Context;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorTransactionDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import api.DistributorApi;
import app.base.ErrorResponse;
import app.model.DistributorDateRange;
import app.util.ApiServiceProvider;
import backend.BackendServer;
import branchoffice.BranchOfficeLoader;
import engagement.DistributorApprovePresenter;
import engagement.DistributorSelectionDialog;
import engagement.EngagementAddTask;
import engagement.EngagementDetailsTask;
import engagement.EngagementIdListTask;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The distributor and distributor visit calls, made as their callers make them, against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributorCallsTest {
    /**
     * The Robolectric application, which holds the stored base URL and token used by every call.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Backend.Results results = new Backend.Results();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores an active visit record for a distributor at a check-in time like 2026-12-03 10:00;
     * IsApproved is added only when not null, so a null leaves the visit with no approval field at
     * all.
     */
    private void visit(long distributorId, String checkIn, Boolean approved) {
        JsonObject v = JsonParser.parseString("{\"Active\":true,\"Distributor\":{\"Id\":" + distributorId
                + "},\"CheckInTime\":\"" + checkIn + "\"}").getAsJsonObject();
        if (approved != null) v.addProperty("IsApproved", approved);
        server.put("distributorEngagement", v);
    }

    /**
     * A date in December 2026 at midnight; the ranges below span day(1) to day(31).
     */
    private static Calendar day(int d) {
        return new GregorianCalendar(2026, Calendar.DECEMBER, d);
    }

    @Test
    public void refreshesTheActiveDistributors() {
        new DistributorList(context, results).load();
        // The two active distributors of the backend's own data.
        assertEquals(2, ((List<?>) results.next()).size());
    }

    @Test
    public void loadsOneDistributor() {
        // Distributor 2 is found by id and its name is checked.
        new DistributorDetails(context, results).load(2L);
        assertEquals("Beta Distribution", ((DistributorDTO) results.next()).getName());
        // An unknown id such as 99 gives an ErrorResponse payload, not a null.
        new DistributorDetails(context, results).load(99L);
        assertTrue(results.next() instanceof ErrorResponse);
    }

    @Test
    public void editsADistributor() throws Exception {
        DistributorDTO edit = new DistributorDTO();
        edit.setId(1L);
        edit.setMobile("01711111111");
        // The edit goes straight through the API, and the result is read back from the server's
        // stored record for distributor 1.
        ApiServiceProvider.getClient(context).create(DistributorApi.class).edit(edit).execute();
        assertEquals("01711111111", server.find("distributor", 1).get("Mobile").getAsString());
    }

    @Test
    public void approvesOrRejectsADistributor() {
        // One approval object is submitted twice; each submit's payload echoes the flag that was
        // set, and the stored IsApproved follows it.
        DistributorApproval approval = new DistributorApproval(context, results);
        approval.setApprovalId(2L);
        approval.setApproved(true);
        approval.submit();
        assertEquals(true, results.next());
        assertTrue(server.find("distributor", 2).get("IsApproved").getAsBoolean());
        approval.setApproved(false);
        approval.submit();
        assertEquals(false, results.next());
        assertFalse(server.find("distributor", 2).get("IsApproved").getAsBoolean());
    }

    @Test
    public void listsADistributorsTransactionsInThePeriod() {
        // Only the first record is both distributor 1 and inside December; the second is in
        // November and the third belongs to distributor 2.
        server.put("distributorTransaction", JsonParser.parseString("{\"DistributorId\":1,\"Date\":\"2026-12-05\",\"Amount\":500}").getAsJsonObject());
        server.put("distributorTransaction", JsonParser.parseString("{\"DistributorId\":1,\"Date\":\"2026-11-05\"}").getAsJsonObject());
        server.put("distributorTransaction", JsonParser.parseString("{\"DistributorId\":2,\"Date\":\"2026-12-06\"}").getAsJsonObject());
        DistributorDateRange range = new DistributorDateRange();
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(1L);
        range.setDistributor(distributor);
        range.setFromDate(day(1));
        range.setToDate(day(31));
        DistributorTransactionList transactions = new DistributorTransactionList(context, results);
        transactions.setFilter(range);
        transactions.load();
        List<?> list = (List<?>) results.next();
        assertEquals(1, list.size());
        // The kept transaction brings its amount of 500 and its date unchanged.
        assertEquals(500.0, ((DistributorTransactionDTO) list.get(0)).getAmount(), 0);
        assertEquals("2026-12-05", ((DistributorTransactionDTO) list.get(0)).getDate());
    }

    @Test
    public void listsADistributorsVisitsByDateAndApproval() {
        // Four visits: two are distributor 1 in December, one of them approved and one with no
        // approval field.
        visit(1, "2026-12-03 10:00", true);
        visit(1, "2026-12-04 10:00", null);
        visit(1, "2026-11-04 10:00", true);
        visit(2, "2026-12-04 10:00", true);
        DistributorSelectionDialog visits = new DistributorSelectionDialog(context, results);
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(1L);
        visits.setDistributor(distributor);
        visits.setFromDate(day(1));
        visits.setToDate(day(31));
        visits.setApproveFilter("APPROVED");
        visits.fetchList();
        // APPROVED keeps only the approved visit of the 3rd; the visit of the 4th, with no
        // IsApproved, is left out.
        assertEquals(1, ((List<?>) results.next()).size());
        visits.setApproveFilter("ALL");
        visits.fetchList();
        // ALL keeps both December visits of distributor 1, while the November one and distributor
        // 2's stay out.
        assertEquals(2, ((List<?>) results.next()).size());
    }

    @Test
    public void recordsLoadsAndApprovesAVisit() {
        EngagementDTO visit = new EngagementDTO();
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(1L);
        visit.setDistributor(distributor);
        visit.setCheckInTime("2026-12-18 10:00");
        new EngagementAddTask(context, results).addEngagement(visit);
        // The add task's payload is the new visit's id, used for every later call.
        Long id = (Long) results.next();

        EngagementDTO asked = new EngagementDTO();
        asked.setId(id);
        new EngagementDetailsTask(context, results).fetchDetails(asked);
        // The details come back with the check-in time that was sent.
        assertEquals("2026-12-18 10:00", ((EngagementDTO) results.next()).getCheckInTime());

        new DistributorApprovePresenter(context, results).approveEngagement(id, false);
        assertEquals(false, results.next());
        // Rejecting the visit stores IsApproved false on that record.
        assertFalse(server.find("distributorEngagement", id).get("IsApproved").getAsBoolean());
    }

    @Test
    public void findsTheDistributorsVisitedInARange() {
        visit(2, "2026-12-03 10:00", null);
        visit(1, "2026-12-04 10:00", null);
        visit(2, "2026-12-05 10:00", null);
        visit(1, "2026-11-05 10:00", null);
        // From day(3) to day(4): the visits on the 3rd and the 4th at 10:00 are kept, so the end
        // day counts whole, while the 5th and November are out. Distributor 2's visit is the
        // earlier one, so the expected list is 2 then 1.
        new EngagementIdListTask(context, results).fetchIds(day(3), day(4));
        assertEquals(Arrays.asList(2L, 1L), results.next());
    }

    @Test
    public void addsAndMovesBranchOfficesAndListsThem() throws Exception {
        DistributorBranchOfficeDTO office = new DistributorBranchOfficeDTO();
        office.setName("Mirpur office");
        office.setAddress("Mirpur 10");
        office.setLatitude(23.80);
        office.setLongitude(90.36);
        // Adding the office to distributor 1 stores it inside that distributor's BranchOfficeList;
        // the payload is the added office with its id.
        new BranchOfficeAdd(context, results).add(office, 1L);
        DistributorBranchOfficeDTO added = (DistributorBranchOfficeDTO) results.next();
        assertEquals("Mirpur office", server.find("distributor", 1).getAsJsonArray("BranchOfficeList")
                .get(0).getAsJsonObject().get("Name").getAsString());

        added.setLatitude(23.81);
        new BranchOfficeLocationUpdate(context, results).update(added);
        // The location update answers with the office's id.
        assertEquals(added.getId(), results.next());

        BranchOfficeLoader loader = new BranchOfficeLoader(context, results);
        loader.setDistributorIds(Arrays.asList(1L, 2L));
        loader.loadBranchOffices(true);
        List<?> offices = (List<?>) results.next();
        assertEquals(1, offices.size());
        // Listing for both distributors gives the single office, with the updated latitude of
        // 23.81.
        assertEquals(23.81, ((DistributorBranchOfficeDTO) offices.get(0)).getLatitude(), 0);
        // Listed per distributor, the office is under distributor 1 only.
        assertEquals(1, ApiServiceProvider.getClient(context).create(DistributorApi.class)
                .listBranchOfficesByDistributor(1L).execute().body().getData().getContent().size());
        assertEquals(0, ApiServiceProvider.getClient(context).create(DistributorApi.class)
                .listBranchOfficesByDistributor(2L).execute().body().getData().getContent().size());
    }
}
