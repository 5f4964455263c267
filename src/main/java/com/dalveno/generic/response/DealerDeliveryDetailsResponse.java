/*
 * Maps "Data" to DealerDeliveryDetailsResponseData, with a getter and a setter so the envelope can
 * be parsed by Gson or built by hand.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DealerDeliveryDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private DealerDeliveryDetailsResponseData data;

    public DealerDeliveryDetailsResponseData getData() {
        return data;
    }

    public void setData(DealerDeliveryDetailsResponseData data) {
        this.data = data;
    }
}
