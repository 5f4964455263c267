/*
 * Envelope for one invoice. Gson decodes "Data" into RetailerToDealerInvoiceDetailsResponseData,
 * which keeps the invoice under its own key, and data is null when "Data" is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerInvoiceDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private RetailerToDealerInvoiceDetailsResponseData data;

    public RetailerToDealerInvoiceDetailsResponseData getData() {
        return data;
    }

    public void setData(RetailerToDealerInvoiceDetailsResponseData data) {
        this.data = data;
    }
}
