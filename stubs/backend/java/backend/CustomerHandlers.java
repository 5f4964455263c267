package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the real backend's customer-visit calls (customerEngagement/add, list, {id},
 * approve), which the generic store does not answer as the app reads them: the details come back
 * under "Engagement", and the list filters by customer, approval (ApproveFilter APPROVED, REJECTED,
 * PENDING; anything else is all) and check-in date. Customers, customer types, markets, dealers and
 * dealer types are the generic store's.
 */
final class CustomerHandlers {
    private static final String VISITS = "customerEngagement";

    private CustomerHandlers() {
    }

    static void register(BackendServer server) {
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
