/*
 * Activity-scoped hand-off point between the filter dialogs and the screen that opens them:
 * CollectionFilterDialog writes criteria, SalesTeamFilterDialog writes pendingCriteria, and both
 * then post true to applied. The criteria fields are plain references, not observable, so code
 * reacting to applied reads them through the getters.
 */
package app.dashboard.filter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.ProductMarketSelection;

public class FilterSharedViewModel extends ViewModel {
    private ProductMarketSelection criteria;
    private ProductMarketSelection pendingCriteria;

    private MutableLiveData<Boolean> applied = new MutableLiveData<>();

    public FilterSharedViewModel() {
        new MutableLiveData<>();
    }

    public ProductMarketSelection getCriteria() {
        return criteria;
    }

    public LiveData<Boolean> getApplied() {
        return applied;
    }

    public void setCriteria(ProductMarketSelection criteria) {
        this.criteria = criteria;
    }

    /**
     * Posted, so observers get it later on the main thread, after any criteria set just before it.
     */
    public void setApplied(Boolean aBoolean) { applied.postValue(aBoolean); }

    public ProductMarketSelection getPendingCriteria() {
        return pendingCriteria;
    }

    public void setPendingCriteria(ProductMarketSelection pendingCriteria) {
        this.pendingCriteria = pendingCriteria;
    }
}
