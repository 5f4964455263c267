/*
 * Read-only figures parsed from JSON: a monthly target, the target and achievement till date, a
 * deficit, Rds and a count of working days. Nothing here computes or cross-checks them, so the
 * relation between deficit, target and achievement is whatever the JSON holds. All of them are
 * boxed and stay null when their key is missing.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DashboardSalesTargetAchievementDTO extends ApproveDTO {
    @SerializedName("Deficit")
    private Double deficit;
    @SerializedName("MonthlyTarget")
    private Double monthlyTarget;
    @SerializedName("Rds")
    private Double rds;
    @SerializedName("TillDateAchievement")
    private Double tillDateAchievement;
    @SerializedName("TillDateTarget")
    private Double tillDateTarget;
    @SerializedName("WorkingDays")
    private Integer workingDays;

    public Double getDeficit() {
        return deficit;
    }

    public Double getMonthlyTarget() {
        return monthlyTarget;
    }

    public Double getRds() {
        return rds;
    }

    public Double getTillDateAchievement() {
        return tillDateAchievement;
    }

    public Double getTillDateTarget() {
        return tillDateTarget;
    }

    public Integer getWorkingDays() {
        return workingDays;
    }
}
