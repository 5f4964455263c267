/*
 * Envelope whose "Data" object Gson decodes into VelviRenListResponseData. Data is null if the key
 * is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class VelviRenListResponse extends BaseResponse {
    @SerializedName("Data")
    private VelviRenListResponseData data;

    public VelviRenListResponseData getData() {
        return data;
    }

    public void setData(VelviRenListResponseData data) {
        this.data = data;
    }
}
