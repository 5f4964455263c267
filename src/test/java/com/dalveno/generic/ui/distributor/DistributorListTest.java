/*
 * Checks the distributor list screen against distributors synced from the backend, first as a
 * browsable list and then as a picker. Setup seeds distributor 3 in market 2 and runs
 * DistributorList.load() with a results collector. It then upserts what load() delivered into the
 * local store that the screen reads. The first test searches, applies a REJECTED filter delivered
 * as the filter screen's result, and opens a row. The second starts in select-only mode for market
 * 2 and returns the tapped distributor as its result.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.padma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.dao.DistributorDao;
import app.model.SoltaRexMarket;
import backend.BackendServer;
import distributor3.DistributorList;
import support.Backend;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The synced distributors listed, searched, filtered and opened; a market's distributor picked for a new customer. */
@RunWith(RobolectricTestRunner.class)
public class DistributorListTest {
    private BackendServer server;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        Screens.keepUserWithMarkets(server);
        // This record lies in market 2, Dhaka South, and is added to whatever the backend already
        // holds.
        server.put("distributor", Screens.json("{\"Id\":3,\"Name\":\"Gamma Traders\",\"Code\":\"D-003\",\"Active\":true,"
                + "\"IsApproved\":true,\"MarketList\":[{\"Id\":2,\"MarketName\":\"Dhaka South\"}]}"));
        // load() hands its list to the results collector; next() returns it untyped, which is why
        // setUp suppresses the unchecked cast.
        Backend.Results results = new Backend.Results();
        new DistributorList(RuntimeEnvironment.getApplication(), results).load();
        // Writes the synced list into the local store, which the screens below read from.
        new DistributorDao(RuntimeEnvironment.getApplication()).upsertAll((List<DistributorDTO>) results.next());
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String name(ListView rows, int position) {
        return ((DistributorDTO) rows.getAdapter().getItem(position)).getName();
    }

    @Test
    public void listsSearchesFiltersAndOpensTheSyncedDistributors() {
        DistributorListActivity screen = Robolectric.buildActivity(DistributorListActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.list);
        // Before any search the list holds two rows under the Area: Dhaka North label, with Alpha
        // Traders first.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Area: Dhaka North", ((android.widget.TextView) screen.findViewById(R.id.tv_market_filter)).getText().toString());
        assertEquals("Alpha Traders", name(rows, 0));

        // Lowercase gamma must match Gamma Traders, and the looper is idled so pending filtering
        // work runs before the rows are counted.
        Screens.type(screen, R.id.et_search, "gamma");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Gamma Traders", name(rows, 0));

        Screens.click(screen, R.id.tv_status_filter);
        ShadowActivity.IntentForResult filter = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DistributorListFilterActivity.class.getName(), filter.intent.getComponent().getClassName());
        SoltaRexMarket rejected = new SoltaRexMarket();
        rejected.setCode("REJECTED");
        // The filter screen is not driven here; its RESULT_OK with a REJECTED code is delivered
        // directly to the list.
        shadowOf(screen).receiveResult(filter.intent, Activity.RESULT_OK, new Intent().putExtra("FILTER_DETAILS", rejected));
        // The list view is looked up again after the result, and only Beta Distribution must
        // remain.
        rows = screen.findViewById(R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Beta Distribution", name(rows, 0));

        // Tapping a row must open the details screen with that DistributorDTO under
        // DISTRIBUTOR_DETAILS_KEY.
        shadowOf(rows).performItemClick(0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DistributorDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Beta Distribution", ((DistributorDTO) opened.getSerializableExtra("DISTRIBUTOR_DETAILS_KEY")).getName());
    }

    @Test
    public void picksAMarketsDistributorForANewCustomer() {
        // SELECT_ONLY with TYPE_CUSTOMER_CREATE and MARKET_ID 2 starts the list as a picker for
        // the distributors of market 2.
        Intent pick = new Intent().putExtra("SELECT_ONLY", true).putExtra("TYPE", "TYPE_CUSTOMER_CREATE").putExtra("MARKET_ID", 2L);
        DistributorListActivity screen = Robolectric.buildActivity(DistributorListActivity.class, pick).setup().get();
        ListView rows = screen.findViewById(R.id.list);
        // The rows may arrive after setup, so the test waits until an adapter exists and holds two
        // entries.
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Tapping position 1 must set RESULT_OK and return Gamma Traders under
        // DISTRIBUTOR_DETAILS_KEY.
        shadowOf(rows).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Gamma Traders", ((DistributorDTO) shadowOf(screen).getResultIntent()
                .getSerializableExtra("DISTRIBUTOR_DETAILS_KEY")).getName());
    }
}
