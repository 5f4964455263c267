/*
 * Binds the capitalised "Engagement" key to one EngagementDTO. The key must match exactly, because
 * Gson compares serialized names case-sensitively.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.EngagementDTO;
import com.google.gson.annotations.SerializedName;

public class EngagementDetailsResponseData {
    @SerializedName("Engagement")
    private EngagementDTO engagement;

    public EngagementDTO getEngagement() {
        return engagement;
    }

    public void setEngagement(EngagementDTO engagement) {
        this.engagement = engagement;
    }
}
