/*
 * Reads the "content" array into ProductLineDTO items. setContent stores the list by reference, so
 * a caller's later edits show through getContent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductLineDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ProductLineListResponseData {
    @SerializedName("content")
    private List<ProductLineDTO> content;

    public List<ProductLineDTO> getContent() {
        return content;
    }

    public void setContent(List<ProductLineDTO> content) {
        this.content = content;
    }
}
