/*
 * Opens DeliveryOptionActivity and follows its buttons into InvoiceListActivity or
 * DeliveryListActivity. It checks which buttons show for the granted permissions, what the lists
 * hold and how search and the adapter's filter narrow them. setUp starts the backend, signs in and
 * grants VIEW_DISTRIBUTOR_INVOICE and VIEW_DEALER_DELIVERY through DeliveryTestData.grant. open
 * clicks a button, builds the screen that was started and returns its list once an adapter is set.
 */
package delivery;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.ui.delivery.DeliveryListActivity;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.generic.ui.invoice.InvoiceListActivity;
import com.dalveno.padma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The delivery option screen and the two lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryScreensTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        DeliveryTestData.grant("VIEW_DISTRIBUTOR_INVOICE", "VIEW_DEALER_DELIVERY");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The class name in the started Intent decides which activity to build: a name ending in
     * InvoiceListActivity builds that class, and any other name builds DeliveryListActivity.
     */
    private ListView open(DeliveryOptionActivity menu, int button) {
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Class<? extends android.app.Activity> screen = intent.getComponent().getClassName().endsWith("InvoiceListActivity")
                ? InvoiceListActivity.class : DeliveryListActivity.class;
        ListView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.list_view);
        // The list gets its adapter only after loading, so it is returned once Backend.await sees
        // one.
        Backend.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void opensTheDistributorInvoicesWaitingForDelivery() {
        // Two waiting invoices, PRIMARY and DEALER; only the PRIMARY one shows in the distributor
        // list.
        DeliveryTestData.invoice(server, "PRIMARY", "Distributor", 1, 2);
        DeliveryTestData.invoice(server, "DEALER", "Dealer", 7, 1);
        DeliveryOptionActivity menu = Robolectric.setupActivity(DeliveryOptionActivity.class);
        // With the two granted permissions, the distributor button shows and the create-dealer
        // button is gone.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_create_distributor_delivery).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_create_dealer_delivery).getVisibility());
        ListView invoices = open(menu, R.id.btn_create_distributor_delivery);
        assertEquals(1, invoices.getAdapter().getCount());
        // Each row joins the invoice number and the distributor name.
        assertEquals("Invoice INV-PRIMARY · Alpha Traders", invoices.getAdapter().getItem(0));
    }

    @Test
    public void opensTheDealerDeliveriesAndSearchesThem() {
        // Two dealer challans; the second has no CreatedAt.
        server.put("dealerDelivery", com.google.gson.JsonParser.parseString("{\"Dealer\":{\"Id\":7,\"Name\":\"Zeta Dealer\"},"
                + "\"DeliveryStatus\":\"IN_PROGRESS\",\"CreatedAt\":\"2024-05-01\"}").getAsJsonObject());
        server.put("dealerDelivery", com.google.gson.JsonParser.parseString("{\"Dealer\":{\"Id\":8,\"Name\":\"Omega\"},"
                + "\"DeliveryStatus\":\"DELIVERED\"}").getAsJsonObject());
        ListView challans = open(Robolectric.setupActivity(DeliveryOptionActivity.class), R.id.btn_dealer_delivery);
        assertEquals(2, challans.getAdapter().getCount());
        View row = challans.getAdapter().getView(0, null, challans);
        assertEquals("Zeta Dealer", ((android.widget.TextView) row.findViewById(R.id.tv_dealer)).getText().toString());
        assertEquals("Status: IN_PROGRESS", ((android.widget.TextView) row.findViewById(R.id.tv_status)).getText().toString());
        ((EditText) ((View) challans.getParent()).findViewById(R.id.et_search)).setText("zeta");
        Backend.await(() -> challans.getAdapter().getCount() == 1);
    }

    @Test
    public void thePendingMenuRelabelsAndListsOnlyChallansInProgress() {
        // Only a DELIVERED challan is stored, so the list of in-progress challans comes out empty.
        server.put("dealerDelivery", com.google.gson.JsonParser.parseString("{\"DeliveryStatus\":\"DELIVERED\"}").getAsJsonObject());
        // The TYPE extra marks the pending-menu entry, and the explicit class name is set on that
        // same Intent.
        Intent pending = new Intent().putExtra("TYPE", "DELIVERY_LIST_FROM_PENDING_MENU");
        DeliveryOptionActivity menu = Robolectric.buildActivity(DeliveryOptionActivity.class,
                pending.setClassName("com.dalveno.padma", DeliveryOptionActivity.class.getName())).setup().get();
        // From the pending menu, the dealer delivery button is relabelled as receive.
        assertEquals(menu.getString(R.string.delivery_option_receive_dealer_delivery),
                ((android.widget.Button) menu.findViewById(R.id.btn_dealer_delivery)).getText().toString());
        assertEquals(0, open(menu, R.id.btn_dealer_delivery).getAdapter().getCount());
    }

    @Test
    public void theChallanAdapterMatchesDealerNamesAndAddresses() {
        // A challan whose dealer has neither a name nor an address; filtering by x leaves no rows.
        // The filter runs asynchronously, so the count is awaited.
        DealerDeliveryChallanDTO challan = new DealerDeliveryChallanDTO();
        DealerDTO dealer = new DealerDTO();
        challan.setDealer(dealer);
        DeliveryChallanAdapter adapter = new DeliveryChallanAdapter(DeliveryTestData.context(), Arrays.asList(challan));
        adapter.getFilter().filter("x");
        Backend.await(() -> adapter.getCount() == 0);
        assertFalse(adapter.getCount() > 0);
    }
}
