/*
 * Holds the "content" array as UserDTO items in server order. The list is null when the key is
 * missing and empty for an empty array.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UserListResponseData {
    @SerializedName("content")
    private List<UserDTO> content;

    public List<UserDTO> getContent() {
        return content;
    }

    public void setContent(List<UserDTO> content) {
        this.content = content;
    }
}
