/*
 * Gson model that adds one settable CustomerDTO, under the JSON key "Customer", to ApproveDTO's
 * fields.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ZaltaRoDetailCustomerDTO extends ApproveDTO {
    @SerializedName("Customer")
    private CustomerDTO customer;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }
}
