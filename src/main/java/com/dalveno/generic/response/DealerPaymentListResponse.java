/*
 * Maps the JSON "Data" object to DealerPaymentListResponseData and exposes it through a getter
 * only.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DealerPaymentListResponse extends BaseResponse {
    @SerializedName("Data")
    private DealerPaymentListResponseData data;

    public DealerPaymentListResponseData getData() {
        return data;
    }
}
