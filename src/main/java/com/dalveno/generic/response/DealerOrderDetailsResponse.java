/*
 * Maps "Data" to DealerOrderDetailsResponseData, with a getter and a setter so the envelope can be
 * parsed or assembled in code.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DealerOrderDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private DealerOrderDetailsResponseData data;

    public DealerOrderDetailsResponseData getData() {
        return data;
    }

    public void setData(DealerOrderDetailsResponseData data) {
        this.data = data;
    }
}
