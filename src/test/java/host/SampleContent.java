package host;

import standin.ContentRoutes;

/**
 * Sample content for the launcher run of the host (test code only): the app config and section config that the
 * splash fetches, and the stories of the My News sections, stored in the content stand-in before the launch.
 */
public final class SampleContent {

    private SampleContent() {}

    public static void store() {
        store(false);
    }

    /** The same, with the app config's newsSdk.useSollaRio as given (the Edition tab's reader library or e-paper). */
    public static void store(boolean useSollaRio) {
        ContentRoutes.register();
        ContentRoutes.appConfig("4.1.0", "app_config", "{\"news_sdk\":{" + (useSollaRio ? "\"useSollaRio\":true," : "")
                + "\"sections\":[{\"id\":\"section\",\"slug\":\"sport\","
                + "\"title\":\"Sport\"}],\"mynews_default\":[{\"slug\":\"news\",\"title\":\"News\",\"locked\":true},"
                + "{\"slug\":\"local\",\"title\":\"Local\"}]},\"settings\":{\"read_article_delay\":1500},"
                + "\"comments_provider\":\"CORAL\"}");
        ContentRoutes.sectionConfig("/config/sections/section-config.json", "{\"main\":[{\"id\":\"section\","
                + "\"slug\":\"news\",\"title\":\"News\"},{\"id\":\"section\",\"slug\":\"local\",\"title\":\"Local\"}],"
                + "\"mynews\":[{\"slug\":\"news\",\"title\":\"News\"},{\"slug\":\"local\",\"title\":\"Local\"}]}");
        ContentRoutes.section("news", "{\"results\":[" + story("n1", "Reef reopens after storm season") + ","
                + story("n2", "Council backs new esplanade plan") + "]}");
        ContentRoutes.section("local", "{\"results\":[" + story("l1", "Markets return to the foreshore") + "]}");
    }

    private static String story(String id, String title) {
        return "{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"" + id + "\"},\"title\":\"" + title + "\","
                + "\"subtitle\":\"" + title + "\",\"standFirst\":\"" + title + ".\",\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":\"NON_PREMIUM\"}";
    }
}
