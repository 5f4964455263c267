/*
 * Envelope for site types. Gson decodes "Data" into SiteTypeListResponseData and leaves data null
 * when the key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SiteTypeListResponse extends BaseResponse {
    @SerializedName("Data")
    private SiteTypeListResponseData data;

    public SiteTypeListResponseData getData() {
        return data;
    }

    public void setData(SiteTypeListResponseData data) {
        this.data = data;
    }
}
