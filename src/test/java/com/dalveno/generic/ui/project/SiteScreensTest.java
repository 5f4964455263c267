/*
 * Drives the site screens under Robolectric against a local backend: the list, the add/edit form,
 * and a site's details page reached through the home activity's navigation graph. Each test starts
 * the server, signs in as the demo user and empties the local site store, so `synced()` only ever
 * sees rows this test caused. List and form fragments are hosted bare in a plain FragmentActivity
 * by `show`, while detail tests go through `openSite`, which seeds one server site locally and
 * navigates home to it. Asynchronous work is waited on with `Backend.await` before asserting
 * against both the local store and the server's copy.
 */
package com.dalveno.generic.ui.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.sync.SyncActivityTest;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalveno.padma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.dao.EngagementDao;
import app.util.PrefsUtils;
import app.util.SessionUtils;

import backend.BackendServer;
import dbmanager.SiteStore;
import support.Backend;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The site list, the add/edit screen and a site's details, hosted as the nav graph hosts them. */
@RunWith(RobolectricTestRunner.class)
public class SiteScreensTest {
    private BackendServer server;
    /**
     * One store over the application database, so rows written here are the same rows the screens
     * read and write.
     */
    private final SiteStore sites =
            SiteStore.getInstance(((DalveNoApplication) RuntimeEnvironment.getApplication()).getDatabase());

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // Without this, rows from an earlier test would be counted by `synced()`, and `get(0)`
        // would not be the site this test made.
        sites.deleteAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * `args` may be null, as the list and add tests pass it; the fragment then sees no arguments.
     */
    private FragmentActivity show(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `commitNow` attaches the fragment and builds its view before returning, so callers can
        // look up its views straight away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private List<ProjectDTO> synced() {
        return sites.getAll(ProjectDTO.class);
    }

    @Test
    public void theSiteListShowsTheSitesSyncedFromTheServer() {
        ListView list = show(new SiteListFragment(), null).findViewById(R.id.site_list);
        // The list fills after the download, so the count is waited on rather than read once; two
        // is the number of sites the seeded server holds.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Green Tower (S-001)", list.getAdapter().getItem(0));
    }

    @Test
    public void aSiteIsAddedThenEdited() {
        FragmentActivity activity = show(new SiteManageFragment(), null);
        ((EditText) activity.findViewById(R.id.site_name_input)).setText("River Side");
        activity.findViewById(R.id.site_save_button).performClick();
        // The save goes to the server and back into the local store; one stored row shows the add
        // finished.
        Backend.await(() -> synced().size() == 1);
        Bundle edit = new Bundle();
        // `TYPE` 1 together with `site_id` are the arguments that open the form on an existing
        // site rather than a blank one.
        edit.putInt("TYPE", 1);
        edit.putLong("site_id", synced().get(0).getId());
        activity = show(new SiteManageFragment(), edit);
        EditText name = activity.findViewById(R.id.site_name_input);
        // Waits for the stored name to load into the field before typing, so the load does not
        // land on top of the new text.
        Backend.await(() -> name.getText().length() > 0);
        name.setText("River Side 2");
        activity.findViewById(R.id.site_save_button).performClick();
        Backend.await(() -> "River Side 2".equals(synced().get(0).getName()));
        // Checks the server's copy too, not only the local row, so the edit is known to have been
        // sent.
        assertEquals("River Side 2", server.find("site", synced().get(0).getId()).get("Name").getAsString());
    }

    /** Keeps the server's site (without its values when bare) and opens it from home as the site list does. */
    private HomeActivity openSite(long id, boolean bare) {
        // The server's own record is used, so the stored site has the same id and fields the
        // details screen later asks the server for.
        JsonObject site = server.find("site", id);
        if (bare) site.remove("ProjectValueList");
        sites.saveAll(Collections.singletonList(new Gson().fromJson(site, ProjectDTO.class)));
        // The details screen is given location permission before home starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Picasso gets its context from this provider, which is not created by itself under
        // Robolectric.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("site_id", id);
        // Navigates with the same `site_id` argument the site list passes, so the details screen
        // is reached as in the app.
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_site_details, args);
        // The values layout exists only once the details fragment's view has been created.
        Backend.await(() -> home.findViewById(R.id.values_layout) != null);
        return home;
    }

    private static String firstValue(HomeActivity home) {
        LinearLayout values = home.findViewById(R.id.values_layout);
        // Returns "" when no value rows exist, which is how a site saved without
        // `ProjectValueList` reads before a refresh.
        return values.getChildCount() == 0 ? "" : ((TextView) values.getChildAt(0)).getText().toString();
    }

    @Test
    public void aSiteShowsItsValuesAndRefreshReloadsThem() {
        HomeActivity home = openSite(1, true);
        // Opened bare, the site shows no values until the refresh fetches them from the server.
        assertEquals("", firstValue(home));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // After the refresh the first row reads "Floors : 12", the seeded site's first value shown
        // as name, " : ", value.
        Backend.await(() -> firstValue(home).equals("Floors : 12"));
        Screens.click(home, R.id.manage_button);
        EditText name = home.findViewById(R.id.site_name_input);
        Backend.await(() -> name.getText().toString().equals("Green Tower"));
    }

    @Test
    public void approvingASiteChangesItsState() {
        // Opened with its values, so the page is fully loaded once "Floors : 12" shows.
        HomeActivity home = openSite(1, false);
        Backend.await(() -> firstValue(home).equals("Floors : 12"));
        Screens.click(home, R.id.approve_button);
        // The approval must reach the local row as well as the server's record checked next.
        Backend.await(() -> Boolean.TRUE.equals(synced().get(0).getIsApproved()));
        assertTrue(server.find("site", 1).get("IsApproved").getAsBoolean());
        // Passes if any shown AlertDialog's message equals the approve_successful string; other
        // dialogs shown earlier do not make it fail.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && home.getString(
                R.string.approve_successful).equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
    }

    @Test
    public void aVisitAwayFromTheSiteIsRefusedAndOneAtTheSiteRunsItsTimer() throws Exception {
        DalveNoApplication app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        // A visit type for sites that allows starting a visit within a `MaxAllowedDistance` of 100
        // of the site.
        server.put("visitType", Screens.json("{\"Name\":\"Survey\",\"ForProject\":true,\"MaxAllowedDistance\":100}"));
        Activity sync = SyncActivityTest.sync(server, "VIEW_VISIT_TYPE"); // the app's own sync keeps it
        // The sync is over once it starts its next activity, so only then is the visit type in the
        // local store.
        Backend.await(() -> shadowOf(sync).peekNextStartedActivity() != null);
        HomeActivity home = openSite(1, false);
        Backend.await(() -> firstValue(home).equals("Floors : 12"));
        // A position away from site 1; the start is refused with the 100 limit in the message.
        Screens.moveTo(23.80, 90.40);
        Screens.click(home, R.id.start_button);
        assertEquals(home.getString(R.string.max_allowed_distance_validation, 100), Screens.lastToast());
        // A refused start leaves no started visit behind.
        assertNull(PrefsUtils.getString(app, "PREF_ENGAGEMENT", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the location request's interval
        // A position at the site, so this start is accepted.
        Screens.moveTo(23.7925, 90.4078);
        Screens.click(home, R.id.start_button);
        assertEquals(View.VISIBLE, home.findViewById(R.id.engagement_stop_layout).getVisibility());
        // The stored visit begins with the visit kind and the site's id, here `PROJECT` and 1.
        assertTrue(PrefsUtils.getString(app, "PREF_ENGAGEMENT", "").startsWith("PROJECT,1,"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds idled on the main looper move the elapsed clock by five seconds past the
        // timer's base, and integer division by 1000 gives 5.
        assertEquals(5, (SystemClock.elapsedRealtime() - ((Chronometer) home.findViewById(R.id.engagement_timer)).getBase()) / 1000);
        Screens.click(home, R.id.add_visit_button); // with a site visit type, the visit form finishes it
        Intent form = shadowOf(app).getNextStartedActivity();
        // Joins class name and `VISIT_FOR` extra so one assertion checks that the visit form was
        // opened for a site visit.
        assertEquals(VisitAddActivity.class.getName() + ",PROJECT", form.getComponent().getClassName() + "," + form.getStringExtra("VISIT_FOR"));
    }

    @Test
    public void aQuickVisitIsFinishedAndSent() {
        HomeActivity home = openSite(1, false);
        Backend.await(() -> firstValue(home).equals("Floors : 12"));
        Screens.moveTo(23.7925, 90.4078);
        // No visit type for sites is stored in this test, so finishing the visit is a confirmation
        // dialog rather than the visit form.
        Screens.click(home, R.id.start_button);
        Screens.click(home, R.id.add_visit_button);
        // Two dialogs follow in order: the submit confirmation, then the success message.
        Screens.pressOk(home.getString(R.string.engagement_add_submit_confirm));
        Screens.pressOk(home.getString(R.string.submit_successful));
        // The first `projectEngagement` on the server is the one just sent, since the server
        // starts afresh for each test.
        JsonObject visit = server.list("projectEngagement").get(0).getAsJsonObject();
        assertEquals(1, visit.getAsJsonObject("Project").get("Id").getAsInt());
        assertEquals("PROJECT", visit.get("visitFor").getAsString());
        // A sent visit clears the stored started visit.
        assertNull(PrefsUtils.getString(home, "PREF_ENGAGEMENT", null));
    }

    @Test
    public void aQuickVisitIsKeptOnTheDeviceWhenTheOrganizationSaysSo() {
        // A single organization setting, `SAVE_ENGAGEMENT` true, keeps finished visits on the
        // device instead of sending them.
        SessionUtils.saveOrganizationSettings(RuntimeEnvironment.getApplication(),
                Collections.singletonList(Map.of("Name", "SAVE_ENGAGEMENT", "Value", "true")));
        HomeActivity home = openSite(1, false);
        Backend.await(() -> firstValue(home).equals("Floors : 12"));
        Screens.moveTo(23.7925, 90.4078);
        Screens.click(home, R.id.start_button);
        Screens.click(home, R.id.add_visit_button);
        Screens.pressOk(home.getString(R.string.engagement_add_submit_confirm));
        Screens.pressOk(home.getString(R.string.submit_successful));
        // The kept visit's JSON names site 1 by its `"Id":1`.
        assertTrue(new EngagementDao(home).getByType("PROJECT").get(0).getJson().contains("\"Id\":1"));
        // Nothing reaches the server when the setting keeps visits locally.
        assertEquals(0, server.list("projectEngagement").size());
    }

    @Test
    public void anUnfinishedVisitElsewhereIsOfferedForReturn() {
        // Reading the stored fields in order (for, id, start, longitude, latitude, xid), this is
        // an unfinished visit to site 2, started at time 0, while site 1 is opened.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "PREF_ENGAGEMENT", "PROJECT,2,0,90.3742,23.7461,x1");
        HomeActivity home = openSite(1, false);
        // The offer to go back appears as a snackbar action, waited for until it is in the view
        // tree.
        Backend.await(() -> home.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        Screens.click(home, com.google.android.material.R.id.snackbar_action);
        // Tapping the action lands on the details of site 2, the site of the unfinished visit.
        assertEquals(2L, Navigation.findNavController(home, R.id.my_nav_host_fragment)
                .getCurrentBackStackEntry().getArguments().getLong("site_id"));
    }
}
