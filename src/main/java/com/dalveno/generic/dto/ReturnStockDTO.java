/*
 * Holds a product and a returned quantity, both with setters. Unlike the stock and delivery-advice
 * types, it carries no serial list.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ReturnStockDTO extends ApproveDTO {
    @SerializedName("Product")
    private ProductDTO product;
    /**
     * A nullable Double; fractional values pass through unchanged.
     */
    @SerializedName("Quantity")
    private Double quantity;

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
}
