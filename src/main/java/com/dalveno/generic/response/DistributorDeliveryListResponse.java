/*
 * This distributor delivery list envelope maps "Data" to DistributorDeliveryListResponseData and
 * has both accessors.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorDeliveryListResponse extends BaseResponse {
    @SerializedName("Data")
    private DistributorDeliveryListResponseData data;

    public DistributorDeliveryListResponseData getData() {
        return data;
    }

    public void setData(DistributorDeliveryListResponseData data) {
        this.data = data;
    }
}
