/*
 * Adds a DeliveredAt string to the delivery challan record; it has a getter but no setter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DistributorDeliveryChallanDTO extends DeliveryChallanDTO {
    @SerializedName("DeliveredAt")
    private String deliveredAt;

    public String getDeliveredAt() {
        return deliveredAt;
    }
}
