/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (not served here): keeps the custom keys.
 */
package com.google.firebase.crashlytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * Only kept in memory here and read nowhere; Firebase persists this setting across launches.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setCustomKey(String key, String value) {
        keys.put(key, String.valueOf(value));
    }

    public void setCustomKey(String key, long value) {
        keys.put(key, String.valueOf(value));
    }
}
