/*
 * Payload under "Data" for branch office lists: Gson fills a list of DistributorBranchOfficeDTO
 * from the JSON key "content", and the field stays null when that key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BranchOfficeListResponseData {
    @SerializedName("content")
    private List<DistributorBranchOfficeDTO> content;

    public List<DistributorBranchOfficeDTO> getContent() {
        return content;
    }

    public void setContent(List<DistributorBranchOfficeDTO> content) {
        this.content = content;
    }
}
