/*
 * Middle layer of the sales target achievement response: Gson maps the nested JSON key
 * "SalesTargetAchievement" to a single DashboardSalesTargetAchievementDTO. Callers reach it
 * through getData().getSalesTargetAchievement() on the outer response.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DashboardSalesTargetAchievementDTO;
import com.google.gson.annotations.SerializedName;

public class DashboardSalesTargetAchievementResponseData {
    @SerializedName("SalesTargetAchievement")
    private DashboardSalesTargetAchievementDTO salesTargetAchievement;

    public DashboardSalesTargetAchievementDTO getSalesTargetAchievement() {
        return salesTargetAchievement;
    }

    public void setSalesTargetAchievement(DashboardSalesTargetAchievementDTO salesTargetAchievement) {
        this.salesTargetAchievement = salesTargetAchievement;
    }
}
