/*
 * This dealer type envelope maps "Data" to DealerTypeListResponseData and has both a getter and a
 * setter.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DealerTypeListResponse extends BaseResponse {
    @SerializedName("Data")
    private DealerTypeListResponseData data;

    public DealerTypeListResponseData getData() {
        return data;
    }

    public void setData(DealerTypeListResponseData data) {
        this.data = data;
    }
}
