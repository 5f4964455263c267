/*
 * Takes the invoice from the "RetailerToDealerInvoice" key inside "Data". Gson matches that key
 * case-sensitively, so a differently cased key leaves the field null.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.google.gson.annotations.SerializedName;

public class RetailerToDealerInvoiceDetailsResponseData {
    @SerializedName("RetailerToDealerInvoice")
    private RetailerToDealerInvoiceDTO retailerToDealerInvoice;

    public RetailerToDealerInvoiceDTO getRetailerToDealerInvoice() {
        return retailerToDealerInvoice;
    }

    public void setRetailerToDealerInvoice(RetailerToDealerInvoiceDTO retailerToDealerInvoice) {
        this.retailerToDealerInvoice = retailerToDealerInvoice;
    }
}
