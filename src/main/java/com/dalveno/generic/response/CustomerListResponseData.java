/*
 * Reads the "content" array of CustomerDTO items together with a "last" flag; both can be read and
 * replaced through the accessors.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CustomerListResponseData {
    @SerializedName("content")
    private List<CustomerDTO> content;
    /**
     * This is a boxed Boolean, so a response without "last" leaves it null; callers must check for
     * null before treating the value as true or false.
     */
    @SerializedName("last")
    private Boolean last;

    public List<CustomerDTO> getContent() {
        return content;
    }

    public void setContent(List<CustomerDTO> content) {
        this.content = content;
    }

    public Boolean getLast() {
        return last;
    }

    public void setLast(Boolean last) {
        this.last = last;
    }
}
