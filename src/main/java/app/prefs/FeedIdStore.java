package app.prefs;

import android.content.Context;

import com.sylavel.handset.BaseApplication;

import java.util.List;

/**
 * The ids of the saved-articles feed and of the articles already read, as AppPrefs keeps them for the app.
 */
public final class FeedIdStore {

    private FeedIdStore() {}

    public static List<String> getFeedIds() {
        return AppPrefs.getSavedArticleIds(context());
    }

    public static List<String> getReadIds() {
        return AppPrefs.getReadArticleIds(context());
    }

    /** Drops an id that the content server no longer serves from the saved feed. */
    public static void removeFeedId(String id) {
        List<String> ids = AppPrefs.getSavedArticleIds(context());
        if (ids.remove(id)) {
            AppPrefs.saveSavedArticleIds(context(), ids);
        }
    }

    private static Context context() {
        return BaseApplication.getAppContext();
    }
}
