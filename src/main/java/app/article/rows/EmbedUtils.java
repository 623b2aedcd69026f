package app.article.rows;

import android.text.TextUtils;

import com.sylavel.api.content.model.IFrame;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.twitter.sdk.android.core.TwitterCore;

import retrofit2.Call;
import retrofit2.Callback;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * Utils to process embed data.
 */
public class EmbedUtils {
    public static String videoTag = "twitter-video";
    public static String tweetTag = "twitter-tweet";

    private static String htmlHead = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.00, user-scalable=yes\" /></head><body>";
    private static String htmlTail = "</body></html>";
    private static String ndmScript = "<script>window.ndm = window.ndm ? window.ndm: {}</script>";
    private static String jqueryScript = "<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/1.12.4/jquery.min.js\"></script>";

    private static String bootstrapUrl = "//media.publisher.example/nnd/bootstrap2/boot.js";
    /**
     * Captures everything between src=" and the next quote.
     */
    private static final Pattern iframeSrcPattern = Pattern.compile("(?<=src=\")[^\"]*(?<!\")");
    private static final String[] urlPatterns = new String[] {
        "\\?vi?=([^?#&]*)",
        "watch\\?.*v=([^?#&]*)",
        "(?:embed|vi?)/([^/#&?]*)",
        "^([A-Za-z0-9\\-]*)"
    };

    /**
     * Processes a YouTube link, or html that contains a YouTube iframe.
     */
    public static String getVideoId(String data) {
        // Anything not starting with "http", including a bare id, is treated as HTML. It yields ""
        // unless it holds a YouTube iframe.
        if (data.startsWith("http")) {
            return extractYoutubeId(data);
        } else {
            return getVideoIdFromHtml(data);
        }
    }

    /**
     * Extracts Youtube id from different YouTube link formats: plain id, YouTube watch url, short url,
     * or embedded video url.
     */
    public static String extractYoutubeId(String url) {
        url = stripYoutubeHost(url);
        // Patterns are tried in order and the first match wins. "watch?v=XYZ&t=1" gives "XYZ", and
        // a short link stripped to "abc123" gives "abc123". The last pattern can match an empty
        // string, so unrecognised input returns "" rather than null.
        for (String pattern : urlPatterns) {
            Matcher matcher = Pattern.compile(pattern).matcher(url);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    /**
     * Uses Regex on iframe element to load the video Id of its src link
     */

    public static String getVideoIdFromHtml(String html) {
        String src = findYoutubeSrc(html);
        return TextUtils.isEmpty(src) ? "" : extractYoutubeId(src);
    }

    /**
     * Remove the YouTube Domain and others in order to extract the videoid
     */

    private static String stripYoutubeHost(String url) {
        Matcher matcher = Pattern.compile("^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/").matcher(url);
        return matcher.find() ? url.replace(matcher.group(), "") : url;
    }

    /**
     * Uses Regex to search for an iframe element that contains the YouTube
     * link source and returns as a string
     */

    private static String findYoutubeSrc(String html) {
        String src = null;
        if (html != null) {
            Matcher matcher = iframeSrcPattern.matcher(html);
            // Only the first src containing "youtube" is used. The result is null if there is none
            // or html is null.
            while (matcher.find()) {
                if (matcher.group() != null && matcher.group().contains("youtube")) {
                    src = matcher.group();
                    break;
                }
            }
        }
        return src;
    }

    /**
     * Parses html input and extracts tweets if any. Returns id of the first tweet, or 0.
     */
    public static long getTweetId(String data) {
        // Only the first anchor whose href is a status link counts, and its numeric id, such as
        // 123, is returned.
        long tweetId = 0;
        String twitterPattern = "(?i)<a[^>]*href=\"([^\"]+)\">(.+?)</a>";
        String statusRegex = "https://twitter.com/.+?/status/(\\d*)";

        Matcher linkMatcher = Pattern.compile(twitterPattern).matcher(data);
        Pattern idPattern = Pattern.compile(statusRegex);
        while (linkMatcher.find()) {
            String link = linkMatcher.group(1);
            Matcher idMatcher = idPattern.matcher(link);
            if (idMatcher.find()) {
                tweetId = Long.parseLong(idMatcher.group(1));
                break;
            }
        }
        return tweetId;
    }

    public static void loadTweet(long id, Callback<Tweet> callback) {
        // Asynchronous; the result or failure arrives through the callback.
        Call<Tweet> call = TwitterCore.getInstance().getApiClient().getStatusesService().show(id, null, null, null);
        call.enqueue(callback);
    }

    public static String getFrameHtml(IFrame frame) {
        if (frame == null) {
            return null;
        }

        // An iframe URL takes precedence over the body and is returned as a URL, not as HTML.
        if (frame.getIframeUrl() != null) {
            return frame.getIframeUrl();
        }

        // wrapInHtml writes the page head itself
        StringBuilder htmlBuilder = new StringBuilder();
        if (frame.getBody() != null) {
            htmlBuilder.append(wrapInHtml(frame.getBody()));
        }
        return htmlBuilder.toString();
    }

    public static String wrapInHtml(String embedHtml) {
        if (embedHtml == null) {
            return null;
        }

        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append(htmlHead);

        // Protocol-relative sources get an explicit scheme, so they no longer depend on the page's
        // own.
        String fixedEmbedHtml = embedHtml.replaceAll("src=\"//", "src=\"https://");
        // Defines the ndm global object before any embed script runs.
        htmlBuilder.append(ndmScript);
        // jQuery is added ahead of the embed only when the embed references the bootstrap script.
        if (fixedEmbedHtml.contains(bootstrapUrl)) {
            htmlBuilder.append(jqueryScript);
            htmlBuilder.append(fixedEmbedHtml);

        } else {
            htmlBuilder.append(fixedEmbedHtml);
        }
        htmlBuilder.append(htmlTail);

        return htmlBuilder.toString();
    }

    /**
     * Disable auto-play by adding autoplay=0 to urls that match these types
     */

    public static String disableAutoplay(String url) {
        // Only the first matching rule applies, and every occurrence of it is replaced.
        // "/embed/simple" becomes "/embed/simple?autoplay=0".
        if (url.contains("?autoplay=1")) {
            return url.replace("?autoplay=1", "?autoplay=0");
        } else if (url.contains("/embed/postcard")) {
            return url.replace("/embed/postcard", "/embed/postcard?autoplay=0");
        } else if (url.contains("/embed/simple")) {
            return url.replace("/embed/simple", "/embed/simple?autoplay=0");
        } else {
            return url;
        }
    }
}
