package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DeliveryChallanDTO extends ApproveDTO {
    @SerializedName("Address")
    private String address;
    @SerializedName("CreatedBy")
    private UserDTO createdBy;
    @SerializedName("DeliveryStatus")
    private String deliveryStatus;
    @SerializedName("Distributor")
    private DistributorDTO distributor;

    public String getAddress() {
        return address;
    }

    public UserDTO getCreatedBy() {
        return createdBy;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }
}
