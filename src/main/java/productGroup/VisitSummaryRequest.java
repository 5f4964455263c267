/*
 * Plain mutable pair of a CustomerDTO and a date string. Nothing here checks the date format or
 * nulls, so both stay null until set.
 */
package productGroup;

import com.dalveno.generic.dto.CustomerDTO;

/** A customer's visit summary request for one day (yyyy-MM-dd). */
public class VisitSummaryRequest {

    private CustomerDTO customer;
    private String date;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


}
