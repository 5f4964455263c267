/*
 * Holds a dated amount read from JSON. Date stays a raw string and Amount is a nullable Double;
 * neither is parsed or has a setter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DistributorTransactionDTO extends ApproveDTO {
    @SerializedName("Date")
    private String date;
    @SerializedName("Amount")
    private Double amount;

    public String getDate() {
        return date;
    }

    public Double getAmount() {
        return amount;
    }
}
