/*
 * Holds monthly figures for one market, identified by the Month and Year integers, together with
 * the fields inherited from BaseEntityDTO. The figures are collection, outstanding and
 * limit-exceed amounts, plus several percentage and Dso values. No percentage is computed from the
 * amounts in this class, so a caller that changes Collection or Outstanding must set the related
 * percentages itself. Gson maps the fields through their @SerializedName keys. Jackson omits nulls
 * and places the listed inherited names first.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp"})
public class GalviNoInfoDTO extends BaseEntityDTO {
    // BigDecimal keeps decimal amounts exact: 0.1 plus 0.2 gives 0.3, not the 0.30000000000000004
    // a double produces. Compare values with compareTo, because equals also checks scale, so 1.0
    // and 1.00 are not equal.
    @SerializedName("Ait")
    private BigDecimal ait;
    @SerializedName("Collection")
    private BigDecimal collection;
    // The two collection percentages are stored separately. Nothing here checks that they lie
    // between 0 and 100 or agree with the amounts.
    @SerializedName("CollectionPercentageOnLimitExceed")
    private BigDecimal collectionPercentageOnLimitExceed;
    @SerializedName("CollectionPercentageOnOutstanding")
    private BigDecimal collectionPercentageOnOutstanding;
    @SerializedName("CurrentDso")
    private BigDecimal currentDso;
    @SerializedName("CurrentLePercentage")
    private BigDecimal currentLePercentage;
    @SerializedName("Dso")
    private BigDecimal dso;
    @SerializedName("LePercentage")
    private BigDecimal lePercentage;
    @SerializedName("LimitExceed")
    private BigDecimal limitExceed;
    @SerializedName("Market")
    private MarketDTO market;
    // Month and year are separate Integer wrappers with no range check, so a month of 0 or 13 is
    // accepted as is, and null means the key was absent.
    @SerializedName("Month")
    private Integer month;
    @SerializedName("Outstanding")
    private BigDecimal outstanding;
    @SerializedName("Year")
    private Integer year;
    // The no-argument constructor lets Jackson instantiate the class before setting its
    // properties.
    public GalviNoInfoDTO() {
    }

    public BigDecimal getAit() {
        return ait;
    }

    public BigDecimal getCollection() {
        return collection;
    }

    public BigDecimal getCollectionPercentageOnLimitExceed() {
        return collectionPercentageOnLimitExceed;
    }

    public BigDecimal getCollectionPercentageOnOutstanding() {
        return collectionPercentageOnOutstanding;
    }

    public BigDecimal getCurrentDso() {
        return currentDso;
    }

    public BigDecimal getCurrentLePercentage() {
        return currentLePercentage;
    }

    public BigDecimal getDso() {
        return dso;
    }

    public BigDecimal getLePercentage() {
        return lePercentage;
    }

    public BigDecimal getLimitExceed() {
        return limitExceed;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public Integer getMonth() {
        return month;
    }

    public BigDecimal getOutstanding() {
        return outstanding;
    }

    public Integer getYear() {
        return year;
    }

    public void setAit(BigDecimal ait) {
        this.ait = ait;
    }

    public void setCollection(BigDecimal collection) {
        this.collection = collection;
    }

    public void setCollectionPercentageOnLimitExceed(BigDecimal collectionPercentageOnLimitExceed) {
        this.collectionPercentageOnLimitExceed = collectionPercentageOnLimitExceed;
    }

    public void setCollectionPercentageOnOutstanding(BigDecimal collectionPercentageOnOutstanding) {
        this.collectionPercentageOnOutstanding = collectionPercentageOnOutstanding;
    }

    public void setCurrentDso(BigDecimal currentDso) {
        this.currentDso = currentDso;
    }

    public void setCurrentLePercentage(BigDecimal currentLePercentage) {
        this.currentLePercentage = currentLePercentage;
    }

    public void setDso(BigDecimal dso) {
        this.dso = dso;
    }

    public void setLePercentage(BigDecimal lePercentage) {
        this.lePercentage = lePercentage;
    }

    public void setLimitExceed(BigDecimal limitExceed) {
        this.limitExceed = limitExceed;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setOutstanding(BigDecimal outstanding) {
        this.outstanding = outstanding;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
}
