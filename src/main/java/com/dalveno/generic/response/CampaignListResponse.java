/*
 * Maps the JSON "Data" object to CampaignListResponseData and exposes it through a getter only.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CampaignListResponse extends BaseResponse {
    @SerializedName("Data")
    private CampaignListResponseData data;

    public CampaignListResponseData getData() {
        return data;
    }
}
