/*
 * Holds the "content" array as UserLeaveDTO items. It is read-only, filled by Gson, and null when
 * the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserLeaveDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserLeaveListResponseData {
    @SerializedName("content")
    private List<UserLeaveDTO> content;

    public List<UserLeaveDTO> getContent() {
        return content;
    }
}
