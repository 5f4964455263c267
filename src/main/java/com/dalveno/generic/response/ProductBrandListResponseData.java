/*
 * Holds the "content" array as ProductBrandDTO items. Gson matches the lowercase "content" key
 * exactly, unlike the envelope's capitalised "Data" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductBrandDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ProductBrandListResponseData {
    @SerializedName("content")
    private List<ProductBrandDTO> content;

    public List<ProductBrandDTO> getContent() {
        return content;
    }

    public void setContent(List<ProductBrandDTO> content) {
        this.content = content;
    }
}
