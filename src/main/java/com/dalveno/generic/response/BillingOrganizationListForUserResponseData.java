/*
 * Wraps the JSON "content" array as OrganizationDTO items; the key must be lowercase to match,
 * because Gson names are case-sensitive.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrganizationDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillingOrganizationListForUserResponseData {
    @SerializedName("content")
    private List<OrganizationDTO> content;

    public List<OrganizationDTO> getContent() {
        return content;
    }
}
