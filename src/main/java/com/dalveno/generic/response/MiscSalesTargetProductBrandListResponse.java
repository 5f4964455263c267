/*
 * Envelope whose "Data" key maps to MiscSalesTargetProductBrandListResponseData. Apart from that
 * type, it matches the group, line and type envelopes field for field.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class MiscSalesTargetProductBrandListResponse extends BaseResponse {
    @SerializedName("Data")
    private MiscSalesTargetProductBrandListResponseData data;

    public MiscSalesTargetProductBrandListResponseData getData() {
        return data;
    }

    public void setData(MiscSalesTargetProductBrandListResponseData data) {
        this.data = data;
    }
}
