/*
 * Registers order, requisition and payment handlers on the BackendServer. They read the posted
 * body, or the Id after the path's last slash, and change records through find and put. Saves,
 * re-order, close and updateStatus reply with only the kept Id, through idReply. priceLine serves
 * both the primary-order preview and the dealer-order details. It fills the line's price, VAT,
 * quantity type, formula, pack size and unit volume from the kept product wherever the line has
 * none. It then turns the quantity into units, packs and volume, and prices the measure that the
 * formula names. For example, 2 PACK with PackSize 6 at Price 10 under UNIT_X_PRICE gives 12 units
 * and a SubTotal of 120; with Vat 5 and no discount, the TotalAmount is 126. productSummary sums
 * Quantity per product Id over every kept primary order.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the real backend's order, requisition and payment calls that the generic store
 * does not answer: an order's preview computed from its lines, the primary-order product summary
 * computed from the kept orders, re-order, close, the dealer and retailer-to-dealer order states,
 * requisition submit, and payment lists with their totals.
 */
final class OrderHandlers {
    private OrderHandlers() {
    }

    static void register(BackendServer server) {
        // An order's preview: each line priced from its product (trade price for primary orders),
        // the order total their sum. An order with no lines gets no order back.
        server.addHandler("primaryOrder/preview", (m, p, q, body, user) -> {
            JsonObject order = body.getAsJsonObject();
            JsonArray lines = order.has("PrimaryOrderDetailList") && order.get("PrimaryOrderDetailList").isJsonArray()
                    ? order.getAsJsonArray("PrimaryOrderDetailList") : new JsonArray();
            if (lines.size() == 0) return BackendServer.Reply.data(new JsonObject());
            double total = 0;
            for (JsonElement line : lines) total += priceLine(server, line.getAsJsonObject());
            order.addProperty("TotalAmount", total);
            JsonObject data = new JsonObject();
            data.add("PrimaryOrder", order);
            return BackendServer.Reply.data(data);
        });
        server.addHandler("primaryOrder/reOrder", (m, p, q, body, user) -> {
            JsonObject order = body.getAsJsonObject().deepCopy();
            order.remove("Id");
            order.addProperty("IsApproved", (Boolean) null);
            return idReply(server.put("primaryOrder", order));
        });
        server.addHandler("primaryOrder/close/", (m, p, q, body, user) -> {
            JsonObject order = server.find("primaryOrder", Long.parseLong(p.substring(p.lastIndexOf('/') + 1)));
            if (order == null) return BackendServer.Reply.message(404, "Not found");
            order.addProperty("IsComplete", true);
            return idReply(server.put("primaryOrder", order));
        });
        // Ordered quantity per product over the kept primary orders: one line {Product, Quantity} each.
        server.addHandler("primaryOrder/productSummary", (m, p, q, body, user) -> {
            JsonObject byProduct = new JsonObject();
            for (JsonElement order : server.list("primaryOrder")) {
                JsonElement lines = order.getAsJsonObject().get("PrimaryOrderDetailList");
                if (lines == null || !lines.isJsonArray()) continue;
                for (JsonElement line : lines.getAsJsonArray()) {
                    JsonObject l = line.getAsJsonObject();
                    if (!l.has("Product") || !l.has("Quantity")) continue;
                    String id = l.getAsJsonObject("Product").get("Id").getAsString();
                    JsonObject row = byProduct.has(id) ? byProduct.getAsJsonObject(id) : new JsonObject();
                    double sum = row.has("Quantity") ? row.get("Quantity").getAsDouble() : 0;
                    row.add("Product", l.get("Product"));
                    row.addProperty("Quantity", sum + l.get("Quantity").getAsDouble());
                    byProduct.add(id, row);
                }
            }
            JsonArray content = new JsonArray();
            for (String id : byProduct.keySet()) content.add(byProduct.get(id));
            JsonObject data = new JsonObject();
            data.add("content", content);
            return BackendServer.Reply.data(data);
        });
        server.addHandler("dealerOrder/save", (m, p, q, body, user) -> save(server, "dealerOrder", body, "SAVED"));
        // A draft dealer order's details: its lines priced as the preview prices them.
        server.addHandler("dealerOrder/details", (m, p, q, body, user) -> {
            JsonObject order = body.getAsJsonObject();
            JsonElement lines = order.get("DealerOrderDetailList");
            double total = 0;
            if (lines != null && lines.isJsonArray()) for (JsonElement line : lines.getAsJsonArray()) total += priceLine(server, line.getAsJsonObject());
            order.addProperty("TotalAmount", total);
            JsonObject data = new JsonObject();
            data.add("DealerOrder", order);
            return BackendServer.Reply.data(data);
        });
        server.addHandler("retailerToDealerOrder/save", (m, p, q, body, user) -> save(server, "retailerToDealerOrder", body, "SAVED"));
        server.addHandler("retailerToDealerOrder/confirm", (m, p, q, body, user) -> {
            JsonObject in = body.getAsJsonObject();
            JsonObject order = in.has("Id") ? server.find("retailerToDealerOrder", in.get("Id").getAsLong()) : null;
            if (order == null) return BackendServer.Reply.message(404, "Not found");
            order.addProperty("Status", "CONFIRMED");
            JsonObject data = new JsonObject();
            data.add("RetailerToDealerOrder", server.put("retailerToDealerOrder", order));
            return BackendServer.Reply.data(data);
        });
        server.addHandler("retailerToDealerOrder/updateStatus/", (m, p, q, body, user) -> {
            JsonObject order = server.find("retailerToDealerOrder", Long.parseLong(p.substring(p.lastIndexOf('/') + 1)));
            if (order == null) return BackendServer.Reply.message(404, "Not found");
            order.addProperty("Status", "DELIVERED");
            order.addProperty("IsComplete", true);
            return idReply(server.put("retailerToDealerOrder", order));
        });
        // The billing organisations the signed-in user may bill under: all kept ones.
        server.addHandler("billingOrganization/listForUser", (m, p, q, body, user) -> {
            JsonObject data = new JsonObject();
            data.add("content", server.list("billingOrganization").deepCopy());
            return BackendServer.Reply.data(data);
        });
        server.addHandler("mimeLix/submit", (m, p, q, body, user) -> save(server, "mimeLix", body, "SUBMITTED"));
        for (String entity : new String[]{"distributorPayment", "customerPayment", "dealerPayment"}) {
            server.addHandler(entity + "/list", (m, p, q, body, user) -> paymentList(server, entity, body));
        }
    }

    /** Adds (no Id) or updates (Id) the posted order with the given status. */
    private static BackendServer.Reply save(BackendServer server, String entity, JsonElement body, String status) {
        JsonObject in = body.getAsJsonObject();
        JsonObject kept = in.has("Id") && !in.get("Id").isJsonNull() ? server.find(entity, in.get("Id").getAsLong()) : null;
        if (kept == null) {
            kept = in;
            kept.remove("Id");
        } else {
            for (String key : in.keySet()) kept.add(key, in.get(key));
        }
        kept.addProperty("Status", status);
        return idReply(server.put(entity, kept));
    }

    /** The generic list of the kept payments, with their count and total amount. */
    private static BackendServer.Reply paymentList(BackendServer server, String entity, JsonElement criteria) {
        JsonArray content = new JsonArray();
        double total = 0;
        JsonObject c = criteria.isJsonObject() ? criteria.getAsJsonObject() : new JsonObject();
        for (JsonElement payment : server.list(entity)) {
            JsonObject item = payment.getAsJsonObject();
            if (c.has("DistributorId") && !c.get("DistributorId").isJsonNull() && item.has("Distributor")
                    && item.getAsJsonObject("Distributor").get("Id").getAsLong() != c.get("DistributorId").getAsLong()) continue;
            content.add(item);
            if (item.has("Amount")) total += item.get("Amount").getAsDouble();
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("totalElements", content.size());
        data.addProperty("TotalAmount", total);
        return BackendServer.Reply.data(data);
    }

    /**
     * Prices one line from its product's trade price, VAT, quantity type, formula, pack size and
     * unit volume (where the line lacks them): price x measure, less a discount per measure, plus
     * VAT on the net. The line is written back with its measures and totals; returns its total.
     */
    private static double priceLine(BackendServer server, JsonObject line) {
        JsonObject product = line.has("Product") ? line.getAsJsonObject("Product") : new JsonObject();
        if (product.has("Id") && server.find("product", product.get("Id").getAsLong()) != null) {
            product = server.find("product", product.get("Id").getAsLong());
            line.add("Product", product);
        }
        copy(product, "TradePrice", line, "Price");
        copy(product, "Vat", line, "Vat");
        copy(product, "DistributorOrderQuantity", line, "QuantityType");
        copy(product, "DistributorPriceFormula", line, "PriceFormula");
        copy(product, "PackSize", line, "PackSize");
        copy(product, "UnitVolume", line, "UnitVolume");
        double quantity = num(line, "Quantity"), packSize = num(line, "PackSize"), unitVolume = num(line, "UnitVolume");
        String type = line.has("QuantityType") ? line.get("QuantityType").getAsString() : "UNIT";
        double unit = type.equals("PACK") ? quantity * packSize : type.equals("VOLUME") ? quantity / unitVolume : quantity;
        double pack = packSize == 0 ? 0 : unit / packSize, volume = unit * unitVolume;
        String formula = line.has("PriceFormula") ? line.get("PriceFormula").getAsString() : "UNIT_X_PRICE";
        double measure = formula.equals("PACK_X_PRICE") ? pack : formula.equals("VOLUME_X_PRICE") ? volume : unit;
        double subTotal = num(line, "Price") * measure, discount = num(line, "Discount") * measure;
        double vat = (subTotal - discount) * num(line, "Vat") / 100.0;
        line.addProperty("Unit", unit);
        line.addProperty("Pack", pack);
        line.addProperty("Volume", volume);
        line.addProperty("SubTotal", subTotal);
        line.addProperty("DiscountTotal", discount);
        line.addProperty("VatTotal", vat);
        line.addProperty("TotalAmount", subTotal + vat - discount);
        return subTotal + vat - discount;
    }

    private static void copy(JsonObject from, String fromKey, JsonObject to, String toKey) {
        if ((!to.has(toKey) || to.get(toKey).isJsonNull()) && from.has(fromKey)) to.add(toKey, from.get(fromKey));
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static BackendServer.Reply idReply(JsonObject kept) {
        JsonObject data = new JsonObject();
        data.add("Id", kept.get("Id"));
        return BackendServer.Reply.data(data);
    }
}
