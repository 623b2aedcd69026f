/*
 * Loads a fixture's match, sport details, player lists and, for some sports, an event breakdown
 * from the sports API, then hands them to PeltaVioAdapter5 for display in a RecyclerView.
 * onViewCreated either shows a pre-match message or runs refreshRunnable, which issues the
 * fetches; each fetch raises the shared pendingRequests counter, and its callbacks lower it and
 * call updateViews when it reaches zero. updateViews builds the list once match and sportDetails
 * are both set and, for live or pre-match fixtures, reposts refreshRunnable so the cycle repeats.
 * fixture must be set through newInstance or restored from saved state before the view is created.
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
import app.decoration.DividerItemDecoration
import app.peltavio.PeltaVioAdapter5
import app.prefs.FixtureCache
import app.sports.BreakdownCallback
import app.sports.FixtureQuery
import app.sports.MatchCallback
import app.sports.PlayerIOCallback
import app.sports.SportDetailsCallback
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.sports.model.Breakdown
import com.sylavel.api.sports.model.Event
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.model.PlayerIOResponse
import com.sylavel.api.sports.model.SportDetails
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.R
import com.dorvinor.newspaper.cairnspost.R as AppR
import java.util.Collections
import retrofit2.Response

/**
 * Shows one fixture's scoring summary. It fires several requests together and builds the list only
 * after the last callback, successful or not, brings pendingRequests back to zero.
 */
class ScoringSummaryFragment : Fragment() {

  companion object Factory {

    fun newInstance(fixture: Fixture): ScoringSummaryFragment {
      val fragment = ScoringSummaryFragment()
      // Sets the field directly rather than through arguments, so recreation depends on
      // onSaveInstanceState writing it to the bundle.
      fragment.fixture = fixture
      return fragment
    }

    /* static-like vars */
    private const val apiBaseUrl: String = "http://api.scores.example/3.0/api/"
    /**
     * Bundle keys shared by onSaveInstanceState and onCreateView; both must use the same keys for
     * state to survive recreation.
     */
    private const val fixtureArgKey = "extra_fixture"
    private const val newsArgKey = "extra_news"
    private const val sooArgKey = "is_soo"
  }

  /* fields */

  private lateinit var match: Match
  // outstanding requests; the views are built once this drops back to zero
  var pendingRequests = 0

  lateinit var recyclerView: RecyclerView
  lateinit var fixture: Fixture

  /**
   * Keyed by team code and filled by fetchBreakdown with the sorted CONOK, PGOK and DGLOK events
   * of each team.
   */
  private val eventsByTeam = HashMap<String?, List<Event>>()
  /**
   * Same keying as eventsByTeam, holding only TRY events.
   */
  private val tryEventsByTeam = HashMap<String?, List<Event>>()
  /**
   * Filled by the two player fetches, one flattened player list per team code.
   */
  private val playersByTeam = HashMap<String?, List<Player>>()
  private lateinit var teamAPlayers: PlayerIOResponse
  private lateinit var teamBPlayers: PlayerIOResponse
  /**
   * Created in onViewCreated with no explicit looper, so it posts to the thread that created it.
   */
  lateinit var handler: Handler
  private lateinit var sportDetails: SportDetails

  private var isSoo: Boolean = false
  private var newsStory: NewsStory? = null

  /* methods */

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      group: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    savedInstanceState?.let {
      // Assumes the bundle holds a Fixture under this key, which onSaveInstanceState always
      // writes.
      fixture = it.getSerializable(fixtureArgKey) as Fixture
      // onSaveInstanceState may store a null story, and casting null to the non-null NewsStory
      // type would throw, so the value is checked first.
      if (it.getSerializable(newsArgKey) != null) {
        newsStory = it.getSerializable(newsArgKey) as NewsStory

      }
      isSoo = it.getBoolean(sooArgKey)
    }
    return inflater.inflate(AppR.layout.fragment_scoring_summary, null, false)
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putSerializable(fixtureArgKey, fixture)
    outState.putSerializable(newsArgKey, newsStory)
    outState.putBoolean(sooArgKey, isSoo)
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    handler = Handler()
    recyclerView = view.findViewById(R.id.scoringSummaryRecyclerView)
    recyclerView.setItemViewCacheSize(100)
    recyclerView.addItemDecoration(DividerItemDecoration(context))
    // For pre-match fixtures or the sport "afl" no request is made; the progress bar is hidden and
    // the pre-match message shown instead.
    if (fixture.isPreMatch || fixture.sport.equals("afl")) {
      // hide progress bar
      val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
      progressBar.visibility = View.GONE
      // show prematch text
      val prematchMsg: CustomFontTextView = view.findViewById(R.id.prematchMsg)
      prematchMsg.visibility = View.VISIBLE
      if (isSoo) {
        // Only the isSoo case replaces the text; otherwise the layout's own text stays.
        prematchMsg.text = getString(AppR.string.prematch_message_soo)
      }
    } else {
      // Runs the first refresh at once on the calling thread; later refreshes come from
      // updateViews posting to the handler.
      refreshRunnable.run()
    }
  }

  private fun updateViews() {
    // Callbacks can arrive after the fragment is detached, when view and context are no longer
    // usable.
    if (!isAdded) { return }

    if (fixture.isLiveMatch || fixture.isPreMatch) {
      // Clears any refresh already queued so that the postDelayed below leaves exactly one pending
      // refresh.
      handler.removeCallbacksAndMessages(null)
    }

    // did match started yet ?
    if ((FixtureCache.hasStarted(fixture) || fixture.isPostMatch) && this::match.isInitialized && this::sportDetails.isInitialized) {
      // hide progress bar
      val progressBar: ProgressBar = view!!.findViewById(R.id.progressBar)
      progressBar.visibility = View.GONE
      val adapter: RecyclerView.Adapter<*>
      // With isSoo the adapter also receives the flag and the news story; otherwise the shorter
      // constructor is used.
      if (context != null && isSoo) {
        adapter = PeltaVioAdapter5(context!!, fixture, eventsByTeam, tryEventsByTeam, match, playersByTeam, sportDetails,
                BaseApplication.isTablet(), isSoo, newsStory)
      } else {

        adapter = PeltaVioAdapter5(context!!, fixture, eventsByTeam, tryEventsByTeam, match, playersByTeam, sportDetails,
                BaseApplication.isTablet())
      }
      // A new adapter and layout manager replace the previous ones on every completed round, so
      // each refresh rebuilds the list from the current maps.
      view!!.findViewById<RecyclerView>(R.id.scoringSummaryRecyclerView).adapter = adapter
      val layoutManager = LinearLayoutManager(context)
      view!!.findViewById<RecyclerView>(R.id.scoringSummaryRecyclerView).layoutManager = layoutManager
    }
    // The repost happens whether or not the list was built, so a round with failed requests is
    // retried after 30000 ms, that is 30 seconds.
    if (fixture.isLiveMatch || fixture.isPreMatch) {
      // keep refreshing live and upcoming matches
      handler.postDelayed(refreshRunnable, 30000)
    }
  }

  /**
   * Issues four requests, or five for "league" and "rugby" when the breakdown is also needed. Each
   * fetch raises pendingRequests before its call, so for rugby the counter reaches 5 and the views
   * are rebuilt by whichever callback brings it back to 0.
   */
  private val refreshRunnable = object : Runnable {
    override fun run() {
      // getString inside the fetches needs an attached fragment, so a refresh posted before
      // detachment stops here.
      if (!isAdded) { return }
      if (fixture.sport.equals("league") || fixture.sport.equals("rugby")) {
        fetchBreakdown()
      }
      fetchSportDetails()
      fetchTeamAPlayers()
      fetchTeamBPlayers()
      fetchMatch()
    }
  }

  /**
   * Requests the player list for team A, keyed by the fixture's team A id.
   */
  fun fetchTeamAPlayers() {
    pendingRequests++
    SportsApi.getInstance().loadPlayers(
        FixtureQuery().apply {
          setBaseUrl(apiBaseUrl)
          setMatchId(fixture.matchId)
          setApiKey(getString(AppR.string.scores_apikey))
          setSport(fixture.sport)
          setTeamId(fixture.teamA.id)
        },
        object : PlayerIOCallback {
          override fun onError(error: SportsError?, description: String?) {
            // Errors that arrive after detachment skip both the toast and the decrement.
            if (isAdded) {
              Toast.makeText(activity, getString(AppR.string.match_center_loading_error, getString(AppR.string.team_stats)),
                      Toast.LENGTH_SHORT).show()
              pendingRequests--
              if (pendingRequests == 0) {
                updateViews()
              }
            }
          }

          override fun onSuccess(
              playerIOResponse: PlayerIOResponse?,
              response: Response<*>?
          ) {
            if (!isAdded) { return }

            pendingRequests--

            playerIOResponse?.let {
              teamAPlayers = playerIOResponse
              val playerList = ArrayList<Player>()
              // The response may hold several teams; all their players are concatenated in
              // response order into the one list for team A.
              for (team in playerIOResponse.teams) {
                for (player in team.players) {
                  playerList.add(player)
                }
              }
              // Stored under team A's code, the key PeltaVioAdapter5 receives alongside the event
              // maps.
              playersByTeam[fixture.teamA.code] = playerList
              if (pendingRequests == 0) {
                updateViews()
              }
            }
          }
        }
    )
  }

  /**
   * Mirrors fetchTeamAPlayers for team B, storing its flattened list under team B's code.
   */
  fun fetchTeamBPlayers() {
    pendingRequests++
    SportsApi.getInstance().loadPlayers(
            FixtureQuery().apply {
              setBaseUrl(apiBaseUrl)
              setMatchId(fixture.matchId)
              setApiKey(getString(AppR.string.scores_apikey))
              setSport(fixture.sport)
              setTeamId(fixture.teamB.id)
            },
            object : PlayerIOCallback {
              override fun onError(error: SportsError?, description: String?) {
                if (isAdded) {
                  Toast.makeText(activity, getString(AppR.string.match_center_loading_error, getString(AppR.string.team_stats)),
                          Toast.LENGTH_SHORT).show()
                  pendingRequests--
                  if (pendingRequests == 0) {
                    updateViews()
                  }
                }
              }

              override fun onSuccess(
                      playerIOResponse: PlayerIOResponse?,
                      response: Response<*>?
              ) {
                if (!isAdded) { return }

                pendingRequests--

                playerIOResponse?.let {
                  teamBPlayers = playerIOResponse
                  val playerList = ArrayList<Player>()
                  for (team in playerIOResponse.teams) {
                    for (player in team.players) {
                      playerList.add(player)
                    }
                  }
                  playersByTeam[fixture.teamB.code] = playerList
                  if (pendingRequests == 0) {
                    updateViews()
                  }
                }
              }
            }
    )
  }

  /**
   * Loads the match object that updateViews requires before it builds the list.
   */
  fun fetchMatch() {
    pendingRequests++
    SportsApi.getInstance().loadMatch(
            FixtureQuery().apply {
              setBaseUrl(apiBaseUrl)
              setMatchId(fixture.matchId)
              setApiKey(getString(AppR.string.scores_apikey))
              setSport(fixture.sport)
            },
            object : MatchCallback {
              override fun onError(error: SportsError?, description: String?) {
                if (isAdded) {
                  Toast.makeText(activity, getString(AppR.string.match_center_loading_error, getString(AppR.string.team_stats)),
                          Toast.LENGTH_SHORT).show()
                  pendingRequests--
                  if (pendingRequests == 0) {
                    updateViews()
                  }
                }
              }

              override fun onSuccess(
                      match: Match?,
                      response: Response<*>?
              ) {
                if (!isAdded) { return }

                pendingRequests--

                match?.let {
                  // The qualified name is needed because the callback parameter match shadows the
                  // field.
                  this@ScoringSummaryFragment.match = match
                  if (pendingRequests == 0) {
                    updateViews()
                  }
                }
              }
            }
    )
  }

  /**
   * Requests the match event breakdown, used only for "league" and "rugby" fixtures, and splits it
   * into scoring and try events per team.
   */
  fun fetchBreakdown() {
    pendingRequests++
    SportsApi.getInstance().loadBreakdown(
            FixtureQuery().apply {
              setBaseUrl(apiBaseUrl)
              setMatchId(fixture.matchId)
              setApiKey(getString(AppR.string.scores_apikey))
              setSport(fixture.sport)
            },
            object : BreakdownCallback {
              override fun onError(error: SportsError?, description: String?) {
                if (isAdded) {
                  Toast.makeText(activity,
                          getString(
                              AppR.string.match_center_loading_error,
                              getString(AppR.string.team_stats)
                          ),
                          Toast.LENGTH_SHORT).show()
                  pendingRequests--
                  if (pendingRequests == 0) {
                    updateViews()
                  }
                }
              }

              override fun onSuccess(
                      breakdown: Breakdown?,
                      response: Response<*>?
              ) {
                if (!isAdded) { return }

                pendingRequests--

                val eventsRawA = ArrayList<Event>()
                val eventsRawB = ArrayList<Event>()
                val tryEventsRawA = ArrayList<Event>()
                val tryEventsRawB = ArrayList<Event>()

                // A null breakdown gives an empty loop, so both teams end up with empty lists and
                // the non-null assertions below never run.
                for (event in breakdown?.events.orEmpty()) {
                  // Only CONOK, PGOK and DGLOK events count as scoring events and TRY as try
                  // events; all other codes are dropped.
                  if (event.code.equals("CONOK") || event.code.equals("PGOK") || event.code.equals("DGLOK")) {
                    // Team membership is decided against the breakdown's own team A code; every
                    // event whose team code differs, whatever team it names, goes to team B.
                    if (event.team.code.equals(breakdown!!.scoringSummary.teamA.code)) {
                      eventsRawA.add(event)
                    } else {
                      eventsRawB.add(event)
                    }
                  } else if (event.code.equals("TRY")) {
                    if (event.team.code.equals(breakdown!!.scoringSummary.teamA.code)) {
                      tryEventsRawA.add(event)
                    } else {
                      tryEventsRawB.add(event)
                    }
                  }
                }

                sortEventsByTime(eventsRawA)
                sortEventsByTime(eventsRawB)
                sortEventsByTime(tryEventsRawA)
                sortEventsByTime(tryEventsRawB)

                // The lists are stored under the fixture's team codes, not the breakdown's, and
                // each successful breakdown replaces both teams' lists entirely.
                eventsByTeam[fixture.teamA.code] = eventsRawA
                eventsByTeam[fixture.teamB.code] = eventsRawB

                tryEventsByTeam[fixture.teamA.code] = tryEventsRawA
                tryEventsByTeam[fixture.teamB.code] = tryEventsRawB

                if (pendingRequests == 0) {
                  updateViews()
                }
              }
            }
    )
  }

  /**
   * Collections.sort is stable, so events with equal time keep the order the API returned them in.
   */
  private fun sortEventsByTime(eventList: ArrayList<Event>) =
      Collections.sort(eventList, EventTimeComparator.instance)

  /**
   * Orders events ascending by the natural ordering of their time values.
   */
  private class EventTimeComparator : Comparator<Event> {
    override fun compare(
        es1: Event,
        es2: Event
    ) = es1.time.compareTo(es2.time)

    companion object {
      // The comparator keeps no state, so one shared instance serves every sort.
      val instance = EventTimeComparator()
    }
  }

  /**
   * Loads the sport details, the second value updateViews requires before it builds the list.
   */
  fun fetchSportDetails() {
    pendingRequests++
    SportsApi.getInstance().loadSportDetails(
            FixtureQuery().apply {
              setBaseUrl(apiBaseUrl)
              setMatchId(fixture.matchId)
              setApiKey(getString(AppR.string.scores_apikey))
              setSport(fixture.sport)
            },
            object : SportDetailsCallback {
              override fun onError(error: SportsError?, description: String?) {
                if (isAdded) {
                  Toast.makeText(activity,
                          getString(
                              AppR.string.match_center_loading_error,
                              getString(AppR.string.team_stats)
                          ),
                          Toast.LENGTH_SHORT).show()
                  pendingRequests--
                  if (pendingRequests == 0) {
                    updateViews()
                  }
                }
              }

              override fun onSuccess(
                      sportDetails: SportDetails?,
                      response: Response<*>?
              ) {
                if (!isAdded) { return }

                pendingRequests--

                sportDetails?.let {
                  // Qualified for the same reason as match above: the parameter sportDetails
                  // shadows the field.
                  this@ScoringSummaryFragment.sportDetails = sportDetails
                  if (pendingRequests == 0) {
                    updateViews()
                  }
                }
              }
            })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
