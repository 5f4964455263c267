/*
 * Envelope for a delivery advice. Unlike the list responses, its "Data" object holds one challan
 * rather than a content array, decoded through RetailerToDealerDeliveryAdviceResponseData.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerDeliveryAdviceResponse extends BaseResponse {
    @SerializedName("Data")
    private RetailerToDealerDeliveryAdviceResponseData data;

    public RetailerToDealerDeliveryAdviceResponseData getData() {
        return data;
    }

    public void setData(RetailerToDealerDeliveryAdviceResponseData data) {
        this.data = data;
    }
}
