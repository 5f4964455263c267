/*
 * Holds one order line: the product, its quantity split into pack and unit, the price and price
 * formula, discount, VAT and totals, all mapped from JSON. The incoming figures (discount rate,
 * pack size, price, formula, product, quantity, quantity type, unit volume and VAT rate) have no
 * setters. Pack, unit, volume and the discount, VAT, sub and grand totals do have setters, so
 * those can be changed after parsing. No arithmetic happens here; each value is whatever was last
 * read or set.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class OrderDetailsBaseDTO extends ApproveDTO {
    /**
     * Discount and DiscountTotal are separate keys; neither is derived from the other in this
     * class.
     */
    @SerializedName("Discount")
    private Double discount;
    @SerializedName("DiscountTotal")
    private Double discountTotal;
    /**
     * Pack and Unit are separate Doubles, so fractional counts pass through unchanged.
     */
    @SerializedName("Pack")
    private Double pack;
    @SerializedName("PackSize")
    private Double packSize;
    @SerializedName("Price")
    private Double price;
    /**
     * The formula is kept as a string and is not evaluated here.
     */
    @SerializedName("PriceFormula")
    private String priceFormula;
    @SerializedName("Product")
    private ProductDTO product;
    @SerializedName("Quantity")
    private Double quantity;
    @SerializedName("QuantityType")
    private String quantityType;
    /**
     * SubTotal, VatTotal, DiscountTotal and TotalAmount are each stored as given; setting one does
     * not update the others.
     */
    @SerializedName("SubTotal")
    private Double subTotal;
    @SerializedName("TotalAmount")
    private Double totalAmount;
    @SerializedName("Unit")
    private Double unit;
    @SerializedName("UnitVolume")
    private Double unitVolume;
    @SerializedName("Vat")
    private Double vat;
    @SerializedName("VatTotal")
    private Double vatTotal;
    @SerializedName("Volume")
    private Double volume;

    public Double getDiscount() {
        return discount;
    }

    public Double getDiscountTotal() {
        return discountTotal;
    }

    public void setDiscountTotal(Double discountTotal) {
        this.discountTotal = discountTotal;
    }

    public Double getPack() {
        return pack;
    }

    public void setPack(Double pack) {
        this.pack = pack;
    }

    public Double getPackSize() {
        return packSize;
    }

    public Double getPrice() {
        return price;
    }

    public String getPriceFormula() {
        return priceFormula;
    }

    public ProductDTO getProduct() {
        return product;
    }

    public Double getQuantity() {
        return quantity;
    }

    public String getQuantityType() {
        return quantityType;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getUnit() {
        return unit;
    }

    public void setUnit(Double unit) {
        this.unit = unit;
    }

    public Double getUnitVolume() {
        return unitVolume;
    }

    public Double getVat() {
        return vat;
    }

    public Double getVatTotal() {
        return vatTotal;
    }

    public void setVatTotal(Double vatTotal) {
        this.vatTotal = vatTotal;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }
}
