/*
 * Holds a payment method's name and a ShowBankAccount flag, both with no setters. The flag is a
 * boxed Boolean and may be null.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodDTO extends ApproveDTO {
    @SerializedName("Name")
    private String name;
    @SerializedName("ShowBankAccount")
    private Boolean showBankAccount;

    public String getName() {
        return name;
    }

    public Boolean getShowBankAccount() {
        return showBankAccount;
    }
}
