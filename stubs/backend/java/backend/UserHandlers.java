package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the real backend's user calls: password change (the old password is checked),
 * attendance location and profile picture of the signed-in user. user/list and user/self are the
 * generic store's and BackendServer's.
 */
final class UserHandlers {
    private UserHandlers() {
    }

    static void register(BackendServer server) {
        server.addHandler("user/changePassword", (m, p, q, body, user) -> {
            JsonObject kept = server.find("user", user.get("Id").getAsLong());
            JsonObject request = body.getAsJsonObject();
            boolean allowed = request.has("OldPassword") && request.has("NewPassword")
                    && kept.get("Password").getAsString().equals(request.get("OldPassword").getAsString());
            if (allowed) {
                kept.add("Password", request.get("NewPassword"));
                server.put("user", kept);
            }
            return success(allowed);
        });
        server.addHandler("user/updateAttendanceLocation", (m, p, q, body, user) -> {
            JsonObject kept = server.find("user", user.get("Id").getAsLong());
            kept.add("AttendanceLatitude", body.getAsJsonObject().get("Latitude"));
            kept.add("AttendanceLongitude", body.getAsJsonObject().get("Longitude"));
            server.put("user", kept);
            return success(true);
        });
        server.addHandler("user/updateProfilePicture", (m, p, q, body, user) -> {
            JsonElement fileId = body.getAsJsonObject().get("Id");
            String url = server.getBaseUrl() + "file/" + fileId.getAsString();
            JsonObject kept = server.find("user", user.get("Id").getAsLong());
            kept.addProperty("Image", url);
            server.put("user", kept);
            JsonObject data = new JsonObject();
            data.addProperty("ProfileImageUrl", url);
            return BackendServer.Reply.data(data);
        });
    }

    private static BackendServer.Reply success(boolean success) {
        JsonObject data = new JsonObject();
        data.addProperty("Success", success);
        return BackendServer.Reply.data(data);
    }
}
