/*
 * Shows a per-player statistics table for one fixture and, while the match is live or about to
 * start, refreshes it every 30 seconds. The fixture comes in through newInstance or the
 * saved-state bundle, so it must be set before onViewCreated runs. onViewCreated either shows the
 * pre-match message or starts the first fetch through refreshRunnable, then labels the column
 * headers for the sport. loadStats asks SportsApi for the match, and its callback sorts the
 * players with sortPlayers. The callback then rebuilds the list while keeping its scroll position
 * and reposts refreshRunnable on mHandler for the next poll.
 */
package app.ui2

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.peltavio.PlayerStatsAdapter
import app.sports.FixtureQuery
import app.sports.MatchCallback
import app.prefs.FixtureCache
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.PeltaVioActivity
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView
import com.dorvinor.newspaper.cairnspost.R
import app.sports.api.SportsApi
import kotlinx.android.synthetic.main.fragment_player_stats.*
import retrofit2.Response

class PlayerStatsFragment : Fragment() {
    
    companion object {
        val BASE_URL = "http://api.stats.sports.example/3.0/api/"
        
        /**
         * The fixture is set on the field, not in arguments, so onSaveInstanceState is what
         * carries it across recreation.
         */
        fun newInstance(fixture: Fixture): PlayerStatsFragment {
            val fragment = PlayerStatsFragment()
            fragment.mFixture = fixture
            return fragment
        }
    }
    
    lateinit var mFixture: Fixture
    lateinit var mHandler: Handler
    /**
     * Every poll runs through this runnable, and the isAdded check stops a delayed post from
     * fetching after the fragment is detached.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            if (isAdded) {
                loadStats()
            }
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-null bundle means the fragment is being recreated, so the fixture saved in
        // onSaveInstanceState is read back here, and the cast assumes the key holds a Fixture.
        savedInstanceState?.let {
            mFixture = it.getSerializable("extra_fixture") as Fixture
        }
        return inflater.inflate(R.layout.fragment_player_stats, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The handler must exist before the first loadStats call, which removes and reposts
        // callbacks on it, and the no-argument constructor binds to the current thread's looper.
        mHandler = Handler()
        
        // Pre-match fixtures show a message instead of stats and start no fetch from this branch.
        if (mFixture.isPreMatch) {
            progressBar.visibility = View.GONE
            prematchMsg.visibility = View.VISIBLE
            // Assumes the host is PeltaVioActivity. Any other host throws ClassCastException.
            if ((activity as PeltaVioActivity).isSoo) {
                prematchMsg.text = getString(R.string.prematch_message_soo)
            }
            playerstatsHeader.visibility = View.GONE
        } else {
            refreshRunnable.run()
        }

        // Set the relevant headers from string resources depending on the sport
        if (mFixture.sport.equals("afl")) {
            statHeader1.text = getString(R.string.afl_playerstats_header1)
            statHeader2.text = getString(R.string.afl_playerstats_header2)
            statHeader3.text = getString(R.string.afl_playerstats_header3)
            statHeader4.text = getString(R.string.afl_playerstats_header4)
            statHeader5.text = getString(R.string.afl_playerstats_header5)
            statHeader6.text = getString(R.string.afl_playerstats_header6)
            statHeader7.text = getString(R.string.afl_playerstats_header7)
            statHeader8.text = getString(R.string.afl_playerstats_header8)
            statHeader9.text = getString(R.string.afl_playerstats_header9)
            statHeader10.text = getString(R.string.afl_playerstats_header10)
            statHeader11.text = getString(R.string.afl_playerstats_header11)
            statHeader12.text = getString(R.string.afl_playerstats_header12)
            statHeader13.text = getString(R.string.afl_playerstats_header13)
            statHeader14.text = getString(R.string.afl_playerstats_header14)
            statHeader15.text = getString(R.string.afl_playerstats_header15)
            // AFL fills all fifteen columns, so headers 8 to 15 are made visible here, while rugby
            // below fills eleven and shows only 8 to 11.
            statHeader8.visibility = View.VISIBLE
            statHeader9.visibility = View.VISIBLE
            statHeader10.visibility = View.VISIBLE
            statHeader11.visibility = View.VISIBLE
            statHeader12.visibility = View.VISIBLE
            statHeader13.visibility = View.VISIBLE
            statHeader14.visibility = View.VISIBLE
            statHeader15.visibility = View.VISIBLE
        } else if (mFixture.sport.equals("rugby")) {
            // Any sport other than afl or rugby skips both branches and keeps the header text and
            // visibility that the layout defines.
            statHeader1.text = getString(R.string.rugby_playerstats_header1)
            statHeader2.text = getString(R.string.rugby_playerstats_header2)
            statHeader3.text = getString(R.string.rugby_playerstats_header3)
            statHeader4.text = getString(R.string.rugby_playerstats_header4)
            statHeader5.text = getString(R.string.rugby_playerstats_header5)
            statHeader6.text = getString(R.string.rugby_playerstats_header6)
            statHeader7.text = getString(R.string.rugby_playerstats_header7)
            statHeader8.text = getString(R.string.rugby_playerstats_header8)
            statHeader9.text = getString(R.string.rugby_playerstats_header9)
            statHeader10.text = getString(R.string.rugby_playerstats_header10)
            statHeader11.text = getString(R.string.rugby_playerstats_header11)
            statHeader8.visibility = View.VISIBLE
            statHeader9.visibility = View.VISIBLE
            statHeader10.visibility = View.VISIBLE
            statHeader11.visibility = View.VISIBLE
        }
    }
    
    private fun loadStats() {
        if (mFixture.isLiveMatch || mFixture.isPreMatch) {
            // Clearing queued callbacks first means a poll does not leave an earlier scheduled
            // refresh behind it, since each callback below posts a new one.
            mHandler.removeCallbacksAndMessages(null)
        }

        SportsApi.getInstance().fetchMatch(FixtureQuery().apply {
            baseUrl = BASE_URL
            matchId = mFixture.matchId
            apiKey = getString(R.string.scores_apikey)
            sport = mFixture.sport
        }, object : MatchCallback {
            override fun onSuccess(match: Match?, response: Response<*>?) {
                // The callback can arrive after the fragment is detached, when getString and the
                // synthetic views would fail, so it returns early.
                if (!isAdded) return
                // The list is drawn only once FixtureCache reports the match started or the
                // fixture is post-match, and otherwise only the next poll is scheduled.
                if (FixtureCache.hasStarted(mFixture) || mFixture.isPostMatch) {
                    progressBar.visibility = View.GONE
                    val sortedPlayers = sortPlayers(match)
                    
                    // The old layout manager's state is captured before a new adapter and
                    // LinearLayoutManager replace it and is then restored, so a refresh keeps the
                    // user's scroll position.
                    val scrollState = playerStatsRecyclerview.layoutManager?.onSaveInstanceState()
                    // The same StatsScrollListener goes to the adapter and to the sticky header,
                    // so both post their scrolls to one EventBus stream.
                    playerStatsRecyclerview.adapter = PlayerStatsAdapter(mFixture, sortedPlayers, StatsScrollListener)
                    (sticky_scroll_view_header as StickyHeaderHorizontalScrollView).setOnScrollListener(StatsScrollListener)
                    playerStatsRecyclerview.layoutManager = LinearLayoutManager(context)
                    scrollState?.let { playerStatsRecyclerview.layoutManager?.onRestoreInstanceState(it) }
                }

                // Keep polling while the match is live or about to start
                if (mFixture.isLiveMatch || mFixture.isPreMatch) {
                    // 30000 ms = 30 s between fetches. An error reschedules the same way.
                    mHandler.postDelayed(refreshRunnable, 30000)
                }
            }

            override fun onError(error: SportsError?, url: String?) {
                if (!isAdded) return
                Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.player_stats)), Toast.LENGTH_SHORT).show()
                if (mFixture.isLiveMatch || mFixture.isPreMatch) {
                    mHandler.postDelayed(refreshRunnable, 30000)
                }
            }
        })
    }
    
    /**
     * Each player is tagged with its team's code and id, mutating the Player objects, so the
     * merged list still tells teams apart. The list is then sorted descending by run metres for
     * league and rugby, or by disposals for afl. A null match or any other sport gives null.
     * Because sortedWith is stable, tied players keep team A before team B.
     */
    private fun sortPlayers(match: Match?): List<Player>? {
        return match?.run {
            teamA.players.forEach {
                it.teamCode = teamA.code
                it.teamId = teamA.id
            }
            teamB.players.forEach {
                it.teamCode = teamB.code
                it.teamId = teamB.id
            }
            teamA.players.size + teamB.players.size to mutableListOf<Player>().apply {
                addAll(teamA.players)
                addAll(teamB.players)
            }
        }?.let { (_, players) ->
            when (mFixture.sport) {
                "league", "rugby" -> {
                    players.sortedWith(RunMetresComparator)
                }
                "afl" -> {
                    players.sortedWith(DisposalsComparator)
                }
                else -> null
            }
        }
    }
    
    /**
     * The fixture is stored under the key that onCreateView reads back, which putSerializable
     * allows because Fixture is Serializable.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("extra_fixture", mFixture)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
