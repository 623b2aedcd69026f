package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's saved positions ("saved" + newsfeed id: the displayed index, newsfeed id +
 * "displayPages": one or two pages) and the article text size, in the same preferences as
 * app.base.PrefsStore.
 */
public class SettingsStore {
    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance(Context context) {
        return new SettingsStore(context);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getSavedPage(String key) {
        return preferences.getInt(key, 0);
    }

    public int getDisplayPages(String key) {
        return preferences.getInt(key, 0);
    }

    public int getArticleSize() {
        return preferences.getInt("article_size", 16);
    }

    public void setArticleSize(int size) {
        preferences.edit().putInt("article_size", size).apply();
    }
}
