/*
 * Adds a bank account's number, bank name and branch name to the ApproveDTO flags; there are no
 * setters, so only deserialization fills AccountNo, BankName and BranchName.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class BankAccountDTO extends ApproveDTO {
    @SerializedName("AccountNo")
    private String accountNo;
    @SerializedName("BankName")
    private String bankName;
    @SerializedName("BranchName")
    private String branchName;

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }
}
