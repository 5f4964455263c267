/*
 * Exercises tour plans, their day approvals, planned and follow-up distributors, tour types and
 * tour allowance claims against a test server. Before each test the server is started, seeded with
 * two plan entries dated today, one for user 1 with distributor 1 and one for user 2 with
 * distributor 2, and the demo user signs in. Presenter tests read what they deliver from a shared
 * Backend.Results in order, while the service tests call Retrofit synchronously and inspect both
 * responses and stored records.
 */
package zaltaro;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourAllowanceClaimDTO;
import com.dalveno.generic.dto.TourPlannedDistributorInfoDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.ZaltaRoApproveDisapproveDTO;
import com.dalveno.generic.dto.ZaltaRoDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import api.TourAllowanceClaimService;
import api.ZaltaRoService;
import app.base.ErrorResponse;
import app.lookup.TourTypeLoader;
import app.util.ApiServiceProvider;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tour plans and tour allowance, called the way their callers call them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class TourPlanCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Backend.Results results = new Backend.Results();
    /**
     * Today's date in ISO form, the same text the seeded entries carry, so date lookups match
     * them.
     */
    private final String today = LocalDate.now().toString();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // The first seeded entry gets id 1 on the server, which the approval test looks up.
        server.put("zaltaRoDetail", json("{'UserId':1,'TourDate':'" + today + "','DayName':'Mon','Distributor':{'Id':1,'Name':'Alpha Traders'}}"));
        server.put("zaltaRoDetail", json("{'UserId':2,'TourDate':'" + today + "','Distributor':{'Id':2}}"));
        Backend.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JsonObject json(String text) {
        // Single quotes are turned into double quotes so JSON can be written inline without
        // escaping; any apostrophe in a value would be turned as well.
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    @Test
    public void listsTheSignedInUsersEntriesOfADate() {
        ZaltaRoListPresenter presenter = new ZaltaRoListPresenter(context, results);
        // With today set and no user chosen, only the signed-in user's entry is expected, the one
        // whose DayName is Mon.
        presenter.setDate(Calendar.getInstance());
        presenter.fetchTourPlans();
        List<?> plans = (List<?>) results.next();
        assertEquals(1, plans.size());
        assertEquals("Mon", ((ZaltaRoDetailDTO) plans.get(0)).getDayName());
        // Choosing user 2 switches the next fetch to that user's single entry.
        presenter.setUserId(2L);
        presenter.fetchTourPlans();
        assertEquals(1, ((List<?>) results.next()).size());
    }

    @Test
    public void approvesAndRejectsADay() {
        ZaltaRoApproveDisapproveDTO day = new ZaltaRoApproveDisapproveDTO();
        UserDTO user = new UserDTO();
        user.setId(1L);
        day.setUser(user);
        day.setDate(today);
        // Marks user 1's day as not approved; the presenter delivers the approval flag it
        // submitted, here false.
        day.setIsApproved(false);
        new ZaltaRoApprovePresenter(context, results).submitApproval(day);
        assertEquals(false, results.next());
        // The rejection must reach the seeded entry for user 1 today.
        assertFalse(server.find("zaltaRoDetail", 1).get("IsApproved").getAsBoolean());
        // No entry exists on this date, so the same call must deliver an ErrorResponse instead of
        // a flag.
        day.setDate("2001-01-01");
        new ZaltaRoApprovePresenter(context, results).submitApproval(day);
        assertTrue(results.next() instanceof ErrorResponse);
    }

    @Test
    public void findsPlannedAndFollowUpDistributors() {
        // Distributor 2 has a follow-up dated today, while distributor 1 is planned through user
        // 1's entry for today, so each list is expected to hold one id.
        server.put("distributorEngagement", json("{'Distributor':{'Id':2},'FollowUpDateList':['" + today + "']}"));
        new PlannedDistributorPresenter(context, results).fetchPlannedDistributors();
        TourPlannedDistributorInfoDTO info = (TourPlannedDistributorInfoDTO) results.next();
        assertEquals(List.of(1L), info.getPlannedDistributorIdList());
        assertEquals(List.of(2L), info.getFollowUpDistributorIdList());
    }

    @Test
    public void listsTourTypes() {
        new TourTypeLoader(context, results).fetchTourTypes();
        // The server's tour types are expected to number two.
        assertEquals(2, ((List<?>) results.next()).size());
    }

    @Test
    public void savesEditsApprovesAndListsMonthlyPlans() throws Exception {
        ZaltaRoService service = ApiServiceProvider.getClient(context).create(ZaltaRoService.class);
        ZaltaRoDTO plan = new ZaltaRoDTO();
        UserDTO user = new UserDTO();
        user.setId(1L);
        plan.setUser(user);
        plan.setMonth(3);
        plan.setYear(2025);
        Long id = service.addZaltaRo(plan).execute().body().getData().getId();
        // The edit sets only id, year and approval; the later lookup by month 3 shows the month
        // from the add is kept.
        ZaltaRoDTO edit = new ZaltaRoDTO();
        edit.setId(id);
        edit.setYear(2026);
        edit.setIsApproved(true);
        assertEquals(id, service.editZaltaRo(edit).execute().body().getData().getId());
        // The demo user must head the users who have plans.
        assertEquals("demo", service.fetchZaltaRoUsers(new SearchCriteriaDTO()).execute().body().getData().getContent().get(0).getUserName());
        ZaltaRoDTO month = service.fetchZaltaRoDetails(1L, 3, 2026).execute().body().getData().getZaltaRo();
        assertEquals(Integer.valueOf(3), month.getMonth());
        assertEquals(Long.valueOf(1), month.getUser().getId());
        // No plan exists for April 2026, so the details call answers 404.
        assertEquals(404, service.fetchZaltaRoDetails(1L, 4, 2026).execute().code());
        assertTrue(server.find("zaltaRo", id).get("IsApproved").getAsBoolean());
        com.dalveno.generic.dto.ApproveDisapproveDTO reject = new com.dalveno.generic.dto.ApproveDisapproveDTO();
        reject.setId(id);
        reject.setIsApproved(false);
        // Rejecting through the approval call flips the stored flag back to false.
        assertTrue(service.approveZaltaRo(reject).execute().body().getData().getSuccess());
        assertFalse(server.find("zaltaRo", id).get("IsApproved").getAsBoolean());
    }

    @Test
    public void claimsAndListsTourAllowance() throws Exception {
        TourAllowanceClaimService service = ApiServiceProvider.getClient(context).create(TourAllowanceClaimService.class);
        TourAllowanceClaimDTO claim = new TourAllowanceClaimDTO();
        claim.setAmount(250.0);
        // A positive id shows the claim was stored.
        assertTrue(service.claimTourAllowance(claim).execute().body().getData().getId() > 0);
        assertEquals(Double.valueOf(250), service.fetchTourAllowanceClaims(new SearchCriteriaDTO()).execute().body().getData().getContent().get(0).getAmount());
        // Exactly one claim is stored, the one made above.
        assertEquals(1, server.list("tourAllowanceClaim").size());
    }
}
