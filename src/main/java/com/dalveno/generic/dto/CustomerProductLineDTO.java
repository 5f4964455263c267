/*
 * Link record wrapping one ProductLineDTO for CustomerDTO.CustomerProductLineList; it has a setter
 * and no getter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class CustomerProductLineDTO extends ApproveDTO {
    @SerializedName("ProductLine")
    private ProductLineDTO productLine;

    public void setProductLine(ProductLineDTO productLine) {
        this.productLine = productLine;
    }
}
