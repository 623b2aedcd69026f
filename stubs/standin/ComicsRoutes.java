/*
 * Stand-in for the comics feed server (host comics.standin.example, the app's comics_feed_url): GET
 * /feeds/today.json and /feeds/{year}/{month}/{date}.json answer the feed (Features JSON) that the run stored
 * for that day; a day with nothing stored answers 404.
 */
package standin;

import java.nio.charset.StandardCharsets;

public final class ComicsRoutes {
    public static final String HOST = "comics.standin.example";
    private static final String PREFIX = "/feeds/";

    private ComicsRoutes() {}

    /** Registers the routes (after StandInServer.clear, as in each test). */
    public static void register() {
        StandInServer.route(HOST, PREFIX, ComicsRoutes::feeds);
    }

    /** Stores today's feed. */
    public static void storeToday(String featuresJson) {
        StandInServer.storeJson(HOST, PREFIX + "today.json", featuresJson);
    }

    /** Stores the feed of one day (its path segments as the app writes them). */
    public static void storeDay(String year, String month, String date, String featuresJson) {
        StandInServer.storeJson(HOST, PREFIX + year + "/" + month + "/" + date + ".json", featuresJson);
    }

    /** Only GET reads a feed; the feed itself is what was stored. */
    private static StandInServer.Answer feeds(String method, String path, String query, byte[] body) {
        if (!"GET".equals(method)) {
            return new StandInServer.Answer(405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }
}
