/*
 * Holds the "content" array as ProjectTypeDTO items in the order sent. The list is null rather
 * than empty when the key is missing.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectTypeDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SiteTypeListResponseData {
    @SerializedName("content")
    private List<ProjectTypeDTO> content;

    public List<ProjectTypeDTO> getContent() {
        return content;
    }

    public void setContent(List<ProjectTypeDTO> content) {
        this.content = content;
    }
}
