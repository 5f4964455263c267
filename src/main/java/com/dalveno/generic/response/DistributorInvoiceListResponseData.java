/*
 * Holds DistributorInvoiceDTO items parsed from the lowercase "content" array; Gson leaves the
 * list null rather than empty when the key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import com.dalveno.generic.dto.DistributorInvoiceDTO;

public class DistributorInvoiceListResponseData {
    @SerializedName("content")
    private List<DistributorInvoiceDTO> content;

    public List<DistributorInvoiceDTO> getContent() {
        return content;
    }

    public void setContent(List<DistributorInvoiceDTO> content) {
        this.content = content;
    }
}
