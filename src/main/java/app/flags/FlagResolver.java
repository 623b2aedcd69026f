package app.flags;

import com.dorvinor.newspaper.cairnspost.R;

import com.sylavel.api.sports.model.Fixture;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the bundled flag of a team: the drawable flag_SPORT_TEAM, where SPORT is the sport's flag
 * prefix (league flags are the nrl ones) and TEAM the team's code or name in lower case with
 * spaces and dashes as underscores. A team without a bundled flag gets flag_default. Venue codes:
 * null for every venue (the app bundles no table of them). Venue names: those of the venues of the
 * fixtures that the feed has sent, null for a venue not seen yet.
 */
public final class FlagResolver {

    private static final Map<String, String> venueNames = new ConcurrentHashMap<>();

    private FlagResolver() {}

    public static int getFlagResource(String sport, String team) {
        if (sport == null || team == null) return R.drawable.flag_default;
        int id = field(R.drawable.class, "flag_" + prefix(sport) + "_" + key(team));
        return id != 0 ? id : R.drawable.flag_default;
    }

    public static int getFlagResId(String sport, String team) {
        return getFlagResource(sport, team);
    }

    public static int getFlag(String sport, String team) {
        return getFlagResource(sport, team);
    }

    public static int flagFor(String sport, String team) {
        return getFlagResource(sport, team);
    }

    public static int resolve(String sport, String team) {
        return getFlagResource(sport, team);
    }

    /** The venue's short code, or null without one. */
    public static String getVenueCode(String sport, int venueId) {
        return venueString("venue_code_", sport, venueId);
    }

    public static String venueCodeFor(String sport, int venueId) {
        return getVenueCode(sport, venueId);
    }

    /** The venue's name, or null without one. */
    public static String getVenueName(String sport, int venueId) {
        return venueNames.get(sport + "/" + venueId);
    }

    /** Keeps the venue names of a fixture or a list of fixtures that the feed answered. */
    public static void keepVenues(Object answer) {
        if (answer instanceof List) {
            for (Object item : (List<?>) answer) keepVenues(item);
        } else if (answer instanceof Fixture) {
            Fixture fixture = (Fixture) answer;
            if (fixture.venue != null && fixture.venue.name != null) {
                venueNames.put(fixture.sport + "/" + fixture.venue.id, fixture.venue.name);
            }
        }
    }

    /** The app bundles no venue table. */
    private static String venueString(String kind, String sport, int venueId) {
        return null;
    }

    private static String prefix(String sport) {
        String s = sport.toLowerCase(Locale.ROOT);
        switch (s) {
            case "league":
                return "nrl";
            case "soccer":
                return "football";
            default:
                return s;
        }
    }

    private static String key(String team) {
        return team.trim().toLowerCase(Locale.ROOT).replaceAll("[\\s-]+", "_");
    }

    private static int field(Class<?> type, String name) {
        try {
            Field f = type.getField(name);
            return f.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }
}
