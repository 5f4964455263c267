/*
 * Gson maps each element of the "content" array to a ProjectConsultantDTO. The list is null, not
 * empty, when the server omits the key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectConsultantDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ProjectConsultantListResponseData {
    @SerializedName("content")
    private List<ProjectConsultantDTO> content;

    public List<ProjectConsultantDTO> getContent() {
        return content;
    }

    public void setContent(List<ProjectConsultantDTO> content) {
        this.content = content;
    }
}
