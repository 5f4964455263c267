/*
 * Envelope for engagement lists. Gson reads the "Data" object into
 * ProjectEngagementListResponseData and leaves data null if that key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProjectEngagementListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProjectEngagementListResponseData data;

    public ProjectEngagementListResponseData getData() {
        return data;
    }

    public void setData(ProjectEngagementListResponseData data) {
        this.data = data;
    }
}
