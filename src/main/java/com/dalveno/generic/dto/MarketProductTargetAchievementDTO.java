package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A market's product target row; the count reply also says how many products have a target there
 * and how many of them are met.
 */
public class MarketProductTargetAchievementDTO extends TargetFiguresDTO {
    @SerializedName("ProductCount")
    private Integer productCount;
    @SerializedName("AchievedCount")
    private Integer achievedCount;

    public Integer getProductCount() {
        return productCount;
    }

    public Integer getAchievedCount() {
        return achievedCount;
    }
}
