/*
 * Adds a "Data" object, decoded into ProjectConsultantListResponseData, to the BaseResponse
 * envelope. The key must match "Data" exactly, capital included.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProjectConsultantListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProjectConsultantListResponseData data;

    public ProjectConsultantListResponseData getData() {
        return data;
    }

    public void setData(ProjectConsultantListResponseData data) {
        this.data = data;
    }
}
