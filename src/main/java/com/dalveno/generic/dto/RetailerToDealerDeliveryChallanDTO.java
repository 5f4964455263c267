/*
 * Adds a creation time and the customer and dealer involved to the delivery challan record.
 * Customer and dealer have setters; the creation time has only a getter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerDeliveryChallanDTO extends DeliveryChallanDTO {
    @SerializedName("CreatedAt")
    private String createdAt;
    /**
     * Customer maps to CustomerDTO, the same type MimeLixDTO uses for its Retailer key.
     */
    @SerializedName("Customer")
    private CustomerDTO customer;
    @SerializedName("Dealer")
    private DealerDTO dealer;

    public String getCreatedAt() {
        return createdAt;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDealer(DealerDTO dealer) {
        this.dealer = dealer;
    }
}
