/*
 * Stand-in routes for the replica (Sollario reader SDK) servers: the SDK key check (init), the
 * reader configuration, edition page lists and publication edition lists, page PDFs and images
 * (also get_image.aspx), page overlays (get_pxml.aspx), whole-edition zips and the edition search.
 * They answer from what a run stores here; nothing is baked in.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Keeps what a run stores in static maps, keyed by edition GUID, by path, or by "edition/page". It
 * also registers lambdas on StandInServer that build each answer from those maps when a request
 * comes in. register clears every map before adding the routes, so anything stored before it is
 * lost and the store calls belong after it. A route returns null when nothing matches, which makes
 * StandInServer fall back to its own stored answers and then to a 404. A publication's edition
 * list is assembled at request time from the page lists stored for its editions, in storing order,
 * capped by the maxnumber parameter.
 */
public final class ReplicaRoutes {

    private static final Map<String, String> sInitAnswers = new ConcurrentHashMap<>();
    private static final Map<String, String> sEditions = new ConcurrentHashMap<>();
    private static final Map<String, String> sArticles = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> sPublicationEditions = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> sFiles = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, byte[]>> sZips = new ConcurrentHashMap<>();
    private static final Map<String, List<String[]>> sPageTexts = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> sPageImages = new ConcurrentHashMap<>();
    private static final Map<String, String> sOverlays = new ConcurrentHashMap<>();
    private static String sConfig;

    private ReplicaRoutes() {
    }

    /** Forgets what was stored and registers the routes again (after StandInServer.clear()). */
    public static void register() {
        sInitAnswers.clear();
        sEditions.clear();
        sArticles.clear();
        sPublicationEditions.clear();
        sFiles.clear();
        sZips.clear();
        sPageTexts.clear();
        sPageImages.clear();
        sOverlays.clear();
        sConfig = null;
        StandInServer.route("api.sollario.com", "/v1/init", (method, path, query, body) -> {
            String answer = sInitAnswers.get("answer");
            return answer == null ? new StandInServer.Answer(403, "application/json", "{\"error\":\"invalid key\"}".getBytes(StandardCharsets.UTF_8))
                    : StandInServer.Answer.json(answer);
        });
        StandInServer.route("api.replica.sollario.com", "/", (method, path, query, body) -> {
            String[] parts = path.split("/");
            if (path.equals("/config.json")) {
                return sConfig == null ? null : StandInServer.Answer.json(sConfig);
            }
            if (parts.length == 4 && parts[1].equals("edition") && parts[3].equals("pages")) {
                String edition = sEditions.get(parts[2]);
                return edition == null ? null : StandInServer.Answer.json(edition);
            }
            if (parts.length == 4 && parts[1].equals("edition") && parts[3].equals("articles")) {
                String articles = sArticles.get(parts[2]);
                return articles == null ? null : StandInServer.Answer.json(articles);
            }
            if (parts.length == 5 && parts[1].equals("publication") && parts[3].equals("editions") && parts[4].equals("list")) {
                List<String> editions = sPublicationEditions.get(parts[2]);
                if (editions == null) {
                    return null;
                }
                int max = Integer.MAX_VALUE;
                String maxNumber = param(query, "maxnumber");
                if (maxNumber != null) {
                    max = Integer.parseInt(maxNumber);
                }
                List<String> listed = new ArrayList<>();
                for (String guid : editions) {
                    if (listed.size() < max && sEditions.containsKey(guid)) {
                        listed.add(sEditions.get(guid));
                    }
                }
                return StandInServer.Answer.json("[" + String.join(",", listed) + "]");
            }
            return null;
        });
        StandInServer.Route files = (method, path, query, body) -> {
            byte[] bytes = sFiles.get(path);
            return bytes == null ? null : new StandInServer.Answer(200, contentType(path), bytes);
        };
        StandInServer.route("pages-mobile.sollario.com", "/", files);
        StandInServer.route("pages.sollario.com", "/", files);
        StandInServer.route("pages.sollario.com", "/SDKZipsV2/", (method, path, query, body) -> {
            Map<String, byte[]> entries = sZips.get(path);
            if (entries == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                    zip.putNextEntry(new ZipEntry(entry.getKey()));
                    zip.write(entry.getValue());
                    zip.closeEntry();
                }
            }
            return new StandInServer.Answer(200, "application/zip", out.toByteArray());
        });
        StandInServer.route("edition.sollario.com", "/get_image.aspx", (method, path, query, body) -> {
            String pnum = param(query, "pnum");
            byte[] bytes = sPageImages.get(param(query, "eid") + "/" + (pnum == null ? "1" : pnum));
            return bytes == null ? null : new StandInServer.Answer(200, "image/png", bytes);
        });
        StandInServer.route("edition.sollario.com", "/reader6/get_pxml.aspx", (method, path, query, body) -> {
            String overlays = sOverlays.get(param(query, "edid") + "/" + param(query, "pnum"));
            return overlays == null ? null : StandInServer.Answer.json(overlays);
        });
        StandInServer.route("edition.sollario.com", "/html5/searchjson.aspx", (method, path, query, body) -> {
            String term = param(query, "q");
            String editionId = param(query, "eid");
            List<String> results = new ArrayList<>();
            List<String[]> texts = sPageTexts.get(editionId == null ? "" : editionId);
            if (texts != null && term != null) {
                for (String[] page : texts) {
                    if (page[2].toLowerCase().contains(term.toLowerCase())) {
                        results.add("{\"@pnum\":\"" + page[0] + "\",\"@eid\":\"" + editionId + "\",\"@name\":\"" + page[1]
                                + "\",\"#text\":\"" + page[2].replace("\"", "\\\"") + "\"}");
                    }
                }
            }
            return StandInServer.Answer.json("{\"search\":{\"results\":{\"result\":[" + String.join(",", results) + "]}}}");
        });
    }

    /** The answer of the SDK key check; without one the check fails as for a bad key. */
    public static void storeInit(String json) {
        sInitAnswers.put("answer", json);
    }

    /** The reader configuration served as https://api.replica.sollario.com/config.json. */
    public static void storeConfig(String json) {
        sConfig = json;
    }

    /** An edition's page list (the JSON of /edition/{guid}/pages), listed under its publication. */
    public static void storeEdition(String publicationGuid, String editionGuid, String json) {
        sEditions.put(editionGuid, json);
        sPublicationEditions.computeIfAbsent(publicationGuid, k -> new ArrayList<>()).add(editionGuid);
    }

    /** An edition's article (popup) list, the JSON of /edition/{guid}/articles. */
    public static void storeArticles(String editionGuid, String json) {
        sArticles.put(editionGuid, json);
    }

    /** A file (page PDF or image) served at its path on pages.sollario.com or pages-mobile.sollario.com. */
    public static void storeFile(String path, byte[] bytes) {
        sFiles.put(path, bytes);
    }

    /** An entry of the edition zip served as /SDKZipsV2/{publication}/{edition}_and.zip. */
    public static void storeZipEntry(String publicationGuid, String editionGuid, String name, byte[] bytes) {
        sZips.computeIfAbsent("/SDKZipsV2/" + publicationGuid + "/" + editionGuid + "_and.zip", k -> new LinkedHashMap<>())
                .put(name, bytes);
    }

    /** A page's image (an edition's cover is its page 1, also served when pnum is left out), by /get_image.aspx?eid={edition}&pnum={page} at any height. */
    public static void storePageImage(String editionGuid, int pageNumber, byte[] bytes) {
        sPageImages.put(editionGuid + "/" + pageNumber, bytes);
    }

    /** A page's overlays (its links, articles and media; a JSON array), served by /reader6/get_pxml.aspx?edid={edition}&pnum={page}. */
    public static void storeOverlays(String editionGuid, int pageNumber, String json) {
        sOverlays.put(editionGuid + "/" + pageNumber, json);
    }

    /** The text of a page, which the edition search looks through. */
    public static void storePageText(String editionGuid, int pageNumber, String pageName, String text) {
        sPageTexts.computeIfAbsent(editionGuid, k -> new ArrayList<>())
                .add(new String[] {String.valueOf(pageNumber), pageName, text});
    }

    private static String contentType(String path) {
        if (path.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (path.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static String param(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
