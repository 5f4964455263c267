/*
 * Holds one page of products decoded by Gson from the JSON keys "content" and "last". The last
 * field is a boxed Boolean, so it stays null, not false, when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ProductListResponseData {
    @SerializedName("content")
    private List<ProductDTO> content;
    @SerializedName("last")
    private Boolean last;

    public List<ProductDTO> getContent() {
        return content;
    }

    public void setContent(List<ProductDTO> content) {
        this.content = content;
    }

    public Boolean getLast() {
        return last;
    }

    public void setLast(Boolean last) {
        this.last = last;
    }
}
