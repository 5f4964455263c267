/*
 * Envelope whose "Data" key maps to PersonWiseMonthlyKpiResponseData. Gson fills the field
 * reflectively, and setData replaces it by reference.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class PersonWiseMonthlyKpiResponse extends BaseResponse {
    @SerializedName("Data")
    private PersonWiseMonthlyKpiResponseData data;

    public PersonWiseMonthlyKpiResponseData getData() {
        return data;
    }

    public void setData(PersonWiseMonthlyKpiResponseData data) {
        this.data = data;
    }
}
