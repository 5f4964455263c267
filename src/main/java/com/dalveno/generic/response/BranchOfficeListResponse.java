/*
 * Gson-mapped response that extends BaseResponse and reads the JSON key "Data" into a
 * BranchOfficeListResponseData payload.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class BranchOfficeListResponse extends BaseResponse {
    @SerializedName("Data")
    private BranchOfficeListResponseData data;

    public BranchOfficeListResponseData getData() {
        return data;
    }

    public void setData(BranchOfficeListResponseData data) {
        this.data = data;
    }
}
