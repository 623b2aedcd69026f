package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The e-paper session: the edition's feed URL and name, the date of the last auto-download check,
 * each issue's download date, and the reader positions that prefs.SettingsStore writes (same
 * preferences).
 */
public class ApiSession {
    private final SharedPreferences preferences;

    private ApiSession(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static ApiSession getInstance(Context context) {
        return new ApiSession(context);
    }

    public static ApiSession forContext(Context context) {
        return new ApiSession(context);
    }

    public String getLastCheck() {
        return preferences.getString("last_check", "");
    }

    public void setLastCheck(String date) {
        preferences.edit().putString("last_check", date).apply();
    }

    public void setBaseUrl(String url) {
        preferences.edit().putString("base_url", url).apply();
    }

    public void setEditionName(String name) {
        preferences.edit().putString("edition_name", name).apply();
    }

    public void setDownloadDate(String issueId, String date) {
        preferences.edit().putString("download_date" + issueId, date).apply();
    }

    /** Forgets what was stored for a deleted issue: its download date and reader position. */
    public void removeIssue(String issueId) {
        preferences.edit().remove("download_date" + issueId).remove("saved" + issueId)
                .remove(issueId + "displayPages").apply();
    }

    public int getSavedInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}
