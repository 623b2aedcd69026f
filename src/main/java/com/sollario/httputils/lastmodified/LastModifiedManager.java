package com.sollario.httputils.lastmodified;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the Last-Modified date that the server gave for each url.
 */
public final class LastModifiedManager {
    private static final String PREFERENCES = "last_modified";

    private LastModifiedManager() {
    }

    /** The saved date for the url, or null when there is none. */
    public static String lastModified(Context context, String url) {
        return prefs(context).getString(url, null);
    }

    public static void saveLastModified(Context context, String url, String lastModified) {
        prefs(context).edit().putString(url, lastModified).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
