package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Stand-in for the real backend's calls of the full download and the dashboard that the generic
 * store does not answer: the market levels (GET, {"SolnoToList": [...]}), the collection total
 * (galviNo/total, summed over the kept "galviNo" rows) and the dashboard target card
 * (target/dashboardSalesTargetAchievement, from the kept "salesTarget" rows). A kept row matches
 * the criteria's Year/Month/MarketIdList/ProductId when it has that field (a row without Year and
 * Month counts for every month).
 */
final class SyncHandlers {
    private SyncHandlers() {
    }

    static void register(BackendServer server) {
        server.addHandler("solnoTo/list", (m, p, q, body, user) -> {
            JsonObject data = new JsonObject();
            data.add("SolnoToList", server.list("solnoTo").deepCopy());
            return BackendServer.Reply.data(data);
        });
        server.addHandler("galviNo/total", (m, p, q, body, user) -> {
            JsonObject c = body.getAsJsonObject();
            double collection = 0, outstanding = 0, limitExceed = 0, ait = 0;
            for (JsonElement el : server.list("galviNo")) {
                JsonObject row = el.getAsJsonObject();
                if (!matches(row, c)) continue;
                collection += num(row, "Collection");
                outstanding += num(row, "Outstanding");
                limitExceed += num(row, "LimitExceed");
                ait += num(row, "Ait");
            }
            JsonObject total = new JsonObject();
            total.add("Year", c.get("Year"));
            total.add("Month", c.get("Month"));
            total.addProperty("Collection", collection);
            total.addProperty("Outstanding", outstanding);
            total.addProperty("LimitExceed", limitExceed);
            total.addProperty("Ait", ait);
            total.addProperty("CollectionPercentageOnOutstanding", outstanding > 0 ? round(collection * 100 / outstanding) : 0);
            total.addProperty("CollectionPercentageOnLimitExceed", limitExceed > 0 ? round(collection * 100 / limitExceed) : 0);
            JsonObject data = new JsonObject();
            data.add("Total", total);
            return BackendServer.Reply.data(data);
        });
        server.addHandler("target/dashboardSalesTargetAchievement", (m, p, q, body, user) -> {
            JsonObject c = body.getAsJsonObject();
            double target = 0, achievement = 0;
            for (JsonElement el : server.list("salesTarget")) {
                JsonObject row = el.getAsJsonObject();
                if (!matches(row, c)) continue;
                target += num(row, "Target");
                achievement += num(row, "Achievement");
            }
            LocalDate today = LocalDate.now();
            YearMonth month = c.has("Year") && c.has("Month")
                    ? YearMonth.of(c.get("Year").getAsInt(), c.get("Month").getAsInt()) : YearMonth.from(today);
            int days = month.lengthOfMonth();
            int passed = month.equals(YearMonth.from(today)) ? today.getDayOfMonth() : month.isBefore(YearMonth.from(today)) ? days : 0;
            double tillDateTarget = round(target * passed / days);
            JsonObject figures = new JsonObject();
            figures.addProperty("MonthlyTarget", target);
            figures.addProperty("WorkingDays", days);
            figures.addProperty("TillDateTarget", tillDateTarget);
            figures.addProperty("TillDateAchievement", achievement);
            figures.addProperty("Deficit", round(Math.max(0, tillDateTarget - achievement)));
            figures.addProperty("Rds", days > passed ? round(Math.max(0, target - achievement) / (days - passed)) : 0);
            JsonObject data = new JsonObject();
            data.add("SalesTargetAchievement", figures);
            return BackendServer.Reply.data(data);
        });
    }

    private static boolean matches(JsonObject row, JsonObject c) {
        for (String key : new String[]{"Year", "Month"}) {
            if (row.has(key) && c.has(key) && !c.get(key).isJsonNull() && row.get(key).getAsInt() != c.get(key).getAsInt()) return false;
        }
        if (c.has("MarketIdList") && c.get("MarketIdList").isJsonArray() && c.getAsJsonArray("MarketIdList").size() > 0
                && row.has("Market") && !c.getAsJsonArray("MarketIdList").contains(row.getAsJsonObject("Market").get("Id"))) return false;
        return !(c.has("ProductId") && !c.get("ProductId").isJsonNull() && row.has("ProductId")
                && row.get("ProductId").getAsLong() != c.get("ProductId").getAsLong());
    }

    private static double num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : 0;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
