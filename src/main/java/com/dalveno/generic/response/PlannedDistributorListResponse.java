/*
 * Response that extends BaseResponse and has Gson map the JSON key "Data" onto a
 * PlannedDistributorListResponseData payload.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class PlannedDistributorListResponse extends BaseResponse {
    @SerializedName("Data")
    private PlannedDistributorListResponseData data;

    public PlannedDistributorListResponseData getData() {
        return data;
    }

    public void setData(PlannedDistributorListResponseData data) {
        this.data = data;
    }
}
