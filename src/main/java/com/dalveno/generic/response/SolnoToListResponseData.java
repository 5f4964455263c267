/*
 * Unlike most list payloads here, this class reads its items from the "SolnoToList" key rather
 * than "content". Each element maps to a SolnoToDTO, and the list is null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.SolnoToDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SolnoToListResponseData {
    @SerializedName("SolnoToList")
    private List<SolnoToDTO> solnoToList;

    public List<SolnoToDTO> getSolnoToList() {
        return solnoToList;
    }

    public void setSolnoToList(List<SolnoToDTO> solnoToList) {
        this.solnoToList = solnoToList;
    }
}
