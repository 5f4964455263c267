/*
 * Holds DistributorDeliveryChallanDTO items parsed from the lowercase "content" array, the list
 * form of the single challan in the distributor delivery details payload; the list is null when
 * the key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;

public class DistributorDeliveryListResponseData {
    @SerializedName("content")
    private List<DistributorDeliveryChallanDTO> content;

    public List<DistributorDeliveryChallanDTO> getContent() {
        return content;
    }

    public void setContent(List<DistributorDeliveryChallanDTO> content) {
        this.content = content;
    }
}
