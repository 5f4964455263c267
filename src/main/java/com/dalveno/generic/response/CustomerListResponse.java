/*
 * Maps the JSON "Data" object to CustomerListResponseData and exposes it through a getter only.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerListResponse extends BaseResponse {
    @SerializedName("Data")
    private CustomerListResponseData data;

    public CustomerListResponseData getData() {
        return data;
    }
}
