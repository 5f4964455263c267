/*
 * Envelope for visit types. Gson decodes "Data" into VisitTypeListResponseData, and data is null
 * when the key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class VisitTypeListResponse extends BaseResponse {
    @SerializedName("Data")
    private VisitTypeListResponseData data;

    public VisitTypeListResponseData getData() {
        return data;
    }

    public void setData(VisitTypeListResponseData data) {
        this.data = data;
    }
}
