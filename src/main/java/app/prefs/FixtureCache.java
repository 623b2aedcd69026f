/*
 * Caches sports fixtures, series metadata and upcoming start times per key, and calls SportsApi
 * only when the cached copy is judged stale. getFixtures, getFixturesWithSeries and getMatchIds
 * first make sure a series is loaded through ensureSeries. ensureSeries folds overlapping requests
 * into one and then runs the queued callbacks. The fetches then query fixtures for that series's
 * current season and, usually, its current round. Fixture lists are held through weak references,
 * so the garbage collector can drop them and force a refetch. Results reach callers through
 * callbacks, with null on failure.
 */
package app.prefs;

import functions.Consumer;
import functions.FixtureListener;
import functions.ListTransform;

import app.sports.FixtureQuery;
import app.sports.FixturesCallback;
import app.sports.ResponseCallback;
import app.sports.SeriesCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;

import app.sports.api.SportsApi;
import app.flags.FlagResolver;
import com.annimon.stream.Stream;
import com.annimon.stream.Collectors;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Response;

public class FixtureCache {

    /**
     * One cache per key, created on first request. The map is static, so instances and their
     * cached data live for the whole process.
     */
    private static Map<String, FixtureCache> instances = new HashMap<>();


    private String baseUrl;
    private String sport;
    private String apiKey;
    private int seriesId = 1;
    private String widgetId;

    private Series series;
    /**
     * Weak references let the garbage collector reclaim a list once no caller holds it. A cleared
     * reference reads as null and is treated as stale, so the next call fetches again.
     */
    private WeakReference<List<Fixture>> fixturesCache;
    /**
     * Holds start times in epoch millis of pre-match fixtures, collected by fetchMatchIds, not
     * fixture ids.
     */
    private WeakReference<List<Long>> matchIdsCache;
    private WeakReference<List<Fixture>> allFixturesCache;

    /**
     * Wall-clock times of the last successful fetch, compared against the fixed age limits in the
     * stale checks.
     */
    private long seriesFetchTime;
    private long fixturesFetchTime;
    private long allFixturesFetchTime;
    /**
     * Round number of the season when fixtures were last stored. A later series refresh with a
     * different current round makes the fixture cache stale.
     */
    private int roundNumber;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private Pattern matchTimePattern = Pattern.compile("[0-9]+[:][0-9]+");
    private List<Runnable> seriesWaiters = new ArrayList<>();
    private List<Runnable> seriesWaiterErrors = new ArrayList<>();

    private FixtureCache() {

    }

    /**
     * Not synchronized. Two threads asking for a new key at once could each create and store an
     * instance.
     */
    public static FixtureCache getInstance(String startKey) {
        FixtureCache cache = instances.get(startKey);

        if (cache == null) {
            cache = new FixtureCache();
            instances.put(startKey, cache);
        }

        return cache;
    }

    /**
     * Returns false while no series is loaded, so fetchFixtures then hands back whatever the cache
     * holds, possibly null, without querying. This also means the query branch below can rely on
     * series being set.
     */
    private boolean isFixturesStale() {
        if (series == null) {
            return false;
        }

        boolean isStale = false;

        if (roundNumber != series.getCurrentSeason().getCurrentRoundNumber()) {
            return true;
        }

        List<Fixture> fixtures = fixturesCache == null ? null : fixturesCache.get();

        if (fixtures == null) {
            isStale = true;
        } else {
            long now = System.currentTimeMillis();

            // Only the first fixture that has started and is not post match is checked, and the
            // loop stops there. If it is in play and the fetch is 45 s old, the cache is stale; at
            // 20 s it is fresh. With nothing in play, the list stays fresh until the round changes
            // or the reference is cleared.
            for (Fixture f : fixtures) {
                if (f.getMatchStartDateMillis() < now && !f.isPostMatch()) {
                    if (now - fixturesFetchTime > (30 * 1000)) {
                        //started and not finished, cache older than 30 seconds - is stale
                        isStale = true;
                    }
                    break;
                }
            }
        }

        return isStale;
    }

    private boolean isAllFixturesStale() {
        // All-fixtures data expires 30 000 ms after it was fetched, whether or not any match is in
        // play.
        return allFixturesCache == null || allFixturesCache.get() == null || (System.currentTimeMillis() - allFixturesFetchTime > (30 * 1000));
    }

    private boolean isSeriesStale() {
        // A series expires after 30 * 60 * 1000 = 1 800 000 ms, which is 30 minutes.
        return series == null || (System.currentTimeMillis() - seriesFetchTime > (30 * 60 * 1000));
    }

    private <T> void notifyList(Consumer<List<T>> callback, List<T> value) {
        if (callback != null) {
            callback.accept(value);
        }
    }

    private <T> void notifySeries(FixtureListener<List<T>, Series> callback, List<T> value, Series series) {
        if (callback != null) {
            callback.onFixtureSelected(value, series);
        }
    }

    /**
     * Every query built later reads these fields, so they need to be set before the first fetch.
     */
    public void setParams(String baseUrl, String sport, String apiKey) {
        this.baseUrl = baseUrl;
        this.sport = sport;
        this.apiKey = apiKey;
    }

    /**
     * Applied to fixture lists from fetchFixtures and fetchFixturesWithSeries before they are
     * cached and delivered. It is not applied to fetchAllFixtures.
     */
    public ListTransform<List<Fixture>, List<Fixture>> transform;

    public void setTransform(ListTransform<List<Fixture>, List<Fixture>> transform) {
        this.transform = transform;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * Callers normally arrive through getFixtures, which loads the series first. The query below
     * dereferences series.
     */
    public void fetchFixtures(final Consumer<List<Fixture>> callback) {
        if (!isFixturesStale()) {

            List<Fixture> fixtures = fixturesCache == null ? null : fixturesCache.get();

            notifyList(callback, fixtures);
        } else {
            FixtureQuery query = new FixtureQuery();
            query.setBaseUrl(baseUrl);
            query.setApiKey(apiKey);
            query.setSport(sport);
            query.setSeriesId(series.getId());
            query.setSeasonId(series.getCurrentSeason().getId());

            // For these two widget ids the round is left unset. All others use the current
            // round number.
            if (!"widget_scorecard_ashes".equals(widgetId) && !"widget_scorecard_bbl".equals(widgetId)) {
                query.setRoundOrInnings(series.getCurrentSeason().getCurrentRoundNumber());
            }

            SportsApi.Companion.instance().getFixtures(query, new FixturesCallback() {
                @Override
                public void onSuccess(List<Fixture> fixtureList, Response response) {

                    List<Fixture> cachedFixtures = null;

                    if (fixturesCache != null) {
                        cachedFixtures = fixturesCache.get();
                    }

                    // The old and new lists are compared position by position using i, so a size
                    // mismatch makes the pairing meaningless and the old list is dropped.
                    if (cachedFixtures != null && cachedFixtures.size() != fixtureList.size()) {
                        cachedFixtures = null;
                    }

                    int i = 0;

                    for (Fixture fixture : fixtureList) {
                        try {
                            if (fixture.getVenue() != null) {
                                fixture.getVenue().setCode(FlagResolver.getVenueCode(fixture.getSport(), fixture.getVenue().getId()));
                            }

                            // Start millis come from the numeric timestamp here, while
                            // fetchFixturesWithSeries parses the string date instead.
                            fixture.setMatchStartDateMillis(fixture.getMatchStartTimestamp());
                            // The pattern demands digits, a colon and digits, so "9:05" becomes
                            // 905. A digit run too long for an int throws inside the try. The
                            // catch swallows it and matchTimeInt is left unset.
                            if (fixture.getMatchTime() != null && matchTimePattern.matcher(fixture.getMatchTime()).matches()) {
                                String[] split = fixture.getMatchTime().split(":");
                                if (split.length == 2) {
                                    //e.g. 23:30 -> 2330
                                    fixture.setMatchTimeInt(Integer.parseInt(split[0]) * 100 + Integer.parseInt(split[1]));
                                }
                            }

                            //if a fixture hasn't progressed since the last fetch, post the previous list instead
                            if ("league".equals(sport) && cachedFixtures != null && !isProgressed(cachedFixtures.get(i), fixture)) {
                                // The early return skips the transform and leaves the cache and
                                // fetch time unchanged. The next call therefore still sees old
                                // data and queries again. Fixtures after position i are left
                                // unprocessed, but that list is discarded anyway.
                                notifyList(callback, cachedFixtures);

                                return;
                            }
                        } catch (Exception e) {
                        }

                        // i is incremented after the catch, so a fixture that throws still
                        // advances the index and keeps later pairs aligned.
                        i++;
                    }

                    List<Fixture> fixtures = fixtureList;

                    if (transform != null) {
                        fixtures = transform.apply(fixtures);
                    }

                    fixturesCache = new WeakReference<>(fixtures);
                    // Recording the round here lets isFixturesStale detect a later round change.
                    roundNumber = series.getCurrentSeason().getCurrentRoundNumber();
                    fixturesFetchTime = System.currentTimeMillis();

                    notifyList(callback, fixtures);
                }

                @Override
                public void onError(SportsError error) {
                    // On failure the existing cache is kept and the caller gets null.
                    notifyList(callback, null);
                }
            });
        }
    }

    /**
     * Same flow as fetchFixtures, but the callback also receives the series. There is no league
     * rollback, so a successful fetch always replaces the cache.
     */
    public void fetchFixturesWithSeries(final FixtureListener<List<Fixture>, Series> callback) {
        if (!isFixturesStale()) {
            final List<Fixture> fixtures = fixturesCache == null ? null : fixturesCache.get();

            notifySeries(callback, fixtures, series);

        } else {
            FixtureQuery query = new FixtureQuery();
            query.setBaseUrl(baseUrl);
            query.setApiKey(apiKey);
            query.setSport(sport);
            query.setSeriesId(series.getId());
            query.setSeasonId(series.getCurrentSeason().getId());

            // Same round rule as in fetchFixtures.
            if (!"widget_scorecard_ashes".equals(widgetId) && !"widget_scorecard_bbl".equals(widgetId)) {
                query.setRoundOrInnings(series.getCurrentSeason().getCurrentRoundNumber());
            }
            SportsApi.Companion.instance().getFixtures(query, new FixturesCallback() {
                @Override
                public void onSuccess(List<Fixture> fixtureList, Response response) {

                    List<Fixture> cachedFixtures = null;
                    if (fixturesCache != null) {
                        cachedFixtures = fixturesCache.get();
                    }

                    if (cachedFixtures != null) {
                        cachedFixtures.size();
                        fixtureList.size();
                    }

                    for (Fixture fixture : fixtureList) {
                        try {
                            if (fixture.getVenue() != null) {
                                fixture.getVenue().setCode(FlagResolver.getVenueCode(fixture.getSport(), fixture.getVenue().getId()));
                            }

                            // The start date string is parsed with dateFormat. A null or malformed
                            // value throws, and the catch leaves that fixture's millis and match
                            // time unset.
                            fixture.setMatchStartDateMillis(dateFormat.parse(fixture.getMatchStartDate()).getTime());
                            if (fixture.getMatchTime() != null && matchTimePattern.matcher(fixture.getMatchTime()).matches()) {
                                String[] split = fixture.getMatchTime().split(":");
                                if (split.length == 2) {
                                    fixture.setMatchTimeInt(Integer.parseInt(split[0]) * 100 + Integer.parseInt(split[1]));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    List<Fixture> fixtures = fixtureList;

                    if (transform != null) {
                        fixtures = transform.apply(fixtures);
                    }

                    fixturesCache = new WeakReference<>(fixtures);
                    roundNumber = series.getCurrentSeason().getCurrentRoundNumber();
                    fixturesFetchTime = System.currentTimeMillis();

                    notifySeries(callback, fixtures, series);

                }

                @Override
                public void onError(SportsError error) {
                    notifySeries(callback, null, series);
                }
            });
        }
    }

    public void getFixtures(final Consumer<List<Fixture>> callback) {
        if (isSeriesStale()) {
            // The first runnable runs after the series loads. The second runs if the series
            // request fails.
            ensureSeries(new Runnable() {
                @Override
                public void run() {
                    fetchFixtures(callback);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    notifyList(callback, null);
                }
            });

        } else {
            fetchFixtures(callback);
        }
    }

    public void getFixturesWithSeries(final FixtureListener<List<Fixture>, Series> callback) {
        if (isSeriesStale()) {
            ensureSeries(new Runnable() {
                @Override
                public void run() {
                    fetchFixturesWithSeries(callback);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // series is unchanged on error, so the callback gets the previously loaded
                    // series if there was one, otherwise null.
                    notifySeries(callback, null, series);
                }
            });

        } else {
            fetchFixturesWithSeries(callback);
        }
    }

    public void fetchAllFixtures(final Consumer<List<Fixture>> callback) {
        final List<Fixture> cachedFixtures = allFixturesCache == null ? null : allFixturesCache.get();
        // The null check covers a reference the garbage collector cleared after isAllFixturesStale
        // last ran.
        if (cachedFixtures != null && !isAllFixturesStale()) {
            notifyList(callback, cachedFixtures);
        } else {
            FixtureQuery query = new FixtureQuery();
            query.setBaseUrl(baseUrl);
            query.setApiKey(apiKey);
            query.setSport(sport);

            // This query carries no series or season id. The body is parsed as raw JSON into a list of
            // fixtures without venue codes or start millis. A non-success response or malformed
            // JSON yields null.
            SportsApi.Companion.instance().getFixturesJson(query, new ResponseCallback<String>() {
                @Override
                public void onError(SportsError e, String s) {
                    notifyList(callback, null);
                }

                @Override
                public void onSuccess(Response<String> response) {

                    if (response.isSuccessful()) {
                        try {
                            // Gives Gson the full ArrayList<Fixture> type so the JSON array is
                            // read as Fixture objects. Without it, the generic element type would
                            // be unknown.
                            final ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, Fixture.class);

                            Gson gson = new Gson();

                            List<Fixture> fixtures = gson.fromJson(response.body(), type);

                            allFixturesCache = new WeakReference<>(fixtures);
                            allFixturesFetchTime = System.currentTimeMillis();

                            notifyList(callback, fixtures);

                        } catch (JsonSyntaxException e) {
                            notifyList(callback, null);
                        }
                    } else {
                        notifyList(callback, null);
                    }
                }
            });
        }

    }

    /**
     * Cached start times have no age limit. They are only pruned on read, and a refetch happens
     * only once the weak reference is cleared.
     */
    public void getMatchIds(final Consumer<List<Long>> callback) {
        List<Long> cachedIds = matchIdsCache == null ? null : matchIdsCache.get();

        if (cachedIds != null) {
            final long now = System.currentTimeMillis();

            // Keeps only start times still in the future, then re-caches the pruned list so
            // matches that have begun drop out for good.
            List<Long> ids = Stream.of(cachedIds)
                            .filter(aLong -> aLong > now)
                            .collect(Collectors.toList());
            matchIdsCache = new WeakReference<>(ids);

            notifyList(callback, ids);
        } else if (isSeriesStale()) {
            ensureSeries(new Runnable() {
                @Override
                public void run() {
                    fetchMatchIds(callback);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    notifyList(callback, null);
                }
            });

        } else {
            fetchMatchIds(callback);
        }
    }

    /**
     * Returns 0 when the value is null or does not match dateFormat. Such entries are never
     * greater than now, so getMatchIds drops them on the next cached read.
     */
    private long parseMillis(String value) {
        long millis = 0;

        try {
            millis = dateFormat.parse(value).getTime();
        } catch (Exception e) {

        }

        return millis;
    }

    private void fetchMatchIds(final Consumer<List<Long>> callback) {
        FixtureQuery query = new FixtureQuery();
        query.setBaseUrl(baseUrl);
        query.setApiKey(apiKey);
        query.setSport(sport);
        query.setSeriesId(series.getId());
        query.setSeasonId(series.getCurrentSeason().getId());

        SportsApi.Companion.instance().getFixtures(query, new FixturesCallback() {
            private Long startMillis(Fixture fixture) {
                return parseMillis(fixture.getMatchStartDate());
            }

            @Override
            public void onSuccess(List<Fixture> fixtures, Response response) {
                // Only pre-match fixtures contribute, each mapped to its parsed start time.
                List<Long> ids = Stream
                        .of(fixtures)
                        .filter(Fixture::isPreMatch)
                        .map(fixture -> startMillis(fixture))
                        .collect(Collectors.toList());
                matchIdsCache = new WeakReference<>(ids);

                notifyList(callback, ids);
            }

            @Override
            public void onError(SportsError error) {
                notifyList(callback, null);
            }
        });
    }

    /**
     * The two lists stay index-aligned: each call adds one success runnable and one error
     * runnable. Only the call that makes the first entry sends a request. Later callers just queue
     * until it completes.
     */
    public void ensureSeries(Runnable waiter, Runnable error) {
        seriesWaiters.add(waiter);
        seriesWaiterErrors.add(error);

        //a series request is already pending; the waiters run when it completes
        if (seriesWaiters.size() > 1) {
            return;
        }

        FixtureQuery query = new FixtureQuery();
        query.setBaseUrl(baseUrl);
        query.setApiKey(apiKey);
        query.setSport(sport);
        // The series is looked up by the id set through setSeriesId, which defaults to 1.
        query.setSeriesId(seriesId);

        SportsApi.Companion.instance().getSeries(query, new SeriesCallback() {
            @Override
            public void onSuccess(Series s, Response response) {
                series = s;
                seriesFetchTime = System.currentTimeMillis();

                // Waiters are removed before they run, in the order they were queued. Once all
                // have run, the matching error runnables are discarded.
                while (seriesWaiters.size() > 0) {
                    seriesWaiters.remove(0).run();
                }

                seriesWaiterErrors.clear();
            }

            @Override
            public void onError(SportsError error, String responseBody) {
                // On failure the error runnables run in queue order and the success runnables are
                // dropped. The series field is left as it was.
                while (seriesWaiterErrors.size() > 0) {
                    seriesWaiterErrors.remove(0).run();
                }

                seriesWaiters.clear();
            }
        });
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * Post-match fixtures return false. For pre-match or live fixtures, the result depends on
     * matchStartDateMillis having been set by one of the fetches above.
     */
    public static boolean hasStarted(Fixture fixture) {
        if (fixture == null) return false;

        boolean started = false;
        long now = System.currentTimeMillis();

        if (fixture.isPreMatch() || fixture.isLiveMatch()) {
            long start = fixture.getMatchStartDateMillis();

            if (start < now) {
                started = true;
            }
        }

        return started;
    }

    /**
     * Uses the original start date object rather than the millis set during fetches. A null list
     * gives false.
     */
    public static boolean hasLiveMatch(List<Fixture> fixtures) {
        boolean has = false;

        if (fixtures != null) {

            long now = System.currentTimeMillis();

            for (Fixture fixture : fixtures) {
                if (fixture.getOriginalMatchStartDate().getTime() < now && fixture.isLiveMatch()) {
                    has = true;
                    break;
                }
            }
        }

        return has;
    }

    /**
     * Worked cases: period 2 then period 1 gives false. Half time in period 1 then play in period
     * 1 gives false. Match time 4530 then 4410 gives false. A fixture that is now post match gives
     * true. A fixture that was post match but no longer is gives false.
     */
    private boolean isProgressed(Fixture lastFixture, Fixture current) {
        //only the same fixture, live in either fetch and not yet post match now, is checked:
        //it must not move backwards from post match, in period, from half time to play within
        //the same period, or in match time
        boolean progressed = true;

        if (lastFixture.isLiveMatch() || current.isLiveMatch()) {
            if (lastFixture.getId() == current.getId()) {
                if (!current.isPostMatch()) {

                    if (!lastFixture.isPostMatch()) {

                        if (lastFixture.period > current.period) {
                            progressed = false;

                        } else if (lastFixture.isHalfTime() && !current.isHalfTime() && lastFixture.period == current.period) {
                            progressed = false;
                        } else if (lastFixture.getMatchTimeInt() > current.getMatchTimeInt()) {
                            progressed = false;
                        }
                    } else {
                        progressed = false;
                    }
                }
            }
        }

        return progressed;
    }

}
