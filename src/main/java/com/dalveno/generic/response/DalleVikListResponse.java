/*
 * This DalleVik list envelope maps "Data" to DalleVikListResponseData and has both a getter and a
 * setter.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DalleVikListResponse extends BaseResponse {
    @SerializedName("Data")
    private DalleVikListResponseData data;

    public DalleVikListResponseData getData() {
        return data;
    }

    public void setData(DalleVikListResponseData data) {
        this.data = data;
    }
}
