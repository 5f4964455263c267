/*
 * Base of the customer and dealer delivery challans: product lines, an invoice id, an address, the
 * creator, a distributor and a delivery status, on top of the ApproveDTO flags. The product list,
 * invoice id, distributor and status can be set, while the address and the creator are filled only
 * by deserialization. The subclasses add the party and a CreatedAt string, so the fields here are
 * shared by both kinds.
 */
package com.dalveno.generic.dto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DeliveryChallanDTO extends ApproveDTO {
    @SerializedName("ProductList")
    private List<ProductDeliveryAdviceDTO> productList;
    /**
     * Boxed Long, so an absent invoice stays null instead of 0.
     */
    @SerializedName("InvoiceId")
    private Long invoiceId;
    @SerializedName("Address")
    private String address;
    @SerializedName("CreatedBy")
    private UserDTO createdBy;
    @SerializedName("DeliveryStatus")
    private String deliveryStatus;
    @SerializedName("Distributor")
    private DistributorDTO distributor;

    public String getAddress() {
        return address;
    }

    public UserDTO getCreatedBy() {
        return createdBy;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public List<ProductDeliveryAdviceDTO> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductDeliveryAdviceDTO> productList) {
        this.productList = productList;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }
}
