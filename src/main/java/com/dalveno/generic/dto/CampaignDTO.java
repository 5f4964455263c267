/*
 * Adds a CampaignType string to the ApproveDTO flags; it has a getter but no setter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class CampaignDTO extends ApproveDTO {
    @SerializedName("CampaignType")
    private String campaignType;

    public String getCampaignType() {
        return campaignType;
    }
}
