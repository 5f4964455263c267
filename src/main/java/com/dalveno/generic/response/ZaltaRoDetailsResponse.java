/*
 * Read-only envelope. Gson fills data from "Data" with a ZaltaRoDetailsResponseData, and data is
 * null when the key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ZaltaRoDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private ZaltaRoDetailsResponseData data;

    public ZaltaRoDetailsResponseData getData() {
        return data;
    }
}
