/*
 * Carries the screen's saving and loading flags as observable LiveData, plus a date range kept as
 * a plain field. Flags may be set from any thread.
 */
package sale2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.DateRange;

public class StatusViewModel extends ViewModel{
    private MutableLiveData<Boolean> saving = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Unlike the flags, this range is not observable; setting it notifies no one.
     */
    private DateRange model;
    public LiveData<Boolean> getSaving() {
        return saving;
    }
    public LiveData<Boolean> getLoading() {
        return loading;
    }
    public DateRange getModel(){
        return model;
    }
    public void setSaving(Boolean isSaving){
        saving.postValue(isSaving);
    }
    public void setLoading(Boolean isLoading){
        loading.postValue(isLoading);
    }
    public void setModel(DateRange model){
        this.model = model;
    }
}
