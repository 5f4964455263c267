/*
 * Groups one Calendar date, two Long ids and a description into a Serializable bean, with a getter
 * and a setter for each field.
 */
package app.model;

import java.io.Serializable;
import java.util.Calendar;

public class DateRangeIds implements Serializable {
    private Calendar date;
    /**
     * Both ids are boxed Long and stay null until set, so unboxing either to long before its
     * setter runs throws NullPointerException.
     */
    private Long firstId;
    private Long secondId;
    private String description;

    public DateRangeIds() {
    }

    public String getDescription() {
        return description;
    }

    public Calendar getDate() {
        return date;
    }

    public Long getSecondId() {
        return secondId;
    }

    public Long getFirstId() {
        return firstId;
    }

    public void setFirstId(Long firstId) {
        this.firstId = firstId;
    }



    public void setDescription(String description) {
        this.description = description;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setSecondId(Long secondId) {
        this.secondId = secondId;
    }

}
