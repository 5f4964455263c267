/*
 * Holds the "content" array as ProductGroupDTO items in JSON order. A missing key leaves content
 * null, while an empty array gives an empty list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductGroupDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ProductGroupListResponseData {
    @SerializedName("content")
    private List<ProductGroupDTO> content;

    public List<ProductGroupDTO> getContent() {
        return content;
    }

    public void setContent(List<ProductGroupDTO> content) {
        this.content = content;
    }
}
