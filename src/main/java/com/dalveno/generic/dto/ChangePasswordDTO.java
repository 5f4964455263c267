/*
 * Pairs an old and a new password under OldPassword and NewPassword; it has only setters and,
 * unlike the entity DTOs, no Id or approval flags.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordDTO implements Serializable {
    @SerializedName("OldPassword")
    private String oldPassword;
    @SerializedName("NewPassword")
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
