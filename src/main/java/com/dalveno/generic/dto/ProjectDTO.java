/*
 * Holds a project site: code, name, address, mobile, image, coordinates, status, property values
 * and a CanApprove flag, all mapped from JSON. The fields are declared in two groups, but Gson
 * maps each one by its annotation, so the split does not change parsing. Code, name, address,
 * mobile and coordinates have setters; image, status, the value list and the flag do not.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectDTO extends ApproveDTO {
    @SerializedName("Address")
    private String address;
    @SerializedName("Code")
    private String code;
    @SerializedName("Name")
    private String name;

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("Image")
    private String image;
    /**
     * The project stores its own latitude and longitude as nullable Doubles instead of a nested
     * LocationDTO.
     */
    @SerializedName("Latitude")
    private Double latitude;
    @SerializedName("Longitude")
    private Double longitude;
    @SerializedName("Status")
    private ProjectStatusDTO status;
    /**
     * Each entry points to one property value, which in turn names its property.
     */
    @SerializedName("ProjectValueList")
    private List<ProjectValueDTO> projectValueList;
    /**
     * This is a boxed Boolean, so it is null when the key is absent.
     */
    @SerializedName("CanApprove")
    private Boolean canApprove;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage() {
        return image;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public ProjectStatusDTO getStatus() {
        return status;
    }

    public List<ProjectValueDTO> getProjectValueList() {
        return projectValueList;
    }

    public Boolean getCanApprove() {
        return canApprove;
    }
}
