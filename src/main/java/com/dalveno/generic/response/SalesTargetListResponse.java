/*
 * Envelope whose "Data" object Gson decodes into SalesTargetListResponseData. Data is null if that
 * key is absent from the JSON.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SalesTargetListResponse extends BaseResponse {
    @SerializedName("Data")
    private SalesTargetListResponseData data;

    public SalesTargetListResponseData getData() {
        return data;
    }

    public void setData(SalesTargetListResponseData data) {
        this.data = data;
    }
}
