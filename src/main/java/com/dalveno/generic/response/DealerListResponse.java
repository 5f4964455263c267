/*
 * Maps the "Data" object to DealerListResponseData and exposes it through a getter only.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DealerListResponse extends BaseResponse {
    @SerializedName("Data")
    private DealerListResponseData data;

    public DealerListResponseData getData() {
        return data;
    }
}
