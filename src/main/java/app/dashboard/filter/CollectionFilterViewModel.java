/*
 * Holds the working market filter for the collection filter dialog, one instance per dialog
 * fragment. The value is exposed read-only as LiveData and is replaced only through setCriteria.
 */
package app.dashboard.filter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.common.ObservableValue;

import app.model.ProductMarketSelection;

public class CollectionFilterViewModel extends AndroidViewModel {
    private ObservableValue<ProductMarketSelection> criteria = new ObservableValue<>();

    public CollectionFilterViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ProductMarketSelection> getCriteria() {
        return criteria;
    }

    public void setCriteria(ProductMarketSelection criteria) {
        this.criteria.setValue(criteria);
    }
}
