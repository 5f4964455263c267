/*
 * Extends BaseResponse with one Gson-mapped field: the JSON key "Data" is read into a
 * DistributorEngagementIdListResponseData through this accessor pair.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorEngagementIdListResponse extends BaseResponse {
    @SerializedName("Data")
    private DistributorEngagementIdListResponseData data;

    public DistributorEngagementIdListResponseData getData() {
        return data;
    }

    public void setData(DistributorEngagementIdListResponseData data) {
        this.data = data;
    }
}
