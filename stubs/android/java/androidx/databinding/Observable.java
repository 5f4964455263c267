// Stand-in for androidx.databinding (no registry here serves its runtime): only what this app calls.
package androidx.databinding;

/** Something whose properties report their changes to callbacks. */
public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
