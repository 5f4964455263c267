/*
 * A branch office holding a reference to its DistributorDTO, along with a name, an address, a
 * location and a mobile number. DistributorDTO.BranchOfficeList holds these. Distributor, name,
 * address and coordinates can be both read and set.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DistributorBranchOfficeDTO extends ApproveDTO {
    @SerializedName("Distributor")
    private DistributorDTO distributor;
    @SerializedName("Name")
    private String name;
    @SerializedName("Address")
    private String address;
    /**
     * Boxed, so a branch without a location keeps null here rather than 0.0.
     */
    @SerializedName("Latitude")
    private Double latitude;
    @SerializedName("Longitude")
    private Double longitude;
    /**
     * Mobile has a setter but no getter, so only serialization reads it.
     */
    @SerializedName("Mobile")
    private String mobile;

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }
}
