/*
 * Renders one sports fixture as a scorecard. Test-series cricket gets a Test-match layout; every
 * other fixture gets a common layout. The fixture and the call-to-action flag are set in
 * newInstance and restored from the arguments in onCreate. onViewCreated then applies fonts and
 * branches on the sport to fill the status, score, team name and flag views. Every view lookup
 * goes through findViewCached, which memoises findViewById results until onDestroyView clears
 * them. Several status helpers write to the same views, such as match_status, match_time and
 * call_to_action_button, so whichever one runs last sets the final text and colour.
 */
package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.flags.FlagResolver
import app.push.show
import app.ui.TypefaceCache
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R
import com.dorvinor.newspaper.cairnspost.R as AppR
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class ScorecardFragment: Fragment() {

    /**
     * Stays null until newInstance or onCreate sets it; while it is null, onViewCreated returns
     * right after super and the inflated layout is left unfilled.
     */
    private var fixture: Fixture? = null
    // Every caller passes FlagResolver's getFlag; a fragment re-created by the framework uses it too.
    private var flagGetter: ((String, String) -> Int)? = FlagResolver::getFlag
    /**
     * When true, the status helpers hide match_status and show the call-to-action button in its
     * place.
     */
    private var showCallToAction = false
    /**
     * Created lazily by findViewCached and keyed by view id; it holds views of the current view
     * hierarchy only, which is why onDestroyView empties it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * These codes are compared against fixture.sport; a sport outside these four gets a layout but
     * no binding at all, not even fonts.
     */
    private val leagueSport = "league"
    private val aflSport = "afl"
    private val cricketSport = "cricket"
    private val testSeriesCode = "Test"
    private val rugbySport = "rugby"

    companion object {
        @JvmStatic
        fun newInstance(fixture: Fixture, flagGetter: (String, String) -> Int, showCallToAction: Boolean): ScorecardFragment {
            val fragment = ScorecardFragment()
            fragment.fixture = fixture
            fragment.flagGetter = flagGetter
            fragment.showCallToAction = showCallToAction
            // The arguments bring the fixture back when the framework re-creates the fragment.
            fragment.arguments = Bundle().apply {
                putSerializable("fixture", fixture)
                putBoolean("show_call_to_action", showCallToAction)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // This overwrites the fields newInstance set with the same values, so both creation
            // paths end in the same state.
            fixture = it.getSerializable("fixture") as Fixture?
            showCallToAction = it.getBoolean("show_call_to_action")
        }
    }

    /**
     * Returning null when there is no container means no view is created, so onViewCreated never
     * runs for this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (container == null) return null

        val sport = fixture?.sport
        // Kotlin's nullable String equals returns false for a null sport, so a fixture without a
        // sport falls through to the common layout.
        if (sport.equals(cricketSport)) {
            val code = fixture?.series?.code
            // Only this combination inflates the layout that contains the second_inn_score views;
            // applyFonts and the Test branch of onViewCreated rely on the same check.
            if (code == testSeriesCode) {
                return inflater.inflate(AppR.layout.fragment_test_match, container, false)
            }
        }
        return inflater.inflate(AppR.layout.fragment_common_scorecard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local copy shadows the field, but the helpers still read this.fixture!!, which is
        // the same object at this point.
        val fixture = fixture ?: return
        applyFonts()

        val sport = fixture.sport

        when (sport) {
            leagueSport, rugbySport -> {
                bindFixture(fixture)
                if (fixture.isLiveMatch) {
                    showHalf(fixture)
                }
            }
            aflSport -> {
                bindFixture(fixture)
                if (fixture.isLiveMatch) {
                    showQuarter(fixture)
                }
            }
            // A cricket fixture is in exactly one of three states: pre-match, post-match, or live
            // when neither flag holds.
            cricketSport -> {

                if (fixture.isPreMatch) {
                    showPreMatchStatus(fixture)
                } else if (fixture.isPostMatch) {
                    showFinalStatus()

                    // Decides the winner by substring match on the summary: with teamA code "AUS"
                    // and summary "AUS won by 5 wkts", teamA's score is bold; if neither team
                    // matches, teamB is bolded.
                    val firstInningWinner = matchesTeam(fixture.teamA, fixture.shortScoreSummary)

                    val firstInnScoreA = findViewCached(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)
                    setInningScore(firstInnScoreA, this.fixture!!.teamA.firstInning, firstInningWinner)

                    val firstInnScoreB = findViewCached(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)
                    setInningScore(firstInnScoreB, this.fixture!!.teamB.firstInning, !firstInningWinner)
                } else {
                    // Live cricket shows both first-innings scores unbolded; showOverStatus puts
                    // the current innings' overs in match_time.
                    showOverStatus(fixture)

                    val firstInnScoreA = findViewCached(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)
                    setInningScore(firstInnScoreA, this.fixture!!.teamA.firstInning, false)

                    val firstInnScoreB = findViewCached(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)
                    setInningScore(firstInnScoreB, this.fixture!!.teamB.firstInning, false)
                }

                val code = fixture.series?.code
                // This branch rewrites the first-innings scores set above and adds the second
                // innings. It also runs pre-match, so there setInningScore hides the pre-game
                // scores and shows "-" for any innings with no overs.
                if (code == testSeriesCode) {
                    bindTeam(fixture.teamA, findViewCached(R.id.team_name_a) as TextView, findViewCached(R.id.team_flag_a) as SimpleDraweeView)
                    bindTeam(fixture.teamB, findViewCached(R.id.team_name_b) as TextView, findViewCached(R.id.team_flag_b) as SimpleDraweeView)

                    val firstInningWinner = matchesTeam(fixture.teamA, fixture.shortScoreSummary)

                    val firstInnScoreA = findViewCached(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)
                    // Bolding is tied to isPostMatch, so a live Test shows all four innings in
                    // regular weight.
                    setInningScore(firstInnScoreA, this.fixture!!.teamA.firstInning, firstInningWinner && fixture.isPostMatch)
                    val firstInnScoreB = findViewCached(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)
                    setInningScore(firstInnScoreB, this.fixture!!.teamB.firstInning, !firstInningWinner && fixture.isPostMatch)

                    val secondInnScoreA = findViewCached(R.id.team_stats_a)!!.findViewById<TextView>(R.id.second_inn_score)
                    setInningScore(secondInnScoreA, this.fixture!!.teamA.secondInning, firstInningWinner && fixture.isPostMatch)
                    val secondInnScoreB = findViewCached(R.id.team_stats_b)!!.findViewById<TextView>(R.id.second_inn_score)
                    setInningScore(secondInnScoreB, this.fixture!!.teamB.secondInning, !firstInningWinner && fixture.isPostMatch)
                } else {
                    bindTeam(fixture.teamA, findViewCached(R.id.team_name_a) as TextView, findViewCached(R.id.team_flag_a) as SimpleDraweeView)
                    bindTeam(fixture.teamB, findViewCached(R.id.team_name_b) as TextView, findViewCached(R.id.team_flag_b) as SimpleDraweeView)
                }
            }
        }
    }

    /**
     * The fragment can outlive its view, so the cached views of the old hierarchy are dropped
     * here; otherwise a recreated view would be bound through stale references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun hidePreGameScores() {
        // Called by every setTeamScore and setInningScore, so it runs several times per bind; it
        // only hides the views, so repeating it changes nothing.
        findViewCached(R.id.team_stats_a)!!.findViewById<View>(R.id.pre_game_score).show(false)
        findViewCached(R.id.team_stats_b)!!.findViewById<View>(R.id.pre_game_score).show(false)
    }

    private fun matchesTeam(team: Team, text: String?): Boolean {
        // A null text gives false, and so does a text containing neither the team code nor the
        // team name.
        return text?.contains(team.code) == true || text?.contains(team.name) == true
    }

    /**
     * Used for league, rugby and afl fixtures. It first sets the state-specific status and scores,
     * then the team names and flags.
     */
    private fun bindFixture(fixture: Fixture) {
        if (fixture.isPreMatch) {
            showPreMatchStatus(fixture)
        } else if (fixture.isPostMatch) {
            showFinalStatus()

            // Strict comparison, so a tie such as 12 to 12 makes teamAHigher false and bolds
            // teamB.
            val teamAHigher = fixture.teamA.score > fixture.teamB.score

            setTeamScore(findViewCached(R.id.team_stats_a)!!.findViewById(R.id.first_inn_score), this.fixture!!.teamA, teamAHigher)
            setTeamScore(findViewCached(R.id.team_stats_b)!!.findViewById(R.id.first_inn_score), this.fixture!!.teamB, !teamAHigher)

        } else {
            showLiveStatus()
            setTeamScore(findViewCached(R.id.team_stats_a)!!.findViewById(R.id.first_inn_score), this.fixture!!.teamA, false)
            setTeamScore(findViewCached(R.id.team_stats_b)!!.findViewById(R.id.first_inn_score), this.fixture!!.teamB, false)
        }

        bindTeam(fixture.teamA, findViewCached(R.id.team_name_a) as TextView, findViewCached(R.id.team_flag_a) as SimpleDraweeView)
        bindTeam(fixture.teamB, findViewCached(R.id.team_name_b) as TextView, findViewCached(R.id.team_flag_b) as SimpleDraweeView)
    }

    private fun showFinalStatus() {
        (findViewCached(R.id.match_status) as TextView).text = fixture?.shortScoreSummary
        if (showCallToAction) {
            showCallToActionButton(false, getString(AppR.string.final_stats))
        }
    }

    private fun showOverStatus(fixture: Fixture) {
        // showLiveStatus puts matchTime into match_time first; the overs count written below
        // replaces it.
        showLiveStatus()
        (findViewCached(R.id.match_date) as TextView).text = "OVER"
        (findViewCached(R.id.match_date) as TextView).applyTextColor(android.R.color.holo_red_dark)
        // Shows overs from whichever innings is current, checking second innings first; if none
        // is, teamB's first-innings count is used.
        if (fixture.teamA.secondInning?.isCurrent == true) {
            (findViewCached(R.id.match_time) as TextView).text = fixture.teamA.secondInning.overs.toString()
        } else if (fixture.teamB.secondInning?.isCurrent == true) {
            (findViewCached(R.id.match_time) as TextView).text = fixture.teamB.secondInning.overs.toString()
        } else if (fixture.teamA.firstInning.isCurrent) {
            (findViewCached(R.id.match_time) as TextView).text = fixture.teamA.firstInning.overs.toString()
        } else {
            (findViewCached(R.id.match_time) as TextView).text = fixture.teamB.firstInning.overs.toString()
        }
        (findViewCached(R.id.match_time) as TextView).applyTextColor(android.R.color.holo_red_dark)
        (findViewCached(R.id.match_status) as TextView).text = if (fixture.venue.code != null) fixture.venue.code else ""
    }

    /**
     * Colours the status views with the live colour and makes match_time visible with the
     * fixture's matchTime.
     */
    private fun showLiveStatus() {
        if (showCallToAction) {
            showCallToActionButton(true, getString(AppR.string.live_stats))
        }
        val liveColor = AppR.color.scorecard_text_live
        (findViewCached(R.id.match_status) as TextView).applyTextColor(liveColor)
        (findViewCached(R.id.match_time) as TextView).applyTextColor(liveColor)
        (findViewCached(R.id.call_to_action_button) as TextView).applyTextColor(liveColor)

        (findViewCached(R.id.match_time) as TextView).show(true)
        (findViewCached(R.id.match_time) as TextView).text = fixture?.matchTime
    }

    /**
     * Period 0 clears the text, 1 shows "1st", and any other value, including 3 or more, shows
     * "2nd".
     */
    private fun showHalf(fixture: Fixture) {
        (findViewCached(R.id.match_status) as TextView).text =
                when (fixture.period) {
                    0 -> ""
                    1 -> "1st"
                    else -> "2nd"
                }
    }

    /**
     * The period is shown as is, so period 3 reads "Q 3" and period 0 reads "Q 0".
     */
    private fun showQuarter(fixture: Fixture) {
        (findViewCached(R.id.match_status) as TextView).text = "Q ${fixture.period}"
    }

    /**
     * Shows the venue code, or the venue name when there is no code, together with the start date
     * and time formatted in the default locale and time zone, e.g. "MAR 05" and "7:30 PM" after
     * uppercasing.
     */
    private fun showPreMatchStatus(fixture: Fixture) {
        if (showCallToAction) {
            showCallToActionButton(false, getString(AppR.string.match_centre))
        }

        // Fall back to originalMatchStartDate when no start time in millis is set
        val matchStartDate =
                if (fixture.matchStartDateMillis != 0L)
                    Date(fixture.matchStartDateMillis)
                else
                    fixture.originalMatchStartDate

        (findViewCached(R.id.match_venue) as TextView).text =
                if (fixture.venue?.code != null) fixture.venue?.code else fixture.venue?.name

        (findViewCached(R.id.match_date) as TextView).text = SimpleDateFormat("MMM dd").format(matchStartDate).uppercase()

        (findViewCached(R.id.match_time) as TextView).text = SimpleDateFormat("h:mm aa").format(matchStartDate).uppercase()

        (findViewCached(R.id.match_venue) as TextView).applyTextColor(com.sollario.pdftools.R.color.black)
        (findViewCached(R.id.match_date) as TextView).applyTextColor(com.sollario.pdftools.R.color.black)
        (findViewCached(R.id.match_time) as TextView).applyTextColor(com.sollario.pdftools.R.color.black)
    }

    /**
     * The name view shows the team code, not the full name. If flagGetter is null, the flag view
     * is left untouched.
     */
    private fun bindTeam(team: Team, nameView: TextView, flagView: ImageView) {
        nameView.text = team.code
        flagGetter?.let {
            // Throws if the fixture or its sport is null.
            val resId = it.invoke(fixture?.sport!!, team.code)
            // The default flag means the getter has no bundled drawable for this team, so the
            // image is loaded by URL, built from the sport and team id, into the SimpleDraweeView.
            if (resId == AppR.drawable.flag_default) {
                (flagView as SimpleDraweeView).setImageURI(getString(AppR.string.flag_foxsports_endpoint, fixture!!.sport, team.id))
            } else {
                flagView.setImageResource(resId)
            }
        }
    }

    private fun TextView.applyTextColor(colorId: Int) {
        // Throws if the fragment is not attached to a context.
        val color = androidx.core.content.ContextCompat.getColor(this@ScorecardFragment.context!!, colorId)
        setTextColor(color)
    }


    /**
     * Always shows the whole score; bold marks the team chosen by the caller.
     */
    private fun setTeamScore(view: TextView, team: Team, bold: Boolean) {
        hidePreGameScores()
        view.applyFont(
                if (bold) AppR.string.font_roboto_bold
                else AppR.string.font_roboto_regular
        )
        view.text = team.score.toString()
    }

    private fun setInningScore(view: TextView, inning: Inning, bold: Boolean) {
        hidePreGameScores()
        view.applyFont(
                if (bold) AppR.string.font_roboto_bold
                else AppR.string.font_roboto_regular
        )
        // With no overs bowled the cell shows "-". Otherwise wickets from 0 to 9 are shown as a
        // "w/" prefix, so 7 wickets, 245 runs, declared gives "7/245d". Ten wickets or a negative
        // count drop the prefix and give "245".
        view.text = if (inning.overs <= 0) {
            "-"
        } else {
            "" + (if (inning.wickets < 0 || 9 < inning.wickets) "" else inning.wickets.toString() + "/")
                    .plus(inning.runs) + if (inning.isDeclared) "d" else ""
        }
    }

    /**
     * The typeface is looked up through TypefaceCache by the given string resource id.
     */
    private fun TextView.applyFont(typefaceRes: Int) {
        typeface = TypefaceCache.getTypefaceForResource(this@ScorecardFragment.context, typefaceRes)
    }

    /**
     * Replaces match_status with the button; the button's final text is always the text passed in.
     */
    private fun showCallToActionButton(red: Boolean, text: String) {
        (findViewCached(R.id.match_status) as TextView).show(false)

        (findViewCached(R.id.call_to_action_button) as TextView).show(true)
        (findViewCached(R.id.call_to_action_button) as TextView).text = getString(AppR.string.match_centre)
        (findViewCached(R.id.call_to_action_button) as TextView).text = text
        // Red means live: red text on the red rounded background. Otherwise black text on the
        // plain rounded background.
        val colorId = if (red) android.R.color.holo_red_dark else android.R.color.black
        (findViewCached(R.id.call_to_action_button) as TextView).applyTextColor(colorId)
        (findViewCached(R.id.call_to_action_button) as TextView).background = resources.getDrawable(if (red) AppR.drawable.rounded_rect_red else AppR.drawable.rounded_rect)
    }

    /**
     * Runs before any binding, so every label starts in regular weight and setTeamScore or
     * setInningScore can then bold a score.
     */
    private fun applyFonts() {
        (findViewCached(R.id.match_date) as TextView).applyFont(AppR.string.font_roboto_regular)
        (findViewCached(R.id.match_venue) as TextView).applyFont(AppR.string.font_roboto_regular)
        (findViewCached(R.id.match_status) as TextView).applyFont(AppR.string.font_roboto_regular)
        (findViewCached(R.id.match_time) as TextView).applyFont(AppR.string.font_roboto_regular)
        (findViewCached(R.id.call_to_action_button) as TextView).applyFont(AppR.string.font_roboto_bold)
        (findViewCached(R.id.team_name_a) as TextView).applyFont(AppR.string.font_roboto_regular)
        (findViewCached(R.id.team_name_b) as TextView).applyFont(AppR.string.font_roboto_regular)
        findViewCached(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)!!.applyFont(AppR.string.font_roboto_regular)
        findViewCached(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)!!.applyFont(AppR.string.font_roboto_regular)
        // The second-innings views exist only in the Test layout, and the !! calls would throw
        // without this guard.
        if (fixture?.series?.code == testSeriesCode) {
            findViewCached(R.id.team_stats_a)!!.findViewById<TextView>(R.id.second_inn_score)!!.applyFont(AppR.string.font_roboto_regular)
            findViewCached(R.id.team_stats_b)!!.findViewById<TextView>(R.id.second_inn_score)!!.applyFont(AppR.string.font_roboto_regular)
        }
    }

    /**
     * False when no fixture is set.
     */
    val isFinished: Boolean
        get() = fixture?.isPostMatch ?: false

    fun getSport(): String? {
        return fixture?.sport
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null without caching while the fragment has no view. A null findViewById result is
     * stored, but the null check treats it as a miss, so that id is looked up again on the next
     * call.
     */
    fun findViewCached(key: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![key]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(key)
            viewCache!![key] = view
        }
        return view
    }
}
