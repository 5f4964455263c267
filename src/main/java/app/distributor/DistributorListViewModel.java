/*
 * Holds the state of a distributor list screen: the app database, the distributor list from the
 * DAO, a results list that callers fill, and radius values. getDistributorList returns null until
 * loadDistributors has run.
 */
package app.distributor;

import android.app.Application;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import app.dao.AppSettingsReader;

import java.util.List;

import app.viewmodel.DistanceInfo;

public class DistributorListViewModel extends AndroidViewModel {
    private AppDatabase database;
    /**
     * Filled only through postResults; observers receive whatever list was last posted.
     */
    private MutableLiveData<List<Object>> results = new MutableLiveData<>();
    private LiveData<List<DistanceInfo>> distributorList;
    /**
     * Observable so layouts can bind to the typed radius; searchRadius below is a plain field that
     * does not notify anyone.
     */
    private ObservableField<Double> radiusInput = new ObservableField<>();
    private Double searchRadius;
    public DistributorListViewModel(Application application) {
        super(application);
        // Throws ClassCastException unless the application is a DalveNoApplication.
        this.database = ((DalveNoApplication) application).getDatabase();
    }

    public LiveData<List<Object>> getResults() {
        return results;
    }

    public ObservableField<Double> getRadiusInput() {
        return radiusInput;
    }

    public Double getSearchRadius() {
        return searchRadius;
    }

    public LiveData<List<DistanceInfo>> getDistributorList() {
        return distributorList;
    }

    public void loadDistributors() {
        // Replaces the LiveData reference, so observers attached to an earlier one see no further
        // updates.
        distributorList = AppSettingsReader.getDistributorDao(database).getAll();
    }

    public void postResults(List<Object> list) {
        // postValue may be called from a background thread; several posts made before the main
        // thread runs deliver only the last.
        results.postValue(list);
    }

    public void setRadiusInput(Double radiusInput) {
        this.radiusInput.set(radiusInput);
    }

    public void setSearchRadius(Double searchRadius) {
        this.searchRadius = searchRadius;
    }
}
