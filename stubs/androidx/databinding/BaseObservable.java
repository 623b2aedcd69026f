/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served): an Observable
 * that tells its callbacks when a property changes.
 */
package androidx.databinding;

public class BaseObservable implements Observable {
    private final java.util.List<OnPropertyChangedCallback> callbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
