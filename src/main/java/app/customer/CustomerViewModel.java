/*
 * Gives a customer screen the market list from the application's AppDatabase and an amount held
 * twice: postAmount passes it to the j_2 holder's f(), and setAmount sets a plain field. Neither
 * path updates the other.
 */
package app.customer;

import android.app.Application;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import java.util.List;

import app.dao.AppSettingsReader;
import app.viewmodel.DistanceInfo;

public class CustomerViewModel extends AndroidViewModel {

    private LiveData<List<DistanceInfo>> markets;
    private AppDatabase database;
    private ObservableField<Double> amountData = new ObservableField<>();
    private Double amount;

    public CustomerViewModel(Application application) {
        super(application);
        database = ((DalveNoApplication) application).getDatabase();
    }

    public ObservableField<Double> getAmountData() {
        return amountData;
    }

    public Double getAmount() {
        return amount;
    }

    public LiveData<List<DistanceInfo>> getMarkets() {
        return markets;
    }

    /**
     * getMarkets returns null until this runs. Each run replaces the LiveData, so observers of the
     * earlier one must subscribe again.
     */
    public void loadMarkets() {
        markets = AppSettingsReader.marketDao(database).findAll();
    }

    public void postAmount(Double amount) {
        amountData.set(amount);
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
