/*
 * Shows a fixture's team statistics in a list, built from match data fetched from the sports API.
 * Depending on the fixture and two flags, it also fetches a paired match, a scoring breakdown and
 * a news story. A factory in the companion sets the fixture and flags, and onCreateView restores
 * them after recreation. refreshRunnable starts the loads, which share requestCount, and the last
 * callback to finish calls updateView. updateView picks an adapter by sport and flags, and reposts
 * the runnable 30 seconds later while the fixture is live or pre-match.
 */
package app.ui2

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sports.api.SportsApi
import app.content.ContentRepository
import app.peltavio.PeltaVioAdapter
import app.peltavio.PeltaVioAdapter2
import app.peltavio.PeltaVioAdapter3
import app.peltavio.TeamStatsAdapter
import network.NetworkChecker
import app.prefs.FixtureCache
import app.sports.BreakdownCallback
import app.sports.FixtureQuery
import app.sports.MatchCallback
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.tcog.TcogResponse
import com.sylavel.api.sports.model.Breakdown
import com.sylavel.api.sports.model.Event
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.R.id
import com.dorvinor.newspaper.cairnspost.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Collections

/**
 * Expects mFixture to be set by newInstance, by newInstanceWithSoo or from saved state before
 * onViewCreated, which reads it right away.
 */
class TeamStatsFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    /**
     * When true, each refresh also loads a news story, the adapters for sports other than afl
     * receive it, and the pre-match message uses its own text.
     */
    private var isSoo: Boolean = false
    /**
     * When true, each refresh loads a paired match and skips the breakdown, the list waits for
     * pSMatch, and the paired adapters are used.
     */
    private var isFromFragment: Boolean = false
    lateinit var mFixture: Fixture
    private lateinit var mMatch: Match
    private var newsStory: NewsStory? = null
    /**
     * Created in onViewCreated; updateView clears all its pending posts before adding the next
     * one, so at most one refresh is queued from there.
     */
    lateinit var mHandler: Handler
    /**
     * Set only by loadPairedMatch, so updateView checks it with isInitialized before using it.
     */
    private lateinit var pSMatch: Match
    /**
     * Keyed by team code; holds each team's breakdown events coded CONOK, PGOK or DGLOK, as
     * loadBreakdown fills it.
     */
    private val eventsByTeamA: HashMap<String, List<Event>> = HashMap()
    /**
     * Keyed by team code; holds each team's TRY events from the breakdown.
     */
    private val eventsByTeamB: HashMap<String, List<Event>> = HashMap()
    // Number of requests still pending; the view is rebuilt once it drops back to zero.
    var requestCount = 0
    // Reloads the stats; reposted every 30 seconds while the match is live or upcoming.
    private val refreshRunnable = object : Runnable {
        override fun run() {
            // Once the fragment is detached, a delayed run sends no requests.
            if (isAdded) {
                // The breakdown is loaded only for league and rugby fixtures outside paired mode,
                // so for other sports both event maps stay empty.
                if (!isFromFragment && (mFixture.sport == "league" || mFixture.sport == "rugby")) {
                    loadBreakdown()
                }
                if (isSoo) {
                    loadNewsStory()
                }
                // loadMatch runs on every pass, and the other loads add to requestCount only when
                // their conditions hold. Example: isSoo and isFromFragment both true gives a count
                // of 3 (news, match, paired), and updateView runs when the third callback returns.
                loadMatch()
                if (isFromFragment) {
                    loadPairedMatch()
                }
            }
        }
    }

    /**
     * Sorts the list in place, earliest time first.
     */
    private fun sortEvents(list: ArrayList<Event>) {
        Collections.sort(list, EventTimeComparator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHandler = Handler()
        recyclerView = requireView().findViewById(R.id.teamStatsRecyclerView)
        // Keeps up to 100 off-screen item views instead of rebinding them.
        recyclerView.setItemViewCacheSize(100)

        // A pre-match fixture shows a message and sends no request here, so this path schedules no
        // refresh.
        if (mFixture.isPreMatch) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(R.id.prematchMsg).apply {
                this.visibility = View.VISIBLE
                if (isSoo) {
                    text = getString(R.string.prematch_message_soo)
                }
            }
        } else {
            // Runs the first refresh directly; later ones come through mHandler.
            refreshRunnable.run()
        }

    }

    private fun loadPairedMatch() {
        // Every load raises requestCount before sending, and each callback lowers it.
        // The view is rebuilt by whichever callback brings the count to zero.
        requestCount++
        SportsApi.getInstance().getPairedMatch(FixtureQuery().apply {
            // Uses PlayerStatsFragment's base URL, while the other loads use this class's
            // BASE_URL.
            baseUrl = PlayerStatsFragment.BASE_URL
            matchId = mFixture.matchId
            apiKey = getString(R.string.scores_apikey)
            sport = mFixture.sport
        }, object : MatchCallback {
            override fun onSuccess(match: Match?, response: Response<*>?) {
                if (!isAdded) return
                requestCount--
                if (match != null) {
                    // A null match keeps the earlier pSMatch, so the list can still show the last
                    // data received.
                    pSMatch = match
                }
                if (requestCount == 0) {
                    updateView()
                }
            }

            override fun onError(error: SportsError?, body: String?) {
                // This toast names player stats, while the other loads' toasts name team stats.
                if (isAdded) {
                    Toast.makeText(activity,
                            getString(R.string.match_center_loading_error,
                                    getString(R.string.player_stats)), Toast.LENGTH_SHORT).show()
                    // The count drops on error too, so one failed request does not keep the other
                    // results from being shown.
                    requestCount--
                    if (requestCount == 0) {
                        updateView()
                    }
                }
            }
        })
    }

    private fun loadMatch() {
        requestCount++
        SportsApi.getInstance().getMatch(FixtureQuery().apply {
            baseUrl = BASE_URL
            matchId = mFixture.matchId
            apiKey = getString(R.string.scores_apikey)
            sport = mFixture.sport
        }, object : MatchCallback {
            override fun onSuccess(result: Match?, response: Response<*>?) {
                if (!isAdded) return
                requestCount--
                if (result != null) {
                    // A null result keeps the earlier mMatch. If none has ever arrived, updateView
                    // leaves the progress bar showing.
                    mMatch = result
                }
                if (requestCount == 0) {
                    updateView()
                }
            }

            override fun onError(error: SportsError?, body: String?) {
                if (isAdded) {
                    Toast.makeText(activity,
                            getString(R.string.match_center_loading_error,
                                    getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    requestCount--
                    if (requestCount == 0) {
                        updateView()
                    }
                }
            }
        })

    }

    private fun loadNewsStory() {
        requestCount++
        val isConnected = NetworkChecker.isConnected(context)
        ContentRepository.loadSection(context, "origin/origin", getString(R.string.key_t_product),
                !isConnected, true, object : Callback<TcogResponse?> {
            override fun onFailure(call: Call<TcogResponse?>, t: Throwable) {
                if (isAdded) {
                    Toast.makeText(activity,
                            getString(R.string.match_center_loading_error,
                                    getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    requestCount--
                    if (requestCount == 0) {
                        updateView()
                    }
                }
            }

            override fun onResponse(call: Call<TcogResponse?>, response: Response<TcogResponse?>?) {
                if (!isAdded) return
                requestCount--
                if (response != null) {
                    val body = response.body()
                    if (body != null && body.results != null && body.results.isNotEmpty()) {
                        // Only the first result is kept, cast to NewsStory. A missing or empty
                        // body leaves the earlier story in place.
                        newsStory = body.results[0] as NewsStory
                    }
                }
                if (requestCount == 0) {
                    updateView()
                }
            }
        })
    }

    private fun updateView() {
        if (!isAdded) return

        if (mFixture.isLiveMatch || mFixture.isPreMatch) {
            // Clears any queued refresh before the next one is posted at the end, so repeated
            // calls do not stack posts.
            mHandler.removeCallbacksAndMessages(null)
        }

        // The list is built only once the match has started or finished and its data has loaded;
        // otherwise the progress bar stays visible.
        if ((FixtureCache.hasStarted(mFixture) || mFixture.isPostMatch) && ::mMatch.isInitialized &&
                (!isFromFragment || ::pSMatch.isInitialized)) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            // Sport afl uses PeltaVioAdapter2 or TeamStatsAdapter, which take no events or news.
            // Other sports use PeltaVioAdapter3 in paired mode and PeltaVioAdapter otherwise, and
            // add newsStory only when isSoo is true. Example: a league fixture with isFromFragment
            // false and isSoo true gets PeltaVioAdapter with the story.
            val adapter = if (mFixture.sport == "afl") {
                if (isFromFragment) {
                    PeltaVioAdapter2(mFixture, mMatch, BaseApplication.isTablet(), pSMatch)
                } else {
                    TeamStatsAdapter(mFixture, mMatch, BaseApplication.isTablet())
                }
            } else {
                if (isFromFragment) {
                    if (context != null && isSoo) {
                        PeltaVioAdapter3(context!!, mFixture, eventsByTeamA,
                                eventsByTeamB, mMatch, pSMatch, BaseApplication.isTablet(), isSoo, newsStory)
                    } else {
                        PeltaVioAdapter3(context!!, mFixture, eventsByTeamA,
                                eventsByTeamB, mMatch, pSMatch, BaseApplication.isTablet())
                    }
                } else {
                    if (context != null && isSoo) {
                        PeltaVioAdapter(context!!, mFixture, eventsByTeamA,
                                eventsByTeamB, mMatch, BaseApplication.isTablet(), isSoo, newsStory)
                    } else {
                        PeltaVioAdapter(context!!, mFixture, eventsByTeamA,
                                eventsByTeamB, mMatch, BaseApplication.isTablet())
                    }
                }
            }

            // A fresh adapter and layout manager are set after each completed refresh, so the
            // whole list is rebuilt every time.
            requireView().findViewById<RecyclerView>(R.id.teamStatsRecyclerView).apply {
                this.adapter = adapter
                this.layoutManager = LinearLayoutManager(this@TeamStatsFragment.context)
            }
        }

        if (mFixture.isLiveMatch || mFixture.isPreMatch) {
            // Posts the next refresh 30 seconds out. A fixture that is neither live nor pre-match
            // gets no further post from here.
            mHandler.postDelayed(refreshRunnable, 30000)
        }
    }


    /**
     * Orders events by comparing their time values, smallest first.
     */
    private object EventTimeComparator : Comparator<Event> {
        override fun compare(o1: Event, o2: Event): Int {
            return o1.time.compareTo(o2.time)
        }

    }

    /**
     * Public, but it reads mFixture and calls getString, so it needs the fixture set and the
     * fragment attached.
     */
    fun loadBreakdown() {
        requestCount++
        SportsApi.getInstance().getBreakdown(FixtureQuery().apply {
            baseUrl = BASE_URL
            matchId = mFixture.matchId
            apiKey = getString(R.string.scores_apikey)
            sport = mFixture.sport
        }, object : BreakdownCallback {
            override fun onSuccess(breakdown: Breakdown?, response: Response<*>?) {
                if (!isAdded) return
                requestCount--

                var teamAKickEvents = ArrayList<Event>()
                var teamBKickEvents = ArrayList<Event>()
                var teamATryEvents = ArrayList<Event>()
                var teamBTryEvents = ArrayList<Event>()

                // A null breakdown yields no events. The four lists then stay empty but still
                // replace the map entries below.
                breakdown?.events.orEmpty().forEach { event ->
                    when (event.code) {
                        "CONOK", "PGOK", "DGLOK" -> {
                            // Any team code that differs from teamA's code in the scoring summary
                            // is counted for team B.
                            if (event.team.code == breakdown!!.scoringSummary.teamA.code) {
                                teamAKickEvents.add(event)
                            } else {
                                teamBKickEvents.add(event)
                            }
                        }
                        "TRY" -> {
                            if (event.team.code == breakdown!!.scoringSummary.teamA.code) {
                                teamATryEvents.add(event)
                            } else {
                                teamBTryEvents.add(event)
                            }
                        }
                    }
                }

                sortEvents(teamAKickEvents)
                sortEvents(teamBKickEvents)
                sortEvents(teamATryEvents)
                sortEvents(teamBTryEvents)

                // Both maps are rewritten on every breakdown, keyed by the fixture's team codes.
                // Example: team A kick events at times 12 and 3 and a team B kick at 40 give
                // eventsByTeamA entries A to [3, 12] and B to [40].
                eventsByTeamA[mFixture.teamA.code] = teamAKickEvents
                eventsByTeamA[mFixture.teamB.code] = teamBKickEvents
                eventsByTeamB[mFixture.teamA.code] = teamATryEvents
                eventsByTeamB[mFixture.teamB.code] = teamBTryEvents

                if (requestCount == 0) {
                    updateView()
                }
            }

            override fun onError(error: SportsError?, body: String?) {
                if (isAdded) {
                    Toast.makeText(activity,
                            getString(R.string.match_center_loading_error,
                                    getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    requestCount--
                    if (requestCount == 0) {
                        updateView()
                    }
                }
            }

        })
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            // Restores the fixture and flags after recreation. On a first creation they come from
            // the factory methods instead.
            mFixture = savedInstanceState.getSerializable(EXTRA_FIXTURE) as Fixture
            if (savedInstanceState.getSerializable(EXTRA_NEWS) != null) {
                newsStory = savedInstanceState.getSerializable(EXTRA_NEWS) as NewsStory
            }
            isSoo = savedInstanceState.getBoolean(EXTRA_IS_SOO)
            isFromFragment = savedInstanceState.getBoolean(EXTRA_IS_FROM_FRAGMENT)
        }
        // Inflated with a null parent, so no layout parameters from the container are applied to
        // the root view.
        return inflater.inflate(R.layout.fragment_team_stats, null, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves only what onCreateView reads back. Match data and event maps are reloaded rather
        // than restored.
        outState.putSerializable(EXTRA_FIXTURE, mFixture)
        outState.putSerializable(EXTRA_NEWS, newsStory)
        outState.putBoolean(EXTRA_IS_SOO, isSoo)
        outState.putBoolean(EXTRA_IS_FROM_FRAGMENT, isFromFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val BASE_URL = "http://api.stats.foxsports.com.au/3.0/api/"
        private const val EXTRA_FIXTURE = "extra_fixture"
        private const val EXTRA_IS_SOO = "is_soo"
        private const val EXTRA_IS_FROM_FRAGMENT = "is_from_fragment"
        private const val EXTRA_NEWS = "extra_news"

        /**
         * Leaves isSoo false, so this fragment never loads a news story.
         */
        fun newInstance(fixture: Fixture, isFromFragment: Boolean): TeamStatsFragment {
            val fragment = TeamStatsFragment()
            fragment.mFixture = fixture
            fragment.isFromFragment = isFromFragment
            return fragment
        }

        /**
         * Sets all three values that onSaveInstanceState later stores.
         */
        fun newInstanceWithSoo(fixture: Fixture, isSoo: Boolean, isFromFragment: Boolean)
                : TeamStatsFragment {
            val fragment = TeamStatsFragment()
            fragment.mFixture = fixture
            fragment.isSoo = isSoo
            fragment.isFromFragment = isFromFragment
            return fragment
        }
    }
}
