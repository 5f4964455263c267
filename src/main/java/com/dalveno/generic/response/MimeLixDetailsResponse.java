/*
 * Envelope whose "Data" object is parsed into MimeLixDetailsResponseData, which holds one
 * MimeLixDTO under its own "MimeLix" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class MimeLixDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private MimeLixDetailsResponseData data;

    public MimeLixDetailsResponseData getData() {
        return data;
    }

    public void setData(MimeLixDetailsResponseData data) {
        this.data = data;
    }
}
