/*
 * Runs the full download screen against a local backend and checks the status rows it builds and
 * the move to home once everything is done. `sync` is shared with other test classes: it rewrites
 * the demo user's permission list on the server, signs in and opens the first sync with that role.
 * `rows` reads each row's status text in the order the rows were added. Which datasets appear is
 * decided by the permissions, and a server failure marks that dataset's row failed and keeps home
 * from opening.
 */
package com.dalveno.generic.ui.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.padma.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.dao.ProductRepository;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full download: one row per permitted dataset, home when all are done. */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {
    /**
     * The application context, used to read what the sync stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // No mapper of another test's layouts: rows bind by their layout's name.
        DataBindingUtil.setDefaultMapper(new DataBinderMapper() {
            public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) { return null; }
            public ViewDataBinding getDataBinder(DataBindingComponent c, View[] views, int layoutId) { return null; }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Gives the demo user these permissions, signs in and opens the sync as the launcher does. */
    public static Activity sync(BackendServer server, String... permissions) throws Exception {
        // User 1 is changed in place and put back, replacing its `PermissionList` with exactly
        // these permissions.
        JsonObject user = server.find("user", 1);
        JsonArray granted = new JsonArray();
        for (String p : permissions) granted.add(p);
        user.getAsJsonObject("UserRole").add("PermissionList", granted);
        server.put("user", user);
        // Signs in after the change, so the signed-in user carries the new permissions.
        Backend.signIn("demo", "demo123");
        // `IS_FIRST_SYNC` true is what the launcher sets, as the first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncActivity.class).putExtra("IS_FIRST_SYNC", true);
        return Robolectric.buildActivity(SyncActivity.class, intent).setup().get();
    }

    /**
     * Lists each row's status text in child order, so an index here is also the row's child index
     * in `ll_status`.
     */
    static List<String> rows(Activity activity) {
        ViewGroup status = activity.findViewById(R.id.ll_status);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < status.getChildCount(); i++) {
            rows.add(((TextView) status.getChildAt(i).findViewById(R.id.status_text)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theLauncherOpensTheFirstSyncWhichOpensHome() {
        Activity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) launcher.findViewById(R.id.et_user_name)).setText("demo");
        ((EditText) launcher.findViewById(R.id.et_password)).setText("demo123");
        launcher.findViewById(R.id.btn_sign_in).performClick();
        // The sign-in finishes asynchronously; the launcher starting its next activity marks the
        // end.
        Backend.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("IS_FIRST_SYNC", false));
        // Builds the sync from the launcher's own intent, so its extras are the real ones.
        Activity sync = Robolectric.buildActivity(SyncActivity.class, next).setup().get();
        Backend.await(() -> shadowOf(sync).peekNextStartedActivity() != null);
        // The first started activity after a full sync is home.
        assertEquals(HomeActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
        List<String> rows = rows(sync);
        // Twenty-six rows for the seeded role; compare 26 rows for the 25 permissions listed in
        // the next test.
        assertEquals(26, rows.size()); // the seeded demo's role permits every dataset
        for (String row : rows) assertTrue(row, row.endsWith(": Completed"));
    }

    @Test
    public void eachPermittedDatasetGetsARowAndHomeOpensWhenAllFinish() throws Exception {
        // Three permissions give five rows, as two rows come with no permission at all (see the
        // test that lists them).
        Activity activity = sync(server, "VIEW_PRODUCT", "VIEW_MARKET", "VIEW_CREDIT_OPTION");
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<String> rows = rows(activity);
        assertEquals(5, rows.size());
        assertTrue(rows.contains("Products: Completed"));
        assertTrue(rows.contains("Markets: Completed"));
        assertTrue(rows.contains("Credit options: Completed"));
        // The seeded server holds two products, all stored locally by the sync.
        assertEquals(2, new ProductRepository(context).getAll().size());
    }

    @Test
    public void everyDatasetCompletesForAUserWithEveryPermission() throws Exception {
        String[] all = {"SUBMIT_ATTENDANCE", "VIEW_ATTENDANCE", "VIEW_CREDIT_OPTION", "VIEW_CUSTOMER", "VIEW_DAILY_SHIFT",
                "VIEW_DEALER", "VIEW_DISTRIBUTOR", "VIEW_DISTRIBUTOR_BRANCH_OFFICE", "VIEW_DISTRIBUTOR_TYPE", "VIEW_MARKET",
                "VIEW_MARKET_LEVEL", "VIEW_PRODUCT", "VIEW_PRODUCT_BRAND", "VIEW_PRODUCT_GROUP", "VIEW_PRODUCT_LINE",
                "VIEW_PROJECT", "VIEW_PROJECT_CONSULTANT", "VIEW_PROJECT_DEMAND_DOCUMENT_TYPE", "VIEW_PROJECT_OWNER_TYPE",
                "VIEW_PROJECT_STATUS", "VIEW_PROJECT_TYPE", "VIEW_TRANSPORT_MODE", "VIEW_USER", "VIEW_VISIT_STATUS", "VIEW_VISIT_TYPE"};
        Activity activity = sync(server, all);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        List<String> rows = rows(activity);
        // Two rows come without any permission, so the 25 permissions here add 24 rows, not one
        // each.
        assertEquals(26, rows.size());
        for (String row : rows) assertTrue(row, row.endsWith(": Completed"));
    }

    @Test
    public void aDatasetWithoutPermissionGetsNoRow() throws Exception {
        Activity activity = sync(server, "VIEW_PRODUCT");
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Compares the whole list as a string, so order and row text must match exactly: the two
        // rows every sync has, then Products.
        assertEquals("[User data: Completed, Organization settings: Completed, Products: Completed]", rows(activity).toString());
    }

    @Test
    public void aDatasetTheServerFailsShowsFailedAndHomeStaysClosed() throws Exception {
        // Only `dealer/list` answers 500; other datasets are served as usual.
        server.addHandler("dealer/list", (m, p, q, b, u) -> BackendServer.Reply.message(500, "Dealers are down"));
        Activity activity = sync(server, "VIEW_DEALER", "VIEW_CREDIT_OPTION");
        // Waits for both rows, showing that a failed dataset does not stop the others from
        // completing.
        Backend.await(() -> rows(activity).contains("Dealers: Failed") && rows(activity).contains("Credit options: Completed"));
        ViewGroup status = activity.findViewById(R.id.ll_status);
        // Works because `rows` keeps child order, so the failed row's index is its child index.
        View dealerRow = status.getChildAt(rows(activity).indexOf("Dealers: Failed"));
        assertEquals(View.VISIBLE, dealerRow.findViewById(R.id.failed_icon).getVisibility());
        // The sync screen stays open and starts nothing when any dataset failed.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
