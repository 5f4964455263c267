/*
 * Envelope whose "Data" key maps to ProductGroupListResponseData. getData and setData share that
 * object by reference.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductGroupListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductGroupListResponseData data;

    public ProductGroupListResponseData getData() {
        return data;
    }

    public void setData(ProductGroupListResponseData data) {
        this.data = data;
    }
}
