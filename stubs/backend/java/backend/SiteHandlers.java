package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in for the real backend's site call that the generic store does not answer: site/save
 * keeps a site as sent, a new one (no Id, or an Id that is not kept) added with a fresh Id, a kept
 * one updated with the fields sent; and the project (site) visits, projectEngagement/add, list,
 * approve and {id}, whose details reply names the visit "Engagement" as the app reads it.
 * site/add, edit, list, {id}, approve; siteType, siteOwnerType, projectStatus, projectConsultant,
 * brareZa and brareZaDocumentType are the generic store's.
 */
final class SiteHandlers {
    private SiteHandlers() {
    }

    static void register(BackendServer server) {
        server.addHandler("site/save", (m, p, q, body, user) -> {
            JsonObject sent = body.getAsJsonObject();
            JsonElement id = sent.get("Id");
            JsonObject kept = id == null || id.isJsonNull() ? null : server.find("site", id.getAsLong());
            if (kept == null) {
                sent.remove("Id");
                kept = sent;
            } else {
                for (String key : sent.keySet()) {
                    if (!sent.get(key).isJsonNull()) kept.add(key, sent.get(key));
                }
            }
            JsonObject data = new JsonObject();
            data.add("Id", server.put("site", kept).get("Id"));
            return BackendServer.Reply.data(data);
        });
        server.addHandler("projectEngagement/", (method, path, q, body, user) -> {
            String action = path.substring("projectEngagement/".length());
            JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            if (action.matches("\\d+")) {
                JsonObject kept = server.find(VISITS, Long.parseLong(action));
                return kept == null ? BackendServer.Reply.message(404, "Not found")
                        : BackendServer.Reply.data(object("Engagement", kept));
            }
            if (action.equals("add")) {
                in.remove("Id");
                return BackendServer.Reply.data(object("Id", server.put(VISITS, in).get("Id")));
            }
            if (action.equals("approve")) {
                JsonObject kept = server.find(VISITS, in.get("Id").getAsLong());
                if (kept == null) return BackendServer.Reply.message(404, "Not found");
                kept.add("IsApproved", in.get("IsApproved"));
                server.put(VISITS, kept);
                return BackendServer.Reply.data(object("Success", new JsonPrimitive(true)));
            }
            if (action.equals("list")) {
                JsonArray content = new JsonArray();
                for (JsonElement item : server.list(VISITS)) {
                    if (listed(item.getAsJsonObject(), in)) content.add(item);
                }
                return BackendServer.Reply.data(object("content", content));
            }
            return BackendServer.Reply.message(404, "No handler for " + path);
        });
    }

    private static final String VISITS = "projectEngagement";

    /** By site (ProjectId), approval (ApproveFilter APPROVED, REJECTED, PENDING) and check-in day. */
    private static boolean listed(JsonObject visit, JsonObject criteria) {
        JsonElement site = criteria.get("ProjectId");
        JsonElement project = visit.get("Project");
        if (site != null && !site.isJsonNull() && (project == null || !project.isJsonObject()
                || !site.equals(project.getAsJsonObject().get("Id")))) return false;
        JsonElement approved = visit.get("IsApproved");
        String status = text(criteria.get("ApproveFilter"));
        if ("APPROVED".equals(status) && !(approved != null && !approved.isJsonNull() && approved.getAsBoolean())) return false;
        if ("REJECTED".equals(status) && !(approved != null && !approved.isJsonNull() && !approved.getAsBoolean())) return false;
        if ("PENDING".equals(status) && approved != null && !approved.isJsonNull()) return false;
        String day = text(visit.get("CheckInTime"));
        String from = text(criteria.get("FromDate")), to = text(criteria.get("ToDate"));
        if (day != null && from != null && day.compareTo(from) < 0) return false;
        return day == null || to == null || day.substring(0, Math.min(day.length(), to.length())).compareTo(to) <= 0;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
