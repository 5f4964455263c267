/*
 * Answers permission checks from the user JSON that SessionUtils keeps under KEY_USER, by reading
 * UserRole.PermissionList and matching each entry to the permission's enum name. A missing user,
 * role object or list counts as not granted.
 */
package app.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import model.Permission;

/**
 * Whether the signed-in user's role grants a permission: the role's PermissionList of the user
 * that the sync kept.
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context, Permission permission) {
        String user = PrefsUtils.getString(context, SessionUtils.KEY_USER, null);
        if (user == null) {
            return false;
        }
        JsonElement role = JsonParser.parseString(user).getAsJsonObject().get("UserRole");
        if (role == null || !role.isJsonObject() || !((JsonObject) role).has("PermissionList")) {
            return false;
        }
        // Entries are compared as strings to Permission.name(), so they must match it exactly,
        // case included.
        for (JsonElement granted : ((JsonObject) role).getAsJsonArray("PermissionList")) {
            if (permission.name().equals(granted.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
