/*
 * Reads the "content" array into MarketProductGroupTargetAchievementDTO items. It has the same
 * shape as MarketProductTargetListResponseData but a distinct element type, so the two cannot be
 * swapped.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketProductGroupTargetAchievementDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MarketProductGroupTargetListResponseData {
    @SerializedName("content")
    private List<MarketProductGroupTargetAchievementDTO> content;

    public List<MarketProductGroupTargetAchievementDTO> getContent() {
        return content;
    }

    public void setContent(List<MarketProductGroupTargetAchievementDTO> content) {
        this.content = content;
    }
}
