/*
 * Holds a named payment purpose; only the JSON Name key is mapped.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class PaymentPurposeDTO extends ApproveDTO {
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
