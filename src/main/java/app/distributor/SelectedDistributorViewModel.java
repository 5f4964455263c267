/*
 * Keeps one selected distributor across configuration changes; it is null until
 * setSelectedDistributor is called.
 */
package app.distributor;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dalveno.generic.dto.DistributorDTO;

public class SelectedDistributorViewModel extends AndroidViewModel {
    private DistributorDTO selectedDistributor;
    public SelectedDistributorViewModel(Application application) {
        super(application);
    }

    public DistributorDTO getSelectedDistributor() {
        return selectedDistributor;
    }

    public void setSelectedDistributor(DistributorDTO selectedDistributor) {
        this.selectedDistributor = selectedDistributor;
    }
}
