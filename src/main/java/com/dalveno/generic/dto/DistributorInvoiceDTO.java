/*
 * Holds a distributor invoice that Gson maps from JSON keys such as InvoiceNumber, Distributor and
 * ProductList. Each of its five fields has both a getter and a setter, so code can build or edit
 * an invoice as well as read one.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DistributorInvoiceDTO extends ApproveDTO {
    @SerializedName("InvoiceNumber")
    private String invoiceNumber;
    @SerializedName("Distributor")
    private DistributorDTO distributor;
    @SerializedName("OrderType")
    private String orderType;
    /**
     * A free-form string; this class does not check it against any set of statuses.
     */
    @SerializedName("DeliveryStatus")
    private String deliveryStatus;
    /**
     * Each entry is one product line with its quantity and serial numbers. The setter stores the
     * list by reference and the getter returns that same reference, so changes made to the list
     * show up in this object.
     */
    @SerializedName("ProductList")
    private List<ProductDeliveryAdviceDTO> productList;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public List<ProductDeliveryAdviceDTO> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductDeliveryAdviceDTO> productList) {
        this.productList = productList;
    }
}
