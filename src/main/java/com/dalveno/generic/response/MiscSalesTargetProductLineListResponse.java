/*
 * Envelope whose "Data" key is bound to MiscSalesTargetProductLineListResponseData. getData yields
 * null if the key is missing or the value is JSON null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class MiscSalesTargetProductLineListResponse extends BaseResponse {
    @SerializedName("Data")
    private MiscSalesTargetProductLineListResponseData data;

    public MiscSalesTargetProductLineListResponseData getData() {
        return data;
    }

    public void setData(MiscSalesTargetProductLineListResponseData data) {
        this.data = data;
    }
}
