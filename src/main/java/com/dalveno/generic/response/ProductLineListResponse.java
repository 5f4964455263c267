/*
 * Envelope whose "Data" object maps to ProductLineListResponseData. setData lets code provide that
 * data without parsing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductLineListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductLineListResponseData data;

    public ProductLineListResponseData getData() {
        return data;
    }

    public void setData(ProductLineListResponseData data) {
        this.data = data;
    }
}
