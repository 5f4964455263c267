/*
 * Mirrors CustomerPaymentDTO with a dealer in place of the customer: a PaymentDTO plus a bank
 * account, a dealer and a distributor, all read-only and filled from nested JSON.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DealerPaymentDTO extends PaymentDTO {
    @SerializedName("BankAccount")
    private BankAccountDTO bankAccount;
    @SerializedName("Dealer")
    private DealerDTO dealer;
    @SerializedName("Distributor")
    private DistributorDTO distributor;

    public BankAccountDTO getBankAccount() {
        return bankAccount;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }
}
