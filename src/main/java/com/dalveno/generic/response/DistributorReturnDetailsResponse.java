/*
 * Envelope whose "Data" object is parsed as DistributorDalleVikDetailsResponseData. The getter
 * exposes it, and there is no setter.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorReturnDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private DistributorDalleVikDetailsResponseData data;

    public DistributorDalleVikDetailsResponseData getData() {
        return data;
    }
}
