/*
 * Envelope whose "Data" key is parsed into MiscSalesTargetListResponseData. setData lets code
 * substitute or build that data without a JSON round trip.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class MiscSalesTargetListResponse extends BaseResponse {
    @SerializedName("Data")
    private MiscSalesTargetListResponseData data;

    public MiscSalesTargetListResponseData getData() {
        return data;
    }

    public void setData(MiscSalesTargetListResponseData data) {
        this.data = data;
    }
}
