/*
 * Link record wrapping one ProductBrandDTO for CustomerDTO.CustomerProductBrandList; it is
 * set-only, so it is read back only through serialization.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class CustomerProductBrandDTO extends ApproveDTO {
    @SerializedName("ProductBrand")
    private ProductBrandDTO productBrand;

    public void setProductBrand(ProductBrandDTO productBrand) {
        this.productBrand = productBrand;
    }
}
