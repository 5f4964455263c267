/*
 * Envelope whose "Data" key is parsed into DistributorPaymentListResponseData. The setter lets
 * callers assemble the envelope by hand.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorPaymentListResponse extends BaseResponse {
    @SerializedName("Data")
    private DistributorPaymentListResponseData data;

    public DistributorPaymentListResponseData getData() {
        return data;
    }

    public void setData(DistributorPaymentListResponseData data) {
        this.data = data;
    }
}
