/*
 * Carries one engagement record between JSON and Java. It holds check-in and check-out times and
 * locations, and the linked customer, distributor, branch office, market, project and user. It
 * also holds follow-up data and visit details, on top of the fields inherited from ApproveDTO.
 * Gson maps the fields through their @SerializedName keys, while Jackson by default names
 * properties from the getters and setters. No method checks or derives anything: values are only
 * stored and returned, so any field may be null and callers must guard for that.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Under Jackson, null-valued properties are dropped from output, and the listed names are written
 * first when they exist as properties. Gson ignores both annotations.
 */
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

public class EngagementDTO extends ApproveDTO{
    // Kept as a Long wrapper, so an absent JSON key stays null rather than turning into zero.
    @SerializedName("AgeBeforeRequest")
    private Long ageBeforeRequest;
    @SerializedName("AudioRecording")
    private String audioRecording;
    @SerializedName("CheckInLocation")
    private LocationDTO checkInLocation;
    // Check-in and check-out times are raw strings with no parsing or format check here, so any
    // ordering or arithmetic on them is up to the caller.
    @SerializedName("CheckInTime")
    private String checkInTime;
    @SerializedName("CheckOutLocation")
    private LocationDTO checkOutLocation;
    @SerializedName("CheckOutTime")
    private String checkOutTime;
    @SerializedName("ContactPersonList")
    private List<DistributorContactPersonDTO> contactPersonList;
    @SerializedName("Customer")
    private CustomerDTO customer;
    @SerializedName("Distance")
    private Double distance;
    @SerializedName("Distributor")
    private DistributorDTO distributor;
    @SerializedName("DistributorBranchOffice")
    private DistributorBranchOfficeDTO distributorBranchOffice;
    @SerializedName("Duration")
    private Long duration;
    // Has no @SerializedName, so under Gson's default naming its JSON key is the field name
    // engagementEndTime, unlike the capitalized keys around it. Renaming the field changes that
    // key.
    private Long engagementEndTime;
    @SerializedName("FollowUpDateList")
    private List<String> followUpDateList;
    // The accessors are getFollowUp and setFollowUp, so by default Jackson exposes this as
    // followUp while Gson uses IsFollowUp. The Boolean wrapper allows null to mean the flag was
    // not sent.
    @SerializedName("IsFollowUp")
    private Boolean isFollowUp;
    @SerializedName("Market")
    private MarketDTO market;
    @SerializedName("Project")
    private ProjectDTO project;
    @SerializedName("User")
    private UserDTO user;
    // Also lacks @SerializedName, so under default naming Gson uses visitFor as the key.
    private String visitFor;
    // A single visit and a list of visits are stored independently, and nothing here keeps
    // visitInfo in step with visitInfoList.
    @SerializedName("VisitInfo")
    private VisitDTO visitInfo;
    @SerializedName("VisitInfoList")
    private List<VisitDTO> visitInfoList;
    @SerializedName("Xid")
    private String xid;

    // The public no-argument constructor lets Jackson create an instance before filling its
    // properties.
    public EngagementDTO() {
    }

    public Long getAgeBeforeRequest() {
        return ageBeforeRequest;
    }

    public String getAudioRecording() {
        return audioRecording;
    }

    public LocationDTO getCheckInLocation() {
        return checkInLocation;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public LocationDTO getCheckOutLocation() {
        return checkOutLocation;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    // Getters and setters pass list references straight through, so changes made to a returned
    // list show up in this object.
    public List<DistributorContactPersonDTO> getContactPersonList() {
        return contactPersonList;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public Double getDistance() {
        return distance;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public DistributorBranchOfficeDTO getDistributorBranchOffice() {
        return distributorBranchOffice;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getEngagementEndTime() {
        return engagementEndTime;
    }

    public Boolean getFollowUp() {
        return isFollowUp;
    }

    public List<String> getFollowUpDateList() {
        return followUpDateList;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public ProjectDTO getProject() {
        return project;
    }

    public UserDTO getUser() {
        return user;
    }

    public String getVisitFor() {
        return visitFor;
    }

    public VisitDTO getVisitInfo() {
        return visitInfo;
    }

    public List<VisitDTO> getVisitInfoList() {
        return visitInfoList;
    }

    public String getXid() {
        return xid;
    }

    public void setAgeBeforeRequest(Long ageBeforeRequest) {
        this.ageBeforeRequest = ageBeforeRequest;
    }

    public void setAudioRecording(String audioRecording) {
        this.audioRecording = audioRecording;
    }

    public void setCheckInLocation(LocationDTO checkInLocation) {
        this.checkInLocation = checkInLocation;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutLocation(LocationDTO checkOutLocation) {
        this.checkOutLocation = checkOutLocation;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setContactPersonList(List<DistributorContactPersonDTO> contactPersonList) {
        this.contactPersonList = contactPersonList;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setDistributorBranchOffice(DistributorBranchOfficeDTO distributorBranchOffice) {
        this.distributorBranchOffice = distributorBranchOffice;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setEngagementEndTime(Long engagementEndTime) {
        this.engagementEndTime = engagementEndTime;
    }

    // Assigns the wrapper directly, so passing null leaves the flag unknown rather than false.
    public void setFollowUp(Boolean followUp) {
        isFollowUp = followUp;
    }

    public void setFollowUpDateList(List<String> followUpDateList) {
        this.followUpDateList = followUpDateList;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setProject(ProjectDTO project) {
        this.project = project;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    public void setVisitFor(String visitFor) {
        this.visitFor = visitFor;
    }

    public void setVisitInfo(VisitDTO visitInfo) {
        this.visitInfo = visitInfo;
    }

    public void setVisitInfoList(List<VisitDTO> visitInfoList) {
        this.visitInfoList = visitInfoList;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }
}
