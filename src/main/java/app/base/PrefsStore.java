package app.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The e-paper settings and feed state, in the app's default-named preferences (the file that
 * service.DownloadService reads "email" and "num_home_feed" from): the reader's e-mail and
 * password, the paper settings ("Enable Auto Download", "Allow download on Wi-Fi only",
 * "Auto-Delete Downloads After", "Enable Highlighting") and the feed size.
 */
public class PrefsStore {
    private static Context appContext;
    private final SharedPreferences preferences;

    public PrefsStore(Context context) {
        appContext = context.getApplicationContext();
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The store of the last context seen, for callers that hold no context; null before any. */
    public static PrefsStore shared() {
        return appContext == null ? null : new PrefsStore(appContext);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
