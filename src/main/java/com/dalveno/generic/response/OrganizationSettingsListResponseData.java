/*
 * Holds the "content" array as ModularSettingsDTO items, so each organization setting arrives in
 * that DTO's shape. setContent stores the list by reference.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ModularSettingsDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OrganizationSettingsListResponseData {
    @SerializedName("content")
    private List<ModularSettingsDTO> content;

    public List<ModularSettingsDTO> getContent() {
        return content;
    }

    public void setContent(List<ModularSettingsDTO> content) {
        this.content = content;
    }
}
