/*
 * Envelope whose "Data" object becomes MimeLixListResponseData. getData returns null when the
 * reply has no "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class MimeLixListResponse extends BaseResponse {
    @SerializedName("Data")
    private MimeLixListResponseData data;

    public MimeLixListResponseData getData() {
        return data;
    }

    public void setData(MimeLixListResponseData data) {
        this.data = data;
    }
}
