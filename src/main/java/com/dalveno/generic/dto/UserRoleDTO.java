/*
 * Gson model of a user role: a settable name, a settable SolnoToDTO, and a PermissionList of
 * strings that Gson fills from JSON. UserDTO holds one of these as UserRole, and SolnoToDTO adds a
 * Rank and a name.
 */
package com.dalveno.generic.dto;

import java.util.List;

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

    /**
     * Names of the model.Permission values the role grants; kept with the user for PermissionChecker.
     */
    @SerializedName("PermissionList")
    private List<String> permissionList;
}
