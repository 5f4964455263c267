/*
 * Stores the chosen distributor, branch office and a latitude and longitude pair in a ViewModel,
 * so they survive configuration changes and screens sharing one owner can read them. There is no
 * logic here. Each field stays null until its setter is called, since the coordinates are boxed
 * Double.
 */
package app.distributor;

import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorDTO;

public class DistributorSelection extends ViewModel {
    private DistributorDTO selectedDistributor;
    private DistributorBranchOfficeDTO selectedBranchOffice;
    private Double latitude;
    private Double longitude;

    public DistributorBranchOfficeDTO getSelectedBranchOffice() {
        return selectedBranchOffice;
    }

    public DistributorDTO getSelectedDistributor() {
        return selectedDistributor;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setSelectedBranchOffice(DistributorBranchOfficeDTO selectedBranchOffice) {
        this.selectedBranchOffice = selectedBranchOffice;
    }

    public void setSelectedDistributor(DistributorDTO selectedDistributor) {
        this.selectedDistributor = selectedDistributor;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
