package util;

import android.content.Context;

import com.dalveno.generic.dto.UserDTO;

import app.util.SessionUtils;

/** Checks about users against the signed-in one. */
public class UserUtils {

    /** A visit can be approved by someone other than the user who made it. */
    public static boolean isValidUser(Context context, UserDTO visitUser) {
        Long me = SessionUtils.getUserId(context);
        return visitUser == null || visitUser.getId() == null || me == null || !visitUser.getId().equals(me);
    }
}
