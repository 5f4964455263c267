package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the real backend's target reports. They are computed on each call from what the
 * server was given, never stored as totals:
 *  - "productSalesTarget" items: {Year, Month, Market:{Id}, Product:{Id}, Target, optional User:{Id}},
 *  - "velviRen" items (daily self targets, velviRen/add): {Date, Market:{Id}, Target, User:{Id}},
 *  - "sale" items: {Date: "yyyy-MM-dd", Market:{Id}, Product:{Id}, SoldUnit, User:{Id}},
 *  - "product" items name their ProductBrand/ProductGroup/ProductLine/ProductType ({Id, Name} or XxxId),
 *    "market" items their market level (SolnoTo:{Id} or SolnoToId).
 * A target's achievement is the units sold of its product in its market within its month (or day);
 * deficit = max(0, target - achievement); percentage = achievement * 100 / target. Rows exist only
 * where a target exists, so a month with no target gives an empty list. Criteria: Year and Month,
 * MarketIdList, SolnoToId, ProductId; UserId only for the person KPI.
 */
final class TargetHandlers {
    private static final String[] CLASSES = {"ProductBrand", "ProductGroup", "ProductLine", "ProductType"};

    private TargetHandlers() {
    }

    /** One target: the period it covers (yyyy-MM or yyyy-MM-dd), its product and market (either may be null). */
    private static final class Entry {
        String period;
        Long product, market;
        double target;
        JsonObject source;
    }

    static void register(BackendServer s) {
        s.addHandler("productSalesTarget/list", (m, p, q, b, u) ->
                reply(report(s, targets(s, b, false), null, e -> e.source.get("Id").getAsString(), e -> row(s, e, true, true, null)), b, false));
        s.addHandler("miscSalesTarget/list", (m, p, q, b, u) ->
                reply(report(s, targets(s, b, false), null, e -> ym(e), e -> named(row(s, e, false, false, null), "Overall")), b, false));
        for (String c : CLASSES) {
            s.addHandler("miscSalesTarget/" + Character.toLowerCase(c.charAt(0)) + c.substring(1), (m, p, q, b, u) ->
                    reply(report(s, targets(s, b, false), null, e -> ym(e) + className(s, e, c), e -> row(s, e, false, false, c)), b, false));
        }
        s.addHandler("salesTarget/list", (m, p, q, b, u) ->
                reply(report(s, targets(s, b, false), null, e -> ym(e) + "|" + e.market, e -> row(s, e, true, false, null)), b, false));
        for (String action : new String[]{"list", "page", "search"}) {
            s.addHandler("productGroupTarget/" + action, (m, p, q, b, u) ->
                    reply(report(s, targets(s, b, false), null, e -> ym(e) + "|" + e.market + "|" + className(s, e, "ProductGroup"),
                            e -> row(s, e, true, false, "ProductGroup")), b, !action.equals("list")));
        }
        s.addHandler("marketProductTarget/list", (m, p, q, b, u) ->
                reply(report(s, targets(s, b, false), null, e -> ym(e) + "|" + e.market + "|" + e.product, e -> row(s, e, true, true, null)), b, false));
        Function<JsonElement, JsonArray> byMarket = b ->
                report(s, targets(s, b, false), null, e -> ym(e) + "|" + e.market, e -> row(s, e, true, false, null));
        s.addHandler("marketProductTarget/count", (m, p, q, b, u) -> reply(byMarket.apply(b), b, false));
        s.addHandler("marketProductTarget/summary", (m, p, q, b, u) -> reply(byMarket.apply(b), b, false));
        s.addHandler("personKpi/monthly", (m, p, q, b, u) -> {
            Long user = idOf(b.getAsJsonObject(), "User");
            return reply(report(s, targets(s, b, true), user, e -> ym(e) + "|" + e.product,
                    e -> named(row(s, e, false, true, null), name(s.find("product", e.product), "Name"))), b, false);
        });
        s.addHandler("velviRen/list", (m, p, q, b, u) ->
                reply(report(s, selfTargets(s, b, false), null, e -> ym(e) + "|" + e.market, e -> row(s, e, true, false, null)), b, false));
        s.addHandler("velviRen/summary", (m, p, q, b, u) ->
                reply(report(s, selfTargets(s, b, false), null, e -> ym(e), e -> named(row(s, e, false, false, null), "Overall")), b, false));
        s.addHandler("velviRen/details", (m, p, q, b, u) ->
                reply(report(s, selfTargets(s, b, true), null, e -> e.period + "|" + e.market, e -> withDay(row(s, e, true, false, null), e)), b, false));
        s.addHandler("velviRen/add", (m, p, q, b, u) -> {
            JsonObject in = b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
            boolean valid = in.has("Date") && in.get("Date").getAsString().length() >= 10 && in.has("Target") && idOf(in, "Market") != null && in.get("Target").getAsDouble() > 0;
            if (valid) {
                JsonObject kept = in.deepCopy();
                JsonObject user = new JsonObject();
                user.add("Id", u.get("Id"));
                kept.add("User", user);
                s.put("velviRen", kept);
            }
            JsonObject data = new JsonObject();
            data.addProperty("Success", valid);
            return BackendServer.Reply.data(data);
        });
    }

    /** The product targets that the criteria select (only the given user's when forUser). */
    private static List<Entry> targets(BackendServer s, JsonElement body, boolean forUser) {
        JsonObject c = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        List<Entry> out = new ArrayList<>();
        Long user = idOf(c, "User");
        for (JsonElement el : s.list("productSalesTarget")) {
            JsonObject t = el.getAsJsonObject();
            Entry e = new Entry();
            e.period = String.format("%04d-%02d", t.get("Year").getAsInt(), t.get("Month").getAsInt());
            e.product = idOf(t, "Product");
            e.market = idOf(t, "Market");
            e.target = t.get("Target").getAsDouble();
            e.source = t;
            if (forUser && (user == null || !user.equals(idOf(t, "User")))) continue;
            if (selected(s, e, c)) out.add(e);
        }
        return out;
    }

    /** The daily self targets that the criteria select, each for its day or (not daily) its month. */
    private static List<Entry> selfTargets(BackendServer s, JsonElement body, boolean daily) {
        JsonObject c = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        List<Entry> out = new ArrayList<>();
        for (JsonElement el : s.list("velviRen")) {
            JsonObject t = el.getAsJsonObject();
            Entry e = new Entry();
            e.period = t.get("Date").getAsString().substring(0, daily ? 10 : 7);
            e.market = idOf(t, "Market");
            e.target = t.get("Target").getAsDouble();
            e.source = t;
            if (selected(s, e, c)) out.add(e);
        }
        return out;
    }

    private static boolean selected(BackendServer s, Entry e, JsonObject c) {
        if (has(c, "Year") && Integer.parseInt(e.period.substring(0, 4)) != c.get("Year").getAsInt()) return false;
        if (has(c, "Month") && Integer.parseInt(e.period.substring(5, 7)) != c.get("Month").getAsInt()) return false;
        if (has(c, "ProductId") && !Long.valueOf(c.get("ProductId").getAsLong()).equals(e.product)) return false;
        if (c.has("MarketIdList") && c.get("MarketIdList").isJsonArray() && c.getAsJsonArray("MarketIdList").size() > 0) {
            boolean in = false;
            for (JsonElement id : c.getAsJsonArray("MarketIdList")) in |= e.market != null && id.getAsLong() == e.market;
            if (!in) return false;
        }
        if (has(c, "SolnoToId") && e.market != null) {
            JsonObject market = s.find("market", e.market);
            Long level = market == null ? null : idOf(market, "SolnoTo");
            return level == null || level == c.get("SolnoToId").getAsLong();
        }
        return true;
    }

    /**
     * Groups the targets by key; each group's row (made from its first target) gets the summed
     * target and the units sold in each distinct product/market/period cell it covers (by the user
     * only when user is given), the deficit, the percentage, and how many cells it has and meets.
     */
    private static JsonArray report(BackendServer s, List<Entry> entries, Long user,
                                    Function<Entry, String> key, Function<Entry, JsonObject> row) {
        JsonArray sales = s.list("sale");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, Map<String, double[]>> cells = new LinkedHashMap<>();
        for (Entry e : entries) {
            String k = key.apply(e);
            rows.computeIfAbsent(k, x -> row.apply(e));
            double[] cell = cells.computeIfAbsent(k, x -> new LinkedHashMap<>())
                    .computeIfAbsent(e.product + "|" + e.market + "|" + e.period, x -> new double[]{0, sold(sales, e, user)});
            cell[0] += e.target;
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> r : rows.entrySet()) {
            double target = 0, achievement = 0;
            int met = 0;
            for (double[] cell : cells.get(r.getKey()).values()) {
                target += cell[0];
                achievement += cell[1];
                if (cell[1] >= cell[0]) met++;
            }
            JsonObject o = r.getValue();
            o.addProperty("Target", target);
            o.addProperty("Achievement", achievement);
            o.addProperty("Deficit", Math.max(0, target - achievement));
            o.addProperty("AchievementPercentage", target > 0 ? Math.round(achievement * 10000 / target) / 100.0 : 0);
            o.addProperty("ProductCount", cells.get(r.getKey()).size());
            o.addProperty("AchievedCount", met);
            out.add(o);
        }
        return out;
    }

    private static double sold(JsonArray sales, Entry e, Long user) {
        double units = 0;
        for (JsonElement el : sales) {
            JsonObject sale = el.getAsJsonObject();
            if (e.product != null && !e.product.equals(idOf(sale, "Product"))) continue;
            if (e.market != null && !e.market.equals(idOf(sale, "Market"))) continue;
            if (user != null && !user.equals(idOf(sale, "User"))) continue;
            if (has(sale, "Date") && sale.get("Date").getAsString().startsWith(e.period) && has(sale, "SoldUnit")) {
                units += sale.get("SoldUnit").getAsDouble();
            }
        }
        return units;
    }

    /** A row naming the target's month, and its market, product and product class name as asked. */
    private static JsonObject row(BackendServer s, Entry e, boolean market, boolean product, String className) {
        JsonObject o = new JsonObject();
        if (e.source.has("Id")) o.add("Id", e.source.get("Id"));
        o.addProperty("Year", Integer.parseInt(e.period.substring(0, 4)));
        o.addProperty("Month", Integer.parseInt(e.period.substring(5, 7)));
        if (market && e.market != null) o.add("Market", orId(s.find("market", e.market), e.market));
        if (product && e.product != null) o.add("Product", orId(s.find("product", e.product), e.product));
        if (className != null) o.addProperty("Name", className(s, e, className));
        return o;
    }

    private static JsonObject named(JsonObject row, String name) {
        row.addProperty("Name", name);
        return row;
    }

    private static JsonObject withDay(JsonObject row, Entry e) {
        row.addProperty("Date", e.period);
        return row;
    }

    private static String ym(Entry e) {
        return e.period.substring(0, 7);
    }

    /** The name of the product's brand/group/line/type: nested {Id, Name}, or XxxId looked up in the store. */
    private static String className(BackendServer s, Entry e, String c) {
        JsonObject product = e.product == null ? null : s.find("product", e.product);
        if (product == null) return "-";
        if (product.has(c) && product.get(c).isJsonObject()) return name(product.getAsJsonObject(c), "Name");
        Long id = idOf(product, c);
        return id == null ? "-" : name(s.find(Character.toLowerCase(c.charAt(0)) + c.substring(1), id), "Name");
    }

    private static String name(JsonObject o, String field) {
        return o != null && has(o, field) ? o.get(field).getAsString() : "-";
    }

    private static JsonObject orId(JsonObject found, long id) {
        if (found != null) return found;
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        return o;
    }

    /** The id of field X: nested X.Id, or XId. */
    private static Long idOf(JsonObject o, String x) {
        if (o.has(x) && o.get(x).isJsonObject() && has(o.getAsJsonObject(x), "Id")) return o.getAsJsonObject(x).get("Id").getAsLong();
        return has(o, x + "Id") ? o.get(x + "Id").getAsLong() : null;
    }

    private static boolean has(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull();
    }

    /** {"Data":{"content":rows,"last","totalElements"}}; paged (PageNumber 0-based, RecordsPerPage) and searched by Name when asked. */
    private static BackendServer.Reply reply(JsonArray rows, JsonElement body, boolean paged) {
        JsonObject c = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        JsonArray found = new JsonArray();
        String text = has(c, "SearchText") ? c.get("SearchText").getAsString().toLowerCase() : "";
        for (JsonElement r : rows) {
            if (!paged || name(r.getAsJsonObject(), "Name").toLowerCase().contains(text)) found.add(r);
        }
        int size = paged && has(c, "RecordsPerPage") ? c.get("RecordsPerPage").getAsInt() : 0;
        int from = size > 0 && has(c, "PageNumber") ? Math.min(found.size(), c.get("PageNumber").getAsInt() * size) : 0;
        int to = size > 0 ? Math.min(found.size(), from + size) : found.size();
        JsonArray content = new JsonArray();
        for (int i = from; i < to; i++) content.add(found.get(i));
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("last", to >= found.size());
        data.addProperty("totalElements", found.size());
        return BackendServer.Reply.data(data);
    }
}
