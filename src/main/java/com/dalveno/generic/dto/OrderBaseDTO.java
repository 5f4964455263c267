/*
 * Holds the order header shared by PrimaryOrderDTO and RetailerToDealerOrderDTO: creation time,
 * distributor, two offer lists and a total. Every field here has a getter and no setter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OrderBaseDTO extends ApproveDTO {
    @SerializedName("CreatedAt")
    private String createdAt;
    @SerializedName("Distributor")
    private DistributorDTO distributor;
    /**
     * ItemOfferList and OrderOfferList have the same element type; only their JSON keys tell them
     * apart.
     */
    @SerializedName("ItemOfferList")
    private List<OrderOfferDTO> itemOfferList;
    @SerializedName("OrderOfferList")
    private List<OrderOfferDTO> orderOfferList;
    /**
     * The total is taken from the JSON as given; this class does not sum any detail lines.
     */
    @SerializedName("TotalAmount")
    private Double totalAmount;

    public String getCreatedAt() {
        return createdAt;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public List<OrderOfferDTO> getItemOfferList() {
        return itemOfferList;
    }

    public List<OrderOfferDTO> getOrderOfferList() {
        return orderOfferList;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }
}
