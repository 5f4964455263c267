// Stand-in for androidx.databinding (no registry here serves its runtime): only what this app calls.
package androidx.databinding;

import java.io.Serializable;

/** Holds one value and notifies its callbacks when set to a different one. */
public class ObservableField<T> extends BaseObservable implements Serializable {

    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
