/*
 * Envelope whose "Data" object becomes InvoiceProductSummaryListResponseData. Only Gson fills the
 * field, since no setter exists.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class InvoiceProductSummaryListResponse extends BaseResponse {
    @SerializedName("Data")
    private InvoiceProductSummaryListResponseData data;

    public InvoiceProductSummaryListResponseData getData() {
        return data;
    }
}
