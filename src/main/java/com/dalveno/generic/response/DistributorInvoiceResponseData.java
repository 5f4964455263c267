/*
 * Inner object of DistributorInvoiceResponse. Gson binds its "DistributorInvoice" key, matched
 * case-sensitively, to one DistributorInvoiceDTO, and no setter is offered to callers.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.google.gson.annotations.SerializedName;

public class DistributorInvoiceResponseData {
    @SerializedName("DistributorInvoice")
    private DistributorInvoiceDTO distributorInvoice;

    public DistributorInvoiceDTO getDistributorInvoice() {
        return distributorInvoice;
    }
}
