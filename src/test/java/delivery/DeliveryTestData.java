/*
 * Static helpers that the delivery tests share. They seed the backend with a waiting invoice or a
 * stock record, build DTOs that carry only an id, create Retrofit services from the app's client
 * and store a session user with the given permissions. Every seeded record uses distributor 1 and
 * product 1, so the tests read stock and invoice fields without naming them.
 */
package delivery;

import android.content.Context;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import app.util.ApiServiceProvider;
import app.util.PrefsUtils;
import backend.BackendServer;

/** What the delivery tests share: kept invoices and stock, ids as DTOs, the API, permissions. */
final class DeliveryTestData {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private DeliveryTestData() {
    }

    /** An invoice waiting for delivery: party {"Id":partyId}, one line of product 1. */
    static long invoice(BackendServer server, String orderType, String party, long partyId, int quantity, String... serials) {
        // The invoice number is INV- plus the order type, so two invoices of the same type share a
        // number. Gson writes the serials as a JSON array, and passing none gives [].
        JsonObject invoice = JsonParser.parseString("{\"InvoiceNumber\":\"INV-" + orderType + "\",\"OrderType\":\"" + orderType
                + "\",\"DeliveryStatus\":\"NOT_DELIVERED\",\"Distributor\":{\"Id\":1,\"Name\":\"Alpha Traders\"},"
                + "\"ProductList\":[{\"Product\":{\"Id\":1},\"Quantity\":" + quantity + ",\"SerialList\":"
                + new com.google.gson.Gson().toJson(serials) + "}]}").getAsJsonObject();
        // The Distributor field is always written. Any other party name adds a field with the
        // given id; for example, party Dealer with id 7 adds {"Dealer":{"Id":7}}. For Distributor,
        // partyId is not used.
        if (!party.equals("Distributor")) invoice.add(party, JsonParser.parseString("{\"Id\":" + partyId + "}"));
        // Returns the Id the server put on the stored record.
        return server.put("distributorInvoice", invoice).get("Id").getAsLong();
    }

    static void stock(BackendServer server, String entity, int quantity, String... serials) {
        JsonObject item = JsonParser.parseString("{\"DistributorId\":1,\"Product\":{\"Id\":1,\"Name\":\"Ceiling Fan 56in\"},\"SerialList\":"
                + new com.google.gson.Gson().toJson(serials) + "}").getAsJsonObject();
        // Quantity is added as a number property; entity names the collection the record goes
        // into.
        item.addProperty("Quantity", quantity);
        server.put(entity, item);
    }

    static DistributorDTO distributor() {
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(1L);
        return distributor;
    }

    static ProductDTO product() {
        ProductDTO product = new ProductDTO();
        product.setId(1L);
        return product;
    }

    /** One line of product 1. */
    static java.util.List<ProductDeliveryAdviceDTO> lines(double quantity, String... serials) {
        ProductDeliveryAdviceDTO line = new ProductDeliveryAdviceDTO();
        line.setProduct(product());
        line.setQuantity(quantity);
        line.setSerialList(java.util.Arrays.asList(serials));
        return java.util.Collections.singletonList(line);
    }

    static <T> T api(Class<T> api) {
        // Builds the service from the app's ApiServiceProvider client for the test application.
        return ApiServiceProvider.getClient(context()).create(api);
    }

    /** Keeps a session user whose role grants these permissions. */
    static void grant(String... permissions) {
        // Replaces the stored session user with one that has only a role with these permissions,
        // and no id or name.
        PrefsUtils.putString(context(), "session_user", "{\"UserRole\":{\"PermissionList\":"
                + new com.google.gson.Gson().toJson(permissions) + "}}");
    }
}
