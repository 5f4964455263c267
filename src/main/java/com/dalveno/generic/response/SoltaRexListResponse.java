/*
 * Envelope whose "Data" object Gson decodes into SoltaRexListResponseData. Data is null when the
 * key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SoltaRexListResponse extends BaseResponse {
    @SerializedName("Data")
    private SoltaRexListResponseData data;

    public SoltaRexListResponseData getData() {
        return data;
    }

    public void setData(SoltaRexListResponseData data) {
        this.data = data;
    }
}
