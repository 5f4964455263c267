/*
 * Exposes the "content" array as ExpenseClaimDTO items. There is no setter, so only parsing fills
 * it.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpenseClaimListResponseData {
    @SerializedName("content")
    private List<ExpenseClaimDTO> content;

    public List<ExpenseClaimDTO> getContent() {
        return content;
    }
}
