/*
 * Carries DailyShiftDTO items from the "content" array; with only a getter, the field is set by
 * Gson reflection.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailyShiftDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyShiftListResponseData {
    @SerializedName("content")
    private List<DailyShiftDTO> content;

    public List<DailyShiftDTO> getContent() {
        return content;
    }
}
