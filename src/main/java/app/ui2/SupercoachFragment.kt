/*
 * Shows SuperCoach figures for one match as a two-column table, team A on the left and team B on
 * the right, with a header row of flags and a title above the player rows. onViewCreated reads the
 * arguments set by newInstance and either shows a prematch message or builds a refresh task that
 * picks the AFL or league loader by sport. Each loader clears the shared handler, fetches data,
 * installs a new adapter and, except after a successful prematch load, posts the same task again
 * 30 seconds later. setUserVisibleHint starts or stops that loop through the same handler, so at
 * most one refresh is queued at a time.
 */
package app.ui2

import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.config.RemoteConfig
import com.sylavel.api.sports.model.AFLSupercoachReport
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.PeltaVioActivity
import com.sylavel.handset.R
import com.sylavel.handset.config.AppConfig
import com.dorvinor.newspaper.cairnspost.R as CairnsR
import app.prefs.TeamFlagLoader
import app.sports.FixtureQuery
import app.sports.MatchCallback
import app.sports.SupercoachCallback
import app.sports.api.SportsApi
import app.decoration.DividerItemDecoration
import ui.compareNullable
import retrofit2.Response

/**
 * Fragment showing SuperCoach scores for AFL and league matches.
 */
class SupercoachFragment: Fragment() {

    /**
     * Stores each value under the key that onViewCreated reads back; a null matchId is kept and
     * later either shows the prematch message or makes the refresh task return without loading.
     */
    companion object Factory {
        fun newInstance(isFromFragment : Boolean, sport: String, prematch: Boolean, matchId: String?): SupercoachFragment {
            val fragment = SupercoachFragment()
            val args = Bundle()
            args.putString("sport", sport)
            args.putBoolean("prematch", prematch)
            args.putString("match_id", matchId)
            args.putBoolean("is_from_fragment", isFromFragment)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onViewCreated; loadAflReport reads its AFL endpoint, so no load may run before
     * onViewCreated.
     */
    private lateinit var appConfig: AppConfig

    /**
     * When true, AFL rows show season averages instead of ranking points, the match id is
     * rewritten for the averages feed, and a successful load is not refreshed.
     */
    private var prematch = false

    /** [Runnable] used to refresh scores every 30s */
    private var refreshTask: Runnable? = null

    /**
     * The no-argument constructor binds to the looper of the thread that creates the fragment;
     * every post and removal of refreshTask goes through this one instance.
     */
    private val handler = Handler()

    /**
     * Chooses where the AFL team flags come from: the parent PeltaVioFragment when true, otherwise
     * the hosting PeltaVioActivity.
     */
    private var isFromFragment = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(CairnsR.layout.fragment_super_coach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appConfig = RemoteConfig.getInstance(context).get(AppConfig::class.java) as AppConfig

        // Missing arguments fall back to false, so a fragment created without newInstance behaves
        // as a live, activity-hosted view.
        prematch = arguments?.getBoolean("prematch") ?: false
        isFromFragment = arguments?.getBoolean("is_from_fragment") ?: false
        val sport = arguments?.getString("sport")
        val matchId = arguments?.getString("match_id")


        // Only AFL with a match id can show prematch data; for example, a prematch league fragment
        // gets the message, no refresh task is built, and setUserVisibleHint then has nothing to
        // post.
        if (prematch && (sport != "afl" || matchId == null)) {
            requireView().findViewById<TextView>(R.id.prematchMsg).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
        else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(DividerItemDecoration(context))

            // Built once per fragment instance and captures this call's sport and matchId; a sport
            // other than "league" or "afl" makes the task do nothing, so no request is sent and
            // nothing is rescheduled.
            if (refreshTask == null) {
                refreshTask = Runnable {
                    when {
                        sport == null || matchId == null -> return@Runnable
                        sport == "league" -> loadLeagueScores(sport, matchId)
                        sport == "afl" -> loadAflReport(matchId)
                    }
                }
            }
            // Runs the first load at once on the current thread rather than waiting for a
            // visibility change.
            refreshTask?.run()
        }
    }

    /**
     * Becoming visible posts the task for an immediate reload, and becoming hidden removes any
     * queued refresh; before refreshTask exists this does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        refreshTask?.let {
            if (isVisibleToUser) {
                handler.post(it)
            } else {
                handler.removeCallbacks(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadAflReport(url: String) {
        // Clears every pending post on this handler so a reload started by visibility and one
        // started by the 30s timer never both stay queued.
        handler.removeCallbacksAndMessages(null)

        val fixtureQuery = FixtureQuery()
        fixtureQuery.baseUrl = appConfig.supercoachEndpoints?.aflEndpoint
        // Every "AFL" in the id is replaced, so "AFL123" becomes "AFLSEASONAVERAGES123" for
        // prematch requests.
        fixtureQuery.matchId = if (prematch) url.replace("AFL", "AFLSEASONAVERAGES") else url
        SportsApi.getInstance().fetchSupercoach(fixtureQuery, object: SupercoachCallback {
            override fun onError(sportsError: SportsError?, message: String?) {
                // The callback can arrive after the fragment is removed; returning keeps
                // requireView and getString from running on a detached fragment.
                if (!isAdded) {
                    return
                }

                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // The error paths do not reschedule, so a failed request ends the 30s loop until
                // the fragment becomes visible again.
                Toast.makeText(activity, getString(CairnsR.string.match_center_loading_error, getString(CairnsR.string.supercoach)), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(response: AFLSupercoachReport, resp: Response<*>?) {
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                // When the HTTP status is not successful, the previous adapter stays in place and
                // the code falls through to schedule another attempt.
                if (resp?.isSuccessful == true) {
                    // The host type depends on how the fragment was created: a parent
                    // PeltaVioFragment, or else a PeltaVioActivity host.
                    if (isFromFragment) {
                        // The cast throws if the parent is another fragment type, so
                        // isFromFragment must match how the fragment was actually hosted.
                        val peltaVio: PeltaVioFragment = parentFragment as PeltaVioFragment
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = SupercoachAdapter(
                            getString(if (prematch) CairnsR.string.supercoach_header_averages else CairnsR.string.supercoach_header),
                            response,
                            peltaVio.getTeamAFlag(),
                            peltaVio.getTeamBFlag(),
                            prematch
                        )
                    } else {
                        val activity: PeltaVioActivity = activity as PeltaVioActivity
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = SupercoachAdapter(
                            getString(if (prematch) CairnsR.string.supercoach_header_averages else CairnsR.string.supercoach_header),
                            response,
                            activity.getTeamAFlag(),
                            activity.getTeamBFlag(),
                            prematch
                        )
                    }
                    if (prematch) {
                        // prematch doesn't need to refresh the data
                        return
                    }
                }
                // 30 × 1000 ms = 30000 ms between refreshes; a prematch load reaches this line
                // only when the response was unsuccessful.
                refreshTask?.let { handler.postDelayed(it, 30 * DateUtils.SECOND_IN_MILLIS)}
            }
        })
    }

    /**
     * The url parameter is the match id; sport is passed both to the query and to the adapter,
     * which uses it for flag loading.
     */
    private fun loadLeagueScores(sport: String, url: String) {
        handler.removeCallbacksAndMessages(null)

        val fixtureQuery = FixtureQuery()
        fixtureQuery.matchId = url
        // getString() needs an attached fragment; if it is detached, apiKey stays unset.
        if (isAdded) {
            fixtureQuery.apiKey = getString(CairnsR.string.scores_apikey)
        }
        fixtureQuery.sport = sport
        SportsApi.getInstance().fetchMatch(fixtureQuery, object : MatchCallback {
            override fun onError(sportsError: SportsError?, message: String?) {
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                Toast.makeText(activity, getString(CairnsR.string.match_center_loading_error, getString(CairnsR.string.supercoach)), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(response: Match, resp: Response<*>?) {
                if (!isAdded) {
                    return
                }

                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // A new adapter is created on each successful poll, and the next poll is scheduled
                // whatever the HTTP status was.
                if (resp?.isSuccessful == true) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                        MatchStatsAdapter(sport, getString(CairnsR.string.supercoach_header), response)
                }
                refreshTask?.let { handler.postDelayed(it, 30 * DateUtils.SECOND_IN_MILLIS)}
            }
        })
    }

    /**
     * Pairs the players of both squads by rank: row n shows the n-th highest player of each team,
     * and the shorter team leaves blank cells.
     */
    class SupercoachAdapter(private val title: String,
                            private val report: AFLSupercoachReport?,
                            @DrawableRes private val teamAFlagRes: Int,
                            @DrawableRes private val teamBFlagRes: Int,
                            val showSeasonAverages: Boolean):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Needed for sorting
        private var playersA = listOf<AFLSupercoachReport.Player>()
        /**
         * Both lists stay empty when report is null or a squad has no player list, which leaves
         * only the header row.
         */
        private var playersB = listOf<AFLSupercoachReport.Player>()

        /**
         * The arguments are passed as o2 then o1, which reverses the order compareNullable gives;
         * the value compared matches the one shown in the score column.
         */
        private val comparator = Comparator { o1: AFLSupercoachReport.Player, o2: AFLSupercoachReport.Player ->
            compareNullable(
                if (showSeasonAverages) o2.seasonAverage else o2.rankingPoints,
                if (showSeasonAverages) o1.seasonAverage else o1.rankingPoints
            )
        }

        /**
         * squad[0] is treated as team A and squad[1] as team B, matching the flag order passed to
         * the constructor.
         */
        init {
            if (report != null) {
                if (report.report.squad[0].player != null) {
                    playersA = report.report.squad[0].player.sortedWith(comparator)
                }

                if (report.report.squad[1].player != null) {
                    playersB = report.report.squad[1].player.sortedWith(comparator)
                }
            }
        }

        override fun getItemCount(): Int {
            // One header row plus one row per player of the longer team.
            return maxOf(playersA.size, playersB.size) + 1
        }

        /**
         * The view type is the layout resource id itself, so it is inflated directly, and the
         * header layout id selects the header holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return if (viewType == CairnsR.layout.match_center_header) {
                HeaderViewHolder(view)
            } else {
                PlayerViewHolder(view)
            }
        }

        /**
         * Only position 0 is the header; every later position is a player row.
         */
        override fun getItemViewType(position: Int) = if (position == 0) CairnsR.layout.match_center_header else CairnsR.layout.row_player

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderViewHolder) {
                holder.itemView.apply {
                    findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag).setImageResource(teamAFlagRes)
                    findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag).setImageResource(teamBFlagRes)
                    findViewById<TextView>(R.id.headerText).text = title
                }
            }
            else {
                (holder as PlayerViewHolder).itemView.apply {
                    // Position p shows index p − 1; with 20 players in team A, position 21 falls
                    // to the else branch. The name is shown as the first-name initial, ". ", then
                    // the surname.
                    if (position <= playersA.size) {
                        findViewById<TextView>(R.id.playerA).text =
                            "${playersA[position -1].playerFirstName[0]}. ${playersA[position -1].playerSurname}"
                        findViewById<TextView>(R.id.scoreA).text =
                            (if (showSeasonAverages) playersA[position -1].seasonAverage else playersA[position -1].rankingPoints)?.toString()
                    } else {
                        findViewById<TextView>(R.id.playerA).text = ""
                        findViewById<TextView>(R.id.scoreA).text = ""
                    }

                    if (position <= playersB.size) {
                        findViewById<TextView>(R.id.playerB).text =
                            "${playersB[position -1].playerFirstName[0]}. ${playersB[position -1].playerSurname}"
                        findViewById<TextView>(R.id.scoreB).text =
                            (if (showSeasonAverages) playersB[position -1].seasonAverage else playersB[position -1].rankingPoints)?.toString()
                    } else {
                        findViewById<TextView>(R.id.playerB).text = ""
                        findViewById<TextView>(R.id.scoreB).text = ""
                    }

                }
            }
        }

        /**
         * Both holders are empty and serve only to tell the row kinds apart in onBindViewHolder.
         */
        class PlayerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

        class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    }

    /**
     * League version of the table: it sorts by fantasy points and loads flags through
     * TeamFlagLoader from the match's team data instead of taking drawable ids.
     */
    class MatchStatsAdapter(private val sport: String,
                            private val title: String,
                            private val match: Match?):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Needed for sorting
        private var playersA = listOf<Player>()
        private var playersB = listOf<Player>()

        /**
         * A null match leaves both lists empty, giving a single header row.
         */
        init {
            if (match != null) {
                playersA = match.teamA.players.sortedWith(FantasyPointsComparatorA())
                playersB = match.teamB.players.sortedWith(FantasyPointsComparatorB())
                // Both team codes are required to be present
                val teamACode: String = match.teamA.code
                val teamBCode: String = match.teamB.code
            }
        }

        override fun getItemCount(): Int {
            return maxOf(playersA.size, playersB.size) + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return if (viewType == CairnsR.layout.match_center_header) {
                HeaderViewHolder(view)
            } else {
                PlayerViewHolder(view)
            }
        }

        override fun getItemViewType(position: Int) = if (position == 0) CairnsR.layout.match_center_header else CairnsR.layout.row_player

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderViewHolder) {
                holder.itemView.apply {
                    // Flags are loaded again on each header bind, using the sport to choose the
                    // source; a missing team skips its flag.
                    match?.teamA?.let { TeamFlagLoader.loadFlag(
                        context,
                        findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag),
                        sport,
                        it
                    ) }
                    match?.teamB?.let { TeamFlagLoader.loadFlag(
                        context,
                        findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag),
                        sport,
                        it
                    ) }
                    findViewById<TextView>(R.id.headerText).text = title
                }
            }
            else {
                (holder as PlayerViewHolder).itemView.apply {
                    // Shifted by one for the header row at position 0.
                    // A team with fewer players leaves its side of the extra rows blank.
                    findViewById<TextView>(R.id.playerA).text =
                        playersA.getOrNull(position -1)?.shortName
                    // getOrNull returns null past the end of the list, and the null-safe chain
                    // turns it into null text, so a recycled row's stale value is cleared without
                    // a separate branch.
                    findViewById<TextView>(R.id.scoreA).text = playersA.getOrNull(position -1)?.stats?.fantasyPoints?.toString()

                    findViewById<TextView>(R.id.playerB).text =
                        playersB.getOrNull(position -1)?.shortName
                    findViewById<TextView>(R.id.scoreB).text = playersB.getOrNull(position -1)?.stats?.fantasyPoints?.toString()

                }
            }
        }

        class PlayerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

        class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

        /**
         * Compares with o2 before o1 so team A is ordered in reverse of compareNullable on fantasy
         * points; FantasyPointsComparatorB has the same body and is used for team B.
         */
        class FantasyPointsComparatorA: Comparator<Player> {
            override fun compare(o1: Player, o2: Player): Int {
                return compareNullable(o2.stats.fantasyPoints, o1.stats.fantasyPoints)
            }
        }

        class FantasyPointsComparatorB: Comparator<Player> {
            override fun compare(o1: Player, o2: Player): Int {
                return compareNullable(o2.stats.fantasyPoints, o1.stats.fantasyPoints)
            }
        }
    }
}
