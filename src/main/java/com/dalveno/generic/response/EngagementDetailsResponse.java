/*
 * Envelope whose "Data" object is parsed into EngagementDetailsResponseData, which in turn wraps
 * one engagement under the "Engagement" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class EngagementDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private EngagementDetailsResponseData data;

    public EngagementDetailsResponseData getData() {
        return data;
    }

    public void setData(EngagementDetailsResponseData data) {
        this.data = data;
    }
}
