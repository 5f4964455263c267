/*
 * Envelope for site lists. Gson decodes "Data" into SiteListResponseData and leaves data null when
 * the key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SiteListResponse extends BaseResponse {
    @SerializedName("Data")
    private SiteListResponseData data;

    public SiteListResponseData getData() {
        return data;
    }

    public void setData(SiteListResponseData data) {
        this.data = data;
    }
}
