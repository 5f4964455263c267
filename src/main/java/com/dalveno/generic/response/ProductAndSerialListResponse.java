/*
 * Envelope whose "Data" key maps to ProductAndSerialListResponseData. getData returns null when
 * the reply omits "Data" or sets it to null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductAndSerialListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductAndSerialListResponseData data;

    public ProductAndSerialListResponseData getData() {
        return data;
    }

    public void setData(ProductAndSerialListResponseData data) {
        this.data = data;
    }
}
