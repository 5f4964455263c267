/*
 * Describes a customer as Gson maps it: identity and contact details, a type, two images, payment
 * details, a location and several link lists. The four Customer...List fields hold link records
 * that each wrap one related DTO (distributor, market, product brand, product line), whereas
 * MarketList holds MarketDTO objects directly. The link lists other than the distributor list, the
 * image types and the coordinates are set-only, so they are read back only through serialization.
 * Getters and setters hand out and store list references as they are, without copying.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CustomerDTO extends ApproveDTO {
    @SerializedName("Address")
    private String address;
    @SerializedName("CustomerCode")
    private String customerCode;
    /**
     * Visit badges for this customer; there is no setter, so only deserialization fills them.
     */
    @SerializedName("CustomerInfo")
    private CustomerInfoDTO customerInfo;
    @SerializedName("CustomerName")
    private String customerName;
    @SerializedName("CustomerType")
    private CustomerTypeDTO customerType;
    @SerializedName("Image")
    private String image;
    /**
     * Holds MarketDTO objects directly, unlike CustomerMarketList, whose items wrap a MarketDTO;
     * it can be read but not set.
     */
    @SerializedName("MarketList")
    private List<MarketDTO> marketList;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("OwnerName")
    private String ownerName;
    /**
     * PaymentNumber and PaymentType are plain strings; this class checks no format or allowed
     * value.
     */
    @SerializedName("PaymentNumber")
    private String paymentNumber;
    @SerializedName("PaymentType")
    private String paymentType;
    @SerializedName("TradeLicenseImage")
    private String tradeLicenseImage;
    /**
     * Each item wraps one DistributorDTO; of the four link lists, this is the only one with a
     * getter.
     */
    @SerializedName("CustomerDistributorList")
    private List<CustomerDistributorDTO> customerDistributorList;
    @SerializedName("CustomerMarketList")
    private List<CustomerMarketDTO> customerMarketList;
    @SerializedName("CustomerProductBrandList")
    private List<CustomerProductBrandDTO> customerProductBrandList;
    @SerializedName("CustomerProductLineList")
    private List<CustomerProductLineDTO> customerProductLineList;
    /**
     * ImageType and TradeLicenseImageType are set-only companions to Image and TradeLicenseImage;
     * nothing here keeps each pair consistent.
     */
    @SerializedName("ImageType")
    private String imageType;
    /**
     * Boxed, so a missing location stays null rather than 0.0, which would be a real coordinate.
     */
    @SerializedName("Latitude")
    private Double latitude;
    @SerializedName("Longitude")
    private Double longitude;
    @SerializedName("TradeLicenseImageType")
    private String tradeLicenseImageType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public CustomerInfoDTO getCustomerInfo() {
        return customerInfo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public CustomerTypeDTO getCustomerType() {
        return customerType;
    }

    public void setCustomerType(CustomerTypeDTO customerType) {
        this.customerType = customerType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<MarketDTO> getMarketList() {
        return marketList;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPaymentNumber() {
        return paymentNumber;
    }

    public void setPaymentNumber(String paymentNumber) {
        this.paymentNumber = paymentNumber;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getTradeLicenseImage() {
        return tradeLicenseImage;
    }

    public void setTradeLicenseImage(String tradeLicenseImage) {
        this.tradeLicenseImage = tradeLicenseImage;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public void setCustomerDistributorList(List<CustomerDistributorDTO> customerDistributorList) {
        this.customerDistributorList = customerDistributorList;
    }

    public void setCustomerMarketList(List<CustomerMarketDTO> customerMarketList) {
        this.customerMarketList = customerMarketList;
    }

    public void setCustomerProductBrandList(List<CustomerProductBrandDTO> customerProductBrandList) {
        this.customerProductBrandList = customerProductBrandList;
    }

    public void setCustomerProductLineList(List<CustomerProductLineDTO> customerProductLineList) {
        this.customerProductLineList = customerProductLineList;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setTradeLicenseImageType(String tradeLicenseImageType) {
        this.tradeLicenseImageType = tradeLicenseImageType;
    }

    /**
     * Returns the stored reference, so edits made to it change this customer.
     */
    public List<CustomerDistributorDTO> getCustomerDistributorList() {
        return customerDistributorList;
    }
}
