/*
 * Holds CustomerDeliveryChallanDTO items parsed from the lowercase "content" array, the same DTO
 * type that the customer delivery details payload holds singly; the list is null when the key is
 * absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;

public class CustomerDeliveryListResponseData {
    @SerializedName("content")
    private List<CustomerDeliveryChallanDTO> content;

    public List<CustomerDeliveryChallanDTO> getContent() {
        return content;
    }

    public void setContent(List<CustomerDeliveryChallanDTO> content) {
        this.content = content;
    }
}
