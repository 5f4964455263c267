/*
 * Drives the tour-plan day screen and its add screen under Robolectric, against a backend that
 * setUp starts and tearDown stops for each test. setUp signs in, stores a session user whose role
 * lists APPROVE_TOUR_PLAN and VIEW_DISTRIBUTOR, and turns on the TOUR_PLAN_APPROVE_DAILY
 * organization setting; one test overwrites that user. The helpers entry and day build a saved
 * entry and the Intent that opens ZaltaRoDetailsActivity for a date offset from today. Results
 * pass between screens by hand: the test reads the Intent one activity started, or its result
 * Intent, and builds the next activity from it.
 */
package com.dalveno.generic.ui.zaltaRo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.ZaltaRoDetailCustomerDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimAddActivity;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.padma.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.util.PrefsUtils;
import app.util.SessionUtils;
import backend.BackendServer;
import support.Backend;
import support.QuietSpinner;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tour-plan day screens: compose (on the markets the sync keeps), approve and reject, claim expenses. */
@RunWith(RobolectricTestRunner.class)
public class TourPlanScreensTest {
    /**
     * The Robolectric application, used for preferences, session settings and every Intent built
     * here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp; tests seed it with put and read it back with find.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // The screens check the permission list of this stored user;
        // showsTheEntrysCountsOnFirstView replaces it with VIEW_DISTRIBUTOR and VIEW_CUSTOMER.
        PrefsUtils.putString(context, "session_user",
                "{\"Id\":1,\"UserName\":\"demo\",\"UserRole\":{\"PermissionList\":[\"APPROVE_TOUR_PLAN\",\"VIEW_DISTRIBUTOR\"]}}");
        // The setting is stored as a list of Name/Value maps.
        SessionUtils.saveOrganizationSettings(context, List.of(Map.of("Name", "TOUR_PLAN_APPROVE_DAILY", "Value", "true")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a saved entry with the given id and approval flag, market 1 "Dhaka North" parsed from
     * JSON and distributor 1 "Alpha Traders"; editsAnEntryKeepingItsMarketAndDistributor asserts
     * that both names come back unchanged.
     */
    private static ZaltaRoDetailDTO entry(Long id, Boolean approved) {
        ZaltaRoDetailDTO entry = new ZaltaRoDetailDTO();
        entry.setId(id);
        entry.setIsApproved(approved);
        entry.setMarket(new Gson().fromJson("{\"Id\":1,\"MarketName\":\"Dhaka North\"}", MarketDTO.class));
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(1L);
        distributor.setName("Alpha Traders");
        entry.setDistributor(distributor);
        return entry;
    }

    /**
     * daysFromToday shifts the current date, so 1 gives tomorrow and 0 gives today, which the
     * approve and claim tests use. The entries go in as a Serializable list under
     * TOUR_PLAN_DETAILS_KEY, with the editable and claim flags all true and user id 1.
     */
    private static Intent day(int daysFromToday, ArrayList<ZaltaRoDetailDTO> entries) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, daysFromToday);
        UserDTO user = new UserDTO();
        user.setId(1L);
        return new Intent(RuntimeEnvironment.getApplication(), ZaltaRoDetailsActivity.class)
                .putExtra("IS_EDITABLE", true).putExtra("CALENDAR_KEY", date).putExtra("TOUR_PLAN_DETAILS_KEY", entries)
                .putExtra("USER_DETAILS_KEY", user).putExtra("TOUR_PLAN_EDITABLE_DATE", true).putExtra("CLAIM_FROM_TOUR_PLAN_KEY", true);
    }

    /**
     * QuietSpinner shadows Spinner for this test only, which is the test that sets the market
     * spinners through Screens.choose.
     */
    @Test
    @Config(shadows = QuietSpinner.class)
    public void composesADayAddingAndDeletingEntries() throws Exception {
        // Signs in again as manager before the first sync, so the sync keeps that account's
        // markets for the add screen.
        Backend.signIn("manager", "manager123");
        // The sync screen starting its next activity is taken as the end of the sync.
        Activity sync = Robolectric.buildActivity(SyncActivity.class, new Intent(context, SyncActivity.class).putExtra("IS_FIRST_SYNC", true)).setup().get();
        Backend.await(() -> shadowOf(sync).peekNextStartedActivity() != null);
        // Tomorrow, with no entries yet.
        ZaltaRoDetailsActivity details = Robolectric.buildActivity(ZaltaRoDetailsActivity.class, day(1, new ArrayList<>())).setup().get();
        details.findViewById(R.id.fab_add).performClick();
        // The FAB starts the add screen. Its Intent is kept so that the result can be handed back
        // for the same request in receiveResult below.
        Intent open = shadowOf(details).getNextStartedActivity();
        ZaltaRoAddActivity add = Robolectric.buildActivity(ZaltaRoAddActivity.class, open).setup().get();
        // Done with nothing chosen is refused with a toast.
        add.findViewById(R.id.btn_done).performClick();
        assertEquals(add.getString(R.string.tour_plan_no_market_selected), ShadowToast.getTextOfLatestToast());
        LinearLayout markets = add.findViewById(R.id.ll_market);
        // Picks index 1 in each of the first two market rows; the assertion shows these are Dhaka
        // and then Dhaka North.
        Screens.choose(markets.getChildAt(0).findViewById(R.id.spinner_market), 1);
        Screens.choose(markets.getChildAt(1).findViewById(R.id.spinner_market), 1);
        assertEquals("[Dhaka, Dhaka North]", List.of(((Spinner) markets.getChildAt(0).findViewById(R.id.spinner_market)).getSelectedItem(),
                ((Spinner) markets.getChildAt(1).findViewById(R.id.spinner_market)).getSelectedItem()).toString());
        add.findViewById(R.id.btn_done).performClick();
        // Markets alone are still refused, this time because no customer is chosen.
        assertEquals(add.getString(R.string.tour_plan_no_customer_selected), ShadowToast.getTextOfLatestToast());
        ((CheckBox) add.findViewById(R.id.cb_holiday)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_comment)).setText("Eid");
        // Once the day is marked as a holiday with a comment, done goes through without customers
        // and the screen finishes.
        add.findViewById(R.id.btn_done).performClick();
        assertTrue(add.isFinishing());
        // Hands the add screen's result Intent back to the details screen for the request above;
        // after this the day shows one entry.
        shadowOf(details).receiveResult(open, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        LinearLayout entries = details.findViewById(R.id.ll_tour_plan_details);
        assertEquals(1, entries.getChildCount());
        // A long press asks to delete the entry, and the positive button confirms it.
        entries.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so the removal and the empty-state view are
        // applied before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, details.findViewById(R.id.tv_no_data).getVisibility());
        // Done returns the day's list, now empty, under the same key it came in with.
        details.findViewById(R.id.btn_done).performClick();
        assertTrue(((List<?>) shadowOf(details).getResultIntent().getSerializableExtra("TOUR_PLAN_DETAILS_KEY")).isEmpty());
    }

    /**
     * No network is involved: the row counts come from the entry itself, 1 distributor and 2
     * customers, shown in their JSON order.
     */
    @Test
    public void showsTheEntrysCountsOnFirstView() {
        PrefsUtils.putString(context, "session_user", "{\"Id\":1,\"UserRole\":{\"PermissionList\":[\"VIEW_DISTRIBUTOR\",\"VIEW_CUSTOMER\"]}}");
        ZaltaRoDetailDTO saved = entry(3L, null);
        // The TypeToken gives Gson the generic list type, so each element is read as a
        // ZaltaRoDetailCustomerDTO.
        saved.setCustomerList(new Gson().fromJson("[{\"Customer\":{\"CustomerName\":\"Rahim Store\"}},{\"Customer\":{\"CustomerName\":\"Karim Bazar\"}}]",
                new com.google.gson.reflect.TypeToken<List<ZaltaRoDetailCustomerDTO>>() { }.getType()));
        ZaltaRoDetailsActivity details = Robolectric.buildActivity(ZaltaRoDetailsActivity.class, day(1, new ArrayList<>(List.of(saved)))).setup().get();
        android.view.View row = ((LinearLayout) details.findViewById(R.id.ll_tour_plan_details)).getChildAt(0);
        assertEquals("Distributors: 1 (Alpha Traders)", ((android.widget.TextView) row.findViewById(R.id.tv_distributor_count)).getText().toString());
        assertEquals("Customers: 2 (Rahim Store, Karim Bazar)", ((android.widget.TextView) row.findViewById(R.id.tv_customer_count)).getText().toString());
    }

    @Test
    public void editsAnEntryKeepingItsMarketAndDistributor() {
        // Opens the add screen directly in edit mode with entry 7. The result must keep the id,
        // market and distributor, and carry only the new comment.
        Intent edit = new Intent(context, ZaltaRoAddActivity.class).putExtra("IS_EDITABLE", true).putExtra("TOUR_PLAN_DETAILS_KEY", entry(7L, null));
        ZaltaRoAddActivity add = Robolectric.buildActivity(ZaltaRoAddActivity.class, edit).setup().get();
        ((EditText) add.findViewById(R.id.et_comment)).setText("Collect dues");
        add.findViewById(R.id.btn_done).performClick();
        ZaltaRoDetailDTO out = (ZaltaRoDetailDTO) shadowOf(add).getResultIntent().getSerializableExtra("TOUR_PLAN_DETAILS_KEY");
        assertEquals(Long.valueOf(7), out.getId());
        assertEquals("Dhaka North", out.getMarket().getMarketName());
        assertEquals("Alpha Traders", out.getDistributor().getName());
        assertEquals("Collect dues", out.getComment());
    }

    @Test
    public void approvesThenRejectsTheDay() {
        // Seeds the backend record for user 1 on today's date, matching day(0), which approve and
        // reject update; it is read back by id 1.
        server.put("zaltaRoDetail", JsonParser.parseString("{\"UserId\":1,\"TourDate\":\"" + LocalDate.now() + "\"}").getAsJsonObject());
        ArrayList<ZaltaRoDetailDTO> entries = new ArrayList<>(List.of(entry(1L, null)));
        ZaltaRoDetailsActivity details = Robolectric.buildActivity(ZaltaRoDetailsActivity.class, day(0, entries)).setup().get();
        // While the entry is undecided (IsApproved null), reject starts disabled.
        assertFalse(details.findViewById(R.id.btn_reject).isEnabled());
        details.findViewById(R.id.btn_approve).performClick();
        // Approval reaches the backend asynchronously, so the test waits until the record has an
        // IsApproved field and then expects it to be true.
        Backend.await(() -> server.find("zaltaRoDetail", 1).has("IsApproved"));
        assertTrue(server.find("zaltaRoDetail", 1).get("IsApproved").getAsBoolean());

        // A new screen with the entry marked approved: approve is disabled, and reject must set
        // the stored flag back to false.
        entries = new ArrayList<>(List.of(entry(1L, true)));
        details = Robolectric.buildActivity(ZaltaRoDetailsActivity.class, day(0, entries)).setup().get();
        assertFalse(details.findViewById(R.id.btn_approve).isEnabled());
        details.findViewById(R.id.btn_reject).performClick();
        Backend.await(() -> !server.find("zaltaRoDetail", 1).get("IsApproved").getAsBoolean());
    }

    @Test
    public void claimsExpensesForAnEntry() {
        // An approved entry with id 5 for today.
        ZaltaRoDetailsActivity details = Robolectric.buildActivity(ZaltaRoDetailsActivity.class,
                day(0, new ArrayList<>(List.of(entry(5L, true))))).setup().get();
        // The claim icon starts ExpenseClaimAddActivity; the started Intent is what carries the
        // entry to that screen.
        details.findViewById(R.id.iv_expense_claim).performClick();
        Intent claim = shadowOf(details).getNextStartedActivity();
        assertEquals(ExpenseClaimAddActivity.class.getName(), claim.getComponent().getClassName());
        ExpenseClaimAddActivity screen = Robolectric.buildActivity(ExpenseClaimAddActivity.class, claim).setup().get();
        ((EditText) screen.findViewById(R.id.et_amount)).setText("450");
        screen.findViewById(R.id.btn_submit).performClick();
        // The claim screen finishing marks the end of the submit call.
        Backend.await(screen::isFinishing);
        // The stored claim carries ZaltaRoDetailId 5, so the entry id passed from the day screen
        // through the claim screen to the backend.
        assertEquals(5, server.list("tourAllowanceClaim").get(0).getAsJsonObject().get("ZaltaRoDetailId").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
