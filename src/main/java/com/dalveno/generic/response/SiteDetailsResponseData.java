/*
 * Holds the record under the "Site" key as a ProjectDTO, the same type SiteListResponseData lists.
 * It is null if the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectDTO;
import com.google.gson.annotations.SerializedName;

public class SiteDetailsResponseData {
    @SerializedName("Site")
    private ProjectDTO site;

    public ProjectDTO getSite() {
        return site;
    }

    public void setSite(ProjectDTO site) {
        this.site = site;
    }
}
