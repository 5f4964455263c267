/*
 * This customer payment envelope maps "Data" to CustomerPaymentListResponseData and has both a
 * getter and a setter.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerPaymentListResponse extends BaseResponse {
    @SerializedName("Data")
    private CustomerPaymentListResponseData data;

    public CustomerPaymentListResponseData getData() {
        return data;
    }

    public void setData(CustomerPaymentListResponseData data) {
        this.data = data;
    }
}
