package app.refresh;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * An activity-wide "reload" flag: a screen that changed something raises it, the screens that show
 * it reload and lower it again. It starts lowered.
 */
public class RefreshViewModel extends ViewModel {
    private final MutableLiveData<Boolean> refreshing = new MutableLiveData<>(Boolean.FALSE);

    public LiveData<Boolean> getRefreshing() {
        return refreshing;
    }

    public void setRefreshing(Boolean value) {
        refreshing.setValue(value);
    }
}
