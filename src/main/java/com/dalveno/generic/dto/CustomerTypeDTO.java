/*
 * A customer type that names itself under CustomerTypeName rather than Name, with the ApproveDTO
 * flags.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class CustomerTypeDTO extends ApproveDTO {
    @SerializedName("CustomerTypeName")
    private String customerTypeName;

    public String getCustomerTypeName() {
        return customerTypeName;
    }
}
