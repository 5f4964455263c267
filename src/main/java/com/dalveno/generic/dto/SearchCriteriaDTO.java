/*
 * Collects query filters that Gson turns into JSON. Every field is a boxed type, a String or a
 * List, so any filter left unset stays null; with Gson's default settings, null fields are left
 * out of the output. Only Active, ParentMarketId and Rank have getters, so the rest are set from
 * Java and read back only through the JSON. The two Calendar overloads at the end format a time
 * and pass it to the String setters, so both routes fill the same FromDateTime and ToDateTime
 * fields, and the last call wins.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also needs any List passed in to be a serializable
 * implementation.
 */
public class SearchCriteriaDTO implements Serializable {
    @SerializedName("Active")
    private Boolean active;
    /**
     * A raw string; this class checks no allowed values.
     */
    @SerializedName("ApproveFilter")
    private String approveFilter;
    @SerializedName("CustomerId")
    private Long customerId;
    /**
     * Date, FromDate/ToDate and FromDateTime/ToDateTime are separate keys, and setting one does
     * not fill the others. The date strings are stored as given, with no format check.
     */
    @SerializedName("Date")
    private String date;
    @SerializedName("DealerId")
    private Long dealerId;
    @SerializedName("DeliveryStatus")
    private String deliveryStatus;
    @SerializedName("DistributorId")
    private Long distributorId;
    /**
     * ForCustomer, ForDistributor and ForProject are independent flags; nothing here stops more
     * than one from being set.
     */
    @SerializedName("ForCustomer")
    private Boolean forCustomer;
    @SerializedName("ForDistributor")
    private Boolean forDistributor;
    @SerializedName("ForProject")
    private Boolean forProject;
    @SerializedName("FromDate")
    private String fromDate;
    /**
     * Written both by the String setter and by the Calendar overload, which formats the time
     * before storing it.
     */
    @SerializedName("FromDateTime")
    private String fromDateTime;
    @SerializedName("Id")
    private Long id;
    @SerializedName("IsComplete")
    private Boolean isComplete;
    /**
     * The setter keeps the caller's list by reference, so later changes to that list show up when
     * the object is serialized.
     */
    @SerializedName("MarketIdList")
    private List<Long> marketIdList;
    /**
     * Month and Year are plain Integers with no range check here.
     */
    @SerializedName("Month")
    private Integer month;
    @SerializedName("Only")
    private Boolean only;
    @SerializedName("OrderType")
    private String orderType;
    /**
     * PageNumber and RecordsPerPage are sent independently; nothing here checks that either is
     * positive.
     */
    @SerializedName("PageNumber")
    private Integer pageNumber;
    @SerializedName("ParentMarketId")
    private Long parentMarketId;
    @SerializedName("PaymentType")
    private String paymentType;
    @SerializedName("ProductId")
    private Long productId;
    @SerializedName("ProjectId")
    private Long projectId;
    @SerializedName("Rank")
    private Integer rank;
    @SerializedName("RecordsPerPage")
    private Integer recordsPerPage;
    @SerializedName("ResponseFields")
    private String responseFields;
    @SerializedName("ReturnStatusFilter")
    private String returnStatusFilter;
    /**
     * Stored by reference, like the id lists.
     */
    @SerializedName("SerialList")
    private List<String> serialList;
    @SerializedName("SolnoToId")
    private Long solnoToId;
    @SerializedName("SubordinatesOnly")
    private Boolean subordinatesOnly;
    @SerializedName("ToDate")
    private String toDate;
    @SerializedName("ToDateTime")
    private String toDateTime;
    @SerializedName("UserId")
    private Long userId;
    @SerializedName("UserType")
    private String userType;
    @SerializedName("Year")
    private Integer year;

    /**
     * Returns the boxed value, so it is null until setActive has been called or a parse has filled
     * it.
     */
    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDealerId(Long dealerId) {
        this.dealerId = dealerId;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setDistributorId(Long distributorId) {
        this.distributorId = distributorId;
    }

    public void setForCustomer(Boolean forCustomer) {
        this.forCustomer = forCustomer;
    }

    public void setForDistributor(Boolean forDistributor) {
        this.forDistributor = forDistributor;
    }

    public void setForProject(Boolean forProject) {
        this.forProject = forProject;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromDateTime(String fromDateTime) {
        this.fromDateTime = fromDateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The setter is named setIsComplete for the isComplete field, whose JSON key is IsComplete.
     */
    public void setIsComplete(Boolean isComplete) {
        this.isComplete = isComplete;
    }

    public void setMarketIdList(List<Long> marketIdList) {
        this.marketIdList = marketIdList;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setOnly(Boolean only) {
        this.only = only;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setParentMarketId(Long parentMarketId) {
        this.parentMarketId = parentMarketId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setRecordsPerPage(Integer recordsPerPage) {
        this.recordsPerPage = recordsPerPage;
    }

    public void setResponseFields(String responseFields) {
        this.responseFields = responseFields;
    }

    public void setReturnStatusFilter(String returnStatusFilter) {
        this.returnStatusFilter = returnStatusFilter;
    }

    public void setSerialList(List<String> serialList) {
        this.serialList = serialList;
    }

    public void setSolnoToId(Long solnoToId) {
        this.solnoToId = solnoToId;
    }

    public void setSubordinatesOnly(Boolean subordinatesOnly) {
        this.subordinatesOnly = subordinatesOnly;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setToDateTime(String toDateTime) {
        this.toDateTime = toDateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    /**
     * Null until set, like every filter here.
     */
    public Long getParentMarketId() {
        return parentMarketId;
    }

    public Integer getRank() {
        return rank;
    }

    /**
     * This field is declared after the methods, but Gson maps it by its annotation all the same.
     * It and the single DistributorId are separate keys, so both can be sent.
     */
    @SerializedName("DistributorIdList")
    private List<Long> distributorIdList;

    public void setDistributorIdList(List<Long> distributorIdList) {
        this.distributorIdList = distributorIdList;
    }

    /** The bound as "yyyy-MM-dd HH:mm:ss" in the device's time zone (the sync passes a Calendar). */
    public void setFromDateTime(java.util.Calendar from) {
        // The Calendar contributes only its instant through getTime(), so its own time-zone
        // setting plays no part. Locale.US keeps the digits ASCII whatever the device's default
        // locale is. A new formatter is built on each call, so no instance is shared between
        // threads, and a null Calendar throws NullPointerException here.
        setFromDateTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(from.getTime()));
    }

    /**
     * Sets the upper bound the same way the Calendar form of setFromDateTime sets the lower one.
     * Because this overload and setToDateTime(String) both exist, a bare null argument does not
     * compile, since it matches both.
     */
    public void setToDateTime(java.util.Calendar to) {
        // For example, a Calendar in the device's zone at 9:05:03 pm formats its time part as
        // "21:05:03", because HH is the 24-hour field and mm and ss are zero-padded.
        setToDateTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(to.getTime()));
    }
}
