/*
 * Holds the input of a distributor form: observable name, mobile and address fields for data
 * binding, coordinates, a selected distributor, and the number of digits a mobile number needs.
 * The digit count is read from preferences once, in the constructor. Nothing here checks the
 * mobile input against it; callers read getNumberOfDigits.
 */
package app.distributor;

import android.app.Application;
import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import app.util.PreferenceUtil;

import com.dalveno.generic.dto.DistributorDTO;

import model.AppSetting;

public class DistributorViewModel extends AndroidViewModel {
    private final ObservableField<String> nameInput = new ObservableField<>();
    private final ObservableField<String> mobileInput = new ObservableField<>();
    private final ObservableField<String> addressInput = new ObservableField<>();
    private Double latitude;
    private Double longitude;
    /**
     * Stays 0 only until the constructor loads the stored preference value.
     */
    private int mobileNumberDigits = 0;
    private DistributorDTO selectedDistributor;

    public DistributorViewModel(Application application) {
        super(application);
        // Uses the application context, so no activity is referenced from this longer-lived
        // object.
        loadNumberOfDigits(application.getApplicationContext());
    }

    private void loadNumberOfDigits(Context context) {
        // Read once, so a later change to the setting is not seen by this instance.
        mobileNumberDigits = PreferenceUtil.getInt(context, AppSetting.NUMBER_OF_DIGITS_OF_MOBILE_NUMBER);
    }

    public ObservableField<String> getMobileInput() {
        return mobileInput;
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

    public ObservableField<String> getAddressInput() {
        return addressInput;
    }

    public ObservableField<String> getNameInput() {
        return nameInput;
    }

    public int getNumberOfDigits() {
        return mobileNumberDigits;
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
