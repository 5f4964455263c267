/*
 * Envelope whose "Data" key maps to ProductListResponseData. getData returns null if the reply
 * omits that key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductListResponseData data;

    public ProductListResponseData getData() {
        return data;
    }

    public void setData(ProductListResponseData data) {
        this.data = data;
    }
}
