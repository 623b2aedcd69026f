/*
 * Static helpers shared across the app. They derive a login status from the auth singleton and
 * publish it to EventBus or analytics, pick a display image for a story, and build the API base
 * URL from the stored environment mode. They also assemble an article style from resources, format
 * relative times and durations, and record failures as Crashlytics custom keys. Other helpers sync
 * marketing topic tags and the contact key with the marketing SDK, open a share chooser with an
 * analytics event, and check Play services on older devices. The only shared state is the static
 * date format field.
 */
package app.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.auth0.android.Auth0Exception;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.article.component.ArticleComponentSet;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.ReferenceType;
import com.sylavel.handset.BaseApplication;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.dorvinor.newspaper.cairnspost.R;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.analytics.AnalyticsHelper;
import app.article.rows.ComponentBuilder;
import kotlin.Unit;
import app.marketing.PrefsStore;
import app.profile.Profile;
import com.google.android.gms.security.ProviderInstaller;
import app.user.UserSession;

public class AppUtils {
    /**
     * Parses timestamps with milliseconds and a numeric zone offset such as +1000. One instance is
     * shared by every caller, and SimpleDateFormat keeps mutable parse state, so use from several
     * threads at once needs outside locking. getTimeAgo also sets its zone to GMT when it is
     * passed in.
     */
    public static final SimpleDateFormat isoDateFormatHasTimeZone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Maps a login flag to a status: false gives LOG_OUT, and true gives FULL_SUBSCRIBER when the
     * auth singleton holds a refresh token and REGISTERED_USER otherwise. The returned session
     * carries only the status, and callers fill in the id and email.
     */
    public static UserSession getUserStatusEvent(boolean isLoggedIn) {
        UserSession.LoginStatus loginStatus = UserSession.LoginStatus.LOG_OUT;
        if (isLoggedIn) {
            loginStatus = AuthAPI.getInstance().hasRefreshToken() ? UserSession.LoginStatus.FULL_SUBSCRIBER : UserSession.LoginStatus.REGISTERED_USER;
        }
        return new UserSession(loginStatus);
    }

    /**
     * Returns null when the package manager cannot find this app's own package; the stack trace is
     * printed rather than thrown.
     */
    public static String getAppVersionName(Context ctx) {
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks a display image URL for a story, returning an empty string for a null story or when no
     * source below yields a link.
     */
    public static String getStoryImageUrl(NewsStory story) {

        if (story == null) {
            return "";
        }

        String url = "";

        // Video images come first, and the last image typed HERO wins. The first image is used
        // only when that HERO image has a null link; with no HERO image, url stays empty and the
        // checks below run.
        if (story.primaryVideo != null && story.primaryVideo.getImages() != null) {
            List<Image> imgList = story.primaryVideo.getImages();
            if (imgList != null && imgList.size() > 0) {
                for (Image img : imgList) {
                    if (img.getImageType() == ImageType.HERO)
                        url = img.getLink();
                }
                if (url == null) {
                    url = imgList.get(0).getLink();
                }
            }
        }

        // Falls back to the story's primary image. Only when that is absent, and the story is an
        // ImageGallery with related items, does it scan the related list.
        if ("".equals(url)) {
            if (story.primaryImage != null) {
                url = story.primaryImage.getLink();
            } else if (story instanceof ImageGallery && story.getRelated() != null && story.getRelated().size() > 0) {
                // The first related item is the default, and the loop replaces it with the first
                // Image whose reference type and container types are both PRIMARY.
                url = ((Image) story.getRelated().get(0)).getLink();
                for (Content content : story.getRelated()) {
                    if (content instanceof Image) {
                        if (((Image) content).getReferenceType() == ReferenceType.PRIMARY
                                && ((Image) content).getContainerTypes().contains(Image.ContainerType.PRIMARY)) {
                            url = ((Image) content).getLink();
                            break;
                        }
                    }
                }
            }
        }
        return url;
    }

    /**
     * Returns null for a null context. The stored environment mode indexes the base_domain_suffix
     * array, so it must be a valid index into it, and the chosen suffix fills the format
     * placeholder in base_domain.
     */
    public static String getBaseUrl(Context context) {

        String baseUrl = null;
        if (context != null) {
            int envMode = AppPrefs.getEnvMode(context);
            String[] suffixes = context.getResources().getStringArray(
                    R.array.base_domain_suffix);
            String suffix = suffixes[envMode];
            baseUrl = String.format(context.getString(R.string.base_domain),
                    suffix);
        }
        return baseUrl;
    }

    /**
     * Builds the article component style by handing the builder string, color and dimension
     * resources one at a time; dimensions are cast to int, which drops any fraction. A non-null
     * kickerColor must be a string Color.parseColor accepts, such as #RRGGBB, or it throws
     * IllegalArgumentException; null uses the default kicker background.
     */
    public static ArticleComponentSet buildArticleStyle(Context context, String kickerColor) {
        ComponentBuilder builder = new ComponentBuilder();
        builder.setContext(context);
        builder.setLineSpacing(1.1f);
        builder.setCaption(context.getString(R.string.article_body_font));
        builder.setHeadline(context.getString(R.string.hero_title_font));
        builder.setBorder(kickerColor != null ?
                        Color.parseColor(kickerColor) :
                        context.getResources().getColor(R.color.default_article_kicker_bg));
        builder.setTrailer(context.getString(R.string.byline_font));
        builder.setKicker(context.getString(R.string.caption_font));
        builder.setByline(context.getString(R.string.caption_font));
        builder.setSummary(context.getString(R.string.kicker_font));
        builder.setPaddingTop(context.getResources().getColor(R.color.h20_black));
        builder.setTextColor(context.getResources().getColor(R.color.caption_text_color));
        builder.setBackgroundColor(context.getResources().getColor(R.color.byline_color));
        builder.setSpacing(context.getResources().getColor(R.color.h20_black));
        builder.setPaddingBottom((int) context.getResources().getDimension(R.dimen.article_title_text_size));
        builder.setMaxLines((int) context.getResources().getDimension(R.dimen.article_body_text_size));
        builder.setMargin((int) context.getResources().getDimension(R.dimen.article_caption_text_size));
        builder.setIndex(context.getResources().getColor(R.color.hero_caption_color));
        builder.setBadge((int) context.getResources().getDimension(R.dimen.hero_caption_text_size));
        builder.setStyle((int) context.getResources().getDimension(R.dimen.article_standfirst_tetsize));
        builder.setAlt(context.getString(R.string.article_body_font));
        builder.setLayout(context.getResources().getColor(R.color.h20_black));
        builder.setHeight((int) context.getResources().getDimension(R.dimen.article_quote_text_size));
        builder.setImageUrl(context.getString(R.string.article_quote_font));
        builder.setWidth(context.getResources().getColor(R.color.quote_color));
        builder.setLabel(context.getString(R.string.video_duration_font));
        builder.setFlags(context.getResources().getColor(android.R.color.white));
        builder.setColor((int) context.getResources().getDimension(R.dimen.video_duration_textsize));
        builder.setFooter(context.getString(R.string.article_comments_count_font));
        builder.setSubtitle(context.getString(R.string.article_comments_button_font));
        builder.setIconRes((int) context.getResources().getDimension(R.dimen.article_comment_count_size));
        builder.setOrder((int) context.getResources().getDimension(R.dimen.article_comment_count_size));

        return builder.build();
    }

    /**
     * Loads the icon font named by font_app_icons from the assets fonts folder, creating a new
     * Typeface on each call.
     */
    public static Typeface getAppIconTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/"
                + context.getString(R.string.font_app_icons));
    }

    /**
     * Turns a timestamp into a short label that uses only the largest unit. The string is parsed
     * as GMT, and the caller's format stays set to GMT afterwards. For example, a difference of
     * 90,061,000 ms gives 1 day, so "1d ago", while 3 h 25 m gives "3h ago". Six days or more, or
     * a parse failure, gives null. A difference under one second, or a time in the future, leaves
     * every unit at zero or below and gives an empty string.
     */
    public static String getTimeAgo(String datetime, SimpleDateFormat inFormat) {

        inFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date curDate = new Date();
        Date date;
        try {
            date = inFormat.parse(datetime);
            long diff = curDate.getTime() - date.getTime();

            long seconds = diff / 1000 % 60;
            long minutes = diff / (60 * 1000) % 60;
            long hours = diff / (60 * 60 * 1000) % 24;
            // Integer division truncates, so 23 h 59 m still counts as 0 days.
            long days = diff / (24 * 60 * 60 * 1000);

            StringBuilder buffer = new StringBuilder();

            if (days >= 6) {
                return null;
            } else if (days > 0 && days <= 5) {
                buffer.append(days);
                buffer.append('d');
                buffer.append(' ');
                buffer.append("ago");
            } else if (hours >= 1) {
                buffer.append(hours);
                buffer.append('h');
                buffer.append(' ');
                buffer.append("ago");
            } else if (minutes > 0) {
                buffer.append(minutes);
                buffer.append('m');
                buffer.append(' ');
                buffer.append("ago");
            } else if (seconds > 0) {
                buffer.append(seconds);
                buffer.append('s');
                buffer.append(' ');
                buffer.append("ago");
            }

            return buffer.toString();

        } catch (Exception e) {
            return null;
        }

    }

    public static Typeface loadTypeface(Context context, String fontFile){
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
    }

    /**
     * Formats milliseconds as minutes:seconds with the seconds padded to two digits, so 125000
     * gives 2:05. Minutes are not wrapped into hours, so 3,725,000 gives 62:05.
     */
    public static String formatDuration(int duration) {

        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));

        return String.format("%d:%s", minutes, seconds < 10 ? "0" + seconds : seconds + "");
    }

    /**
     * True only when an active network exists and is connected or still connecting, so a
     * connection that is still coming up counts as available.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Stores the message under one fixed Crashlytics key, so each failure replaces the last one; a
     * null message leaves the previous value in place.
     */
    public static void logAuth0Failure(Auth0Exception exception) {
        if (exception.getMessage() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("Auth0 Fail", exception.getMessage());
        }
    }

    /**
     * A zero code or a null message drops its part. For example, (401, "Unauthorized") gives
     * "Error Code: 401. Error Message: Unauthorized.". Always returns Unit, as the session's error
     * handler (a Kotlin function) expects.
     */
    public static Unit logBlaizeError(int errorCode, String errorMessage) {
        String errorMsg = "";
        if (errorCode != 0) {
            errorMsg = errorMsg + "Error Code: " + errorCode + ". ";
        }
        if (errorMessage != null) {
            errorMsg = errorMsg + "Error Message: " + errorMessage + ".";
        }
        // When both parts are dropped the string is empty, and the key is still overwritten with
        // it.
        FirebaseCrashlytics.getInstance().setCustomKey("Blaize Fail", errorMsg);
        return Unit.INSTANCE;
    }

    /**
     * Builds the same session as trackUserStatus: the access token becomes the user id, and the
     * profile's think id becomes the email when a profile exists. The session is posted sticky, so
     * subscribers that register later still receive the latest status.
     */
    public static void postUserStatusEvent(boolean isLoggedIn) {
        AuthAPI authApi = AuthAPI.getInstance();
        UserSession publishEvent = getUserStatusEvent(isLoggedIn);
        publishEvent.setUserId(authApi.getAccessToken());
        Profile user = authApi.getUser();
        if (user != null) {
            publishEvent.setEmail(user.getThinkId());
        }
        EventBus.getDefault().postSticky(publishEvent);
    }

    /**
     * Updates the tag in the marketing store and mirrors the change in AppPrefs so both stay in
     * step, committing each edit at once. Always returns true.
     */
    public static boolean setTopicSubscribed(PrefsStore prefs, String topicTag, boolean subscribed) {
        PrefsStore.PrefsEditor edit = prefs.edit();
        if (subscribed) {
            edit.addTag(topicTag).commit();
            AppPrefs.addMarketingTag(BaseApplication.getAppContext(), topicTag);
        } else {
            edit.removeTag(topicTag).commit();
            AppPrefs.removeMarketingTag(BaseApplication.getAppContext(), topicTag);
        }

        return true;
    }

    /**
     * Does nothing for a null story. The shared text is the title, a blank line, then the link.
     */
    public static void shareStory(final Context context, final String section, NewsStory story) {

        if (story == null) return;

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, story.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, story.getTitle() + "\n\n" + story.getLink());
        share.setType("text/plain");

        Intent intentChooser = Intent.createChooser(share, "Share via");

        // The share event is recorded before the check below, so it is logged even when no app can
        // handle the share and no chooser opens.
        Analytics.getInstance().trackEvent(context.getApplicationContext(),
                context.getApplicationContext().getString(R.string.analytics_brand_name),
                context.getApplicationContext().getString(R.string.analytics_site_name),
                AnalyticsHelper.AnalyticsEvent.SHARED_AN_ARTICLE.getValue(),
                AnalyticsHelper.toSectionInfoFromSlug(section),
                AnalyticsHelper.toArticleInfo(story), null);

        if (share.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intentChooser);
        }
    }

    /**
     * Builds the same session as postUserStatusEvent, but sends the result to analytics instead of
     * EventBus.
     */
    public static void trackUserStatus(Context appContext, boolean isLoggedIn) {

        AuthAPI authApi = AuthAPI.getInstance();
        UserSession userStatusEvent = getUserStatusEvent(isLoggedIn);
        userStatusEvent.setUserId(authApi.getAccessToken());
        Profile user = authApi.getUser();
        if (user != null) {
            userStatusEvent.setEmail(user.getThinkId());
        }
        AnalyticsHelper.updateAuthStatus(appContext, userStatusEvent);
    }

    /**
     * Sends the logged-in user's id token to the marketing SDK as its contact key.
     */
    public static void syncContactKey(UserSession usession) {
        // Does nothing for an absent or logged-out session, or when MarketingCloudSdk.isReady() is
        // false.
        if (usession == null || !usession.isLoggedIn())
            return;
        if (!MarketingCloudSdk.isReady())
                return;

        // The registration manager is read only when the SDK instance exists, and the contact key
        // is set only when the id token is non-empty. Any exception thrown here ends the method
        // with no further action.
        PrefsStore prefs = null;
        try {
            if (MarketingCloudSdk.getInstance() != null)
                prefs = MarketingCloudSdk.getInstance().getRegistrationManager();
            //send profile id as contact key
            final String profileId = AuthAPI.getInstance().getIdToken();
            if (prefs != null && !TextUtils.isEmpty(profileId)) {
                PrefsStore.PrefsEditor prefsEditor = prefs.edit();
                prefsEditor.setContactKey(profileId);
                prefsEditor.commit();
            }
        } catch (Exception e) {

        }
    }

    public static boolean checkPlayServices(AppCompatActivity activity, DialogInterface.OnCancelListener onCancelListener) {
        // on error show dialog
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            // A nonzero result is passed to showErrorDialogFragment along with the cancel listener,
            // and the method reports false.
            if (resultCode != ConnectionResult.SUCCESS) {
                // 10 is the request code that the dialog reports back to the activity.
                GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, resultCode, 10, onCancelListener);
                return false;
            } else {
                try {
                    // On success the security provider is updated when needed. Either Play
                    // services exception is only printed, and the method still returns true.
                    ProviderInstaller.installIfNeeded(activity);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}
