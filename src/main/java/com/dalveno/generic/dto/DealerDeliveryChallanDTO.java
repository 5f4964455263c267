/*
 * A DeliveryChallanDTO for a dealer instead of a customer; it adds the dealer and a CreatedAt
 * string, which has no setter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DealerDeliveryChallanDTO extends DeliveryChallanDTO {
    @SerializedName("CreatedAt")
    private String createdAt;
    @SerializedName("Dealer")
    private DealerDTO dealer;

    public String getCreatedAt() {
        return createdAt;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public void setDealer(DealerDTO dealer) {
        this.dealer = dealer;
    }
}
