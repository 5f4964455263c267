/*
 * Observable report definition for data binding, holding a name plus column, filter, detail and
 * summary objects. Each setter stores its value and fires notifyPropertyChanged only on a change:
 * id 4 for the name, 57 for the column, 56 for the filter, 39 for the detail and 70 for the
 * summary. Because each part has its own id, a listener learns which part changed without
 * comparing the whole model.
 */
package app.model;

import androidx.databinding.BaseObservable;

import dismissProgress.ReportColumn;
import dismissProgress.ReportDetail;
import dismissProgress.ReportFilter;
import dismissProgress.ReportSummary;

import app.util.StringUtils;

public class ReportModel extends BaseObservable {
    private String name;
    private ReportColumn column;
    private ReportFilter filter;
    private ReportDetail detail;
    private ReportSummary summary;

    public ReportModel() {
    }

    /**
     * Returns null for null input. Otherwise it returns a new model that shares the same five
     * references, so editing a column or filter object in place affects both models, while a later
     * setter call on one leaves the other unchanged.
     */
    public static ReportModel copyOf(ReportModel other) {
        if (other == null) {
            return null;
        }
        ReportModel model = new ReportModel();
        model.name = other.name;
        model.column = other.column;
        model.filter = other.filter;
        model.detail = other.detail;
        model.summary = other.summary;
        return model;
    }

    public String getName() {
        return name;
    }

    public ReportColumn getColumn() {
        return column;
    }

    public ReportFilter getFilter() {
        return filter;
    }

    public ReportDetail getDetail() {
        return detail;
    }

    public ReportSummary getSummary() {
        return summary;
    }


    public void setName(String name) {
        // Only the name goes through StringUtils.isEqual. The other setters compare references
        // with !=, so an equal but distinct object still notifies.
        if (!StringUtils.isEqual(this.name, name)) {
            this.name = name;
            notifyPropertyChanged(4);
        }
    }

    public void setColumn(ReportColumn column) {
        if (this.column != column) {
            this.column = column;
            notifyPropertyChanged(57);
        }
    }

    public void setFilter(ReportFilter filter) {
        if (this.filter != filter) {
            this.filter = filter;
            notifyPropertyChanged(56);
        }
    }

    public void setDetail(ReportDetail detail) {
        if (this.detail != detail) {
            this.detail = detail;
            notifyPropertyChanged(39);
        }
    }

    public void setSummary(ReportSummary summary) {
        if (this.summary != summary) {
            this.summary = summary;
            notifyPropertyChanged(70);
        }
    }
}
