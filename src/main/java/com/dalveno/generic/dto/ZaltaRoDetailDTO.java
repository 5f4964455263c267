/*
 * Describes one day of a tour plan exchanged as JSON. It holds the date, day name, start and end
 * times, market, distributor, tour type, and holiday, weekend and follow-up flags. It also holds
 * counts and amounts for customer, distributor and project visits and orders, with nested customer
 * and project lists. Three static comparators sort such days by tour date, market name or day
 * name. equals and hashCode treat two days as the same when they share a distributor id. The
 * m-prefixed fields get matching names under Gson and Jackson, and their setters return this so
 * calls can be chained.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

/**
 * Jackson skips JSON keys that have no matching property instead of throwing, so extra keys in the
 * input do not break reading. Nulls are left out on writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Id",
        "Active",
        "Deleted",
        "CreatedAt",
        "CreatedBy",
        "UpdatedAt",
        "UpdatedBy",
        "LastTimestamp"
})
public class ZaltaRoDetailDTO extends ApproveDTO {
    // Compares tour dates as plain strings, so the order is chronological only when every date
    // uses the same fixed-width, largest-unit-first layout. For example, "9" sorts after "10"
    // because '9' is greater than '1'. A null date on either side throws NullPointerException.
    public static Comparator<ZaltaRoDetailDTO> TourDateComparator = (t1, t2) -> t1.getTourDate().compareTo(t2.getTourDate());
    // Needs a non-null market with a non-null name on both sides, otherwise sorting throws
    // NullPointerException.
    public static Comparator<ZaltaRoDetailDTO> MarketComparator = (t1, t2) -> t1.getMarket().getMarketName().compareTo(t2.getMarket().getMarketName());
    // Sorts by the text of the day name, so names come out alphabetically, for example "Friday"
    // before "Monday", not in week order.
    public static Comparator<ZaltaRoDetailDTO> DayNameComparator = (t1, t2) -> t1.getDayName().compareTo(t2.getDayName());
    @SerializedName("Comment")
    private String comment;
    // Counts and amounts are stored as sent. Nothing checks that CustomerCount matches the size of
    // customerList or that counts are non-negative.
    @SerializedName("CustomerCount")
    private Integer customerCount;
    @SerializedName("CustomerList")
    private List<ZaltaRoDetailCustomerDTO> customerList;
    // Order amounts are Double, so sums of them can pick up small binary rounding errors.
    @SerializedName("CustomerOrderAmount")
    private Double customerOrderAmount;
    @SerializedName("CustomerOrderCount")
    private Integer customerOrderCount;
    @SerializedName("CustomerVisitCount")
    private Integer customerVisitCount;
    @SerializedName("Distributor")
    private DistributorDTO distributor;
    @SerializedName("DistributorCount")
    private Integer distributorCount;
    @SerializedName("DistributorOrderAmount")
    private Double distributorOrderAmount;
    @SerializedName("DistributorOrderCount")
    private Integer distributorOrderCount;
    @SerializedName("DistributorVisitCount")
    private Integer distributorVisitCount;
    // Because of the m prefix, the getter carries @JsonProperty to give Jackson the same DayName
    // key that Gson takes from @SerializedName. The other m-prefixed fields follow the same
    // pattern.
    @SerializedName("DayName")
    private String mDayName;
    @SerializedName("EndTime")
    private String mEndTime;
    @SerializedName("IsFollowed")
    private Boolean mIsFollowed;
    @SerializedName("IsHoliday")
    private Boolean mIsHoliday;
    @SerializedName("IsWeekend")
    private Boolean mIsWeekend;
    @SerializedName("Market")
    private MarketDTO mMarket;
    @SerializedName("StartTime")
    private String mStartTime;
    @SerializedName("TourDate")
    private String mTourDate;
    @SerializedName("OtherActivity")
    private Boolean otherActivity;
    @SerializedName("OtherActivityDetails")
    private String otherActivityDetails;
    @SerializedName("ProjectCount")
    private Integer projectCount;
    @SerializedName("ProjectList")
    private List<ZaltaRoDetailProjectDTO> projectList;
    @SerializedName("ProjectVisitCount")
    private Integer projectVisitCount;
    @SerializedName("TourType")
    private TourTypeDTO tourType;

    public ZaltaRoDetailDTO() {
    }

    public String getComment() {
        return comment;
    }

    public Integer getCustomerCount() {
        return customerCount;
    }

    public List<ZaltaRoDetailCustomerDTO> getCustomerList() {
        return customerList;
    }

    public Double getCustomerOrderAmount() {
        return customerOrderAmount;
    }

    public Integer getCustomerOrderCount() {
        return customerOrderCount;
    }

    public Integer getCustomerVisitCount() {
        return customerVisitCount;
    }

    @JsonProperty("DayName")
    public String getDayName() {
        return mDayName;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Integer getDistributorCount() {
        return distributorCount;
    }

    public Double getDistributorOrderAmount() {
        return distributorOrderAmount;
    }

    public Integer getDistributorOrderCount() {
        return distributorOrderCount;
    }

    public Integer getDistributorVisitCount() {
        return distributorVisitCount;
    }

    @JsonProperty("EndTime")
    public String getEndTime() {
        return mEndTime;
    }

    @JsonProperty("IsFollowed")
    public Boolean getIsFollowed() {
        return mIsFollowed;
    }

    @JsonProperty("IsHoliday")
    public Boolean getIsHoliday() {
        return mIsHoliday;
    }

    @JsonProperty("IsWeekend")
    public Boolean getIsWeekend() {
        return mIsWeekend;
    }

    @JsonProperty("Market")
    public MarketDTO getMarket() {
        return mMarket;
    }

    public Boolean getOtherActivity() {
        return otherActivity;
    }

    public String getOtherActivityDetails() {
        return otherActivityDetails;
    }

    public Integer getProjectCount() {
        return projectCount;
    }

    public List<ZaltaRoDetailProjectDTO> getProjectList() {
        return projectList;
    }

    public Integer getProjectVisitCount() {
        return projectVisitCount;
    }

    @JsonProperty("StartTime")
    public String getStartTime() {
        return mStartTime;
    }

    @JsonProperty("TourDate")
    public String getTourDate() {
        return mTourDate;
    }

    public TourTypeDTO getTourType() {
        return tourType;
    }

    // Equality rests only on the distributor's id, and dates, markets and counts are ignored. Two
    // days for distributor 7 on different dates are therefore equal, and a HashSet keeps only the
    // first one added. Two objects with no distributor are also equal. If this object's
    // distributor has a null id, the call throws NullPointerException.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check lets instances of subclasses compare equal as well.
        if (!(o instanceof ZaltaRoDetailDTO)) {
            return false;
        }
        ZaltaRoDetailDTO that = (ZaltaRoDetailDTO) o;
        if (getDistributor() == null) {
            return that.getDistributor() == null;
        } else {
            return that.getDistributor() != null
                    && getDistributor().getId().equals(that.getDistributor().getId());
        }
    }

    // Hashes only the distributor id, so equal objects share a hash. With no distributor the hash
    // is 0, and a null id throws NullPointerException.
    @Override
    public int hashCode() {
        return getDistributor() == null ? 0 : getDistributor().getId().hashCode();
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCustomerCount(Integer customerCount) {
        this.customerCount = customerCount;
    }

    public void setCustomerList(List<ZaltaRoDetailCustomerDTO> customerList) {
        this.customerList = customerList;
    }

    public void setCustomerOrderAmount(Double customerOrderAmount) {
        this.customerOrderAmount = customerOrderAmount;
    }

    public void setCustomerOrderCount(Integer customerOrderCount) {
        this.customerOrderCount = customerOrderCount;
    }

    public void setCustomerVisitCount(Integer customerVisitCount) {
        this.customerVisitCount = customerVisitCount;
    }

    // Fluent setter that returns this, so calls chain, as in new
    // ZaltaRoDetailDTO().setDayName(d).setTourDate(t). The other m-field setters behave the same,
    // while the remaining setters return void.
    public ZaltaRoDetailDTO setDayName(String mDayName) {
        this.mDayName = mDayName;
        return this;
    }

    // Changing the distributor changes equals and hashCode. Doing so while the object sits in a
    // HashSet or serves as a HashMap key leaves it unfindable there.
    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setDistributorCount(Integer distributorCount) {
        this.distributorCount = distributorCount;
    }

    public void setDistributorOrderAmount(Double distributorOrderAmount) {
        this.distributorOrderAmount = distributorOrderAmount;
    }

    public void setDistributorOrderCount(Integer distributorOrderCount) {
        this.distributorOrderCount = distributorOrderCount;
    }

    public void setDistributorVisitCount(Integer distributorVisitCount) {
        this.distributorVisitCount = distributorVisitCount;
    }

    public ZaltaRoDetailDTO setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
        return this;
    }

    public ZaltaRoDetailDTO setIsFollowed(Boolean mIsFollowed) {
        this.mIsFollowed = mIsFollowed;
        return this;
    }

    public ZaltaRoDetailDTO setIsHoliday(Boolean mIsHoliday) {
        this.mIsHoliday = mIsHoliday;
        return this;
    }

    public ZaltaRoDetailDTO setIsWeekend(Boolean mIsWeekend) {
        this.mIsWeekend = mIsWeekend;
        return this;
    }

    // A new or null market changes what MarketComparator sees, and null makes it throw, so re-sort
    // any list ordered by market afterwards.
    public ZaltaRoDetailDTO setMarket(MarketDTO mMarket) {
        this.mMarket = mMarket;
        return this;
    }

    public void setOtherActivity(Boolean otherActivity) {
        this.otherActivity = otherActivity;
    }

    public void setOtherActivityDetails(String otherActivityDetails) {
        this.otherActivityDetails = otherActivityDetails;
    }

    public void setProjectCount(Integer projectCount) {
        this.projectCount = projectCount;
    }

    public void setProjectList(List<ZaltaRoDetailProjectDTO> projectList) {
        this.projectList = projectList;
    }

    public void setProjectVisitCount(Integer projectVisitCount) {
        this.projectVisitCount = projectVisitCount;
    }

    public ZaltaRoDetailDTO setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
        return this;
    }

    // The tour date drives TourDateComparator, so a list sorted by date needs re-sorting after
    // this changes.
    public ZaltaRoDetailDTO setTourDate(String mTourDate) {
        this.mTourDate = mTourDate;
        return this;
    }

    public void setTourType(TourTypeDTO tourType) {
        this.tourType = tourType;
    }
}
