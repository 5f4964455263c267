/*
 * Couples one distributor DTO with a from and to Calendar in a Serializable bean. Its getters are
 * named fromDate and toDate rather than the startDate and endDate used by the other date models,
 * so mapping between them means pairing the fields by hand.
 */
package app.model;

import com.dalveno.generic.dto.DistributorDTO;

import java.io.Serializable;
import java.util.Calendar;

public class DistributorDateRange implements Serializable {
    private DistributorDTO distributor;
    private Calendar fromDate;
    private Calendar toDate;

    public DistributorDateRange() {
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Calendar getToDate() {
        return toDate;
    }

    public Calendar getFromDate() {
        return fromDate;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }


}
