package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the real backend's customer-visit calls (customerEngagement/add, list, {id},
 * approve), which the generic store does not answer as the app reads them: the details come back
 * under "Engagement", and the list filters by customer, approval (ApproveFilter APPROVED, REJECTED,
 * PENDING; anything else is all) and check-in date. customer/add and customer/edit keep the
 * customer as the generic store does, and then, as the real server, derive its MarketList (each
 * market with its ParentMarketList) from the CustomerMarketList links, dropping the links and
 * distributors sent with Deleted. Customer details and list, customer types, markets, dealers and
 * dealer types are the generic store's.
 */
final class CustomerHandlers {
    private static final String VISITS = "customerEngagement";

    private CustomerHandlers() {
    }

    static void register(BackendServer server) {
        server.addHandler("customer/add", (m, path, q, body, user) -> {
            JsonObject in = body.getAsJsonObject();
            in.remove("Id");
            return idReply(server.put("customer", withLinks(server, in, null)).get("Id"));
        });
        server.addHandler("customer/edit", (m, path, q, body, user) -> {
            JsonObject in = body.getAsJsonObject();
            JsonObject kept = in.has("Id") ? server.find("customer", in.get("Id").getAsLong()) : null;
            if (kept == null) return BackendServer.Reply.message(404, "Not found");
            return idReply(server.put("customer", withLinks(server, in, kept)).get("Id"));
        });
        server.addHandler(VISITS + "/", (m, path, q, body, user) -> {
            String action = path.substring(VISITS.length() + 1);
            JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            if (action.equals("add")) {
                in.remove("Id");
                if (!in.has("User") || in.get("User").isJsonNull()) in.add("User", user);
                return idReply(server.put(VISITS, in).get("Id"));
            }
            if (action.equals("list")) return list(server, in);
            if (action.equals("approve")) {
                JsonObject visit = in.has("Id") ? server.find(VISITS, in.get("Id").getAsLong()) : null;
                if (visit == null) return BackendServer.Reply.message(404, "Not found");
                visit.add("IsApproved", in.get("IsApproved"));
                server.put(VISITS, visit);
                JsonObject data = new JsonObject();
                data.addProperty("Success", true);
                return BackendServer.Reply.data(data);
            }
            JsonObject visit = action.matches("\\d+") ? server.find(VISITS, Long.parseLong(action)) : null;
            if (visit == null) return BackendServer.Reply.message(404, "Not found");
            JsonObject data = new JsonObject();
            data.add("Engagement", visit);
            return BackendServer.Reply.data(data);
        });
    }

    /** The sent customer merged into the kept one (if any), its links applied and its MarketList derived. */
    private static JsonObject withLinks(BackendServer server, JsonObject in, JsonObject kept) {
        JsonObject customer = kept == null ? new JsonObject() : kept;
        for (String key : in.keySet()) {
            if (!in.get(key).isJsonNull() && !key.equals("CustomerDistributorList")) customer.add(key, in.get(key));
        }
        JsonArray distributors = new JsonArray();
        JsonArray old = kept != null && kept.has("CustomerDistributorList") ? kept.getAsJsonArray("CustomerDistributorList") : new JsonArray();
        JsonArray sent = in.has("CustomerDistributorList") && in.get("CustomerDistributorList").isJsonArray()
                ? in.getAsJsonArray("CustomerDistributorList") : new JsonArray();
        for (JsonElement link : old) {
            if (linkIn(sent, link) == null) distributors.add(link);
        }
        for (JsonElement link : sent) {
            if (!"true".equals(text(link.getAsJsonObject(), "Deleted"))) distributors.add(link);
        }
        customer.add("CustomerDistributorList", distributors);
        JsonArray links = new JsonArray(), markets = new JsonArray();
        JsonElement marketLinks = customer.get("CustomerMarketList");
        for (JsonElement link : marketLinks != null && marketLinks.isJsonArray() ? marketLinks.getAsJsonArray() : new JsonArray()) {
            if ("true".equals(text(link.getAsJsonObject(), "Deleted"))) continue;
            links.add(link);
            JsonObject market = market(server, link.getAsJsonObject().getAsJsonObject("Market"));
            if (market == null) continue;
            JsonArray parents = new JsonArray();
            for (JsonObject p = market(server, market.getAsJsonObject("ParentMarket")); p != null && parents.size() < 10;
                 p = market(server, p.getAsJsonObject("ParentMarket"))) {
                parents.add(p);
            }
            market.add("ParentMarketList", parents);
            markets.add(market);
        }
        customer.add("CustomerMarketList", links);
        customer.add("MarketList", markets);
        return customer;
    }

    /** The kept market a {"Id":..} reference names, or null. */
    private static JsonObject market(BackendServer server, JsonObject ref) {
        return ref == null || text(ref, "Id") == null ? null : server.find("market", ref.get("Id").getAsLong());
    }

    /** The sent distributor link for the same distributor as this kept one, or null. */
    private static JsonElement linkIn(JsonArray sent, JsonElement link) {
        String id = distributorId(link);
        for (JsonElement s : sent) {
            if (id != null && id.equals(distributorId(s))) return s;
        }
        return null;
    }

    private static String distributorId(JsonElement link) {
        JsonElement d = link.getAsJsonObject().get("Distributor");
        return d != null && d.isJsonObject() ? text(d.getAsJsonObject(), "Id") : null;
    }

    private static BackendServer.Reply list(BackendServer server, JsonObject c) {
        String approval = text(c, "ApproveFilter");
        String from = text(c, "FromDate"), to = text(c, "ToDate");
        JsonArray content = new JsonArray();
        for (JsonElement el : server.list(VISITS)) {
            JsonObject visit = el.getAsJsonObject();
            if (text(c, "CustomerId") != null && !text(c, "CustomerId").equals(customerId(visit))) continue;
            String approved = text(visit, "IsApproved");
            String status = approved == null ? "PENDING" : approved.equals("true") ? "APPROVED" : "REJECTED";
            if (approval != null && approval.matches("APPROVED|REJECTED|PENDING") && !approval.equals(status)) continue;
            String day = text(visit, "CheckInTime");
            day = day == null ? null : day.substring(0, Math.min(10, day.length()));
            if (from != null && (day == null || day.compareTo(from) < 0)) continue;
            if (to != null && (day == null || day.compareTo(to) > 0)) continue;
            content.add(visit);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("last", true);
        data.addProperty("totalElements", content.size());
        return BackendServer.Reply.data(data);
    }

    private static String customerId(JsonObject visit) {
        JsonElement customer = visit.get("Customer");
        return customer != null && customer.isJsonObject() ? text(customer.getAsJsonObject(), "Id") : null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || !v.isJsonPrimitive() ? null : v.getAsString();
    }

    private static BackendServer.Reply idReply(JsonElement id) {
        JsonObject data = new JsonObject();
        data.add("Id", id);
        return BackendServer.Reply.data(data);
    }
}
