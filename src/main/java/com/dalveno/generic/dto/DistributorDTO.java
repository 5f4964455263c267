/*
 * Describes a distributor for Gson: identity and contact details, a location, credit and balance
 * figures for the current and previous month, its organization, a SoltaRexDTO and several lists.
 * The money fields are plain Doubles stored as given, so no balance, due amount or limit is worked
 * out or enforced here. Market data comes in two shapes: MarketList holds MarketDTO objects, while
 * DistributorMarketList holds DistributorMarketDTO links and is set-only. Getters and setters pass
 * references straight through without copying, so nested lists and objects are shared with whoever
 * holds them.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DistributorDTO extends ApproveDTO {
    /**
     * Boxed Boolean: it is null when the key is absent, and unboxing it to boolean then throws
     * NullPointerException.
     */
    @SerializedName("Active")
    private Boolean active;
    @SerializedName("Address")
    private String address;
    /**
     * Balance, CreditLimit, Due and the month amounts are Doubles; binary floating point cannot
     * hold most decimal amounts exactly, so summing 0.1 and 0.2 gives 0.30000000000000004.
     */
    @SerializedName("Balance")
    private Double balance;
    /**
     * Branch offices, each of which may carry its own DistributorDTO reference.
     */
    @SerializedName("BranchOfficeList")
    private List<DistributorBranchOfficeDTO> branchOfficeList;
    /**
     * CheckCredit is stored as given; this class does not compare Balance or Due against
     * CreditLimit.
     */
    @SerializedName("CheckCredit")
    private Boolean checkCredit;
    @SerializedName("Code")
    private String code;
    /**
     * Contact persons, each with a name, a mobile number and an email.
     */
    @SerializedName("ContactPersonList")
    private List<DistributorContactPersonDTO> contactPersonList;
    @SerializedName("CreditLimit")
    private Double creditLimit;
    /**
     * The current and previous month amounts are four separate figures; nothing here derives one
     * from another.
     */
    @SerializedName("CurrentMonthInvoicedAmount")
    private Double currentMonthInvoicedAmount;
    @SerializedName("CurrentMonthPaymentAmount")
    private Double currentMonthPaymentAmount;
    /**
     * Due is a field of its own and is not computed from Balance or from the invoiced and paid
     * amounts.
     */
    @SerializedName("Due")
    private Double due;
    @SerializedName("Email")
    private String email;
    @SerializedName("Image")
    private String image;
    /**
     * Coordinates are boxed and stay null until parsed or set, so a missing location is not 0.0.
     */
    @SerializedName("Latitude")
    private Double latitude;
    @SerializedName("Longitude")
    private Double longitude;
    /**
     * Holds MarketDTO objects directly, unlike DistributorMarketList further down, which holds
     * link records.
     */
    @SerializedName("MarketList")
    private List<MarketDTO> marketList;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("Name")
    private String name;
    @SerializedName("Organization")
    private OrganizationDTO organization;
    @SerializedName("OwnerName")
    private String ownerName;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("PreviousMonthInvoicedAmount")
    private Double previousMonthInvoicedAmount;
    @SerializedName("PreviousMonthPaymentAmount")
    private Double previousMonthPaymentAmount;
    /**
     * ProductBrandList and ProductLineList have getters only, so they are filled only by
     * deserialization.
     */
    @SerializedName("ProductBrandList")
    private List<ProductBrandDTO> productBrandList;
    @SerializedName("ProductLineList")
    private List<ProductLineDTO> productLineList;
    @SerializedName("SoltaRex")
    private SoltaRexDTO soltaRex;
    /**
     * A set-only list of DistributorMarketDTO links, read back only through serialization.
     */
    @SerializedName("DistributorMarketList")
    private List<DistributorMarketDTO> distributorMarketList;
    /**
     * ImageType has a setter but no getter, unlike Image.
     */
    @SerializedName("ImageType")
    private String imageType;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getBalance() {
        return balance;
    }

    /**
     * Stores the value as given, including null or negative amounts.
     */
    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public List<DistributorBranchOfficeDTO> getBranchOfficeList() {
        return branchOfficeList;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show through here.
     */
    public void setBranchOfficeList(List<DistributorBranchOfficeDTO> branchOfficeList) {
        this.branchOfficeList = branchOfficeList;
    }

    public Boolean getCheckCredit() {
        return checkCredit;
    }

    public void setCheckCredit(Boolean checkCredit) {
        this.checkCredit = checkCredit;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list, or null when ContactPersonList was absent from the JSON.
     */
    public List<DistributorContactPersonDTO> getContactPersonList() {
        return contactPersonList;
    }

    public void setContactPersonList(List<DistributorContactPersonDTO> contactPersonList) {
        this.contactPersonList = contactPersonList;
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public Double getCurrentMonthInvoicedAmount() {
        return currentMonthInvoicedAmount;
    }

    public void setCurrentMonthInvoicedAmount(Double currentMonthInvoicedAmount) {
        this.currentMonthInvoicedAmount = currentMonthInvoicedAmount;
    }

    public Double getCurrentMonthPaymentAmount() {
        return currentMonthPaymentAmount;
    }

    public void setCurrentMonthPaymentAmount(Double currentMonthPaymentAmount) {
        this.currentMonthPaymentAmount = currentMonthPaymentAmount;
    }

    public Double getDue() {
        return due;
    }

    public void setDue(Double due) {
        this.due = due;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public List<MarketDTO> getMarketList() {
        return marketList;
    }

    /**
     * Stores the list reference, and getMarketList returns that same list.
     */
    public void setMarketList(List<MarketDTO> marketList) {
        this.marketList = marketList;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OrganizationDTO getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationDTO organization) {
        this.organization = organization;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Double getPreviousMonthInvoicedAmount() {
        return previousMonthInvoicedAmount;
    }

    public void setPreviousMonthInvoicedAmount(Double previousMonthInvoicedAmount) {
        this.previousMonthInvoicedAmount = previousMonthInvoicedAmount;
    }

    public Double getPreviousMonthPaymentAmount() {
        return previousMonthPaymentAmount;
    }

    public void setPreviousMonthPaymentAmount(Double previousMonthPaymentAmount) {
        this.previousMonthPaymentAmount = previousMonthPaymentAmount;
    }

    public List<ProductBrandDTO> getProductBrandList() {
        return productBrandList;
    }

    public List<ProductLineDTO> getProductLineList() {
        return productLineList;
    }

    public SoltaRexDTO getSoltaRex() {
        return soltaRex;
    }

    /**
     * Stores the SoltaRexDTO reference without copying it.
     */
    public void setSoltaRex(SoltaRexDTO soltaRex) {
        this.soltaRex = soltaRex;
    }

    public void setDistributorMarketList(List<DistributorMarketDTO> distributorMarketList) {
        this.distributorMarketList = distributorMarketList;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
