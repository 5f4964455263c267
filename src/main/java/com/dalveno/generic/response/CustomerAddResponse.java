/*
 * Maps "Data" to CustomerAddResponseData, which carries a single id; the envelope has both a
 * getter and a setter.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerAddResponse extends BaseResponse {
    @SerializedName("Data")
    private CustomerAddResponseData data;

    public CustomerAddResponseData getData() {
        return data;
    }

    public void setData(CustomerAddResponseData data) {
        this.data = data;
    }
}
