/*
 * Pairs a start and end Calendar in a Serializable bean; the setters store the given references
 * with no check that the start comes before the end.
 */
package app.model;

import java.io.Serializable;
import java.util.Calendar;

public class DateRange implements Serializable {
    private Calendar startDate;
    private Calendar endDate;

    public DateRange() {
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

}
