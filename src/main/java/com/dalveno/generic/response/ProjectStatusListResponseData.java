/*
 * Lists ProjectStatusDTO items from the "content" array in the order sent. A missing key yields
 * null, and an empty array yields an empty list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectStatusDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ProjectStatusListResponseData {
    @SerializedName("content")
    private List<ProjectStatusDTO> content;

    public List<ProjectStatusDTO> getContent() {
        return content;
    }

    public void setContent(List<ProjectStatusDTO> content) {
        this.content = content;
    }
}
