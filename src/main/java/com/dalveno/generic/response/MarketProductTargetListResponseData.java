/*
 * Binds "content" to a list of MarketProductTargetAchievementDTO. An empty JSON array yields an
 * empty list, while a missing or null key leaves the field null.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketProductTargetAchievementDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MarketProductTargetListResponseData {
    @SerializedName("content")
    private List<MarketProductTargetAchievementDTO> content;

    public List<MarketProductTargetAchievementDTO> getContent() {
        return content;
    }

    public void setContent(List<MarketProductTargetAchievementDTO> content) {
        this.content = content;
    }
}
