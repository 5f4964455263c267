/*
 * Holds the attendance records found under the lower-case JSON key "content" as a list of
 * UserAttendanceDTO, both readable and settable.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserAttendanceDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AttendanceListResponseData {
    @SerializedName("content")
    private List<UserAttendanceDTO> content;

    public List<UserAttendanceDTO> getContent() {
        return content;
    }

    public void setContent(List<UserAttendanceDTO> content) {
        this.content = content;
    }
}
