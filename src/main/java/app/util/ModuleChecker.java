package app.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import model.FeatureModule;

/**
 * Whether the organisation has a module: the kept organisation settings {Name, Value} carry it as
 * Name "<MODULE>_MODULE" (for example DEALER_MODULE) with Value "true"; a module not listed is on.
 */
public class ModuleChecker {

    public static boolean isModuleEnabled(Context context, FeatureModule module) {
        String settings = PrefsUtils.getString(context, SessionUtils.KEY_ORGANIZATION_SETTINGS, null);
        if (settings != null) {
            for (JsonElement element : JsonParser.parseString(settings).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                if (item.has("Name") && (module.name() + "_MODULE").equals(item.get("Name").getAsString())
                        && item.has("Value") && !item.get("Value").isJsonNull()) {
                    return Boolean.parseBoolean(item.get("Value").getAsString());
                }
            }
        }
        return true;
    }
}
