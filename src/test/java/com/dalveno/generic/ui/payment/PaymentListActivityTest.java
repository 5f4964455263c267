/*
 * Opens PaymentListActivity in distributor mode and in dealer mode against the same two payments
 * seeded for each entity. A shared helper checks that both modes show a count of 2 and a total of
 * 1,250.50. The distributor test searches the list, opens a payment's details and confirms its
 * amount through the API. The dealer test searches through the toolbar SearchView, then opens the
 * filter screen and checks that choosing a status returns it in the result intent.
 */
package com.dalveno.generic.ui.payment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.dalveno.padma.R;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.CustomerDealerSearch;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The payment list of distributors and of dealers, its totals, search, filter and details. */
@RunWith(RobolectricTestRunner.class)
public class PaymentListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // The same two records go under both entities, so either mode sees ids 1 and 2 with
        // amounts 1000 and 250.5.
        for (String entity : new String[]{"distributorPayment", "dealerPayment"}) {
            server.put(entity, JsonParser.parseString("{\"Amount\":1000,\"Status\":\"APPROVED\",\"Distributor\":{\"Id\":1,\"Name\":\"Alpha Traders\"}}").getAsJsonObject());
            server.put(entity, JsonParser.parseString("{\"Amount\":250.5,\"Status\":\"PENDING\",\"Distributor\":{\"Id\":2,\"Name\":\"Beta Stores\"}}").getAsJsonObject());
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * isPrimary and forDealerOrder choose which payment list the screen loads. Every caller then
     * gets the same count and total checks.
     */
    private PaymentListActivity open(boolean isPrimary, boolean forDealerOrder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentListActivity.class)
                .putExtra("IS_PRIMARY", isPrimary).putExtra("FOR_DEALER_ORDER", forDealerOrder);
        PaymentListActivity activity = Robolectric.buildActivity(PaymentListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // 1000 + 250.5 = 1250.5, shown with a thousands separator and two decimals as "1,250.50".
        assertEquals("1,250.50", ((TextView) activity.findViewById(R.id.tv_total_amount)).getText().toString());
        return activity;
    }

    @Test
    public void distributorPaymentsAreListedWithTotalsAndNarrowOnSearch() throws Exception {
        PaymentListActivity activity = open(true, false);
        ListView list = activity.findViewById(R.id.list);
        ((EditText) activity.findViewById(R.id.et_search)).setText("beta");
        // "beta" matches only Beta Stores, so 1 row remains.
        Backend.await(() -> list.getAdapter().getCount() == 1);

        shadowOf(list).performItemClick(0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentDetailsActivity.class.getName(), details.getComponent().getClassName());
        PaymentDetailsActivity detailsScreen = Robolectric.buildActivity(PaymentDetailsActivity.class, details).setup().get();
        // The single payment's amount of 250.5 is shown with two decimals.
        assertEquals("250.50", ((TextView) detailsScreen.findViewById(R.id.tv_total)).getText().toString());
        // A synchronous Retrofit call reads distributor payment 2, the second record put, straight
        // from the server, to confirm the amount the details screen showed.
        assertEquals(250.5, app.util.ApiServiceProvider.getClient(activity).create(api.DistributorPaymentApi.class)
                .getById(2L).execute().body().getData().getDistributorPayment().getAmount(), 0);
    }

    @Test
    public void dealerPaymentsNarrowOnTheToolbarSearchAndTheFilterReturnsAStatus() {
        PaymentListActivity activity = open(false, true);
        ListView list = activity.findViewById(R.id.list);
        // A MenuBuilder lets the test run onCreateOptionsMenu without a real toolbar, so the
        // search action's SearchView can be reached.
        androidx.appcompat.view.menu.MenuBuilder menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Passing true submits the query, and "Alpha" leaves only the Alpha Traders payment.
        search.setQuery("Alpha", true);
        Backend.await(() -> list.getAdapter().getCount() == 1);

        // The filter icon starts PaymentListFilterActivity, whose intent is taken to build that
        // screen.
        activity.findViewById(R.id.iv_filter).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        PaymentListFilterActivity filterScreen = Robolectric.buildActivity(PaymentListFilterActivity.class, filter).setup().get();
        ((android.widget.Spinner) filterScreen.findViewById(R.id.sp_status)).setSelection(1);
        // With spinner position 1 chosen, apply is expected to return PENDING as the status.
        filterScreen.findViewById(R.id.btn_apply).performClick();
        // The choice returns as a CustomerDealerSearch extra under FILTER_DETAILS, whose name
        // holds the status.
        CustomerDealerSearch chosen = (CustomerDealerSearch) shadowOf(filterScreen).getResultIntent().getSerializableExtra("FILTER_DETAILS");
        assertEquals("PENDING", chosen.getName());
    }
}
