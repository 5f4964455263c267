/*
 * Holds a notice with a title and announcement text, both mapped from JSON. It has no setters.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class NoticeBoardDTO extends ApproveDTO {
    @SerializedName("Announcement")
    private String announcement;
    @SerializedName("Title")
    private String title;

    public String getAnnouncement() {
        return announcement;
    }

    public String getTitle() {
        return title;
    }
}
