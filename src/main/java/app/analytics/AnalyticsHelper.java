/*
 * Converts the app's content models into the analytics library's parameter objects and sends
 * events and login status to it. Stories become article info, and sections or slugs become a
 * name/variant pair parsed from the slug. Videos become tracking params. trackEvent combines these
 * with brand and site names read from string resources. updateAuthStatus sends the session's login
 * and subscriber flags to site-level analytics, along with the profile's id when a user is found.
 * All members are static, and the class keeps no state besides the log tag.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylavel.android_analytics.Analytics;
import com.sylavel.android_analytics.SiteAnalytics;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Video;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.HashMap;
import java.util.Map;

import app.profile.Profile;
import app.user.UserSession;
import user.AccountInfo;
import user.NameValuePair;
import user.TrackingParams;

public class AnalyticsHelper {

    /**
     * Each constant carries the string sent to the analytics library. trackEvent sends getValue()
     * as the event name, while buildMyNewsParams uses the FEATURE_NAME and FEATURE_CLICK values as
     * map keys instead.
     */
    public enum AnalyticsEvent {
        LAUNCHED_APP("launched app"),
        LAUNCHED_MY_NEWS("launched mynews"),
        LAUNCHED_WATCH("launched watch"),
        LAUNCHED_TODAYS_PAPER("launched todays paper"),
        LAUNCHED_PODCAST("launched podcast"),
        UPDATED_MY_NEWS("mynews.save"),
        MY_NEWS_ITEMS("id.mynewsitem"),
        USER_CLICKED_RECOMMENDED_APP_DEEP_LINK("user tapped recommended app deep link"),
        USER_CLICKED_EDITION_APP_DEEP_LINK("user tapped edition app deep link"),
        EDITION_APP_NAME("edition app name"),
        SHARED_AN_ARTICLE("social.share"),
        SAVED_ARTICLE_ADDED("feature.save"),
        SAVED_ARTICLE_DELETED("feature.remove"),
        USER_CLICKED_UPGRADE("sub.start"),
        OPENED_REGISTRATION("register.start"),
        NAME("name"),
        OPENED_NAVIGATION_ITEM("opened navigation item"),
        USER_LOGGED_IN("id.login"),
        NOTIFICATION("setting.notification"),
        TAPPED_ON_WEATHER_WIDGET("widget.weather.tapped"),
        TAPPED_ON_SC_NRL_WIDGET("widget.h3odeeplinktoscnrl.tapped"),
        TAPPED_ON_SC_AFL_WIDGET("widget.h3odeeplinktoscafl.tapped"),
        RECOMMENDED_APP_NAME("recommended app name"),
        USER_REGISTERED("register.complete"),
        TOP_NAV_ITEM("top.navigate"),
        OPENED_ITEM_AT_INDEX_LEVEL("tapped article on index page"),
        CHANGED_FONT_SIZE("custom font size"),
        TAPPED_VIEW_TUTORIAL("tapped view tutorial"),
        TAPPED_ON_SCORECARD_AFL_WIDGET("widget.afl.tapped"),
        TAPPED_ON_SCORECARD_NRL_WIDGET("widget.nrl.tapped"),
        TAPPED_ON_CRICKET_BBL_WIDGET("widget.bbl.tapped"),
        TAPPED_ON_CRICKET_TEST_MATCH_WIDGET("widget.test_match.tapped"),
        TAPPED_ON_CRICKET_ODI_WIDGET("widget.ODI.tapped"),
        TAPPED_ON_CRICKET_T20I_WIDGET("widget.T20I.tapped"),
        TAPPED_ON_CRICKET_LIVE_WIDGET("widget.live_cricket.tapped"),
        TAPPED_ON_SCORECARD_ASHES_WIDGET("widget.ashes.tapped"),
        TAPPED_LIVESCORE_NRL_MATCH("nrllivescores.match.tapped"),
        TAPPED_LIVESCORE_AFL_MATCH("afllivescores.match.tapped"),
        TAPPED_ON_NEXT_ARTICLE("indicator.nextarticle.tapped"),
        TAPPED_ON_LAST_ARTICLE("indicator.index.tapped"),
        TAPPED_ON_SC_LOCKOUT_NRL("countdownticker.nrl.tapped"),
        TAPPED_ON_SC_LOCKOUT_AFL("countdownticker.afl.tapped"),
        TAPPED_ON_SCORECARD_SOO_WIDGET("widget.livescoresSOO.tapped"),
        MATCH_CENTER_TEAMSTATS_VIEWED("matchcentre.teamstats.viewed"),
        MATCH_CENTER_PLAYERSTATS_VIEWED("matchcentre.player.viewed"),
        MATCH_CENTER_SUPERCOACH_VIEWED("matchcentre.supercoach.viewed"),
        COMMENT_SHOW_MORE_REPLY("reply.show"),
        COMMENT_LOAD_MORE_COMMENTS("commenting.loadmorecomments"),
        SAVED_ARTICLES_SECTION_NAME("predefined_reading_list"),
        SAVED_ARTICLES_BOTTOM_NAVIGATION_CLICKED("reading_list"),
        FEATURE_NAME("feature.name"),
        FEATURE_CLICK("feature.click"),
        ;

        final String value;

        AnalyticsEvent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static final String TAG = "a";

    /**
     * Each nullable text field falls back to an empty string, so the article info holds no null
     * text. The last argument is true only for PREMIUM stories. getId() itself is read without a
     * check, so the story must carry an id object.
     */
    public static AccountInfo toArticleInfo(NewsStory story) {
        return new AccountInfo(story.getTitle() != null ? story.getTitle() : "",
                story.getId().getValue() != null ? story.getId().getValue() : "",
                story.getByline() != null ? story.getByline() : "",
                story.getOriginalSource() != null ? story.getOriginalSource() : "",
                story.getDateLive() != null ? story.getDateLive() : "",
                story.getPaidStatus() == PaidStatus.PREMIUM ? true : false);
    }

    /**
     * A null section yields an empty name and variant instead of null, so trackEvent always has a
     * pair to pass.
     */
    public static NameValuePair toSectionInfo(Section section) {
        if (section != null) {
            return new NameValuePair(sectionNameOf(section.slug), sectionVariantOf(section.slug));
        } else {
            return new NameValuePair("", "");
        }
    }

    /**
     * Uses the same parsing as toSectionInfo on a raw slug; a null slug gives two empty strings.
     */
    public static NameValuePair toSectionInfoFromSlug(String slug) {
        return new NameValuePair(sectionNameOf(slug), sectionVariantOf(slug));
    }

    /**
     * Passes the video's title, id and original source through unchanged, so the video must not be
     * null.
     */
    public static TrackingParams toVideoInfo(Video video) {
        return new TrackingParams(video.getTitle(), video.getOoyalaId(), video.getOriginalSource());
    }

    /**
     * Builds the same tracking params from raw values when no Video object is at hand.
     */
    public static TrackingParams newVideoInfo(String title, String id, String url) {
        return new TrackingParams(title, id, url);
    }

        /**
         * Returns an empty map when used is false, so callers can pass the result straight through
         * as event data. Otherwise the feature name comes from the lowercased story title, or from
         * "article" when the story or its title is null or empty. For example, a title of "Sport"
         * gives "mynews_link_sport". The click value is the integer 1.
         */
        public static HashMap<String, Object> buildMyNewsParams(NewsStory newsStory, boolean used) {
                HashMap<String, Object> params = new HashMap<>();
                if (!used) {
                        return params;
                    }
                String slug = newsStory == null || TextUtils.isEmpty(newsStory.getTitle()) ? "article" : newsStory.getTitle().toLowerCase();
                params.put(AnalyticsEvent.FEATURE_NAME.getValue(), String.format("mynews_link_%s", slug));
                params.put(AnalyticsEvent.FEATURE_CLICK.getValue(), 1);
                return params;
            }

    // Slugs look like "[predefined_]section/subsection"; this returns the section part.
    private static String sectionNameOf(String slug) {
        // Only the first slash splits the slug, so "news/local" and "predefined_news/local" both
        // give "news", and "a/b/c" gives "a".
        if (slug != null && slug.contains("/")) {
            if (slug.startsWith("predefined_")) {
                // 11 is the length of "predefined_", so the prefix is cut off before the section
                // is taken.
                return slug.substring(11, slug.indexOf("/"));
            } else {
                return slug.substring(0, slug.indexOf("/"));
            }
        } else if (slug != null && slug.startsWith("predefined_")) {
            return slug.substring(11);
        } else {
            return "";
        }
    }

    /**
     * Returns the text after the first slash, or an empty string when there is no slash, the slug
     * is null, or both sides match.
     */
    private static String sectionVariantOf(String slug) {
        if (slug != null && slug.contains("/")) {
            // The left side still includes any "predefined_" prefix, so "news/news" gives "" but
            // "predefined_news/news" gives "news".
            if (!slug.substring(0, slug.indexOf("/")).equals(slug.substring(slug.indexOf("/") + 1))) {
                return slug.substring(slug.indexOf("/") + 1, slug.length());
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Sends one event tagged with the brand and site names from resources; with a null context
     * nothing is sent and no error is raised. A null section sends an empty name/variant pair, a
     * null story sends null article info, and numericData is passed through as given.
     */
    public static void trackEvent(Context context, AnalyticsEvent event, Section section,
                                  NewsStory newsStory, Map<String, Object> numericData) {
        if (context != null) {
            Analytics
                    .getInstance().trackEvent(context,
                            context.getString(R.string.analytics_brand_name),
                            context.getString(R.string.analytics_site_name),
                            event.getValue(),
                            toSectionInfo(section),
                            newsStory != null ? toArticleInfo(newsStory) : null,
                            numericData);
        }
    }

    public static void updateAuthStatus(Context context, UserSession userSession) {
        // A null session is logged as a warning, and nothing is sent.
        if (userSession == null) {
            Log.w(TAG, "Could not update user authentication status for analytics. event param null");
            return;
        }

        try {
            // Stays null when no profile is returned, so the status is still sent, just without an
            // id.
            String thinkId = null;
            Profile user = AuthAPI.getInstanceFor(context).getUser();
            if (user != null) {
                thinkId = user.getThinkId();
            }

            SiteAnalytics.forSite(context.getString(R.string.analytics_brand_name),
                    context.getString(R.string.analytics_site_name))
                    .setUserStatus(userSession.isLoggedIn(), userSession.isFullSubscriber(), thinkId);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Could not update user authentication status for analytics", e);
        }
    }
}
