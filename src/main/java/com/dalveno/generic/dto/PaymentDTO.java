/*
 * Holds a payment read from JSON: amount, collection time, creator, method and status.
 * DistributorPaymentDTO extends it with the payer's side. Every field here has a getter and no
 * setter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class PaymentDTO extends ApproveDTO {
    /**
     * Null if the JSON omits Amount.
     */
    @SerializedName("Amount")
    private Double amount;
    @SerializedName("CollectionTime")
    private String collectionTime;
    @SerializedName("CreatedBy")
    private UserDTO createdBy;
    @SerializedName("Method")
    private PaymentMethodDTO method;
    /**
     * Status is a raw string with no fixed set of values in this class.
     */
    @SerializedName("Status")
    private String status;

    public Double getAmount() {
        return amount;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public UserDTO getCreatedBy() {
        return createdBy;
    }

    public PaymentMethodDTO getMethod() {
        return method;
    }

    public String getStatus() {
        return status;
    }
}
