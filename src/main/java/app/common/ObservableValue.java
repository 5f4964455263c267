package app.common;

import androidx.lifecycle.MutableLiveData;

/** A value the filter dialogs hold and their views observe. */
public class ObservableValue<T> extends MutableLiveData<T> {
}
