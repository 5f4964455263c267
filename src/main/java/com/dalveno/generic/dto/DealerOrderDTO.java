/*
 * An OrderBaseDTO for a dealer, with its detail lines typed as the shared OrderDetailsBaseDTO;
 * both fields are read-only and are filled only by deserialization.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DealerOrderDTO extends OrderBaseDTO {
    @SerializedName("Dealer")
    private DealerDTO dealer;
    @SerializedName("DealerOrderDetailList")
    private List<OrderDetailsBaseDTO> dealerOrderDetailList;

    public DealerDTO getDealer() {
        return dealer;
    }

    public List<OrderDetailsBaseDTO> getDealerOrderDetailList() {
        return dealerOrderDetailList;
    }
}
