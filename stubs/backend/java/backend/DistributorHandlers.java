/*
 * Registers handlers on the given BackendServer that answer distributor calls from the server's
 * kept JSON records. Each handler reads the posted body, or the id after the path's last slash,
 * and filters or edits records it gets through find and list. It writes changes back with put. The
 * array helper returns a deep copy, so each edited nested list, such as BranchOfficeList or
 * ContactPersonList, is added back to its record before put stores it. List replies all come from
 * content: the matches under content, with last set to true and totalElements set to their count.
 * New branch offices take Ids counting up from one above the highest office Id across all
 * distributors; for example, kept offices 3 and 7 give 8 and 9 to two new ones.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

/**
 * Stand-in for the real backend's distributor sub-resources: branch offices, contact persons,
 * transactions, the list by market, and the distributor visits' list (by approval and check-in date)
 * and distributor id list. add/edit/list/{id}/approve are the generic store's. Branch offices are
 * kept in their distributor's BranchOfficeList; transactions under "distributorTransaction".
 */
final class DistributorHandlers {
    private DistributorHandlers() {
    }

    static void register(BackendServer server) {
        server.addHandler("distributor/addContactPerson", (m, p, q, body, user) -> {
            JsonObject in = body.getAsJsonObject();
            JsonObject kept = server.find("distributor", in.get("Id").getAsLong());
            JsonArray persons = array(kept, "ContactPersonList");
            array(in, "ContactPersonList").forEach(persons::add);
            kept.add("ContactPersonList", persons);
            return added(server.put("distributor", kept));
        });
        server.addHandler("distributor/addBranchOffice", (m, p, q, body, user) -> {
            JsonObject in = body.getAsJsonObject();
            JsonObject kept = server.find("distributor", in.get("Id").getAsLong());
            JsonArray offices = array(kept, "BranchOfficeList");
            long id = nextOfficeId(server);
            for (JsonElement office : array(in, "BranchOfficeList")) {
                JsonObject o = office.getAsJsonObject();
                o.addProperty("Id", id++);
                o.add("Distributor", idOnly(kept.get("Id").getAsLong()));
                offices.add(o);
            }
            kept.add("BranchOfficeList", offices);
            return added(server.put("distributor", kept));
        });
        server.addHandler("distributor/updateBranchLocation", (m, p, q, body, user) -> {
            JsonObject in = body.getAsJsonObject();
            for (JsonElement d : server.list("distributor")) {
                JsonArray offices = array(d.getAsJsonObject(), "BranchOfficeList");
                for (JsonElement office : offices) {
                    if (office.getAsJsonObject().get("Id").getAsLong() == in.get("Id").getAsLong()) {
                        office.getAsJsonObject().add("Latitude", in.get("Latitude"));
                        office.getAsJsonObject().add("Longitude", in.get("Longitude"));
                        d.getAsJsonObject().add("BranchOfficeList", offices);
                        server.put("distributor", d.getAsJsonObject());
                        return added(office.getAsJsonObject());
                    }
                }
            }
            return BackendServer.Reply.message(404, "Not found");
        });
        server.addHandler("distributor/branchOfficeListByDistributor/", (m, p, q, body, user) ->
                content(offices(server, id -> id == Long.parseLong(p.substring(p.lastIndexOf('/') + 1)))));
        server.addHandler("distributor/branchOfficeListByDistributorIdList", (m, p, q, body, user) -> {
            JsonArray ids = array(body.getAsJsonObject(), "DistributorIdList");
            return content(offices(server, id -> ids.size() == 0 || ids.toString().matches(".*\\b" + id + "\\b.*")));
        });
        server.addHandler("distributor/listByMarket", (m, p, q, body, user) -> {
            JsonArray markets = array(body.getAsJsonObject(), "MarketIdList");
            return content(filter(server.list("distributor"), d -> {
                for (JsonElement market : markets) {
                    if (d.has("MarketId") && d.get("MarketId").equals(market)) return true;
                    for (JsonElement own : array(d, "MarketList")) {
                        if (own.getAsJsonObject().get("Id").equals(market)) return true;
                    }
                    for (JsonElement own : array(d, "DistributorMarketList")) {
                        JsonObject own2 = own.getAsJsonObject().getAsJsonObject("Market");
                        if (own2 != null && own2.get("Id").equals(market)) return true;
                    }
                }
                return markets.size() == 0;
            }));
        });
        server.addHandler("distributor/transactions", (m, p, q, body, user) -> {
            JsonObject c = body.getAsJsonObject();
            return content(filter(server.list("distributorTransaction"),
                    t -> sameDistributor(t, c) && inRange(t, "Date", c)));
        });
        server.addHandler("distributorEngagement/list", (m, p, q, body, user) -> {
            JsonObject c = body.getAsJsonObject();
            return content(engagements(server, c));
        });
        // A visit is read back under "Engagement" (the generic store would name it DistributorEngagement),
        // so this family is served here whole.
        server.addHandler("distributorEngagement/", (m, p, q, body, user) -> {
            JsonObject kept = server.find("distributorEngagement", Long.parseLong(p.substring(p.lastIndexOf('/') + 1)));
            JsonObject data = new JsonObject();
            data.add("Engagement", kept);
            return kept == null ? BackendServer.Reply.message(404, "Not found") : BackendServer.Reply.data(data);
        });
        server.addHandler("distributorEngagement/add", (m, p, q, body, user) -> {
            body.getAsJsonObject().remove("Id");
            return added(server.put("distributorEngagement", body.getAsJsonObject()));
        });
        server.addHandler("distributorEngagement/approve", (m, p, q, body, user) -> {
            JsonObject in = body.getAsJsonObject();
            JsonObject kept = server.find("distributorEngagement", in.get("Id").getAsLong());
            kept.add("IsApproved", in.get("IsApproved"));
            server.put("distributorEngagement", kept);
            JsonObject data = new JsonObject();
            data.addProperty("Success", true);
            return BackendServer.Reply.data(data);
        });
        server.addHandler("distributorEngagement/distributorIdList", (m, p, q, body, user) -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : engagements(server, body.getAsJsonObject())) {
                JsonElement id = e.getAsJsonObject().getAsJsonObject("Distributor").get("Id");
                if (!ids.contains(id)) ids.add(id);
            }
            return content(ids);
        });
    }

    /** Visits of the criteria's distributor, approval (APPROVED, PENDING, REJECTED; else all) and check-in dates. */
    private static JsonArray engagements(BackendServer server, JsonObject c) {
        String approval = c.has("ApproveFilter") && !c.get("ApproveFilter").isJsonNull()
                ? c.get("ApproveFilter").getAsString() : "";
        return filter(server.list("distributorEngagement"), e -> {
            JsonElement a = e.get("IsApproved");
            boolean approvalOk = approval.equals("APPROVED") ? a != null && !a.isJsonNull() && a.getAsBoolean()
                    : approval.equals("REJECTED") ? a != null && !a.isJsonNull() && !a.getAsBoolean()
                    : !approval.equals("PENDING") || a == null || a.isJsonNull();
            return approvalOk && sameDistributor(e, c) && inRange(e, "CheckInTime", c);
        });
    }

    private static boolean sameDistributor(JsonObject item, JsonObject c) {
        if (!c.has("DistributorId") || c.get("DistributorId").isJsonNull()) return true;
        JsonObject d = item.getAsJsonObject("Distributor");
        JsonElement id = d != null ? d.get("Id") : item.get("DistributorId");
        return id != null && id.getAsLong() == c.get("DistributorId").getAsLong();
    }

    /** Dates compare as text on the bound's length ("2026-12-18" holds "2026-12-18 10:00"). */
    private static boolean inRange(JsonObject item, String field, JsonObject c) {
        String value = item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : null;
        for (String bound : new String[] {"FromDate", "ToDate"}) {
            if (!c.has(bound) || c.get(bound).isJsonNull()) continue;
            String b = c.get(bound).getAsString();
            if (value == null) return false;
            int cmp = value.substring(0, Math.min(value.length(), b.length())).compareTo(b);
            if (bound.equals("FromDate") ? cmp < 0 : cmp > 0) return false;
        }
        return true;
    }

    private static JsonArray offices(BackendServer server, java.util.function.LongPredicate distributor) {
        JsonArray out = new JsonArray();
        for (JsonElement d : server.list("distributor")) {
            if (distributor.test(d.getAsJsonObject().get("Id").getAsLong())) {
                array(d.getAsJsonObject(), "BranchOfficeList").forEach(out::add);
            }
        }
        return out;
    }

    private static long nextOfficeId(BackendServer server) {
        long max = 0;
        for (JsonElement o : offices(server, id -> true)) max = Math.max(max, o.getAsJsonObject().get("Id").getAsLong());
        return max + 1;
    }

    private static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    private static JsonObject idOnly(long id) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        return o;
    }

    private static BackendServer.Reply added(JsonObject item) {
        return BackendServer.Reply.data(idOnly(item.get("Id").getAsLong()));
    }

    private static BackendServer.Reply content(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("content", items);
        data.addProperty("last", true);
        data.addProperty("totalElements", items.size());
        return BackendServer.Reply.data(data);
    }
}
