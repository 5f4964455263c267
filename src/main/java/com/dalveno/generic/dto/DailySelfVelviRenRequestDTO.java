/*
 * A set-only Gson body of Date, Market and Target. The date string is stored as given, with no
 * check here that it matches yyyy-MM-dd. Target is boxed, so an unset value stays null rather than
 * zero.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user's own target for one day (yyyy-MM-dd) in one market.
 */
public class DailySelfVelviRenRequestDTO implements Serializable {
    @SerializedName("Date")
    private String date;
    @SerializedName("Market")
    private MarketDTO market;
    @SerializedName("Target")
    private Double target;

    public void setDate(String date) {
        this.date = date;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setTarget(Double target) {
        this.target = target;
    }
}
