/*
 * Stand-in for the e-paper feed of an edition (the host and path of config.AppConfig2.baseUrl): the
 * issue list ("issues"), the per-device download check ("issue") and each issue's zip and cover.
 * It serves the issues that a run stores with storeIssue; zips and covers are stored in
 * StandInServer under the edition's path.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EpaperRoutes {
    /** Each edition's feed entries (JSON), in the order the run stored them. */
    private static final Map<String, List<String>> issues = new ConcurrentHashMap<>();
    private static final Map<String, String> entitled = new ConcurrentHashMap<>();
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"");

    private EpaperRoutes() {
    }

    /**
     * Serves the feed at https://host + basePath (basePath ends with '/'): POST basePath + "issues"
     * lists the stored issues; POST basePath + "issue" with {"id": ...} answers {"download": 1} for
     * an issue stored as downloadable on this device, {"download": 0} otherwise.
     */
    public static void register(String host, String basePath) {
        String key = host + basePath;
        issues.putIfAbsent(key, new ArrayList<>());
        StandInServer.route(host, basePath + "issues", (method, path, query, body) -> {
            if (!path.equals(basePath + "issues")) return null;
            StringBuilder json = new StringBuilder("{\"issues\":[");
            json.append(String.join(",", issues.getOrDefault(key, new ArrayList<>())));
            return StandInServer.Answer.json(json.append("]}").toString());
        });
        StandInServer.route(host, basePath + "issue", (method, path, query, body) -> {
            if (!path.equals(basePath + "issue")) return null;
            Matcher m = ID.matcher(new String(body, StandardCharsets.UTF_8));
            String id = m.find() ? m.group(1) : "";
            boolean allowed = "1".equals(entitled.get(key + id));
            return StandInServer.Answer.json("{\"id\":\"" + id + "\",\"download\":" + (allowed ? 1 : 0) + "}");
        });
    }

    /**
     * Stores one issue of the feed at host + basePath: its zip (the issue folder named by its file
     * key, holding the PDF, the page database and the page images) and its cover, served at
     * basePath + "zips/" + fileKey + ".zip" and basePath + "covers/" + id + ".png". Returns the
     * feed entry's JSON.
     */
    public static String storeIssue(String host, String basePath, String id, String title, String date,
                                    String dateInfo, int version, boolean magazine, String fileKey,
                                    byte[] zip, byte[] cover, boolean downloadable) throws IOException {
        String zipPath = basePath + "zips/" + fileKey + ".zip";
        String coverPath = basePath + "covers/" + id + ".png";
        StandInServer.store(host, zipPath, "application/zip", zip);
        StandInServer.store(host, coverPath, "image/png", cover);
        String entry = "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"date\":\"" + date
                + "\",\"dateInfo\":\"" + dateInfo + "\",\"version\":" + version + ",\"magazine\":" + magazine
                + ",\"cover\":\"https://" + host + coverPath + "\",\"url\":\"https://" + host + zipPath + "\"}";
        String key = host + basePath;
        issues.computeIfAbsent(key, k -> new ArrayList<>()).add(entry);
        entitled.put(key + id, downloadable ? "1" : "0");
        return entry;
    }

    /** Forgets the stored issues (StandInServer.clear forgets the routes and files). */
    public static void clear() {
        issues.clear();
        entitled.clear();
    }
}
