/*
 * Gson model of one attendance record: a date kept as text, a note and the UserDTO it belongs to,
 * all settable. UserDTO in turn holds one of these as Attendance.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class UserAttendanceDTO extends ApproveDTO {
    @SerializedName("Date")
    private String date;
    @SerializedName("Note")
    private String note;
    @SerializedName("User")
    private UserDTO user;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
