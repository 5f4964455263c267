/*
 * Gson model that adds a UserDTO, a month and a year to ApproveDTO, all settable. Month and year
 * are boxed Integers, so a missing key leaves them null. The class holds no range rule for either.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ZaltaRoDTO extends ApproveDTO {
    @SerializedName("User")
    private UserDTO user;
    @SerializedName("Month")
    private Integer month;
    @SerializedName("Year")
    private Integer year;

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
}
