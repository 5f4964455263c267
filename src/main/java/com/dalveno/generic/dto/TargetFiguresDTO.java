package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The figures of one target row the target reports carry: what it covers (a name such as a product
 * brand or group, a market, a product, a month or a day), the target, the achievement (units sold
 * against it), the deficit (what is still short, never below 0) and the achievement in percent.
 */
public class TargetFiguresDTO extends ApproveDTO {
    @SerializedName("Name")
    private String name;
    @SerializedName("Year")
    private Integer year;
    @SerializedName("Month")
    private Integer month;
    @SerializedName("Date")
    private String date;
    @SerializedName("Market")
    private MarketDTO market;
    @SerializedName("Product")
    private ProductDTO product;
    @SerializedName("Target")
    private Double target;
    @SerializedName("Achievement")
    private Double achievement;
    @SerializedName("Deficit")
    private Double deficit;
    @SerializedName("AchievementPercentage")
    private Double achievementPercentage;

    public String getName() {
        return name;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public String getDate() {
        return date;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public ProductDTO getProduct() {
        return product;
    }

    public Double getTarget() {
        return target;
    }

    public Double getAchievement() {
        return achievement;
    }

    public Double getDeficit() {
        return deficit;
    }

    public Double getAchievementPercentage() {
        return achievementPercentage;
    }
}
