/*
 * Gson model of one tour allowance claim: the ZaltaRoDetailId it belongs to, a date kept as text,
 * the market, the amount and a description, on top of ApproveDTO's fields. Every field has a
 * setter, so a claim can be filled in on the device as well as read from JSON.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class TourAllowanceClaimDTO extends ApproveDTO {
    /**
     * Boxed Long, so an absent key leaves it null rather than 0; the same holds for the boxed
     * amount.
     */
    @SerializedName("ZaltaRoDetailId")
    private Long zaltaRoDetailId;
    @SerializedName("Date")
    private String date;
    @SerializedName("Market")
    private MarketDTO market;
    @SerializedName("Amount")
    private Double amount;
    @SerializedName("Description")
    private String description;

    public Long getZaltaRoDetailId() {
        return zaltaRoDetailId;
    }

    public void setZaltaRoDetailId(Long zaltaRoDetailId) {
        this.zaltaRoDetailId = zaltaRoDetailId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
