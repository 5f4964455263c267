/*
 * Response for the dashboard sales target achievement call: on top of BaseResponse, Gson reads the
 * JSON key "Data" into a DashboardSalesTargetAchievementResponseData.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DashboardSalesTargetAchievementResponse extends BaseResponse {
    @SerializedName("Data")
    private DashboardSalesTargetAchievementResponseData data;

    public DashboardSalesTargetAchievementResponseData getData() {
        return data;
    }

    public void setData(DashboardSalesTargetAchievementResponseData data) {
        this.data = data;
    }
}
