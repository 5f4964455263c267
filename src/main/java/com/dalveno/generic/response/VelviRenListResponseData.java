/*
 * Holds the "content" array as VelviRenAchievementDTO items in server order. A missing key leaves
 * the list null rather than empty.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.VelviRenAchievementDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VelviRenListResponseData {
    @SerializedName("content")
    private List<VelviRenAchievementDTO> content;

    public List<VelviRenAchievementDTO> getContent() {
        return content;
    }

    public void setContent(List<VelviRenAchievementDTO> content) {
        this.content = content;
    }
}
