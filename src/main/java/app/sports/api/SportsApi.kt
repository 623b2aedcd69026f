/*
 * Builds request URLs for the sports statistics feed from a FixtureQuery and fetches them through
 * a single Retrofit call that returns the raw body. Each public method picks a path and a type to
 * parse into, then hands both to fetch. fetch enqueues the call, parses the body with Gson or
 * keeps it as text, passes it to FlagResolver.keepVenues, and posts either success or a
 * SportsError to the main looper. Most paths come from url, which joins the query's base, sport
 * and ids, while the SuperCoach calls append to the base directly. One instance is shared through
 * getInstance.
 */
package app.sports.api

import android.os.Handler
import android.os.Looper
import app.flags.FlagResolver
import app.sports.BreakdownCallback
import app.sports.FixtureCallback
import app.sports.FixtureQuery
import app.sports.FixturesCallback
import app.sports.HeadToHeadCallback
import app.sports.LadderCallback
import app.sports.MatchCallback
import app.sports.PlayerIOCallback
import app.sports.ResponseCallback
import app.sports.RoundsCallback
import app.sports.SeriesCallback
import app.sports.SportDetailsCallback
import app.sports.SupercoachCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylavel.api.sports.model.AFLSupercoachReport
import com.sylavel.api.sports.model.BallStats
import com.sylavel.api.sports.model.Breakdown
import com.sylavel.api.sports.model.CricketFallOfWicket
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.CricketPlayerCurrentBatsman
import com.sylavel.api.sports.model.CricketPlayerCurrentBowler
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHeadResponse
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.model.Ladder
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.PlayerIOResponse
import com.sylavel.api.sports.model.Round
import com.sylavel.api.sports.model.Series
import com.sylavel.api.sports.model.SportDetails
import com.sylavel.api.sports.model.SuperCoachPlayer
import com.sylavel.api.sports.service.SportsError
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import java.lang.reflect.Type

/**
 * Client of the sports statistics feed. Every call takes a FixtureQuery naming the feed's base URL,
 * API key, sport and the ids to read. Answers are read with Gson and handed to the callback on the
 * main thread.
 */
class SportsApi private constructor() {

    private interface Feed {
        @GET
        fun get(@Url url: String): Call<ResponseBody>
    }

    private val gson = Gson()
    /**
     * A Handler on the main looper; fetch posts every callback through it.
     */
    private val main = Handler(Looper.getMainLooper())
    private val feed: Feed = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(OkHttpClient())
            .build()
            .create(Feed::class.java)

    // ---- series, rounds, fixtures

    fun getSeries(query: FixtureQuery, callback: SeriesCallback) =
            fetch<Series>(url(query, "series/${query.seriesId}.json"), Series::class.java,
                    { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    /**
     * Inside this class, listOf<Round>() resolves to the reified helper below. It passes the
     * List<Round> type for Gson, not an empty list.
     */
    fun getRounds(query: FixtureQuery, callback: RoundsCallback) =
            fetch<List<Round>>(url(query, "${seasonPath(query)}/rounds.json"), listOf<Round>(),
                    { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    /**
     * FixturesCallback's onError takes only the SportsError, so the URL that fetch also passes is
     * dropped.
     */
    fun getFixtures(query: FixtureQuery, callback: FixturesCallback) =
            fetch<List<Fixture>>(fixturesUrl(query), listOf<Fixture>(),
                    { r -> callback.onSuccess(r.body(), r) }, { e, _ -> callback.onError(e) })

    /**
     * Makes the same request as getFixtures with the same callback.
     */
    fun fetchFixtures(query: FixtureQuery, callback: FixturesCallback) = getFixtures(query, callback)

    /** The fixtures as the feed sends them, for callers that keep the text. */
    fun getFixturesJson(query: FixtureQuery, callback: ResponseCallback<String>) =
            fetch<String>(fixturesUrl(query), String::class.java, callback::onSuccess, callback::onError)

    /** The fixtures as ResponseCallback's raw form, for callers that read the body themselves. */
    fun getFixtures(query: FixtureQuery, callback: ResponseCallback<List<Fixture>>) =
            fetch<List<Fixture>>(fixturesUrl(query), listOf<Fixture>(), callback::onSuccess, callback::onError)

    /** One fixture by its match id. */
    fun getFixture(query: FixtureQuery, callback: FixtureCallback) =
            fetch<Fixture>(url(query, "matches/${query.matchId}/fixture.json"), Fixture::class.java,
                    { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    /** One fixture by its fixture id. */
    fun getFixtureById(query: FixtureQuery, callback: FixtureCallback) =
            fetch<Fixture>(url(query, "fixtures/${query.fixtureId}.json"), Fixture::class.java,
                    { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    /**
     * With seriesId 5 and seasonId 2, this reads series/5/seasons/2/ladder.json under the sport.
     */
    fun getLadder(query: FixtureQuery, callback: LadderCallback) =
            fetch<Ladder>(url(query, "${seasonPath(query)}/ladder.json"), Ladder::class.java,
                    { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    /**
     * Unlike most methods here, the callback receives the whole Response rather than the body plus
     * the response.
     */
    fun getHeadToHead(query: FixtureQuery, callback: HeadToHeadCallback) =
            fetch<HeadToHeadResponse>(url(query, "series/${query.seriesId}/headtohead/${query.teamId}/${query.opponentId}.json"),
                    HeadToHeadResponse::class.java, callback::onSuccess, callback::onError)

    fun fetchHeadToHead(query: FixtureQuery, callback: HeadToHeadCallback) = getHeadToHead(query, callback)

    // ---- one match

    fun getMatch(query: FixtureQuery, callback: MatchCallback) =
            fetch<Match>(url(query, "matches/${query.matchId}.json"), Match::class.java,
                    { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    /**
     * This and loadMatch both make the same request as getMatch.
     */
    fun fetchMatch(query: FixtureQuery, callback: MatchCallback) = getMatch(query, callback)

    fun loadMatch(query: FixtureQuery, callback: MatchCallback) = getMatch(query, callback)

    /** The match from the player statistics feed (the query's base URL names it). */
    fun getPairedMatch(query: FixtureQuery, callback: MatchCallback) = getMatch(query, callback)

    fun getBreakdown(query: FixtureQuery, callback: BreakdownCallback) =
            fetch<Breakdown>(url(query, "matches/${query.matchId}/breakdown.json"), Breakdown::class.java,
                    { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    fun loadBreakdown(query: FixtureQuery, callback: BreakdownCallback) = getBreakdown(query, callback)

    /** The players of one team (teamId) in a match, with their ins and outs. */
    fun loadPlayers(query: FixtureQuery, callback: PlayerIOCallback) =
            fetch<PlayerIOResponse>(url(query, "matches/${query.matchId}/teams/${query.teamId}/players.json"),
                    PlayerIOResponse::class.java, { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    fun loadSportDetails(query: FixtureQuery, callback: SportDetailsCallback) =
            fetch<SportDetails>(url(query, "matches/${query.matchId}/details.json"), SportDetails::class.java,
                    { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    /** Ball by ball of a cricket match. */
    fun fetchBallStats(query: FixtureQuery, callback: ResponseCallback<List<BallStats>>) =
            fetch<List<BallStats>>(url(query, "matches/${query.matchId}/ballbyball.json"), listOf<BallStats>(),
                    callback::onSuccess, callback::onError)

    // ---- cricket innings (roundOrInnings is the innings)

    fun getInning(query: FixtureQuery, callback: ResponseCallback<Inning?>) =
            fetch<Inning?>(url(query, "${inningPath(query)}.json"), Inning::class.java, callback::onSuccess, callback::onError)

    /**
     * roundOrInnings is the innings number. For example, match 9 and innings 2 read
     * matches/9/innings/2/batsmen.json.
     */
    fun getBatsmen(query: FixtureQuery, callback: ResponseCallback<List<CricketPlayerBatsman>?>) =
            fetch<List<CricketPlayerBatsman>?>(url(query, "${inningPath(query)}/batsmen.json"), listOf<CricketPlayerBatsman>(),
                    callback::onSuccess, callback::onError)

    fun getBowlers(query: FixtureQuery, callback: ResponseCallback<List<CricketPlayerBowler>?>) =
            fetch<List<CricketPlayerBowler>?>(url(query, "${inningPath(query)}/bowlers.json"), listOf<CricketPlayerBowler>(),
                    callback::onSuccess, callback::onError)

    fun getCurrentBatsmen(query: FixtureQuery, callback: ResponseCallback<CricketPlayerCurrentBatsman?>) =
            fetch<CricketPlayerCurrentBatsman?>(url(query, "${inningPath(query)}/currentbatsmen.json"),
                    CricketPlayerCurrentBatsman::class.java, callback::onSuccess, callback::onError)

    fun getCurrentBowlers(query: FixtureQuery, callback: ResponseCallback<CricketPlayerCurrentBowler?>) =
            fetch<CricketPlayerCurrentBowler?>(url(query, "${inningPath(query)}/currentbowlers.json"),
                    CricketPlayerCurrentBowler::class.java, callback::onSuccess, callback::onError)

    fun getFallOfWickets(query: FixtureQuery, callback: ResponseCallback<List<CricketFallOfWicket?>?>) =
            fetch<List<CricketFallOfWicket?>?>(url(query, "${inningPath(query)}/fallofwickets.json"), listOf<CricketFallOfWicket>(),
                    callback::onSuccess, callback::onError)

    // ---- SuperCoach (the query's baseUrl is the SuperCoach endpoint from the app config)

    /** The AFL SuperCoach report of a match: the endpoint followed by the match's report name. */
    fun fetchSupercoach(query: FixtureQuery, callback: SupercoachCallback) =
            fetch<AFLSupercoachReport>((query.baseUrl ?: "") + (query.matchId ?: ""), AFLSupercoachReport::class.java,
                    { r -> callback.onSuccess(r.body(), r) }, callback::onError)

    /** The BBL SuperCoach players of a round (roundOrInnings). */
    fun getSuperCoachPlayers(query: FixtureQuery, callback: ResponseCallback<List<SuperCoachPlayer>?>) =
            fetch<List<SuperCoachPlayer>?>((query.baseUrl ?: "") + query.roundOrInnings, listOf<SuperCoachPlayer>(),
                    callback::onSuccess, callback::onError)

    // ---- plumbing

    private fun sport(query: FixtureQuery) = query.sport ?: "cricket"

    /**
     * Ids are written into the path exactly as the query holds them.
     */
    private fun seasonPath(query: FixtureQuery) = "series/${query.seriesId}/seasons/${query.seasonId}"

    private fun inningPath(query: FixtureQuery) = "matches/${query.matchId}/innings/${query.roundOrInnings}"

    /**
     * Picks one of three fixture lists, checked in this order. With teamId 12 and round 3, it
     * reads the season's teams/12/fixtures.json and ignores the round. With no team and round 0,
     * it reads rounds/0/fixtures.json. With no team and round -1, it reads the whole season's
     * fixtures.json.
     */
    private fun fixturesUrl(query: FixtureQuery): String = when {
        query.teamId != null -> url(query, "${seasonPath(query)}/teams/${query.teamId}/fixtures.json")
        query.roundOrInnings >= 0 -> url(query, "${seasonPath(query)}/rounds/${query.roundOrInnings}/fixtures.json")
        else -> url(query, "${seasonPath(query)}/fixtures.json")
    }

    /** base + sport + path, with the API key as userkey; the feed's own base when the query names none. */
    private fun url(query: FixtureQuery, path: String): String {
        // Adds a slash only when the base lacks one. For example, base B without a trailing slash,
        // a null sport, path series/5.json and key k give B/cricket/series/5.json?userkey=k.
        val base = query.baseUrl ?: DEFAULT_BASE
        val key = query.apiKey
        return base + (if (base.endsWith("/")) "" else "/") + sport(query) + "/" + path +
                (if (key != null) "?userkey=$key" else "")
    }

    /** A list type whose elements are of the sample's element class (listOf<X>() erases X, so it is given here). */
    private inline fun <reified E> listOf(): Type = TypeToken.getParameterized(List::class.java, E::class.java).type

    /**
     * Each branch below posts one callback to the main looper, so a caller never receives it while
     * fetch is still running.
     */
    private fun <T> fetch(url: String, type: Type, success: (Response<T>) -> Unit, error: (SportsError, String) -> Unit) {
        val call = try {
            feed.get(url)
        } catch (e: IllegalArgumentException) {
            // If Retrofit refuses the URL when the call is created, this reports a SportsError
            // with code 0 and enqueues nothing.
            main.post { error(SportsError("bad url: $url", url, 0, e), url) }
            return
        }
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Any status outside 200 to 299 becomes a SportsError carrying that status, and
                // the body is not read.
                if (!response.isSuccessful) {
                    val failure = SportsError("HTTP ${response.code()} for $url", url, response.code(), null)
                    main.post { error(failure, url) }
                    return
                }
                val result: Response<T> = try {
                    // An absent or empty body leaves nothing to read, so the result is null and is
                    // still delivered as success.
                    val text = response.body()?.string()
                    @Suppress("UNCHECKED_CAST")
                    val body = if (type == String::class.java) text as T else gson.fromJson<T>(text, type)
                    // Each parsed body passes through FlagResolver.keepVenues before delivery. An
                    // exception thrown there is reported like an unreadable answer.
                    FlagResolver.keepVenues(body)
                    // Wraps the parsed body with the raw HTTP response so callers still see its
                    // status and headers.
                    Response.success(body, response.raw())
                } catch (e: Exception) {
                    // Any exception during reading or parsing becomes a SportsError carrying the
                    // answer's HTTP status.
                    val failure = SportsError("unreadable answer from $url", url, response.code(), e)
                    main.post { error(failure, url) }
                    return
                }
                main.post { success(result) }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Transport failures carry code 0 and the throwable's message, or its toString
                // when the message is null.
                val failure = SportsError(t.message ?: t.toString(), url, 0, t)
                main.post { error(failure, url) }
            }
        })
    }

    companion object {
        /** The statistics feed that the match centre's own requests name. */
        private const val DEFAULT_BASE = "http://api.stats.example/3.0/api/"

        @Volatile
        private var shared: SportsApi? = null

        @JvmStatic
        fun getInstance(): SportsApi = shared ?: synchronized(this) { shared ?: SportsApi().also { shared = it } }

        /**
         * Returns the same shared instance as getInstance.
         */
        @JvmStatic
        fun instance(): SportsApi = getInstance()
    }
}
