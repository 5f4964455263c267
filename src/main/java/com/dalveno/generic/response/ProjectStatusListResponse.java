/*
 * Envelope whose "Data" object Gson turns into ProjectStatusListResponseData. The setter lets code
 * build or replace it without parsing JSON.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProjectStatusListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProjectStatusListResponseData data;

    public ProjectStatusListResponseData getData() {
        return data;
    }

    public void setData(ProjectStatusListResponseData data) {
        this.data = data;
    }
}
