/*
 * Holds the "content" array as PersonMonthlyKpiDTO rows in JSON order. A missing key leaves
 * content null rather than an empty list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.PersonMonthlyKpiDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PersonWiseMonthlyKpiResponseData {
    @SerializedName("content")
    private List<PersonMonthlyKpiDTO> content;

    public List<PersonMonthlyKpiDTO> getContent() {
        return content;
    }

    public void setContent(List<PersonMonthlyKpiDTO> content) {
        this.content = content;
    }
}
