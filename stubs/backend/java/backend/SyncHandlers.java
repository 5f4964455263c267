package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in for the real backend's calls of the full download and the dashboard that the generic
 * store does not answer: the market levels (GET, {"SolnoToList": [...]}).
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
    }
}
