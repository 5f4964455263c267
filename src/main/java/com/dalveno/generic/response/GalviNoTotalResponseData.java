/*
 * Payload under "Data" in GalviNoTotalResponse: Gson reads the JSON key "Total" into one
 * GalviNoInfoDTO, not a list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.GalviNoInfoDTO;
import com.google.gson.annotations.SerializedName;

public class GalviNoTotalResponseData {
    @SerializedName("Total")
    private GalviNoInfoDTO total;

    public GalviNoInfoDTO getTotal() {
        return total;
    }

    public void setTotal(GalviNoInfoDTO total) {
        this.total = total;
    }
}
