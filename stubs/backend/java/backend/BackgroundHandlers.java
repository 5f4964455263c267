package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the organisation's app info (AppUpdateWorker, UpdateRequest): the kept
 * "organization" whose AndroidPackageName is the path's last segment.
 */
final class BackgroundHandlers {
    private BackgroundHandlers() {
    }

    static void register(BackendServer server) {
        server.addHandler("organization/androidAppInfo/", (m, p, q, body, user) -> {
            String packageName = p.substring(p.lastIndexOf('/') + 1);
            JsonArray all = server.list("organization");
            for (JsonElement item : all) {
                JsonElement name = item.getAsJsonObject().get("AndroidPackageName");
                if (name != null && packageName.equals(name.getAsString())) {
                    JsonObject data = new JsonObject();
                    data.add("Organization", item);
                    return BackendServer.Reply.data(data);
                }
            }
            return BackendServer.Reply.message(404, "Not found");
        });
    }
}
