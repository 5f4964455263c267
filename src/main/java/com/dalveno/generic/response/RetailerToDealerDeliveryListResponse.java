/*
 * Envelope for delivery lists. Gson decodes "Data" into RetailerToDealerDeliveryListResponseData,
 * whose content holds the challans, and leaves data null if the key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerDeliveryListResponse extends BaseResponse {
    @SerializedName("Data")
    private RetailerToDealerDeliveryListResponseData data;

    public RetailerToDealerDeliveryListResponseData getData() {
        return data;
    }

    public void setData(RetailerToDealerDeliveryListResponseData data) {
        this.data = data;
    }
}
