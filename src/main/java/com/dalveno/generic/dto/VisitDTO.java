/*
 * Gson model of one visit: check-in and check-out locations and times, the visited customer,
 * distributor or project, the user, a note, a VisitFor text, the status and type, field values and
 * images. Most parts have setters, so a visit can be built on the device. The check-in and
 * check-out times and the user are only read, and the check-out location is only set.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VisitDTO extends ApproveDTO {
    @SerializedName("CheckInLocation")
    private LocationDTO checkInLocation;
    @SerializedName("CheckInTime")
    private String checkInTime;
    @SerializedName("CheckOutTime")
    private String checkOutTime;
    @SerializedName("Customer")
    private CustomerDTO customer;
    @SerializedName("Distributor")
    private DistributorDTO distributor;
    /**
     * This list holds VisitFieldDTO entries, while VisitTypeDTO carries the field definitions as
     * VisitTypeFieldDTO (name, data type, required flag, sequence).
     */
    @SerializedName("FieldList")
    private List<VisitFieldDTO> fieldList;
    /**
     * Each VisitImageDTO holds its image as a String.
     */
    @SerializedName("ImageList")
    private List<VisitImageDTO> imageList;
    @SerializedName("Note")
    private String note;
    @SerializedName("Project")
    private ProjectDTO project;
    @SerializedName("User")
    private UserDTO user;
    @SerializedName("VisitFor")
    private String visitFor;
    @SerializedName("VisitStatus")
    private VisitStatusDTO visitStatus;
    /**
     * The type brings its ForCustomer, ForDistributor and ForProject flags and its
     * MaxAllowedDistance, but nothing in this class checks them against the customer, distributor,
     * project or locations held here.
     */
    @SerializedName("VisitType")
    private VisitTypeDTO visitType;
    @SerializedName("CheckOutLocation")
    private LocationDTO checkOutLocation;

    public LocationDTO getCheckInLocation() {
        return checkInLocation;
    }

    public void setCheckInLocation(LocationDTO checkInLocation) {
        this.checkInLocation = checkInLocation;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public List<VisitFieldDTO> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<VisitFieldDTO> fieldList) {
        this.fieldList = fieldList;
    }

    public List<VisitImageDTO> getImageList() {
        return imageList;
    }

    public void setImageList(List<VisitImageDTO> imageList) {
        this.imageList = imageList;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ProjectDTO getProject() {
        return project;
    }

    public void setProject(ProjectDTO project) {
        this.project = project;
    }

    public UserDTO getUser() {
        return user;
    }

    public String getVisitFor() {
        return visitFor;
    }

    public void setVisitFor(String visitFor) {
        this.visitFor = visitFor;
    }

    public VisitStatusDTO getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(VisitStatusDTO visitStatus) {
        this.visitStatus = visitStatus;
    }

    public VisitTypeDTO getVisitType() {
        return visitType;
    }

    public void setVisitType(VisitTypeDTO visitType) {
        this.visitType = visitType;
    }

    public void setCheckOutLocation(LocationDTO checkOutLocation) {
        this.checkOutLocation = checkOutLocation;
    }
}
