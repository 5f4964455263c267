/*
 * Holds the working product and market filter for the sales-team filter dialog, one instance per
 * dialog fragment. The value is exposed read-only as LiveData and replaced only through
 * setCriteria; the dialog otherwise changes the held object in place.
 */
package app.dashboard.filter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.common.ObservableValue;

import app.model.ProductMarketSelection;

public class SalesTeamFilterViewModel extends AndroidViewModel {
    private ObservableValue<ProductMarketSelection> criteria = new ObservableValue<>();

    public SalesTeamFilterViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ProductMarketSelection> getCriteria() {
        return criteria;
    }

    public void setCriteria(ProductMarketSelection criteria) {
        this.criteria.setValue(criteria);
    }
}
