/*
 * Gson model of a user: profile text (designation, image, code, name, type), the role, the user's
 * markets, a SolnoToDTO hierarchy and an attendance record. Code, name, designation, image and
 * role have setters. Attendance, markets, hierarchy and type are only read.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UserDTO extends ApproveDTO {
    /**
     * A UserAttendanceDTO itself holds a UserDTO, so one JSON object can nest a user inside its
     * own attendance record.
     */
    @SerializedName("Attendance")
    private UserAttendanceDTO attendance;
    @SerializedName("Designation")
    private String designation;
    @SerializedName("Image")
    private String image;
    @SerializedName("MarketList")
    private List<MarketDTO> marketList;
    /**
     * Each SolnoToDTO carries its own Rank, and Gson keeps the entries in the order of the JSON
     * array.
     */
    @SerializedName("SolnoToHierarchy")
    private List<SolnoToDTO> solnoToHierarchy;
    @SerializedName("UserCode")
    private String userCode;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("UserRole")
    private UserRoleDTO userRole;
    @SerializedName("UserType")
    private String userType;

    public UserAttendanceDTO getAttendance() {
        return attendance;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<MarketDTO> getMarketList() {
        return marketList;
    }

    public List<SolnoToDTO> getSolnoToHierarchy() {
        return solnoToHierarchy;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserRoleDTO getUserRole() {
        return userRole;
    }

    public void setUserRole(UserRoleDTO userRole) {
        this.userRole = userRole;
    }

    public String getUserType() {
        return userType;
    }
}
