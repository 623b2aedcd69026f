/*
 * Keeps the app's small persistent settings in one lazily opened SharedPreferences file that every
 * static method shares. Each getter calls ensurePrefs first, and each writer goes through
 * getEditor or prefs.edit(), so the file is opened by whichever call comes first. Scalars are
 * stored under fixed keys. Article-id and topic lists are stored as JSON strings through Gson and
 * parsed back into ArrayList<String>. Some writers commit synchronously and return the success
 * flag, while others apply in the background. Read-modify-write helpers such as addReadArticleId
 * and decrementMyNewsCardCount pair a getter with a writer and take no lock.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.sylavel.handset.config.Section;
import com.sylavel.handset.config.SectionConfig;
import com.dorvinor.newspaper.cairnspost.R;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AppPrefs {

    /**
     * Null until ensurePrefs opens it, then reused for the life of the class.
     */
    protected static SharedPreferences prefs;

    public static boolean isBiometricAuthNeeded(Context context) {
        ensurePrefs(context);
        // Defaults to true, so biometric auth is asked for until false is stored.
        boolean needToShowBiometrics = prefs.getBoolean("pref_need_to_show_biometric_auth",true);
        return needToShowBiometrics;
    }

    public static void setBiometricAuthNeeded(Context context, boolean needToShow) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean("pref_need_to_show_biometric_auth", needToShow).apply();
    }

    public static boolean isOnboardingShown(Context context) {
        ensurePrefs(context);
        boolean onboardingShown = prefs.getBoolean("onboarding_shown",false);
        return onboardingShown;
    }

    public static void setOnboardingShown(Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("onboarding_shown", true);
        // commit writes synchronously, unlike the apply used by setBiometricAuthNeeded.
        editor.commit();
    }

    public static void saveSavedArticleIds(Context context, List<String> savedArticleIds) {
        SharedPreferences.Editor editor = getEditor(context);
        // Stored as a JSON array string under the key that getSavedArticleIds parses and
        // getSavedArticlesLiveData watches.
        String articleIds = new Gson().toJson(savedArticleIds);
        editor.putString("pref_saved_article_ids", articleIds).apply();
    }

    public static int getEnvMode(Context context) {
        ensurePrefs(context);
        int envMode = prefs.getInt("env_mode", 0);
        return envMode;
    }

    public static long getBackgroundTimestamp(Context context) {
        ensurePrefs(context);
        // With nothing stored the current time comes back, so an unset timestamp reads as zero
        // elapsed time.
        long backgroundTimestamp = prefs.getLong("background_timestamp_pref", System.currentTimeMillis());
        return backgroundTimestamp;
    }

    public static boolean saveReadArticleIds(Context context, List<String> readArticleIds) {
        String ids = new Gson().toJson(readArticleIds);
        // Returns commit's result, which is true only if the write reached storage.
        return getEditor(context).putString("pref_read_article_ids_", ids).commit();
    }

    public static List<String> addReadArticleId(Context context, String articleId) {
        List<String> readArticleIds = getReadArticleIds(context);
        // Duplicates are not filtered: adding "a" to ["a"] stores ["a","a"].
        readArticleIds.add(articleId);
        saveReadArticleIds(context, readArticleIds);

        return readArticleIds;
    }

    public static List<String> removeReadArticleIds(Context context, List<String> ids) {
        List<String> readArtilceIds = getReadArticleIds(context);
        // An empty ids list skips the write and returns the stored list unchanged.
        if(!ids.isEmpty())
        {
            // removeAll drops every copy of each id, so removing ["a"] from ["a","a","b"] leaves
            // ["b"].
            readArtilceIds.removeAll(ids);
            saveReadArticleIds(context,readArtilceIds);
        }
        return readArtilceIds;

    }

    public static List<String> getReadArticleIds(Context context) {
        ensurePrefs(context);
        List<String> alist = new ArrayList<>();

        try {
            // A missing key falls back to "[]", which parses to an empty list.
            String fromjson = prefs.getString("pref_read_article_ids_", "[]");
            // The runtime ArrayList<String> type makes Gson build a list of strings; on a parse
            // failure alist keeps the empty list created above.
            alist = new Gson().fromJson(fromjson, $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class));
        } catch (JsonParseException ej) {
            // unreadable data: fall back to an empty list
        }

        return alist;
    }

    public static int getAppLaunchCounter(Context context) {
        ensurePrefs(context);
        // Unset reads as -2, so successive incrementAppLaunchCounter calls store -1, 0, 1 and so
        // on.
        return prefs.getInt("applaunch_counter_onboarding", -2);
    }

    public static boolean setMyNewsCardDismissed(Context context, boolean dismissed) {
        return getEditor(context).putBoolean("pref_mynews_card_dismissed", dismissed).commit();
    }

    public static boolean isMyNewsCardDismissed(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("pref_mynews_card_dismissed", false);
    }

    public static int getMyNewsCardCount(Context context) {
        ensurePrefs(context);
        // Unset reads as 3.
        return prefs.getInt("pref_mynews_card_count", 3);
    }

    public static int decrementMyNewsCardCount(Context context) {
        int myNewsCardDismissCount = getMyNewsCardCount(context);
        // Floors at zero: from unset, calls return 2, 1, 0 and then keep returning 0 without
        // writing.
        if(myNewsCardDismissCount > 0) {
            myNewsCardDismissCount--;
            getEditor(context).putInt("pref_mynews_card_count", myNewsCardDismissCount).commit();
        }
        return myNewsCardDismissCount;
    }

    public static void resetMyNewsCount(Context context) {
        // Stores 5, which is more than the unset default of 3 that getMyNewsCardCount returns.
        setMyNewsCardCount(context, 5);
    }

    public static boolean saveMyTopics(Context context, List<Section> topics) {
        String myTopics = null;
        // A null list stores a null string, which SharedPreferences treats as removing the key, so
        // getMyTopics then returns null.
        if(topics != null) {
            // Only each section's slug is saved, as a JSON array of strings.
            myTopics = new Gson().toJson(com.annimon.stream.Stream.of(topics).map(section -> slugOf(section)).collect(com.annimon.stream.Collectors.toList()));
        }
        return getEditor(context).putString("pref_mynews_mytopics", myTopics).commit();
    }

    private static String slugOf(Section section) {
        return section.slug;
    }

    public static List<String> getMyTopics(Context context) {
        ensurePrefs(context);
        List<String> topics = null;
        try {

            ParameterizedType topicsType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class);
            // With no stored value Gson receives null and returns null, so callers must handle a
            // null list as well as an empty one.
            topics = new Gson().fromJson(prefs.getString("pref_mynews_mytopics", null), topicsType);

        } catch (JsonSyntaxException e) {
            // malformed topics are reported as null
        }
        return topics;
    }

    public static Set<String> getMarketingTags(Context context) {
        ensurePrefs(context);
        // Copied because the set from getStringSet must not be modified; addMarketingTag and
        // removeMarketingTag change this copy and write it back.
        return new HashSet<>(prefs.getStringSet("pref_marketing_cloud_tags", new HashSet<>()));
    }

    public static void setMarketingTags(Context context, Set<String> tags) {
        getEditor(context).putStringSet("pref_marketing_cloud_tags", tags).apply();
    }

    public static void addMarketingTag(Context context, String tag) {
        Set<String> tags = getMarketingTags(context);
        // Writes only when the set actually changes.
        if (!tags.contains(tag)) {
            tags.add(tag);
            setMarketingTags(context,tags);
        }
    }

    public static void removeMarketingTag(Context context, String tag) {
        Set<String> tags = getMarketingTags(context);
        if (tags.contains(tag)) {
            tags.remove(tag);
            setMarketingTags(context,tags);
        }
    }

    public static void setMyNewsCardCount(Context context, int count) {
        getEditor(context).putInt("pref_mynews_card_count", count).commit();
    }

    public static boolean saveSectionConfig(Context context, String json) {
        return getEditor(context).putString("pref_section_config", json).commit();
    }

    public static SectionConfig getSectionConfig(Context context) {
        ensurePrefs(context);
        String json = prefs.getString("pref_section_config", null);
        // A missing key gives null JSON and so a null config; malformed JSON is not caught here
        // and reaches the caller as a Gson exception.
        SectionConfig section = new Gson().fromJson(json, SectionConfig.class);
        return section;
    }

    public static int getNotificationMigrationVersion(Context context) {
        ensurePrefs(context);
        // -1 means no migration version has been recorded.
        return prefs.getInt("notification_migration_version", -1);
    }

    public static void setNotificationMigrationVersion(Context context, int version) {
        getEditor(context).putInt("notification_migration_version", version).commit();
    }

    public static boolean isNotificationMigrationDialogNeeded(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("notification_migration_dialog_needed", false);
    }

    public static void setNotificationMigrationDialogNeeded(Context context, boolean show) {
        getEditor(context).putBoolean("notification_migration_dialog_needed", show).commit();
    }

    public static boolean isDeleteableContactKeySet(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("is_deleteable_contact_key_set", false);
    }

    public static String createUnknownContactKey(Context context) {
        // Only the flag is persisted; the returned key is new on every call and is not stored
        // here.
        getEditor(context).putBoolean("is_deleteable_contact_key_set", true).apply();
        return "Unknown_"+ UUID.randomUUID().toString();
    }

    public static void incrementAppLaunchCounter(Context context) {
        ensurePrefs(context);
        int counter = getAppLaunchCounter(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("applaunch_counter_onboarding", counter+1);
        editor.commit();
    }

    public static void setAppLaunchCounter(Context context, int counter){
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("applaunch_counter_onboarding", counter);
        editor.commit();
    }

    public static void setBackgroundTimestamp(Context context, long timeStamp){
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("background_timestamp_pref", timeStamp);
        editor.commit();
    }

    public static boolean isUserNotificationsPreferencesUpdated(Context context) {
        ensurePrefs(context);
        // Stays true until clearUserNotificationsUpdated stores false.
        return prefs.getBoolean("user_notifications_preferences_updated",
                true);
    }

    public static void clearUserNotificationsUpdated(Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("user_notifications_preferences_updated", false);
        editor.commit();
    }

    public static int getReauthFailCount(Context context) {
        ensurePrefs(context);
        return prefs.getInt("pref_reauth_fail_count", 0);
    }

    public static int incrementReauthFailCount(Context context) {
        // Reads, then writes with apply and returns the new count, so a stored 0 gives 1.
        int value = getReauthFailCount(context)+1;
        getEditor(context).putInt("pref_reauth_fail_count", value).apply();
        return value;
    }

    public static void clearReauthFailCount(Context context) {
        // Removing the key makes getReauthFailCount fall back to 0.
        getEditor(context).remove("pref_reauth_fail_count").apply();
    }

    protected static void ensurePrefs(Context context) {
        // Once prefs is set, later calls reuse it whatever context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE);
        }
    }

    protected static SharedPreferences.Editor getEditor(Context context) {
        ensurePrefs(context);
        // Each call returns a fresh editor, so each writer stages its own changes.
        return prefs.edit();
    }

    public static LiveData<List<String>> getSavedArticlesLiveData(Context context) {
        ensurePrefs(context);
        return new PrefLiveData<List<String>>(prefs, "pref_saved_article_ids", Collections.emptyList()) {
            @Override
            public List<String> readValue(String key, List<String> storedValue) {
                // Ignores the key and value passed in and re-parses the JSON, getting the same
                // empty-list fallback as getSavedArticleIds.
                return getSavedArticleIds(context);
            }
        };
    }

    public static List<String> getSavedArticleIds(Context context) {
        ensurePrefs(context);
        List<String> alist = new ArrayList<>();

        try {
            String fromjson = prefs.getString("pref_saved_article_ids", "[]");
            // On a parse failure alist stays the empty list created above.
            alist = new Gson().fromJson(fromjson, $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class));
        } catch (JsonParseException ej) {
            // unreadable data: fall back to an empty list
        }
        return alist;
    }

    public static LiveData<List<String>> getReadArticlesLiveData(Context context) {
        ensurePrefs(context);
        return new PrefLiveData<List<String>>(prefs, "pref_read_article_ids_", Collections.emptyList()) {
            @Override
            public List<String> readValue(String key, List<String> storedValue) {
                // Re-parses through getReadArticleIds and ignores the passed-in key and value.
                return getReadArticleIds(context);
            }
        };
    }
}
