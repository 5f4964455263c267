/*
 * Maps "Data" to DealerDetailsResponseData, with accessors for Gson parsing and for manual
 * construction.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DealerDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private DealerDetailsResponseData data;

    public DealerDetailsResponseData getData() {
        return data;
    }

    public void setData(DealerDetailsResponseData data) {
        this.data = data;
    }
}
