/*
 * Adds a delivery date, a transport mode and cost, and the detail lines to the order header from
 * OrderBaseDTO. All are filled from JSON and have no setters.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PrimaryOrderDTO extends OrderBaseDTO {
    @SerializedName("DeliveryDate")
    private String deliveryDate;
    /**
     * The lines arrive under the PrimaryOrderDetailList key; if the JSON lacks that key, Gson
     * leaves this list null.
     */
    @SerializedName("PrimaryOrderDetailList")
    private List<OrderDetailsBaseDTO> primaryOrderDetailList;
    @SerializedName("TransportCost")
    private Double transportCost;
    @SerializedName("TransportMode")
    private TransportModeDTO transportMode;

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public List<OrderDetailsBaseDTO> getPrimaryOrderDetailList() {
        return primaryOrderDetailList;
    }

    public Double getTransportCost() {
        return transportCost;
    }

    public TransportModeDTO getTransportMode() {
        return transportMode;
    }
}
