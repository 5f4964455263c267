/*
 * Holds the "content" array as ProjectDTO items, the type SiteDetailsResponseData holds singly.
 * The list is null rather than empty when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SiteListResponseData {
    @SerializedName("content")
    private List<ProjectDTO> content;

    public List<ProjectDTO> getContent() {
        return content;
    }

    public void setContent(List<ProjectDTO> content) {
        this.content = content;
    }
}
