/*
 * Stand-in for the sports statistics feed (series, rounds, fixtures, match, cricket innings, ball by
 * ball, head-to-head, ladder, match stats, SuperCoach) that app.sports.api.SportsApi reads, and the
 * team flags of its flag endpoint. The hosts are those that the sports code names (hosts.txt, part
 * sports); every one serves the same feed under /3.0/api/. A run stores the feed's documents
 * through the methods here, which store them with StandInServer.storeJson on every sports host
 * under the feed's path. The route answers what the feed derives from a season's fixtures (a
 * round's, a team's, one match's fixture) from the fixtures that the run stored with storeFixtures.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SportsRoutes {

    /** The sports hosts that the code names. */
    public static final String[] HOSTS = {
            "api.stats.foxsports.com.au", "statsapi.foxsports.com.au", "api.stats.example", "api.stats.sports.example",
            "api.scores.example", "sportsfeed.example", "data.example",
    };

    public static final String BASE = "/3.0/api/";

    private static final Pattern ROUND = Pattern.compile("([^/]+)/series/(\\d+)/seasons/(\\d+)/rounds/(-?\\d+)/fixtures\\.json");
    private static final Pattern TEAM = Pattern.compile("([^/]+)/series/(\\d+)/seasons/(\\d+)/teams/(-?\\d+)/fixtures\\.json");
    private static final Pattern MATCH = Pattern.compile("([^/]+)/matches/([^/]+)/fixture\\.json");

    /** The fixtures of each season the run stored, by "sport/series/season". */
    private static final Map<String, JsonArray> seasons = new ConcurrentHashMap<>();

    private SportsRoutes() {}

    /** Registers the feed's route on every sports host (again after StandInServer.clear()). */
    public static void register() {
        seasons.clear();
        for (String host : HOSTS) {
            StandInServer.route(host, BASE, SportsRoutes::handle);
        }
    }

    private static StandInServer.Answer handle(String method, String path, String query, byte[] body) {
        String feedPath = path.substring(BASE.length());
        Matcher m;
        if ((m = ROUND.matcher(feedPath)).matches()) {
            return filter(m, "round", "number", null);
        }
        if ((m = TEAM.matcher(feedPath)).matches()) {
            return filter(m, "teamA", "id", "teamB");
        }
        if ((m = MATCH.matcher(feedPath)).matches()) {
            for (JsonArray fixtures : seasons.values()) {
                for (JsonElement f : fixtures) {
                    JsonObject o = f.getAsJsonObject();
                    if (o.has("matchId") && o.get("matchId").getAsString().equals(m.group(2))) {
                        return StandInServer.Answer.json(o.toString());
                    }
                }
            }
        }
        return null;
    }

    /** The season's fixtures whose object field (or the second one) has the wanted number. */
    private static StandInServer.Answer filter(Matcher m, String field, String key, String otherField) {
        JsonArray fixtures = seasons.get(m.group(1) + "/" + m.group(2) + "/" + m.group(3));
        if (fixtures == null) return null;
        int wanted = Integer.parseInt(m.group(4));
        JsonArray out = new JsonArray();
        for (JsonElement f : fixtures) {
            JsonObject o = f.getAsJsonObject();
            if (has(o, field, key, wanted) || (otherField != null && has(o, otherField, key, wanted))) out.add(o);
        }
        return StandInServer.Answer.json(out.toString());
    }

    private static boolean has(JsonObject o, String field, String key, int wanted) {
        return o.has(field) && o.get(field).isJsonObject() && o.getAsJsonObject(field).has(key)
                && o.getAsJsonObject(field).get(key).getAsInt() == wanted;
    }

    /** Stores a document of the feed at its path (after the base, with the sport first). */
    public static void store(String feedPath, String json) {
        for (String host : HOSTS) {
            StandInServer.storeJson(host, BASE + feedPath, json);
        }
    }

    public static void storeSeries(String sport, int seriesId, String json) {
        store(sport + "/series/" + seriesId + ".json", json);
    }

    public static void storeRounds(String sport, int seriesId, int seasonId, String json) {
        store(season(sport, seriesId, seasonId) + "/rounds.json", json);
    }

    /** A season's fixtures: the whole list, and through the route each round's, team's and match's. */
    public static void storeFixtures(String sport, int seriesId, int seasonId, String json) {
        store(season(sport, seriesId, seasonId) + "/fixtures.json", json);
        seasons.put(sport + "/" + seriesId + "/" + seasonId, JsonParser.parseString(json).getAsJsonArray());
    }

    public static void storeLadder(String sport, int seriesId, int seasonId, String json) {
        store(season(sport, seriesId, seasonId) + "/ladder.json", json);
    }

    public static void storeHeadToHead(String sport, int seriesId, int teamA, int teamB, String json) {
        store(sport + "/series/" + seriesId + "/headtohead/" + teamA + "/" + teamB + ".json", json);
    }

    public static void storeFixtureById(String sport, int fixtureId, String json) {
        store(sport + "/fixtures/" + fixtureId + ".json", json);
    }

    /** A match's statistics (both teams with players and stats). */
    public static void storeMatch(String sport, String matchId, String json) {
        store(sport + "/matches/" + matchId + ".json", json);
    }

    /** A match's part: breakdown, details, ballbyball, or teams/ID/players. */
    public static void storeMatchPart(String sport, String matchId, String part, String json) {
        store(sport + "/matches/" + matchId + "/" + part + ".json", json);
    }

    /** A cricket innings (part null) or its batsmen, bowlers, currentbatsmen, currentbowlers, fallofwickets. */
    public static void storeInnings(String matchId, int innings, String part, String json) {
        store("cricket/matches/" + matchId + "/innings/" + innings + (part == null ? "" : "/" + part) + ".json", json);
    }

    /** A SuperCoach document at the full URL that the app config's endpoint and the app make. */
    public static void storeSuperCoach(String host, String path, String json) {
        StandInServer.store(host, path, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A team's flag image at the flag endpoint (R.string.flag_foxsports_endpoint). */
    public static void storeFlag(String sport, int teamId, byte[] png) {
        StandInServer.store("api.stats.example", BASE + sport + "/flags/" + teamId + ".png", "image/png", png);
    }

    private static String season(String sport, int seriesId, int seasonId) {
        return sport + "/series/" + seriesId + "/seasons/" + seasonId;
    }
}
