/*
 * A flat site record for the screens, filled from the server's site data by ProjectMapper.fromDto
 * and turned back by ProjectMapper.toDto. Serializable lets it be put into a Bundle or Intent
 * extra; every field is a String, Long, Double or Boolean, so it serialises without any DTO.
 */
package app.entity;

import java.io.Serializable;

/**
 * A site (project) as the screens show it: the synced ProjectDTO flattened by ProjectMapper. The
 * property values stay a JSON list of ProjectValueDTO (projectValues), the status its name.
 */
public class Project implements Serializable {
    private Long id;
    private String name;
    private String code;
    private String address;
    /**
     * Filled from and sent back as the DTO's mobile field.
     */
    private String phone;
    private String image;
    private Double latitude;
    private Double longitude;
    /**
     * The property values as one JSON text, not parsed objects; null when the server sent no list.
     */
    private String projectValues;
    /**
     * Only the status's name, not the status object.
     */
    private String status;
    /**
     * Boxed Booleans, so an unknown value (null) stays apart from false.
     */
    private Boolean isApproved;
    private Boolean canApprove;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public String getProjectValues() { return projectValues; }
    public void setProjectValues(String projectValues) { this.projectValues = projectValues; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Boolean getIsApproved() { return isApproved; }
    public void setIsApproved(Boolean isApproved) { this.isApproved = isApproved; }
    public Boolean getCanApprove() { return canApprove; }
    public void setCanApprove(Boolean canApprove) { this.canApprove = canApprove; }
}
