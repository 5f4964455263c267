/*
 * Base of the entity DTOs: it maps the JSON key Id to a Long that stays null until it is set or
 * parsed.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BaseEntityDTO implements Serializable {
    @SerializedName("Id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
