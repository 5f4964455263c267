/*
 * Envelope whose "Data" key is bound to MarketProductGroupTargetListResponseData. The getter and
 * setter expose the same reference without copying.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class MarketProductGroupTargetListResponse extends BaseResponse {
    @SerializedName("Data")
    private MarketProductGroupTargetListResponseData data;

    public MarketProductGroupTargetListResponseData getData() {
        return data;
    }

    public void setData(MarketProductGroupTargetListResponseData data) {
        this.data = data;
    }
}
