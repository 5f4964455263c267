package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class UserRoleDTO extends ApproveDTO {
    @SerializedName("SolnoTo")
    private SolnoToDTO solnoTo;
    @SerializedName("UserRoleName")
    private String userRoleName;

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }

    public void setSolnoTo(SolnoToDTO solnoTo) {
        this.solnoTo = solnoTo;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }
}
