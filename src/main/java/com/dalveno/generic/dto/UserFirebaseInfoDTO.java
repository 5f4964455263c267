/*
 * Gson model that adds one settable text token, under the JSON key "Token", to ApproveDTO.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class UserFirebaseInfoDTO extends ApproveDTO {
    @SerializedName("Token")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
