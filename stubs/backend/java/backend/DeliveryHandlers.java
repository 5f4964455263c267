package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the real backend's deliveries, invoices, returns and stock.
 * <ul>
 * <li>Invoices are kept under "distributorInvoice", each with an OrderType naming its party:
 * PRIMARY (distributor), DEALER, SECONDARY (customer) or RETAILER_TO_DEALER, a DeliveryStatus
 * (NOT_DELIVERED, IN_PROGRESS, DELIVERED, CANCELED) and a ProductList of lines
 * {Product, Quantity, SerialList}.</li>
 * <li>A challan's advice is the lines of the party's invoices waiting for delivery (or of the one
 * InvoiceId it names). Adding a challan puts it and those invoices IN_PROGRESS; receiving it makes
 * both DELIVERED and moves the distributor's main stock ("stock": in for a distributor delivery,
 * out for a dealer or customer delivery); cancelling gives the invoices back. Only a challan in
 * progress can be received or cancelled: otherwise the reply's Success is false.</li>
 * <li>Customer returns (customerDalleVik) are advised from the customer's received deliveries and,
 * approved, go into the distributor's return stock ("returnStock"). Distributor returns
 * (distributorDalleVik, distributorReturn) are advised from the main or the return stock
 * (ReturnFrom MAIN_STOCK / RETURN_STOCK), leave that stock when approved, and an approved return
 * can be refunded once.</li>
 * </ul>
 */
final class DeliveryHandlers {
    private static final String STOCK = "stock", RETURN_STOCK = "returnStock", INVOICE = "distributorInvoice";

    private DeliveryHandlers() {
    }

    static void register(BackendServer server) {
        challans(server, "distributorDelivery", "approve", 1, "Distributor", "PRIMARY", "DistributorDeliveryChallan");
        challans(server, "distributorProductDelivery", "approve", 1, "Distributor", "PRIMARY", "DistributorDeliveryChallan");
        challans(server, "dealerDelivery", "approve", -1, "Dealer", "DEALER", "DealerDeliveryChallan");
        challans(server, "customerDelivery", "approve", -1, "Customer", "SECONDARY", "CustomerDeliveryChallan");
        challans(server, "retailerToDealerDelivery", "receive", 0, "Dealer", "RETAILER_TO_DEALER",
                "RetailerToDealerDeliveryChallan");
        invoices(server);
        stock(server);
        customerReturns(server);
        distributorReturns(server, "distributorDalleVik");
        distributorReturns(server, "distributorReturn");
    }

    // ------------------------------------------------------------------ challans

    private static void challans(BackendServer server, String entity, String receive, int stockSign, String party,
                                 String orderType, String wrap) {
        server.addHandler(entity + "/list", (m, p, q, body, user) -> list(server, entity, body.getAsJsonObject()));
        server.addHandler(entity + "/advice", (m, p, q, body, user) ->
                BackendServer.Reply.data(obj(wrap, advice(server, body.getAsJsonObject(), party, orderType))));
        server.addHandler(entity + "/add", (m, p, q, body, user) -> {
            JsonObject challan = body.getAsJsonObject().deepCopy();
            challan.remove("Id");
            JsonObject advised = advice(server, challan, party, orderType);
            if (!challan.has("ProductList") || challan.get("ProductList").isJsonNull()) {
                challan.add("ProductList", advised.get("ProductList"));
            }
            if (!challan.has("Distributor") || challan.get("Distributor").isJsonNull()) {
                challan.add("Distributor", advised.get("Distributor"));
            }
            challan.add("InvoiceIdList", advised.get("InvoiceIdList"));
            challan.addProperty("DeliveryStatus", "IN_PROGRESS");
            challan.addProperty("CreatedAt", now());
            JsonObject createdBy = new JsonObject();
            createdBy.add("Id", user.get("Id"));
            createdBy.add("UserName", user.get("UserName"));
            challan.add("CreatedBy", createdBy);
            JsonObject kept = server.put(entity, challan);
            setInvoiceStatus(server, kept, "IN_PROGRESS");
            return BackendServer.Reply.data(obj("Id", kept.get("Id")));
        });
        server.addHandler(entity + "/" + receive, (m, p, q, body, user) -> {
            JsonObject kept = find(server, entity, body.getAsJsonObject().get("Id"));
            if (kept == null || !"IN_PROGRESS".equals(text(kept, "DeliveryStatus"))) return success(false);
            kept.addProperty("DeliveryStatus", "DELIVERED");
            kept.addProperty("DeliveredAt", now());
            server.put(entity, kept);
            setInvoiceStatus(server, kept, "DELIVERED");
            if (stockSign != 0) {
                Long distributorId = idOf(kept.get("Distributor"));
                for (JsonElement line : array(kept, "ProductList")) {
                    move(server, STOCK, distributorId, line.getAsJsonObject(), stockSign);
                }
            }
            return success(true);
        });
        server.addHandler(entity + "/cancel/", (m, p, q, body, user) -> {
            JsonObject kept = find(server, entity, new JsonPrimitive(p.substring(p.lastIndexOf('/') + 1)));
            if (kept == null || !"IN_PROGRESS".equals(text(kept, "DeliveryStatus"))) return success(false);
            kept.addProperty("DeliveryStatus", "CANCELED");
            server.put(entity, kept);
            setInvoiceStatus(server, kept, "NOT_DELIVERED");
            return success(true);
        });
        server.addHandler(entity + "/", (m, p, q, body, user) -> details(server, entity, p, wrap));
    }

    /** The posted challan with the lines, invoice ids and distributor of the invoices it may deliver. */
    private static JsonObject advice(BackendServer server, JsonObject challan, String party, String orderType) {
        JsonObject out = challan.deepCopy();
        Long invoiceId = idOf(challan.get("InvoiceId"));
        Long partyId = idOf(challan.get(party));
        Map<Long, JsonObject> lines = new LinkedHashMap<>();
        JsonArray invoiceIds = new JsonArray();
        for (JsonElement el : server.list(INVOICE)) {
            JsonObject invoice = el.getAsJsonObject();
            boolean chosen = invoiceId != null ? invoiceId.equals(idOf(invoice))
                    : orderType.equals(text(invoice, "OrderType")) && partyId != null && partyId.equals(idOf(invoice.get(party)));
            if (!chosen || !"NOT_DELIVERED".equals(text(invoice, "DeliveryStatus"))) continue;
            invoiceIds.add(invoice.get("Id"));
            if (!out.has("Distributor") || out.get("Distributor").isJsonNull()) out.add("Distributor", invoice.get("Distributor"));
            for (JsonElement line : array(invoice, "ProductList")) addLine(lines, line.getAsJsonObject(), 1);
        }
        JsonArray productList = new JsonArray();
        lines.values().forEach(productList::add);
        out.add("ProductList", productList);
        out.add("InvoiceIdList", invoiceIds);
        return out;
    }

    private static void setInvoiceStatus(BackendServer server, JsonObject challan, String status) {
        for (JsonElement id : array(challan, "InvoiceIdList")) {
            JsonObject invoice = find(server, INVOICE, id);
            if (invoice == null) continue;
            invoice.addProperty("DeliveryStatus", status);
            server.put(INVOICE, invoice);
        }
    }

    // ------------------------------------------------------------------ invoices

    private static void invoices(BackendServer server) {
        server.addHandler(INVOICE + "/list", (m, p, q, body, user) -> list(server, INVOICE, body.getAsJsonObject()));
        server.addHandler(INVOICE + "/add", (m, p, q, body, user) -> {
            JsonObject invoice = body.getAsJsonObject().deepCopy();
            invoice.remove("Id");
            if (text(invoice, "OrderType") == null) invoice.addProperty("OrderType", "PRIMARY");
            invoice.addProperty("DeliveryStatus", "NOT_DELIVERED");
            JsonObject kept = server.put(INVOICE, invoice);
            if (text(kept, "InvoiceNumber") == null) {
                kept.addProperty("InvoiceNumber", "INV-" + kept.get("Id").getAsLong());
                server.put(INVOICE, kept);
            }
            return BackendServer.Reply.data(obj("Id", kept.get("Id")));
        });
        server.addHandler(INVOICE + "/cancel", (m, p, q, body, user) -> {
            JsonObject kept = find(server, INVOICE, body.getAsJsonObject().get("Id"));
            if (kept == null || !"NOT_DELIVERED".equals(text(kept, "DeliveryStatus"))) return success(false);
            kept.addProperty("DeliveryStatus", "CANCELED");
            kept.addProperty("IsCancelled", true);
            server.put(INVOICE, kept);
            return success(true);
        });
        server.addHandler(INVOICE + "/productSummary", (m, p, q, body, user) -> {
            JsonArray invoices = list(server, INVOICE, body.getAsJsonObject()).json.getAsJsonObject()
                    .getAsJsonObject("Data").getAsJsonArray("content");
            Map<Long, JsonObject> lines = new LinkedHashMap<>();
            for (JsonElement invoice : invoices) {
                if ("CANCELED".equals(text(invoice.getAsJsonObject(), "DeliveryStatus"))) continue;
                for (JsonElement line : array(invoice.getAsJsonObject(), "ProductList")) addLine(lines, line.getAsJsonObject(), 1);
            }
            return content(new JsonArray(), lines.values());
        });
        server.addHandler(INVOICE + "/", (m, p, q, body, user) -> details(server, INVOICE, p, "DistributorInvoice"));
        server.addHandler("retailerToDealerInvoice/", (m, p, q, body, user) -> details(server, INVOICE, p, "RetailerToDealerInvoice"));
    }

    // ------------------------------------------------------------------ stock and serials

    private static void stock(BackendServer server) {
        server.addHandler("stock/currentStock", (m, p, q, body, user) -> stockList(server, STOCK, body.getAsJsonObject()));
        server.addHandler("stock/returnStock", (m, p, q, body, user) -> stockList(server, RETURN_STOCK, body.getAsJsonObject()));
        server.addHandler("productSerialInfo/distributorMainStock", (m, p, q, body, user) ->
                stockList(server, STOCK, body.getAsJsonObject()));
        server.addHandler("productSerialInfo/findBySerialForSecondaryOrder", (m, p, q, body, user) -> {
            JsonObject criteria = body.getAsJsonObject();
            JsonArray found = new JsonArray();
            for (JsonElement wanted : array(criteria, "SerialList")) {
                for (JsonObject item : stockOf(server, STOCK, criteria)) {
                    if (!array(item, "SerialList").contains(wanted)) continue;
                    JsonObject hit = obj("Product", item.get("Product"));
                    hit.add("Serial", wanted);
                    found.add(hit);
                }
            }
            return content(found, java.util.List.of());
        });
    }

    private static BackendServer.Reply stockList(BackendServer server, String entity, JsonObject criteria) {
        return content(new JsonArray(), stockOf(server, entity, criteria));
    }

    /** The stock items of the criteria's distributor (and product), with something left. */
    private static java.util.List<JsonObject> stockOf(BackendServer server, String entity, JsonObject criteria) {
        Long distributorId = idOf(criteria.get("DistributorId")), productId = idOf(criteria.get("ProductId"));
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement el : server.list(entity)) {
            JsonObject item = el.getAsJsonObject();
            if (distributorId != null && !distributorId.equals(idOf(item.get("DistributorId")))) continue;
            if (productId != null && !productId.equals(idOf(item.get("Product")))) continue;
            if (item.get("Quantity").getAsDouble() > 0) out.add(item);
        }
        return out;
    }

    /** Adds (sign 1) or takes (sign -1) a line's quantity and serials to or from a distributor's stock. */
    private static void move(BackendServer server, String entity, Long distributorId, JsonObject line, int sign) {
        Long productId = idOf(line.get("Product"));
        JsonObject item = null;
        for (JsonElement el : server.list(entity)) {
            JsonObject kept = el.getAsJsonObject();
            if (productId != null && productId.equals(idOf(kept.get("Product")))
                    && distributorId != null && distributorId.equals(idOf(kept.get("DistributorId")))) item = kept;
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("DistributorId", distributorId);
            item.add("Product", product(server, line));
            item.addProperty("Quantity", 0);
            item.add("SerialList", new JsonArray());
        }
        item.addProperty("Quantity", item.get("Quantity").getAsDouble() + sign * quantity(line));
        JsonArray serials = item.getAsJsonArray("SerialList");
        for (JsonElement serial : array(line, "SerialList")) {
            if (sign > 0 && !serials.contains(serial)) serials.add(serial);
            if (sign < 0) serials.remove(serial);
        }
        server.put(entity, item);
    }

    private static boolean hasStock(BackendServer server, String entity, Long distributorId, JsonObject line) {
        JsonObject criteria = new JsonObject();
        criteria.addProperty("DistributorId", distributorId);
        criteria.addProperty("ProductId", idOf(line.get("Product")));
        for (JsonObject item : stockOf(server, entity, criteria)) {
            boolean serialsKept = true;
            for (JsonElement serial : array(line, "SerialList")) serialsKept &= array(item, "SerialList").contains(serial);
            if (item.get("Quantity").getAsDouble() >= quantity(line) && serialsKept) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ returns

    private static void customerReturns(BackendServer server) {
        String entity = "customerDalleVik";
        server.addHandler(entity + "/productAdvice", (m, p, q, body, user) ->
                content(products(deliveredTo(server, body.getAsJsonObject()).values()), java.util.List.of()));
        server.addHandler(entity + "/serialAdvice", (m, p, q, body, user) -> {
            JsonObject line = deliveredTo(server, body.getAsJsonObject()).get(idOf(body.getAsJsonObject().get("ProductId")));
            return BackendServer.Reply.data(line == null ? new JsonObject() : line);
        });
        returns(server, entity, "approve", (kept, approve) -> {
            if (!approve) return true;
            Long distributorId = idOf(kept.get("Distributor"));
            if (distributorId == null) distributorId = customerDistributor(server, idOf(kept.get("Customer")));
            for (JsonElement line : array(kept, "ProductList")) move(server, RETURN_STOCK, distributorId, line.getAsJsonObject(), 1);
            return true;
        });
    }

    private static void distributorReturns(BackendServer server, String entity) {
        server.addHandler(entity + "/productAdviceForReturnFromMainStock", (m, p, q, body, user) ->
                content(products(stockOf(server, STOCK, body.getAsJsonObject())), java.util.List.of()));
        server.addHandler(entity + "/productAdviceForReturnFromReturnStock", (m, p, q, body, user) ->
                content(products(stockOf(server, RETURN_STOCK, body.getAsJsonObject())), java.util.List.of()));
        server.addHandler(entity + "/serialAdviceForReturnFromMainStock", (m, p, q, body, user) ->
                serialAdvice(server, STOCK, body.getAsJsonObject()));
        server.addHandler(entity + "/serialAdviceForReturnFromReturnStock", (m, p, q, body, user) ->
                serialAdvice(server, RETURN_STOCK, body.getAsJsonObject()));
        returns(server, entity, "approve", (kept, approve) -> {
            if (!approve) return true;
            String from = "RETURN_STOCK".equals(text(kept, "ReturnFrom")) ? RETURN_STOCK : STOCK;
            Long distributorId = idOf(kept.get("Distributor"));
            for (JsonElement line : array(kept, "ProductList")) {
                if (!hasStock(server, from, distributorId, line.getAsJsonObject())) return false;
            }
            for (JsonElement line : array(kept, "ProductList")) move(server, from, distributorId, line.getAsJsonObject(), -1);
            return true;
        });
        server.addHandler(entity + "/refund", (m, p, q, body, user) -> {
            JsonObject kept = find(server, entity, body.getAsJsonObject().get("Id"));
            if (kept == null || !"APPROVED".equals(text(kept, "ReturnStatus"))) {
                return BackendServer.Reply.message(400, "Only an approved return that is not refunded can be refunded");
            }
            kept.addProperty("ReturnStatus", "REFUNDED");
            server.put(entity, kept);
            JsonArray ids = new JsonArray();
            ids.add(kept.get("Id"));
            return BackendServer.Reply.data(obj("IdList", ids));
        });
    }

    private interface OnApprove {
        /** Moves the stock of an approved return; false refuses the approval. */
        boolean apply(JsonObject kept, boolean approve);
    }

    /** list, {id}, add and approve of a return: PENDING until approved (APPROVED) or rejected (REJECTED). */
    private static void returns(BackendServer server, String entity, String approve, OnApprove onApprove) {
        server.addHandler(entity + "/list", (m, p, q, body, user) -> {
            JsonObject criteria = body.getAsJsonObject().deepCopy();
            criteria.add("ReturnStatus", criteria.get("ReturnStatusFilter"));
            return list(server, entity, criteria);
        });
        server.addHandler(entity + "/", (m, p, q, body, user) -> details(server, entity, p, "ReturnedProducts"));
        server.addHandler(entity + "/add", (m, p, q, body, user) -> {
            JsonObject filed = body.getAsJsonObject().deepCopy();
            filed.remove("Id");
            filed.addProperty("ReturnStatus", "PENDING");
            if (text(filed, "ReturnFrom") == null) filed.addProperty("ReturnFrom", "MAIN_STOCK");
            filed.addProperty("CreatedAt", now());
            JsonObject kept = server.put(entity, filed);
            JsonObject data = obj("Success", new JsonPrimitive(true));
            data.add("Id", kept.get("Id"));
            JsonArray ids = new JsonArray();
            ids.add(kept.get("Id"));
            data.add("IdList", ids);
            return BackendServer.Reply.data(data);
        });
        server.addHandler(entity + "/" + approve, (m, p, q, body, user) -> {
            JsonObject in = body.getAsJsonObject();
            JsonObject kept = find(server, entity, in.get("Id"));
            if (kept == null || !"PENDING".equals(text(kept, "ReturnStatus"))) return success(false);
            boolean approved = !in.has("IsApproved") || in.get("IsApproved").isJsonNull() || in.get("IsApproved").getAsBoolean();
            if (!onApprove.apply(kept, approved)) return success(false);
            kept.addProperty("ReturnStatus", approved ? "APPROVED" : "REJECTED");
            kept.addProperty("IsApproved", approved);
            server.put(entity, kept);
            return success(true);
        });
    }

    /** Per product, what the customer has received in delivered customer challans. */
    private static Map<Long, JsonObject> deliveredTo(BackendServer server, JsonObject criteria) {
        Long customerId = idOf(criteria.get("CustomerId"));
        Map<Long, JsonObject> lines = new LinkedHashMap<>();
        for (JsonElement el : server.list("customerDelivery")) {
            JsonObject challan = el.getAsJsonObject();
            if (!"DELIVERED".equals(text(challan, "DeliveryStatus")) || customerId == null
                    || !customerId.equals(idOf(challan.get("Customer")))) continue;
            for (JsonElement line : array(challan, "ProductList")) addLine(lines, line.getAsJsonObject(), 1);
        }
        return lines;
    }

    private static Long customerDistributor(BackendServer server, Long customerId) {
        for (JsonElement el : server.list("customerDelivery")) {
            JsonObject challan = el.getAsJsonObject();
            if (customerId != null && customerId.equals(idOf(challan.get("Customer")))) return idOf(challan.get("Distributor"));
        }
        return null;
    }

    private static BackendServer.Reply serialAdvice(BackendServer server, String entity, JsonObject criteria) {
        for (JsonObject item : stockOf(server, entity, criteria)) {
            JsonObject advice = obj("Product", item.get("Product"));
            advice.add("Quantity", item.get("Quantity"));
            advice.add("SerialList", item.get("SerialList"));
            return BackendServer.Reply.data(advice);
        }
        return BackendServer.Reply.data(new JsonObject());
    }

    // ------------------------------------------------------------------ helpers

    /** Equality on the criteria's status, order type and party ids; the items in insertion order. */
    private static BackendServer.Reply list(BackendServer server, String entity, JsonObject criteria) {
        JsonArray out = new JsonArray();
        for (JsonElement el : server.list(entity)) {
            JsonObject item = el.getAsJsonObject();
            boolean match = true;
            for (String key : new String[]{"DeliveryStatus", "OrderType", "ReturnStatus"}) {
                String want = text(criteria, key);
                if (want != null && !want.isEmpty()) match &= want.equalsIgnoreCase(text(item, key));
            }
            for (String party : new String[]{"Distributor", "Dealer", "Customer"}) {
                Long want = idOf(criteria.get(party + "Id"));
                if (want != null) match &= want.equals(idOf(item.get(party)));
            }
            if (match) out.add(item);
        }
        return content(out, java.util.List.of());
    }

    private static BackendServer.Reply details(BackendServer server, String entity, String path, String wrap) {
        JsonObject item = find(server, entity, new JsonPrimitive(path.substring(path.lastIndexOf('/') + 1)));
        return item == null ? BackendServer.Reply.message(404, "Not found") : BackendServer.Reply.data(obj(wrap, item));
    }

    private static BackendServer.Reply content(JsonArray content, java.util.Collection<JsonObject> more) {
        more.forEach(content::add);
        JsonObject data = obj("content", content);
        data.addProperty("last", true);
        data.addProperty("totalElements", content.size());
        return BackendServer.Reply.data(data);
    }

    private static JsonArray products(java.util.Collection<JsonObject> lines) {
        JsonArray products = new JsonArray();
        for (JsonObject line : lines) products.add(line.get("Product"));
        return products;
    }

    /** Merges a line into the per-product lines: quantities add up, serials join. */
    private static void addLine(Map<Long, JsonObject> lines, JsonObject line, int sign) {
        Long productId = idOf(line.get("Product"));
        JsonObject merged = lines.get(productId);
        if (merged == null) {
            merged = obj("Product", line.get("Product"));
            merged.addProperty("Quantity", 0);
            merged.add("SerialList", new JsonArray());
            lines.put(productId, merged);
        }
        merged.addProperty("Quantity", merged.get("Quantity").getAsDouble() + sign * quantity(line));
        merged.getAsJsonArray("SerialList").addAll(array(line, "SerialList"));
    }

    private static double quantity(JsonObject line) {
        JsonElement q = line.get("Quantity");
        return q == null || q.isJsonNull() ? array(line, "SerialList").size() : q.getAsDouble();
    }

    /** The line's product as the catalogue keeps it (name and code), else as the line has it. */
    private static JsonElement product(BackendServer server, JsonObject line) {
        Long id = idOf(line.get("Product"));
        JsonObject kept = id == null ? null : server.find("product", id);
        return kept != null ? kept : line.get("Product");
    }

    private static JsonObject find(BackendServer server, String entity, JsonElement id) {
        Long value = idOf(id);
        return value == null ? null : server.find(entity, value);
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** A number, a numeric string, or an object's "Id"; else null. */
    private static Long idOf(JsonElement v) {
        if (v == null || v.isJsonNull()) return null;
        if (v.isJsonObject()) return idOf(v.getAsJsonObject().get("Id"));
        try {
            return v.getAsJsonPrimitive().getAsBigDecimal().longValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static BackendServer.Reply success(boolean success) {
        return BackendServer.Reply.data(obj("Success", new JsonPrimitive(success)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
