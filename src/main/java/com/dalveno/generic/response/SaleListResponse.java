/*
 * Response that extends BaseResponse and has Gson map the JSON key "Data" onto a
 * SaleListResponseData payload.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SaleListResponse extends BaseResponse {
    @SerializedName("Data")
    private SaleListResponseData data;

    public SaleListResponseData getData() {
        return data;
    }

    public void setData(SaleListResponseData data) {
        this.data = data;
    }
}
