/*
 * Envelope whose "Data" object Gson decodes into SolnoToListResponseData. Data stays null if the
 * key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SolnoToListResponse extends BaseResponse {
    @SerializedName("Data")
    private SolnoToListResponseData data;

    public SolnoToListResponseData getData() {
        return data;
    }

    public void setData(SolnoToListResponseData data) {
        this.data = data;
    }
}
