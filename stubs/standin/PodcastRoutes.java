/*
 * Stand-in for the podcast servers: the directory (host podcasts.standin.example, the app's podcast_index_url),
 * which answers GET /{apiKey}/directory/{directory}/{category}.json with the page the run stored for it, and
 * refuses a request under any other key; and the channels' feed host (feeds.standin.example), which answers the RSS
 * feeds and episode audio that the run stored under their paths.
 */
package standin;

import java.nio.charset.StandardCharsets;

public final class PodcastRoutes {
    public static final String DIRECTORY_HOST = "podcasts.standin.example";
    public static final String FEED_HOST = "feeds.standin.example";
    /** The key the app sends (its string podcast_api_key). */
    public static final String API_KEY = "standin-podcast-key";

    private PodcastRoutes() {}

    /** Registers the routes (after StandInServer.clear, as in each test). */
    public static void register() {
        StandInServer.route(DIRECTORY_HOST, "/", PodcastRoutes::directory);
    }

    /** Stores one directory page (PodcastIndexResponse JSON) for a directory and category slug. */
    public static void storeDirectory(String directory, String category, String json) {
        StandInServer.storeJson(DIRECTORY_HOST, "/" + API_KEY + "/directory/" + directory + "/" + category + ".json", json);
    }

    /** Stores a channel's RSS feed at a path of the feed host; returns its URL. */
    public static String storeFeed(String path, String rssXml) {
        StandInServer.store(FEED_HOST, path, "application/rss+xml", rssXml.getBytes(StandardCharsets.UTF_8));
        return "https://" + FEED_HOST + path;
    }

    /** Stores episode audio at a path of the feed host; returns its URL. */
    public static String storeAudio(String path, byte[] audio) {
        StandInServer.store(FEED_HOST, path, "audio/mpeg", audio);
        return "https://" + FEED_HOST + path;
    }

    /** A directory request under another key is refused; one under the key gets what was stored (or 404). */
    private static StandInServer.Answer directory(String method, String path, String query, byte[] body) {
        if (!path.startsWith("/" + API_KEY + "/directory/")) {
            return new StandInServer.Answer(401, "application/json",
                    "{\"error\":\"unknown apiKey\"}".getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }
}
