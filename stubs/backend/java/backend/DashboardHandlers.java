package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the real backend's dashboard calls the generic store does not answer: logout's
 * userFirebaseInfo/deleteToken marks the kept push token (userFirebaseInfo/add) with that Token as
 * deleted; Success tells whether one was kept.
 */
final class DashboardHandlers {
    private DashboardHandlers() {
    }

    static void register(BackendServer server) {
        server.addHandler("userFirebaseInfo/deleteToken", (m, p, q, body, user) -> {
            JsonElement token = body.getAsJsonObject().get("Token");
            boolean found = false;
            for (JsonElement item : server.list("userFirebaseInfo")) {
                JsonObject kept = item.getAsJsonObject();
                if (token != null && token.equals(kept.get("Token"))) {
                    kept.addProperty("Deleted", true);
                    server.put("userFirebaseInfo", kept);
                    found = true;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("Success", found);
            return BackendServer.Reply.data(data);
        });
    }
}
