package config;

import android.content.Context;
import android.provider.Settings;

/**
 * The e-paper reader's settings for the running edition: the feed's base URL and name (set per
 * edition by app.fragment.EditionFragment), the reader's e-mail and device id sent with each feed
 * request, the copyright lines and the page overlays that the reader draws.
 */
public class AppConfig2 {
    /** Overlay types drawn on a page (headline boxes, links). */
    public static int DRAWABLE_LINK_TYPES = 1 | 2 | 4;
    /** Optional page overlays from the photo and video databases: 8 photos, 16 videos, 32 image galleries (off). */
    public static int features = 0;
    public static boolean adsEnabled = false;
    public static float pageScale = 1f;
    public static String appFolder = "PaperStand";
    public static boolean articleBoxEnabled = true;
    public static int articleBoxMode = 7;
    public static String baseUrl = "";
    public static String editionName = "";
    public static String email = "";
    public static String password = "";
    public static String defaultEmail = "";
    public static String emailFallback = "";
    public static String copyright = "";
    public static String copyRightNew = "";
    public static String folderName = "";
    public static String publisher = "";
    public static boolean smediaMode = false;
    /** The article text view's size (sp) and its step. */
    public static int fontSize = 16;
    public static SizeMapper.Step sizeSetting = SizeMapper.getSmediaSize(fontSize);
    /** Closes every article's text. */
    public static String footerText = "";

    public static void init(Context context) {
        if (emailFallback.isEmpty()) emailFallback = defaultEmail;
        if (copyRightNew.isEmpty()) copyRightNew = copyright;
        if (folderName.isEmpty()) folderName = editionName;
    }

    /** The e-mail text for a shared article: the heading (with the issue date), headline and text. */
    public static String buildShareText(Context context, int headingRes, String dateInfo, String headline, String content) {
        return context.getString(headingRes, dateInfo == null ? "" : dateInfo) + "\n\n" + headline + "\n\n"
                + (content == null ? "" : content);
    }

    public static boolean isEnabled(int feature) {
        return (features & feature) != 0;
    }

    public static boolean isFeatureEnabled(int feature) {
        return isEnabled(feature);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
