/*
 * Gson fills content from the "content" key with one ProductSalesTargetDTO per array element. A
 * missing key leaves the list null rather than empty.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductSalesTargetDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ProductSalesTargetListResponseData {
    @SerializedName("content")
    private List<ProductSalesTargetDTO> content;

    public List<ProductSalesTargetDTO> getContent() {
        return content;
    }

    public void setContent(List<ProductSalesTargetDTO> content) {
        this.content = content;
    }
}
