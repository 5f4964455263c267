/*
 * Holds a screen's customer list in an r_2 holder. Appending a page, replacing the list and
 * clearing it all go through setCustomers, which passes the list to the holder's n().
 */
package app.customer;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.r_2;

import com.dalveno.generic.dto.CustomerDTO;

import java.util.List;

import app.util.StringUtils;

public class CustomerListViewModel extends AndroidViewModel {

    private r_2<List<CustomerDTO>> customers = new r_2<>();

    public CustomerListViewModel(Application application) {
        super(application);
    }

    /**
     * Combines the holder's e() result with the new page through StringUtils.concat.
     */
    public void addCustomers(List<CustomerDTO> newCustomers) {
        setCustomers(StringUtils.concat(customers.e(), newCustomers));
    }

    public r_2<List<CustomerDTO>> getCustomers() {
        return customers;
    }

    public void clearCustomers() {
        setCustomers(null);
    }

    public void setCustomers(List<CustomerDTO> customers) {
        this.customers.n(customers);
    }
}
