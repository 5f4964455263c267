/*
 * Envelope whose "Data" object becomes MiscSalesTargetProductGroupListResponseData. Gson sets it
 * reflectively, and setData serves callers that build replies in code.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class MiscSalesTargetProductGroupListResponse extends BaseResponse {
    @SerializedName("Data")
    private MiscSalesTargetProductGroupListResponseData data;

    public MiscSalesTargetProductGroupListResponseData getData() {
        return data;
    }

    public void setData(MiscSalesTargetProductGroupListResponseData data) {
        this.data = data;
    }
}
