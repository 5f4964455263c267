/*
 * Parses each element of the "content" array as a ProductDeliveryAdviceDTO, so every summary row
 * has that DTO's shape.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceProductSummaryListResponseData {
    @SerializedName("content")
    private List<ProductDeliveryAdviceDTO> content;

    public List<ProductDeliveryAdviceDTO> getContent() {
        return content;
    }
}
