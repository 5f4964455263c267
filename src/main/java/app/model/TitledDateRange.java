/*
 * Holds a title, a code and a start and end Calendar as a Serializable bean. Unlike NamedDateRange
 * it is not observable, so a setter call here sends no change notification to anything bound to
 * it.
 */
package app.model;

import java.io.Serializable;
import java.util.Calendar;

public class TitledDateRange implements Serializable {
    private String title;
    private String code;
    private Calendar startDate;
    private Calendar endDate;

    public TitledDateRange() {
    }

    public String getTitle() {
        return title;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
