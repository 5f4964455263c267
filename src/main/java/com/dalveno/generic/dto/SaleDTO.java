/*
 * Carries one sale entry between JSON and Java: a date string, the product, the units sold and the
 * user, plus inherited base fields. Gson uses the @SerializedName keys, and Jackson skips nulls on
 * output.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp"})
public class SaleDTO extends BaseEntityDTO {

    @SerializedName("Date")
    private String date;
    @SerializedName("Product")
    private ProductDTO product;
    // A Double allows fractional quantities such as 2.5 units, and null rather than zero means the
    // key was absent.
    @SerializedName("SoldUnit")
    private Double soldUnit;
    @SerializedName("User")
    private UserDTO  user;

    public SaleDTO() {
    }

    public String getDate() {
        return date;
    }

    public ProductDTO getProduct() {
        return product;
    }

    public Double getSoldUnit() {
        return soldUnit;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }

    public void setSoldUnit(Double soldUnit) {
        this.soldUnit = soldUnit;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
