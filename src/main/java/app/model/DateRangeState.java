/*
 * Observable start and end date pair for data binding: each setter stores a new Calendar reference
 * and fires notifyPropertyChanged with its own id, which bound listeners use to refresh.
 */
package app.model;

import androidx.databinding.BaseObservable;

import java.util.Calendar;

public class DateRangeState extends BaseObservable {
    private Calendar startDate;
    private Calendar endDate;

    public DateRangeState() {
    }

    /**
     * Returns null for null input. Otherwise it builds a shallow copy that shares both Calendar
     * objects and, because it writes the fields directly, fires no notifications.
     */
    public static DateRangeState copyOf(DateRangeState other) {
        if (other == null) {
            return null;
        }
        DateRangeState dateRangeState = new DateRangeState();
        dateRangeState.startDate = other.startDate;
        dateRangeState.endDate = other.endDate;
        return dateRangeState;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public Calendar getStartDate() {
        return startDate;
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
