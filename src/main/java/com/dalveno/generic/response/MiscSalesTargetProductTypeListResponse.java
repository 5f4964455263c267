/*
 * Envelope whose "Data" object maps to MiscSalesTargetProductTypeListResponseData. The getter and
 * setter pass that object by reference without copying.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class MiscSalesTargetProductTypeListResponse extends BaseResponse {
    @SerializedName("Data")
    private MiscSalesTargetProductTypeListResponseData data;

    public MiscSalesTargetProductTypeListResponseData getData() {
        return data;
    }

    public void setData(MiscSalesTargetProductTypeListResponseData data) {
        this.data = data;
    }
}
