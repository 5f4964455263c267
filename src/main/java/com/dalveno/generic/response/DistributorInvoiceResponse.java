/*
 * Gson maps the reply's "Data" object onto the field; getData yields null if that key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorInvoiceResponse extends BaseResponse {
    @SerializedName("Data")
    private DistributorInvoiceResponseData data;

    public DistributorInvoiceResponseData getData() {
        return data;
    }
}
