/*
 * Holds sales decoded from the "content" array as SaleDTO items, in the order sent. The list is
 * null when the key is missing.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.SaleDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SaleListResponseData {
    @SerializedName("content")
    private List<SaleDTO> content;

    public List<SaleDTO> getContent() {
        return content;
    }

    public void setContent(List<SaleDTO> content) {
        this.content = content;
    }
}
