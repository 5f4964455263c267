/*
 * Joins a distributor, a customer and a list of ProductDeliveryAdviceDTO lines with ReturnStatus
 * and ReturnFrom strings, on top of the ApproveDTO flags. Every field has a getter and a setter
 * that pass the reference straight through, so the product list a caller sets is the same list
 * that others read and change. Both status fields are free strings, and no allowed values are
 * checked here.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DalleVikDTO extends ApproveDTO {
    @SerializedName("Distributor")
    private DistributorDTO distributor;
    @SerializedName("Customer")
    private CustomerDTO customer;
    @SerializedName("ProductList")
    private List<ProductDeliveryAdviceDTO> productList;
    @SerializedName("ReturnStatus")
    private String returnStatus;
    @SerializedName("ReturnFrom")
    private String returnFrom;

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public List<ProductDeliveryAdviceDTO> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductDeliveryAdviceDTO> productList) {
        this.productList = productList;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getReturnFrom() {
        return returnFrom;
    }

    public void setReturnFrom(String returnFrom) {
        this.returnFrom = returnFrom;
    }
}
