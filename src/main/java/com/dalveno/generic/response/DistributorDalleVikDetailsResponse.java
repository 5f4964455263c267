/*
 * Maps "Data" to DistributorDalleVikDetailsResponseData, with a getter and a setter for parsing or
 * for building the envelope by hand.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorDalleVikDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private DistributorDalleVikDetailsResponseData data;

    public DistributorDalleVikDetailsResponseData getData() {
        return data;
    }

    public void setData(DistributorDalleVikDetailsResponseData data) {
        this.data = data;
    }
}
