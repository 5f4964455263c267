/*
 * Parses each "content" element as an OrderDetailsBaseDTO. With no setter, the list is filled only
 * by Gson.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderProductSummaryListResponseData {
    @SerializedName("content")
    private List<OrderDetailsBaseDTO> content;

    public List<OrderDetailsBaseDTO> getContent() {
        return content;
    }
}
