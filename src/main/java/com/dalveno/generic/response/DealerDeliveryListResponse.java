/*
 * This dealer delivery list envelope maps "Data" to DealerDeliveryListResponseData and has both
 * accessors.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DealerDeliveryListResponse extends BaseResponse {
    @SerializedName("Data")
    private DealerDeliveryListResponseData data;

    public DealerDeliveryListResponseData getData() {
        return data;
    }

    public void setData(DealerDeliveryListResponseData data) {
        this.data = data;
    }
}
