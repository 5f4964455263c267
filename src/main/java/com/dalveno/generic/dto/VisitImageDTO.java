/*
 * Gson model that adds a read-only image string, under the key "Image", to ApproveDTO.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class VisitImageDTO extends ApproveDTO {
    @SerializedName("Image")
    private String image;

    public String getImage() {
        return image;
    }
}
