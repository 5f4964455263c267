/*
 * Has only a getter, and reuses CustomerDeliveryDetailsResponseData as its "Data" payload, so it
 * parses the same JSON shape as CustomerDeliveryDetailsResponse.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CustomerDeliveryAdviceResponse extends BaseResponse {
    @SerializedName("Data")
    private CustomerDeliveryDetailsResponseData data;

    public CustomerDeliveryDetailsResponseData getData() {
        return data;
    }
}
