/*
 * This distributor invoice envelope maps "Data" to DistributorInvoiceListResponseData and has both
 * accessors.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorInvoiceListResponse extends BaseResponse {
    @SerializedName("Data")
    private DistributorInvoiceListResponseData data;

    public DistributorInvoiceListResponseData getData() {
        return data;
    }

    public void setData(DistributorInvoiceListResponseData data) {
        this.data = data;
    }
}
