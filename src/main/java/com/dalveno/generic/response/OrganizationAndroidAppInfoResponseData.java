/*
 * Binds the "Organization" key to one OrganizationDTO. The key must match exactly, including case,
 * or Gson leaves organization null.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrganizationDTO;
import com.google.gson.annotations.SerializedName;

public class OrganizationAndroidAppInfoResponseData {
    @SerializedName("Organization")
    private OrganizationDTO organization;

    public OrganizationDTO getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationDTO organization) {
        this.organization = organization;
    }
}
