/*
 * Adds the paying distributor and the bank account used to the payment record. Both are mapped
 * from the BankAccount and Distributor keys and have no setters.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DistributorPaymentDTO extends PaymentDTO {
    @SerializedName("BankAccount")
    private BankAccountDTO bankAccount;
    @SerializedName("Distributor")
    private DistributorDTO distributor;

    public BankAccountDTO getBankAccount() {
        return bankAccount;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }
}
