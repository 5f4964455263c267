/*
 * Keeps the one customer picked on a screen as a plain field of an AndroidViewModel. It is null
 * until setCustomer is called.
 */
package app.customer;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dalveno.generic.dto.CustomerDTO;

public class SelectedCustomerViewModel extends AndroidViewModel {

    private CustomerDTO customer;

    public SelectedCustomerViewModel(Application application) {
        super(application);
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }
}
