package app.prefs;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

/**
 * A preference as LiveData: while observed, it holds the value that readValue makes of the stored
 * preference, and reads it again whenever that key changes.
 */
public abstract class PrefLiveData<T> extends LiveData<T> {

    private final SharedPreferences prefs;
    private final String key;
    private final T defaultValue;

    private final SharedPreferences.OnSharedPreferenceChangeListener listener = this::onChanged;

    public PrefLiveData(SharedPreferences prefs, String key, T defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private void onChanged(SharedPreferences sharedPreferences, String changedKey) {
        if (key.equals(changedKey)) {
            setValue(readValue(key, defaultValue));
        }
    }

    public abstract T readValue(String key, T defaultValue);

    @Override
    protected void onActive() {
        super.onActive();
        setValue(readValue(key, defaultValue));
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    protected void onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
        super.onInactive();
    }
}
