/*
 * Observable name and date range for data binding. Each setter stores a changed value and calls
 * notifyPropertyChanged with that property's id: 4 for the name, 16 for the end date and 58 for
 * the start date. These are the same ids ReportModel uses for its name and DateRangeState uses for
 * its dates.
 */
package app.model;

import androidx.databinding.BaseObservable;

import app.util.StringUtils;

import java.util.Calendar;

public class NamedDateRange extends BaseObservable {
    private String name;
    private Calendar startDate;
    private Calendar endDate;

    public NamedDateRange() {
    }

    public String getName() {
        return name;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setName(String name) {
        // The name goes through StringUtils.isEqual, but the dates below compare by reference, so
        // in-place Calendar edits notify nothing.
        if (!StringUtils.isEqual(this.name, name)) {
            this.name = name;
            notifyPropertyChanged(4);
        }
    }

    public void setEndDate(Calendar endDate) {
        if (this.endDate != endDate) {
            this.endDate = endDate;
            notifyPropertyChanged(16);
        }
    }

    public void setStartDate(Calendar startDate) {
        if (this.startDate != startDate) {
            this.startDate = startDate;
            notifyPropertyChanged(58);
        }
    }
}
