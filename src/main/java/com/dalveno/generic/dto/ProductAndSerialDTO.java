/*
 * Pairs one product with one serial number. Both fields have setters, so an instance can be built
 * in code as well as read from JSON; unlike the serial lists elsewhere, it holds one serial per
 * object.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ProductAndSerialDTO extends ApproveDTO {
    @SerializedName("Product")
    private ProductDTO product;
    @SerializedName("Serial")
    private String serial;

    public ProductDTO getProduct() {
        return product;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
