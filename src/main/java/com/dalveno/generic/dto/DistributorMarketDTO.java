/*
 * Links a record to one market; the market has a setter but no getter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DistributorMarketDTO extends ApproveDTO {
    @SerializedName("Market")
    private MarketDTO market;

    public void setMarket(MarketDTO market) {
        this.market = market;
    }
}
