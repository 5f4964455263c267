/*
 * Holds a dealer invoice read from JSON: its number, dealer, delivery status and product lines,
 * with no setters. It matches DistributorInvoiceDTO in shape but names a dealer instead of a
 * distributor and has no OrderType.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RetailerToDealerInvoiceDTO extends ApproveDTO {
    @SerializedName("InvoiceNumber")
    private String invoiceNumber;
    @SerializedName("Dealer")
    private DealerDTO dealer;
    @SerializedName("DeliveryStatus")
    private String deliveryStatus;
    @SerializedName("ProductList")
    private List<ProductDeliveryAdviceDTO> productList;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public List<ProductDeliveryAdviceDTO> getProductList() {
        return productList;
    }
}
