/*
 * Envelope for the per-product market target reply. Gson fills data from "Data", and setData
 * replaces it by reference.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class MarketProductTargetListResponse extends BaseResponse {
    @SerializedName("Data")
    private MarketProductTargetListResponseData data;

    public MarketProductTargetListResponseData getData() {
        return data;
    }

    public void setData(MarketProductTargetListResponseData data) {
        this.data = data;
    }
}
