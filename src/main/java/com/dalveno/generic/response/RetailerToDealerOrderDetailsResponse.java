/*
 * Envelope for one order's details. Gson decodes "Data" into
 * RetailerToDealerOrderDetailsResponseData and leaves data null when the key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerOrderDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private RetailerToDealerOrderDetailsResponseData data;

    public RetailerToDealerOrderDetailsResponseData getData() {
        return data;
    }

    public void setData(RetailerToDealerOrderDetailsResponseData data) {
        this.data = data;
    }
}
