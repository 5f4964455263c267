/*
 * A PaymentDTO that adds a customer, a distributor and a bank account. All three are read-only
 * here, so only deserialization fills them from nested JSON objects.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class CustomerPaymentDTO extends PaymentDTO {
    @SerializedName("BankAccount")
    private BankAccountDTO bankAccount;
    @SerializedName("Customer")
    private CustomerDTO customer;
    @SerializedName("Distributor")
    private DistributorDTO distributor;

    public BankAccountDTO getBankAccount() {
        return bankAccount;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }
}
