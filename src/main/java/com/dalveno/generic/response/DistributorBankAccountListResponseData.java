/*
 * Carries BankAccountDTO items from the lowercase "content" array; with only a getter, Gson
 * populates the field by reflection.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BankAccountDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DistributorBankAccountListResponseData {
    @SerializedName("content")
    private List<BankAccountDTO> content;

    public List<BankAccountDTO> getContent() {
        return content;
    }
}
