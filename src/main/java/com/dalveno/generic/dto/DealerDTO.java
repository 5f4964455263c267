/*
 * Describes a dealer for Gson: code, name, type, owner, contact details, a location, an image and
 * a trade licence, plus a list of DealerMarketDTO links. Only code, type, image and name can be
 * read back. The address, market links, coordinates, mobile, owner name, trade licence and both
 * image-type strings are set-only, so they leave the object only through serialization.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DealerDTO extends ApproveDTO {
    @SerializedName("Code")
    private String code;
    @SerializedName("DealerType")
    private DealerTypeDTO dealerType;
    @SerializedName("Image")
    private String image;
    @SerializedName("Name")
    private String name;
    @SerializedName("Address")
    private String address;
    /**
     * Link records that each wrap one MarketDTO; the setter keeps the caller's list reference.
     */
    @SerializedName("DealerMarketList")
    private List<DealerMarketDTO> dealerMarketList;
    @SerializedName("ImageType")
    private String imageType;
    /**
     * Boxed coordinates stay null until they are set, so an unset location is not confused with
     * 0.0.
     */
    @SerializedName("Latitude")
    private Double latitude;
    @SerializedName("Longitude")
    private Double longitude;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("OwnerName")
    private String ownerName;
    /**
     * The key is spelled TradeLicence, unlike TradeLicenseImage in CustomerDTO; renaming it would
     * stop Gson mapping it.
     */
    @SerializedName("TradeLicence")
    private String tradeLicence;
    @SerializedName("TradeLicenceImageType")
    private String tradeLicenceImageType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DealerTypeDTO getDealerType() {
        return dealerType;
    }

    public void setDealerType(DealerTypeDTO dealerType) {
        this.dealerType = dealerType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDealerMarketList(List<DealerMarketDTO> dealerMarketList) {
        this.dealerMarketList = dealerMarketList;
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setTradeLicence(String tradeLicence) {
        this.tradeLicence = tradeLicence;
    }

    public void setTradeLicenceImageType(String tradeLicenceImageType) {
        this.tradeLicenceImageType = tradeLicenceImageType;
    }
}
