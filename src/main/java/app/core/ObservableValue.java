package app.core;

import androidx.lifecycle.MutableLiveData;

/**
 * A value that observers follow; set from any thread through ResultState.setValue.
 */
public class ObservableValue<T> extends MutableLiveData<T> {
}
