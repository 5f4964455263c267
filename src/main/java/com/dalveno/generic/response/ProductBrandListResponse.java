/*
 * Envelope whose "Data" object maps to ProductBrandListResponseData. Gson sets the field directly,
 * and setData serves hand-built replies.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductBrandListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductBrandListResponseData data;

    public ProductBrandListResponseData getData() {
        return data;
    }

    public void setData(ProductBrandListResponseData data) {
        this.data = data;
    }
}
