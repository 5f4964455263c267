/*
 * Holds a screen's customer list in an r_2 holder. Appending a page, replacing the list and
 * clearing it all go through setCustomers, which passes the list to the holder's n().
 */
package app.customer;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.CustomerDTO;

import java.util.List;

import app.util.StringUtils;

public class CustomerListViewModel extends AndroidViewModel {

    private MutableLiveData<List<CustomerDTO>> customers = new MutableLiveData<>();

    public CustomerListViewModel(Application application) {
        super(application);
    }

    /**
     * Combines the holder's e() result with the new page through StringUtils.concat.
     */
    public void addCustomers(List<CustomerDTO> newCustomers) {
        setCustomers(StringUtils.concat(customers.getValue(), newCustomers));
    }

    public MutableLiveData<List<CustomerDTO>> getCustomers() {
        return customers;
    }

    public void clearCustomers() {
        setCustomers(null);
    }

    public void setCustomers(List<CustomerDTO> customers) {
        this.customers.setValue(customers);
    }
}
