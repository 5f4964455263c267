/*
 * Covers the order helpers: polling for approved primary orders with a notice, keeping order
 * summaries on the device, and pricing an order line. The polling test puts approved orders on the
 * server, writes a session user with VIEW_PRIMARY_ORDER straight into preferences, and waits for
 * the notice; the recorded order ids make a later poll count only orders it has not seen before.
 * The summary test stores a mixed list of orders, adds one record directly and then stores a new
 * download. The pricing test works one line's numbers through calculateAmount and
 * computeOrderDetails under different discount and VAT flags.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalveno.generic.dto.DealerOrderDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.dao.RetailerOrderRepository;
import app.entity.OrderSummary;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's new orders with a notification, the kept summaries, the line arithmetic. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryOrderSaverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        // Every notification posted so far, as recorded by Robolectric's shadow of the
        // notification manager.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void newApprovedPrimaryOrdersAreNotifiedOnce() throws Exception {
        // Only this test needs a backend, so it starts its own and stops it in the finally block.
        BackendServer server = Backend.start();
        try {
            Backend.signIn("demo", "demo123");
            // Writes the session user as raw JSON under the preference key session_user, with the
            // permission the poll checks.
            PrefsUtils.putString(context, "session_user", "{\"Id\":1,\"UserRole\":{\"PermissionList\":[\"VIEW_PRIMARY_ORDER\"]}}");
            server.put("primaryOrder", JsonParser.parseString("{\"IsApproved\":true}").getAsJsonObject());
            server.put("primaryOrder", JsonParser.parseString("{\"IsApproved\":true}").getAsJsonObject());
            SecondaryOrderSaver.fetchApprovedPrimaryOrders(context);
            Backend.await(() -> notifications().size() == 1);
            // Two new approved orders are counted in one notice, not one notice each.
            assertEquals("2 new Approved Primary Order", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
            Intent opens = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
            assertEquals(OrderListActivity.class.getName(), opens.getComponent().getClassName());
            // The notice opens the order list with IS_PRIMARY_ORDER set to true.
            assertTrue(opens.getBooleanExtra("IS_PRIMARY_ORDER", false));
            // Both ids are recorded, so the next poll can tell them from new ones.
            assertEquals(2, SecondaryOrderSaver.getApprovedPrimaryOrderIds(context).size());

            // Only the order not seen by the last poll counts as new.
            server.put("primaryOrder", JsonParser.parseString("{\"IsApproved\":true}").getAsJsonObject());
            SecondaryOrderSaver.fetchApprovedPrimaryOrders(context);
            Backend.await(() -> notifications().size() == 2);
            // The notices are searched with anyMatch because their order in the list is not relied
            // on.
            assertTrue(notifications().stream().anyMatch(n -> "1 new Approved Primary Order".equals(n.extras.getString(Notification.EXTRA_TEXT))));
        } finally {
            server.stop();
        }
    }

    @Test
    public void orderSummariesAreKeptOnTheDevice() {
        Gson gson = new Gson();
        List<OrderBaseDTO> orders = Arrays.asList(gson.fromJson("{\"Id\":5,\"TotalAmount\":80}", PrimaryOrderDTO.class),
                null, gson.fromJson("{\"Id\":6}", DealerOrderDTO.class));
        SecondaryOrderSaver.storeOrders(context, orders, true);
        RetailerOrderRepository repository = new RetailerOrderRepository(context);
        List<OrderSummary> kept = repository.getAll();
        // The null order is skipped, leaving two summaries.
        assertEquals(2, kept.size());
        assertTrue(kept.get(0).isPrimaryOrder() && !kept.get(0).isDealerOrder());
        assertEquals(80.0, kept.get(0).getTotalAmount(), 0.001);
        // The dealer order is also marked primary, so the primary mark comes from the true passed
        // to storeOrders while the dealer mark comes from the order's type.
        assertTrue(kept.get(1).isPrimaryOrder() && kept.get(1).isDealerOrder());

        // Stores a summary directly with order id 9, marked not primary and synced.
        SecondaryOrderSaver.saveOrderRecord(context, new OrderSummary(), 9L, false, true);
        kept = repository.getAll();
        assertEquals(3, kept.size());
        // The direct record is kept after the two stored ones.
        assertEquals(Long.valueOf(9), kept.get(2).getOrderId());
        assertTrue(kept.get(2).getSynced());
        assertFalse(kept.get(2).isPrimaryOrder());

        // A new download replaces the synced summaries.
        SecondaryOrderSaver.storeOrders(context, orders.subList(0, 1), false);
        // Storing one order now leaves a single summary, so the earlier three are gone.
        assertEquals(1, repository.getAll().size());
    }

    @Test
    public void anOrderLineIsPriced() {
        String json = "{\"Product\":{\"Id\":7},\"Quantity\":2,\"QuantityType\":\"PACK\",\"PriceFormula\":\"UNIT_X_PRICE\","
                + "\"Price\":10,\"Vat\":15,\"PackSize\":12,\"UnitVolume\":0.5,\"Discount\":";
        // A discount of 0.5 is taken off per unit in calculateAmount.
        OrderDetailsBaseDTO line = new Gson().fromJson(json + "0.5}", OrderDetailsBaseDTO.class);
        // 24 units x 10 = 240, less 0.5 a unit = 12, VAT 15 % on the net 228 = 34.2: 262.2
        assertEquals(262.2, SecondaryOrderSaver.calculateAmount(line), 0.001);
        // Units are 2 packs × a pack size of 12 = 24.
        assertEquals(24.0, line.getUnit(), 0.001);
        // Volume is 24 units × 0.5 = 12.
        assertEquals(12.0, line.getVolume(), 0.001);
        // Discount before tax, VAT on the subtotal: 228 + 34.2
        line = new Gson().fromJson(json + "5}", OrderDetailsBaseDTO.class);
        // The asserted 262.2 fits reading the discount of 5 as 5 % of 240 = 12, giving the same
        // net 228 as the per-unit case.
        SecondaryOrderSaver.computeOrderDetails(line, false, false, true, true, false, true, true);
        assertEquals(262.2, line.getTotalAmount(), 0.001);
        // Discount before tax, VAT on the net total: the same 228 + 34.2
        line = new Gson().fromJson(json + "5}", OrderDetailsBaseDTO.class);
        // Swapping which of the two VAT flags is set still gives 262.2, since VAT on the subtotal
        // and on the net total are both taken on 228 here.
        SecondaryOrderSaver.computeOrderDetails(line, false, false, true, false, true, true, true);
        assertEquals(262.2, line.getTotalAmount(), 0.001);
    }
}
