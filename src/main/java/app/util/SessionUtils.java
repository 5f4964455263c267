/*
 * Keeps the session as JSON text in PrefsUtils: the user, the organisation and its settings list,
 * each under its own key, with Gson converting both ways. Each getter reads and parses the text
 * again, so it returns a new object. Changes to that object last only once it is saved again, as
 * saveProfileImageUrl does. Other classes in this package read the user and settings keys
 * directly, so the stored shapes must stay as Gson writes them here.
 */
package app.util;

import android.content.Context;

import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.dto.UserDTO;
import com.google.gson.Gson;

import java.util.List;

/**
 * The signed-in user, the organisation and its settings, kept as JSON in the preferences.
 */
public class SessionUtils {
    static final String KEY_USER = "session_user";
    static final String KEY_ORGANIZATION = "session_organization";
    static final String KEY_ORGANIZATION_SETTINGS = "session_organization_settings";

    private static final Gson gson = new Gson();

    public static void saveUser(Context context, UserDTO user) {
        PrefsUtils.putString(context, KEY_USER, gson.toJson(user));
    }

    public static UserDTO getUser(Context context) {
        // With nothing kept the text is null, and Gson's fromJson then gives null, so the getters
        // below return null when there is no user.
        return gson.fromJson(PrefsUtils.getString(context, KEY_USER, null), UserDTO.class);
    }

    public static Long getUserId(Context context) {
        UserDTO user = getUser(context);
        return user == null ? null : user.getId();
    }

    /**
     * Keeps the new picture on the kept user.
     */
    public static void saveProfileImageUrl(Context context, String imageUrl) {
        // Reads the user, changes it and writes it back. Without the save, the new image would be
        // lost, since the getter's object is a parsed copy. With no user kept, nothing is written.
        UserDTO user = getUser(context);
        if (user != null) {
            user.setImage(imageUrl);
            saveUser(context, user);
        }
    }

    public static void saveOrganizationSettings(Context context, List<?> settingList) {
        // The list is kept as one JSON array, and its readers look for a Name and a Value field in
        // each entry.
        PrefsUtils.putString(context, KEY_ORGANIZATION_SETTINGS, gson.toJson(settingList));
    }

    public static void saveOrganization(Context context, OrganizationDTO organization) {
        PrefsUtils.putString(context, KEY_ORGANIZATION, gson.toJson(organization));
    }

    public static Long getOrganizationId(Context context) {
        OrganizationDTO organization = gson.fromJson(
                PrefsUtils.getString(context, KEY_ORGANIZATION, null), OrganizationDTO.class);
        return organization == null ? null : organization.getId();
    }

    public static OrganizationDTO getOrganization(Context context) {
        return gson.fromJson(PrefsUtils.getString(context, KEY_ORGANIZATION, null), OrganizationDTO.class);
    }

    /** The dashboard header: the signed-in user's name. */
    public static String getPrimaryLabel(Context context) {
        UserDTO user = getUser(context);
        return user == null ? null : user.getUserName();
    }

    /** The dashboard header's second line: the user's code. */
    public static String getRegionFilter(Context context) {
        UserDTO user = getUser(context);
        return user == null ? null : user.getUserCode();
    }

    public static String getCompanyName(Context context) {
        OrganizationDTO organization = getOrganization(context);
        return organization == null ? null : organization.getName();
    }

    /** The picture shown in the dashboard header (the kept user's image). */
    public static String getTeamName(Context context) {
        UserDTO user = getUser(context);
        return user == null ? null : user.getImage();
    }
}
