/*
 * A DeliveryChallanDTO addressed to a customer, adding the customer and a CreatedAt string;
 * CreatedAt has no setter, so only parsed JSON fills it.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class CustomerDeliveryChallanDTO extends DeliveryChallanDTO {
    @SerializedName("CreatedAt")
    private String createdAt;
    @SerializedName("Customer")
    private CustomerDTO customer;

    public String getCreatedAt() {
        return createdAt;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }
}
