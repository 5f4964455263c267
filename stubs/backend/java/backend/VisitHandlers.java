package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the real backend's visit-area calls whose replies the generic store does not give:
 * tour-plan day items (entity "zaltaRoDetail"), their approval, planned distributors, tour-plan
 * users and month details, tour allowance claims, attendance users, tracking points and document
 * upload. Visits, attendance, leave and tour plans themselves are the generic store's
 * (distributorEngagement/add, attendance/add, userLeave/add, zaltaRo/add ...).
 */
final class VisitHandlers {
    private VisitHandlers() {
    }

    static void register(BackendServer server) {
        // The day's entries of a user (criteria UserId, Date yyyy-MM-dd; no user = the signed-in one).
        server.addHandler("zaltaRo/planListByUserAndDate", (m, p, q, body, user) ->
                content(dayItems(server, in(body), user)));
        // Approving/rejecting a day sets IsApproved on each of its entries.
        server.addHandler("zaltaRo/approveItem", (m, p, q, body, user) -> {
            JsonObject in = in(body);
            JsonObject criteria = new JsonObject();
            criteria.add("Date", in.get("Date"));
            if (in.has("User") && in.get("User").isJsonObject()) criteria.add("UserId", in.getAsJsonObject("User").get("Id"));
            JsonArray items = dayItems(server, criteria, user);
            for (JsonElement item : items) {
                item.getAsJsonObject().add("IsApproved", in.get("IsApproved"));
                server.put("zaltaRoDetail", item.getAsJsonObject());
            }
            JsonObject data = new JsonObject();
            data.addProperty("Success", items.size() > 0);
            return BackendServer.Reply.data(data);
        });
        // Distributors of the user's entries for the date (default today); follow-ups: visits whose follow-up dates hold it.
        server.addHandler("zaltaRo/plannedDistributorList", (m, p, q, body, user) -> {
            JsonObject in = in(body);
            if (!in.has("Date") || in.get("Date").isJsonNull()) in.addProperty("Date", java.time.LocalDate.now().toString());
            JsonArray planned = new JsonArray(), followUps = new JsonArray();
            for (JsonElement item : dayItems(server, in, user)) {
                JsonElement d = item.getAsJsonObject().get("Distributor");
                if (d != null && d.isJsonObject() && !planned.contains(d.getAsJsonObject().get("Id"))) planned.add(d.getAsJsonObject().get("Id"));
            }
            for (JsonElement visit : server.list("distributorEngagement")) {
                JsonObject v = visit.getAsJsonObject();
                JsonElement dates = v.get("FollowUpDateList");
                if (dates != null && dates.isJsonArray() && in.has("Date") && dates.getAsJsonArray().contains(in.get("Date"))
                        && v.has("Distributor") && !followUps.contains(v.getAsJsonObject("Distributor").get("Id"))) {
                    followUps.add(v.getAsJsonObject("Distributor").get("Id"));
                }
            }
            JsonObject info = new JsonObject();
            info.add("PlannedDistributorIdList", planned);
            info.add("FollowUpDistributorIdList", followUps);
            JsonObject data = new JsonObject();
            data.add("Info", info);
            return BackendServer.Reply.data(data);
        });
        // Users who have a tour plan.
        server.addHandler("zaltaRo/userList", (m, p, q, body, user) -> {
            JsonArray users = new JsonArray();
            for (JsonElement plan : server.list("zaltaRo")) {
                JsonElement id = idOf(plan.getAsJsonObject(), "User");
                JsonObject u = id == null ? null : server.find("user", id.getAsLong());
                if (u != null && !users.contains(u)) {
                    u.remove("Password");
                    users.add(u);
                }
            }
            return content(users);
        });
        // One user's plan of a month: GET zaltaRo/details?UserId=&Month=&Year=
        server.addHandler("zaltaRo/details", (m, p, q, body, user) -> {
            String userId = q.getOrDefault("UserId", user.get("Id").getAsString());
            for (JsonElement plan : server.list("zaltaRo")) {
                JsonObject o = plan.getAsJsonObject();
                JsonElement id = idOf(o, "User");
                if (id != null && id.getAsString().equals(userId) && same(o, "Month", q.get("Month")) && same(o, "Year", q.get("Year"))) {
                    JsonObject data = new JsonObject();
                    data.add("ZaltaRo", o);
                    return BackendServer.Reply.data(data);
                }
            }
            return BackendServer.Reply.message(404, "No tour plan");
        });
        server.addHandler("tourAllowance/claim", (m, p, q, body, user) -> {
            JsonObject claim = in(body);
            claim.remove("Id");
            if (!claim.has("User")) claim.add("User", ref(user));
            JsonObject data = new JsonObject();
            data.add("Id", server.put("tourAllowanceClaim", claim).get("Id"));
            return BackendServer.Reply.data(data);
        });
        server.addHandler("tourAllowance/claim/list", (m, p, q, body, user) -> {
            JsonArray mine = new JsonArray();
            for (JsonElement claim : server.list("tourAllowanceClaim")) {
                JsonElement id = idOf(claim.getAsJsonObject(), "User");
                if (id != null && id.getAsLong() == userIdOf(in(body), user)) mine.add(claim);
            }
            return content(mine);
        });
        // Users with their attendance of the date (criteria Date), the signed-in user's team = every user.
        server.addHandler("attendance/userList", (m, p, q, body, user) -> {
            JsonObject in = in(body);
            JsonArray users = new JsonArray();
            for (JsonElement u : server.list("user")) {
                JsonObject o = u.getAsJsonObject();
                o.remove("Password");
                for (JsonElement a : server.list("attendance")) {
                    JsonElement id = idOf(a.getAsJsonObject(), "User");
                    if (id != null && id.getAsLong() == o.get("Id").getAsLong() && sameDate(a.getAsJsonObject(), in)) {
                        o.add("Attendance", a);
                    }
                }
                users.add(o);
            }
            return content(users);
        });
        server.addHandler("tracking/save", (m, p, q, body, user) -> {
            JsonElement points = in(body).get("TrackingLocationList");
            int saved = 0;
            if (points != null && points.isJsonArray()) {
                for (JsonElement point : points.getAsJsonArray()) {
                    JsonObject o = point.getAsJsonObject();
                    o.remove("Id");
                    o.add("User", ref(user));
                    server.put("tracking", o);
                    saved++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("Success", true);
            data.addProperty("Count", saved);
            return BackendServer.Reply.data(data);
        });
        // A file sent as {"FileName", "Content" (Base64)}: kept as a "document"; the reply is its Id.
        server.addHandler("document/upload", (m, p, q, body, user) -> {
            JsonObject document = in(body);
            document.remove("Id");
            JsonObject data = new JsonObject();
            data.add("Id", server.put("document", document).get("Id"));
            return BackendServer.Reply.data(data);
        });
    }

    private static JsonArray dayItems(BackendServer server, JsonObject criteria, JsonObject user) {
        long userId = userIdOf(criteria, user);
        JsonArray out = new JsonArray();
        for (JsonElement item : server.list("zaltaRoDetail")) {
            JsonObject o = item.getAsJsonObject();
            JsonElement id = idOf(o, "User");
            boolean date = !criteria.has("Date") || criteria.get("Date").isJsonNull()
                    || (o.has("TourDate") && o.get("TourDate").getAsString().startsWith(criteria.get("Date").getAsString()));
            if (id != null && id.getAsLong() == userId && date) out.add(o);
        }
        return out;
    }

    private static long userIdOf(JsonObject criteria, JsonObject user) {
        JsonElement id = criteria.get("UserId");
        return id != null && !id.isJsonNull() ? id.getAsLong() : user.get("Id").getAsLong();
    }

    /** The item's "XxxId" or nested "Xxx": {"Id"}. */
    private static JsonElement idOf(JsonObject item, String name) {
        JsonElement id = item.get(name + "Id");
        if (id != null && !id.isJsonNull()) return id;
        JsonElement nested = item.get(name);
        return nested != null && nested.isJsonObject() ? nested.getAsJsonObject().get("Id") : null;
    }

    private static boolean same(JsonObject item, String key, String value) {
        return value == null || (item.has(key) && item.get(key).getAsString().equals(value));
    }

    private static boolean sameDate(JsonObject item, JsonObject criteria) {
        if (!criteria.has("Date") || criteria.get("Date").isJsonNull()) return true;
        JsonElement date = item.get("Date");
        return date != null && date.getAsString().startsWith(criteria.get("Date").getAsString());
    }

    private static JsonObject ref(JsonObject user) {
        JsonObject ref = new JsonObject();
        ref.add("Id", user.get("Id"));
        ref.add("UserName", user.get("UserName"));
        return ref;
    }

    private static JsonObject in(JsonElement body) {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static BackendServer.Reply content(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("content", items);
        data.addProperty("last", true);
        data.addProperty("totalElements", items.size());
        return BackendServer.Reply.data(data);
    }
}
