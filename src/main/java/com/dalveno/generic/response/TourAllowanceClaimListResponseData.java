/*
 * Holds the "content" array as TourAllowanceClaimDTO items. It is read-only and filled by Gson
 * directly, and the list is null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourAllowanceClaimDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TourAllowanceClaimListResponseData {
    @SerializedName("content")
    private List<TourAllowanceClaimDTO> content;

    public List<TourAllowanceClaimDTO> getContent() {
        return content;
    }
}
