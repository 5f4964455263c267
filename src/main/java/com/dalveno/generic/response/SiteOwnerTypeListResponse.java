/*
 * Envelope for site owner types. Gson decodes "Data" into SiteOwnerTypeListResponseData, and data
 * is null if the key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SiteOwnerTypeListResponse extends BaseResponse {
    @SerializedName("Data")
    private SiteOwnerTypeListResponseData data;

    public SiteOwnerTypeListResponseData getData() {
        return data;
    }

    public void setData(SiteOwnerTypeListResponseData data) {
        this.data = data;
    }
}
