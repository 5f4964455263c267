/*
 * Envelope for one delivery's details. Gson decodes "Data" into
 * RetailerToDealerDeliveryDetailsResponseData, whose challan field carries the record itself, and
 * data stays null if the key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerDeliveryDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private RetailerToDealerDeliveryDetailsResponseData data;

    public RetailerToDealerDeliveryDetailsResponseData getData() {
        return data;
    }

    public void setData(RetailerToDealerDeliveryDetailsResponseData data) {
        this.data = data;
    }
}
