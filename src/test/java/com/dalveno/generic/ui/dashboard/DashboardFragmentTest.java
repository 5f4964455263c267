/*
 * Signs demo in with chosen permissions and runs the first sync against a local backend. Home is
 * opened from the intent the sync starts, then read through its shown texts, navigation
 * destination, started activities and view model. The tests cover the grid counts and user header,
 * the target and collection cards, the attendance and notice prompts, and the drawer's about,
 * logout and profile entries. They also cover the update offer, the developer-mode block, and an
 * unfinished visit restored at start.
 */
package com.dalveno.generic.ui.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.attendance.AttendanceAddFragment;
import com.dalveno.generic.ui.notice.NoticeListActivity;
import com.dalveno.generic.ui.notice.NotificationListFragment;
import com.dalveno.generic.ui.settings.SettingsActivity;
import com.dalveno.generic.ui.sync.SyncActivityTest;
import com.dalveno.padma.R;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.dao.DistributorDao;
import app.dao.EngagementDao;
import app.dashboard.filter.DashboardViewModel;
import app.util.DateUtils;
import app.util.PathUtils;
import app.util.PrefsUtils;
import app.util.SessionUtils;
import backend.BackendServer;
import support.Backend;
import support.Screens;
import visit.VisitFilterParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's dashboard after sign-in and the first sync. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs demo in with these permissions and runs the first sync; gives the home it starts. */
    private Intent synced(String... permissions) throws Exception {
        // The sync screen starts home when it finishes. Waiting for that start and taking it gives
        // the intent home is built from.
        Activity sync = SyncActivityTest.sync(server, permissions);
        Backend.await(() -> shadowOf(sync).peekNextStartedActivity() != null);
        return shadowOf(sync).getNextStartedActivity();
    }

    private static HomeActivity open(Intent home) {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    private HomeActivity home(String... permissions) throws Exception {
        return open(synced(permissions));
    }

    /** The shown texts of the screen, in layout order. */
    private static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView && view.isShown()) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static String shown(Activity home) {
        List<String> shown = new ArrayList<>();
        for (TextView text : texts(home.getWindow().getDecorView(), new ArrayList<>())) shown.add(text.getText().toString());
        // The list's toString joins texts with a comma and space, so a label followed by its value
        // reads as one string, such as Pending customers, 1.
        return shown.toString();
    }

    private static int destination(Activity home) {
        return Navigation.findNavController(home, R.id.my_nav_host_fragment).getCurrentDestination().getId();
    }

    private static Fragment destinationScreen(HomeActivity home) {
        ShadowLooper.idleMainLooper();
        // Home's primary navigation fragment is the nav host, and its own primary child is the
        // screen at the current destination. Idling first lets a pending navigation finish.
        return home.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static Intent started() {
        // Starts are read from the application. Each call takes the next started activity, so each
        // call consumes one start.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity home, String label) {
        // Clicks every shown text equal to the label, not just the first, then idles so the
        // clicks' posted work runs.
        for (TextView text : texts(home.getWindow().getDecorView(), new ArrayList<>())) {
            if (label.contentEquals(text.getText())) text.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheSignedInUserAndTheGridCountsFromTheData() throws Exception {
        String today = DateUtils.formatDate(java.util.Calendar.getInstance());
        server.put("distributorEngagement", Screens.json("{\"Distributor\":{\"Id\":1},\"CheckInTime\":\"" + today + " 10:00\"}"));
        // Only the first engagement is dated today; the 2020 one must stay out of Today's visits.
        server.put("distributorEngagement", Screens.json("{\"Distributor\":{\"Id\":1},\"CheckInTime\":\"2020-01-01 10:00\"}"));
        server.put("distributor", Screens.json("{\"Id\":3,\"Name\":\"Gamma\",\"Active\":true}"));
        HomeActivity home = home("VIEW_DISTRIBUTOR_ENGAGEMENT", "VIEW_DISTRIBUTOR", "CREATE_DISTRIBUTOR");
        Backend.await(() -> shown(home).contains("Pending customers, 1") && shown(home).contains("Today's visits, 1"));
        String shown = shown(home);
        assertTrue(shown, shown.contains("demo, Code: U-001") && shown.contains("Dhaka North"));
        Fragment dashboard = home.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        DashboardViewModel state = new ViewModelProvider(dashboard).get(DashboardViewModel.class);
        // Copying into a TreeMap sorts the keys, so the string doesn't depend on the map's
        // iteration order.
        assertEquals("{PENDING_CUSTOMER=1, TOTAL_VISIT=1}", new java.util.TreeMap<>(state.getCountsByKey()).toString());
        // The view model's flags follow the granted permissions: distributor viewing was granted,
        // collection info was not.
        assertTrue(state.isViewDistributorAllowed() && !state.isCollectionInfoAllowed());
    }

    @Test
    public void drawsTheTargetAndCollectionCards() throws Exception {
        HomeActivity home = home("V_4_DASHBOARD_SALES_TARGET_ACHIEVEMENT_REPORT", "MOBILE_APP_DASHBOARD_VIEW_TOTAL_COLLECTION_INFO");
        // The cards show their amounts only once the data arrives, so the test waits for the
        // formatted values.
        Backend.await(() -> shown(home).contains("500,000.00") && shown(home).contains("200,000"));
    }

    @Test
    public void remindsOfAttendanceAndOpensItsForm() throws Exception {
        HomeActivity home = home("SUBMIT_ATTENDANCE");
        // Confirming the attendance reminder navigates within home instead of starting an
        // activity.
        Screens.pressOk(home.getString(R.string.attendance_submit_request));
        assertEquals(R.id.dest_attendance_add, destination(home));
        assertTrue(destinationScreen(home) instanceof AttendanceAddFragment);
    }

    @Test
    public void tellsOfANewNoticeAndOpensNoticesAndNotifications() throws Exception {
        server.put("noticeBoard", Screens.json("{\"Id\":5,\"Title\":\"Holiday\"}"));
        HomeActivity home = home();
        Screens.pressOk(home.getString(R.string.new_notice_available));
        // Confirming the notice dialog opens the notice list as a separate activity, while the
        // notification icon moves home's own navigation.
        assertEquals(NoticeListActivity.class.getName(), started().getComponent().getClassName());
        Screens.click(home, R.id.notification_icon);
        assertEquals(R.id.dest_notification, destination(home));
        assertTrue(destinationScreen(home) instanceof NotificationListFragment);
    }

    @Test
    public void drawerOpensAboutLogsOutAndOpensProfile() throws Exception {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Stores this device's messaging token on the backend, so logout has a record to mark
        // deleted.
        server.put("userFirebaseInfo", Screens.json("{\"Token\":\"" + token + "\"}"));
        HomeActivity home = home();
        android.view.Menu drawer = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        drawer.performIdentifierAction(R.id.about, 0);
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        drawer.performIdentifierAction(R.id.logout, 0);
        Screens.pressOk(home.getString(R.string.dashboard_logout_message));
        // A one-element array lets the lambda keep the stopped service it finds, since a lambda
        // can't assign a local variable.
        Intent[] stopped = {null};
        Backend.await(() -> (stopped[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null);
        assertEquals("com.dalveno.generic.service.LocationUpdateService", stopped[0].getComponent().getClassName());
        assertTrue(server.list("userFirebaseInfo").get(0).getAsJsonObject().get("Deleted").getAsBoolean());
        drawer.performIdentifierAction(R.id.profile_info, 0);
        // Idling runs the drawer's navigation before the destination is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.dest_profile_info, destination(home));
    }

    private static void keepOrganization(String minimum) {
        // Saves an organization offering version 2.23.0. The minimum is inserted into the JSON as
        // written, so callers pass null or a quoted version.
        SessionUtils.saveOrganization(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"AndroidAppVersion\":\"2.23.0\","
                + "\"AndroidAppUrl\":\"http://example.invalid/app.apk\",\"MinimumAndroidAppVersion\":" + minimum + "}", OrganizationDTO.class));
    }

    @Test
    public void offersANewerVersionAndForcesItAboveTheMinimum() throws Exception {
        Intent intent = synced();
        // The organization is saved after the sync and before home opens, so home reads this one.
        keepOrganization(null);
        HomeActivity home = open(intent);
        Dialog offer = Screens.showing(dialog -> dialog.findViewById(R.id.tv_body) != null);
        assertEquals(home.getString(R.string.app_update_message_normal), ((TextView) offer.findViewById(R.id.tv_body)).getText().toString());
        offer.findViewById(R.id.btn_install).performClick();
        assertTrue(home.isUpdateInstalled() && !offer.isShowing());
        keepOrganization("\"2.22.2\"");
        open(intent);
        // Excluding the first dialog makes sure the match is the one opened by the second home.
        Dialog forced = Screens.showing(dialog -> dialog != offer && dialog.findViewById(R.id.tv_body) != null);
        assertEquals(home.getString(R.string.app_update_message_force), ((TextView) forced.findViewById(R.id.tv_body)).getText().toString());
        // The forced dialog hides its cancel button, so it can't be dismissed that way.
        assertEquals(View.GONE, forced.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void developerModeBlocksUse() throws Exception {
        // Turns on the system's developer options setting before home opens.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        HomeActivity home = home();
        Screens.pressOk(home.getString(R.string.developer_mode_on_alert_dialog));
        assertTrue(home.isFinishing());
    }

    @Test
    public void unfinishedVisitOpensItsDistributorAndStoredVisitsAreClearedOnce() throws Exception {
        server.put("distributor", Screens.json("{\"Id\":3,\"Name\":\"Gamma\",\"Active\":true}"));
        Intent intent = synced("VIEW_DISTRIBUTOR");
        EngagementDao stored = new EngagementDao(RuntimeEnvironment.getApplication());
        VisitFilterParams draft = new VisitFilterParams();
        draft.setVisitFor("DISTRIBUTOR");
        draft.setJson("{}");
        // A stored draft visit, together with the preference naming distributor 3, makes home find
        // an unfinished distributor visit when it starts.
        stored.insert(draft);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "PREF_ENGAGEMENT", "DISTRIBUTOR,3");
        HomeActivity home = open(intent);
        // Opening home clears the stored drafts of that type and leaves the sync marked done.
        assertTrue(stored.getByType("DISTRIBUTOR").isEmpty() && PathUtils.isSyncDone(home));
        Backend.await(() -> new DistributorDao(home).getById(3L) != null);
        // Clicking the shown VIEW text opens distributor 3's details, which are read back from the
        // started intent.
        click(home, "VIEW");
        DistributorDTO opened = (DistributorDTO) started().getSerializableExtra("DISTRIBUTOR_DETAILS_KEY");
        assertEquals("Gamma", opened.getName());
        stored.insert(draft);
        open(intent);
        // A draft stored after the first clear survives the next opening of home, so the clearing
        // happens only once.
        assertEquals(1, stored.getByType("DISTRIBUTOR").size());
    }
}
