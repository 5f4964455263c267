/*
 * Envelope for tour types. Gson decodes "Data" into TourTypeListResponseData and leaves data null
 * if the key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class TourTypeListResponse extends BaseResponse {
    @SerializedName("Data")
    private TourTypeListResponseData data;

    public TourTypeListResponseData getData() {
        return data;
    }

    public void setData(TourTypeListResponseData data) {
        this.data = data;
    }
}
