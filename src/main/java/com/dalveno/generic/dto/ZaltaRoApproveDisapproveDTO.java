/*
 * Write-only Gson model that adds a date string and a UserDTO to ApproveDTO's fields; no getter
 * reads them back.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ZaltaRoApproveDisapproveDTO extends ApproveDTO {
    @SerializedName("Date")
    private String date;
    @SerializedName("User")
    private UserDTO user;

    public void setDate(String date) {
        this.date = date;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
