/*
 * Runs the customer-visit calls against a backend replacement that is started, signed into and
 * stopped around each test. setUp seeds three visits: for customer 7, one on 5 March with no
 * approval and one approved on 9 March; for customer 8, one on 5 March. Each test builds a dialog,
 * task, submitter or presenter with the application context and the shared Backend.Results. It
 * starts the call and reads the reply from results.next(). Some checks then read the stored record
 * straight from the server.
 */
package app.engagement;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import app.base.ErrorResponse;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Customer visits recorded, listed by customer/date/approval, opened and approved. */
@RunWith(RobolectricTestRunner.class)
public class CustomerVisitCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every object under test reports its replies to this one collector, and each test reads them
     * back in the order it made the calls.
     */
    private final Backend.Results results = new Backend.Results();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // IsApproved is null here, which makes this the one visit that counts as PENDING for
        // customer 7.
        server.put("customerEngagement", visit(1, 7, "2024-03-05T10:00", null));
        server.put("customerEngagement", visit(2, 7, "2024-03-09T10:00", true));
        server.put("customerEngagement", visit(3, 8, "2024-03-05T11:00", null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the record by string concatenation, so a null approval is written as the JSON literal
     * null rather than being left out.
     */
    private static JsonObject visit(long id, long customerId, String checkIn, Boolean approved) {
        return JsonParser.parseString("{\"Id\":" + id + ",\"Customer\":{\"Id\":" + customerId + "},\"CheckInTime\":\""
                + checkIn + "\",\"IsApproved\":" + approved + "}").getAsJsonObject();
    }

    /**
     * Sets the customer, approval filter and date bounds on a fresh dialog, then loads, and
     * returns the next reply cast to a list.
     */
    private List<?> listFor(long customerId, String approval, String from, String to) {
        CustomerSelectionDialog dialog = new CustomerSelectionDialog(context, results);
        CustomerDTO customer = new CustomerDTO();
        customer.setId(customerId);
        dialog.setCustomer(customer);
        dialog.setApproveFilter(approval);
        dialog.setFromDate(day(from));
        dialog.setToDate(day(to));
        dialog.loadList();
        return (List<?>) results.next();
    }

    /**
     * Calendar months are zero-based, so "2024-03-05" becomes month index 2. The hour and minute
     * keep the current time of day, because only the date fields are set.
     */
    private static Calendar day(String date) {
        Calendar c = Calendar.getInstance();
        String[] p = date.split("-");
        c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        return c;
    }

    @Test
    public void listsACustomersVisitsByDateAndApproval() {
        // ALL over March matches visits 1 and 2. PENDING matches only visit 1. Starting on 6 March
        // drops visit 1 (5 March) and leaves visit 2.
        assertEquals(2, listFor(7, "ALL", "2024-03-01", "2024-03-31").size());
        assertEquals(1, listFor(7, "PENDING", "2024-03-01", "2024-03-31").size());
        assertEquals(1, listFor(7, "ALL", "2024-03-06", "2024-03-31").size());
    }

    @Test
    public void opensOneVisit() {
        EngagementDTO wanted = new EngagementDTO();
        wanted.setId(3L);
        new EngagementDetailsTask(context, results).loadDetails(wanted);
        assertEquals(Long.valueOf(8), ((EngagementDTO) results.next()).getCustomer().getId());
        // Id 99 was never seeded, so the same call must report an ErrorResponse instead of a
        // visit.
        wanted.setId(99L);
        new EngagementDetailsTask(context, results).loadDetails(wanted);
        assertTrue(results.next() instanceof ErrorResponse);
    }

    @Test
    public void recordsAVisitThatThenLists() {
        EngagementDTO visit = new EngagementDTO();
        CustomerDTO customer = new CustomerDTO();
        customer.setId(9L);
        visit.setCustomer(customer);
        visit.setCheckInTime("2024-04-01T09:30");
        new EngagementSubmitter(context, results).addEngagement(visit);
        // The reply is the new id; 4 is the next id after the three seeded visits.
        assertEquals(Long.valueOf(4), results.next());
        // A null approval filter with the same start and end day still finds the visit checked in
        // at 09:30 that day.
        assertEquals(1, listFor(9, null, "2024-04-01", "2024-04-01").size());
    }

    @Test
    public void approvesAVisit() {
        new CustomerApprovePresenter(context, results).approve(1L, true);
        assertEquals(true, results.next());
        // Confirms that the approval reached the stored record, not only the reply.
        assertTrue(server.find("customerEngagement", 1).get("IsApproved").getAsBoolean());
        // With visit 1 approved, both of customer 7's March visits are now APPROVED.
        assertEquals(2, listFor(7, "APPROVED", "2024-03-01", "2024-03-31").size());
        new CustomerApprovePresenter(context, results).approve(2L, false);
        assertEquals(false, results.next());
        // Approving with false counts as a rejection, so visit 2 is the only REJECTED one.
        assertEquals(1, listFor(7, "REJECTED", "2024-03-01", "2024-03-31").size());
    }
}
