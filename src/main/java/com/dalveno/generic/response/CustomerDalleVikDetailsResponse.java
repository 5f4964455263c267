/*
 * Maps "Data" to CustomerDalleVikDetailsResponseData; its accessors serve both Gson-parsed and
 * hand-built instances.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerDalleVikDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private CustomerDalleVikDetailsResponseData data;

    public CustomerDalleVikDetailsResponseData getData() {
        return data;
    }

    public void setData(CustomerDalleVikDetailsResponseData data) {
        this.data = data;
    }
}
