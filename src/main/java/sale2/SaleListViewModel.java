/*
 * Holds the sale list as LiveData for the screen to observe, and a flag saying whether the current
 * user may view sales. The flag is read once when the model is created and does not change
 * afterwards.
 */
package sale2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.PermissionChecker;

import com.dalveno.generic.dto.SaleDTO;

import java.util.List;

import model.Permission;

/**
 * View model for the sale list
 */
public class SaleListViewModel extends AndroidViewModel {
    private final MutableLiveData<List<SaleDTO>> salesData = new MutableLiveData<>();
    private boolean viewSaleAllowed;
    public SaleListViewModel(Application application) {
        super(application);
        loadViewPermission(application.getApplicationContext());
    }

    private void loadViewPermission(Context context) {
        // Checked only here, so a permission change later is not picked up by this model.
        viewSaleAllowed = PermissionChecker.hasPermission(context, Permission.VIEW_SALE);
    }

    public LiveData<List<SaleDTO>> getSalesData() {
        return salesData;
    }

    public boolean isViewSaleAllowed() {
        return viewSaleAllowed;
    }

    public void setSalesData(List<SaleDTO> sales){
        // postValue works from any thread; observers get the value on the main thread, and of
        // several posts made before delivery only the last arrives.
        salesData.postValue(sales);
    }

}
