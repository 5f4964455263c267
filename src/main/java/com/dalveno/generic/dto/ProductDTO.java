/*
 * Holds a product's catalogue data read from JSON: code, name, three measurement-unit strings,
 * pack size and unit volume. It also holds dealer, retailer and trade prices, three VAT figures,
 * price-formula strings and order-quantity strings for the different sale levels. Only pack size
 * and unit volume have setters, so they are the only two fields Java code can change after
 * parsing. None of the formulas or order-quantity values is evaluated in this class.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ProductDTO extends ApproveDTO {
    @SerializedName("Code")
    private String code;
    /**
     * The dealer key ends in QuantityType, while the distributor and retailer keys below end in
     * Quantity. All three are strings.
     */
    @SerializedName("DealerOrderQuantityType")
    private String dealerOrderQuantityType;
    @SerializedName("DealerPrice")
    private Double dealerPrice;
    @SerializedName("DealerPriceFormula")
    private String dealerPriceFormula;
    /**
     * DealerVat, RPVat and Vat are three separate nullable figures; none is derived from another
     * here.
     */
    @SerializedName("DealerVat")
    private Double dealerVat;
    @SerializedName("DistributorOrderQuantity")
    private String distributorOrderQuantity;
    @SerializedName("DistributorPriceFormula")
    private String distributorPriceFormula;
    /**
     * MeasurementUnit, MeasurementUnitForPack and MeasurementUnitForUnit are independent strings.
     */
    @SerializedName("MeasurementUnit")
    private String measurementUnit;
    @SerializedName("MeasurementUnitForPack")
    private String measurementUnitForPack;
    @SerializedName("MeasurementUnitForUnit")
    private String measurementUnitForUnit;
    @SerializedName("Name")
    private String name;
    @SerializedName("PackSize")
    private Double packSize;
    /**
     * The RPVat key maps to rpVat, and its getter is named getRPVat.
     */
    @SerializedName("RPVat")
    private Double rpVat;
    @SerializedName("RetailerOrderQuantity")
    private String retailerOrderQuantity;
    @SerializedName("RetailerPrice")
    private Double retailerPrice;
    @SerializedName("RetailerPriceFormula")
    private String retailerPriceFormula;
    @SerializedName("TradePrice")
    private Double tradePrice;
    @SerializedName("UnitVolume")
    private Double unitVolume;
    @SerializedName("Vat")
    private Double vat;

    public String getCode() {
        return code;
    }

    public String getDealerOrderQuantityType() {
        return dealerOrderQuantityType;
    }

    public Double getDealerPrice() {
        return dealerPrice;
    }

    public String getDealerPriceFormula() {
        return dealerPriceFormula;
    }

    public Double getDealerVat() {
        return dealerVat;
    }

    public String getDistributorOrderQuantity() {
        return distributorOrderQuantity;
    }

    public String getDistributorPriceFormula() {
        return distributorPriceFormula;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public String getMeasurementUnitForPack() {
        return measurementUnitForPack;
    }

    public String getMeasurementUnitForUnit() {
        return measurementUnitForUnit;
    }

    public String getName() {
        return name;
    }

    public Double getPackSize() {
        return packSize;
    }

    /**
     * Replaces the parsed pack size in place; other objects holding this same ProductDTO see the
     * change.
     */
    public void setPackSize(Double packSize) {
        this.packSize = packSize;
    }

    public Double getRPVat() {
        return rpVat;
    }

    public String getRetailerOrderQuantity() {
        return retailerOrderQuantity;
    }

    public Double getRetailerPrice() {
        return retailerPrice;
    }

    public String getRetailerPriceFormula() {
        return retailerPriceFormula;
    }

    public Double getTradePrice() {
        return tradePrice;
    }

    public Double getUnitVolume() {
        return unitVolume;
    }

    public void setUnitVolume(Double unitVolume) {
        this.unitVolume = unitVolume;
    }

    public Double getVat() {
        return vat;
    }
}
