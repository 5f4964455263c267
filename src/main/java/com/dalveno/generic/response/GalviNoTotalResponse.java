/*
 * Response that extends BaseResponse and has Gson read the JSON key "Data" into a
 * GalviNoTotalResponseData payload.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class GalviNoTotalResponse extends BaseResponse {
    @SerializedName("Data")
    private GalviNoTotalResponseData data;

    public GalviNoTotalResponseData getData() {
        return data;
    }

    public void setData(GalviNoTotalResponseData data) {
        this.data = data;
    }
}
