/*
 * Holds a product, its stock quantity and the serial numbers, all with setters. It has the same
 * fields as ProductDeliveryAdviceDTO but is a separate type.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ProductStockDTO extends ApproveDTO {
    @SerializedName("Product")
    private ProductDTO product;
    @SerializedName("Quantity")
    private Double quantity;
    /**
     * The list is stored and returned by reference. Its size is not checked against the quantity.
     */
    @SerializedName("SerialList")
    private List<String> serialList;

    public ProductDTO getProduct() {
        return product;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public List<String> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<String> serialList) {
        this.serialList = serialList;
    }
}
