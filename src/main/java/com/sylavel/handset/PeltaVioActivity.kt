/*
 * Shows a match center for one fixture: it reads the fixture id and sport from the launching
 * intent, builds a FixtureByIdViewModel from them, and renders each loaded result as a scorecard
 * header plus a tabbed ViewPager of stats fragments. The observer in onCreate compares the new
 * fixture with the previous one to choose between a full rebuild and a header-only refresh. It
 * then posts refreshRunnable on a Handler, so loading repeats while a match is live or until
 * kickoff. The fixture field is state shared by the binders, the pager adapter and the analytics
 * calls, so none of them may run before the first result arrives. onDestroy removes any pending
 * refresh.
 */
package com.sylavel.handset

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsHelper
import app.push.StatusBarActivity
import app.push.show
import app.sports.viewmodel.FixtureByIdViewModel
import app.sports.viewmodel.FixtureByIdViewModelFactory
import app.ui.TypefaceCache
import app.ui2.CricketScorecardFragment
import app.ui2.HeadToHeadFragment
import app.ui2.HeadToHeadFragment2
import app.ui2.PlayByPlayFragment
import app.ui2.PlayerStatsFragment
import app.ui2.RoadblockFragment
import app.ui2.ScorecardFragment
import app.ui2.SuperCoachFragment
import app.ui2.SupercoachFragment
import app.ui2.TeamLineupsFragment
import app.ui2.TeamStatsFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.android_analytics.Analytics
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.view.PagerSlidingTabStrip
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView
import com.dorvinor.newspaper.cairnspost.R
import app.flags.FlagResolver
import user.NameValuePair
import functions.FlagGetter
import java.text.SimpleDateFormat
import java.util.Date

class PeltaVioActivity : StatusBarActivity() {

    /**
     * Read from intent extras in onCreate and used only to build the view model factory.
     */
    lateinit private var fixtureId: String
    lateinit private var sport: String
    private var contentLayout: View? = null
    private var scorecardView: View? = null
    /**
     * Latest fixture delivered by the view model, replaced on every result and null until the
     * first one; most methods dereference it with !!, so they may only run after that first
     * result.
     */
    private var fixture: Fixture? = null
    /**
     * Stays null until loadScorecard sets it; while it is null, bindTeamRow leaves the flag images
     * untouched.
     */
    private var flagResolver: FlagGetter<String, String, Int>? = null
    private var progressBar: ProgressBar? = null
    /**
     * Null until setupTabs first runs; setupTabs uses that null state to tell its first call from
     * later ones.
     */
    private var pager: ViewPager? = null
    /**
     * True once a further load has been posted; the observer combines it with the previous fixture
     * to pick a header-only refresh over a full rebuild.
     */
    var isPolling = false
    /**
     * A Handler built with no Looper binds to the constructing thread's Looper, which is the main
     * thread for an activity, so posted refreshes run where views may be touched.
     */
    private val handler = Handler()
    /**
     * Set from the "extra_isSOO" extra; it selects the layout, the tab set, the header text layout
     * and the team colours.
     */
    var isSoo = false
        private set
    private lateinit var model: FixtureByIdViewModel

    /**
     * Each run only asks the model to load again; the new result comes back through the observer
     * in onCreate, which may post this runnable again, and that forms the poll loop.
     */
    private val refreshRunnable = Runnable { model.load() }

    /**
     * getItemPosition returns POSITION_NONE, so notifyDataSetChanged recreates every page and
     * getItem runs again, re-evaluating its auth check for the third tab. This path expects
     * setupTabs to have already created the pager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            pager!!.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before setContentView, because it picks the layout that every later
        // findViewById searches.
        isSoo = intent.getBooleanExtra("extra_isSOO", false)
        setContentView(if (isSoo) R.layout.activity_match_center_soo else R.layout.activity_match_center)

        // Both extras must be present and must be Strings, because the casts accept nothing else.
        fixtureId = intent.getSerializableExtra("extra_fixture_id") as String
        sport = intent.getSerializableExtra("extra_sport") as String
        // The factory is only used when no model exists yet for this activity, so a recreated
        // activity reuses the model it already had.
        model = ViewModelProviders.of(this, FixtureByIdViewModelFactory(fixtureId, sport, getString(R.string.scores_apikey))).get(FixtureByIdViewModel::class.java)

        // Starts as whatever view has the scorecard id; loadScorecard replaces it with the view
        // inflated from the stub.
        scorecardView = findViewById(R.id.scorecard)
        progressBar = findViewById(com.sollario.readerui.R.id.progressBar)
        contentLayout = findViewById(R.id.contentLayout)

        val toolbar = findViewById<Toolbar>(R.id.match_center_toolbar)
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener({ onBackPressed() })

        // Each result carries the fixture as its first element. The previous fixture is kept as
        // lastFixture so the code can tell whether the match has only just left the pre-match
        // state.
        model.result.observe(this, Observer { response ->
            response?.first?.let { result ->
                val lastFixture = fixture
                fixture = result
                // The venue code is resolved from sport and venue id on every result, before
                // binding, because bindMatchStatus prefers that code to the venue name.
                fixture?.venue?.also {
                    it.code = FlagResolver.getVenueCode(fixture!!.sport, it.id)
                }
                // bindMatchStatus uses matchStartDateMillis when it is non-zero and otherwise
                // falls back to originalMatchStartDate.
                fixture!!.matchStartDateMillis = fixture!!.matchStartTimestamp

                // Cricket re-runs showContent on every result and keeps polling every 30 seconds
                // only while the match is live; a cricket match that is not live gets no further
                // load.
                if (fixture?.sport == "cricket") {
                    showContent()
                    if (fixture!!.isLiveMatch) {
                        handler.postDelayed(refreshRunnable, 30000)
                        isPolling = true
                    }
                } else {
                    // Header-only refresh. Trace: the first result is pre-match, so a full build
                    // runs and a load is posted for kickoff. At kickoff the result is live but
                    // lastFixture is pre-match, so a full build runs again and the tabs switch
                    // from head-to-head to stats. Every later live result has a live lastFixture,
                    // so only the header is rebound.
                    if (isPolling && fixture?.isLiveMatch == true && lastFixture != null && !lastFixture.isPreMatch) {
                        bindTeamFlags()
                        handler.postDelayed(refreshRunnable, 30000)
                    } else {
                        // Full rebuild: the header, the tabs and both team rows.
                        loadScorecard()

                        // Once the match is over, nothing more is posted, so loading stops.
                        if (fixture == null || fixture!!.isPostMatch) {
                            isPolling = false
                        } else { // lets poll the endpoint until game starts
                            // Waits until kickoff. Example: a kickoff 10 minutes away gives a
                            // delay of 600000 ms. A kickoff in the past, or a missing timestamp
                            // treated as 0, gives a negative delay, which is replaced by 30000.
                            var startDelay = (fixture?.matchStartTimestamp ?: 0L) - System.currentTimeMillis()
                            if (startDelay < 0) {
                                startDelay = 30000
                            }
                            handler.postDelayed(refreshRunnable, startDelay)
                            isPolling = true
                        }
                    }
                }
            }
            ?: run {
                // A result with no fixture posts nothing further, so loading stops after this
                // error.
                Toast.makeText(this, R.string.error_msg_unexpected, Toast.LENGTH_SHORT).show()
                progressBar!!.visibility = View.GONE
            }
        })
    }

    /**
     * Removes the pending refresh so that model.load is not triggered after destruction. The
     * sticky scroll views are looked up by id and may be absent from the layout, hence the safe
     * calls.
     */
    override fun onDestroy() {
        handler.removeCallbacks(refreshRunnable)
        val moveableHeader = findViewById<StickyHeaderHorizontalScrollView>(R.id.sticky_scroll_view_header)
        val moveableView = findViewById<StickyHeaderHorizontalScrollView>(R.id.sticky_scroll_view)

        moveableHeader?.stop()
        moveableView?.stop()
        super.onDestroy()
    }

    /**
     * Both team flag getters return a drawable id for the team's code and need a loaded fixture.
     */
    fun getTeamAFlag(): Int {
        return FlagResolver.getFlag(fixture!!.sport, fixture!!.teamA.code)
    }

    fun getTeamBFlag(): Int {
        return FlagResolver.getFlag(fixture!!.sport, fixture!!.teamB.code)
    }

    /**
     * Cricket tabs use their own naming. For other sports, positions 0 to 2 map to analytics
     * events, and any other position sends an empty event name.
     */
    private fun trackTabViewed(position: Int) {
        if (fixture?.sport == "cricket") {
            trackCricketTab(position)
            return
        }
        val tabName = StringBuffer()
        when (position) {
            0 -> tabName.append(AnalyticsHelper.AnalyticsEvent.MATCH_CENTER_TEAMSTATS_VIEWED.value)
            1 -> tabName.append(AnalyticsHelper.AnalyticsEvent.MATCH_CENTER_PLAYERSTATS_VIEWED.value)
            2 -> tabName.append(AnalyticsHelper.AnalyticsEvent.MATCH_CENTER_SUPERCOACH_VIEWED.value)
        }

        Analytics.getInstance().trackEvent(this, getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name), tabName.toString(), null, null, null)


        // Built only when the fixture has a round. Example: sport "afl", round "Round 5" and tab
        // title "Team Stats" give "scores|live_scores_afl_round_5|team_stats". When isSoo is set,
        // the value has only one "|", as in "scores|live_scores_SOO_team_stats".
        val value = StringBuffer()
        fixture?.round?.apply {
            value.append("scores|live_scores_")
            if (isSoo)
                value.append("SOO_")
            else {
                value.append(fixture!!.sport)
                value.append("_")
                value.append(fixture!!.round.name.replace(" ".toRegex(), "_").lowercase())
                value.append("|")
            }
            value.append(pager!!.adapter!!.getPageTitle(position)!!.toString().replace(" ".toRegex(), "_").lowercase())
            Analytics.getInstance().trackPageView(this@PeltaVioActivity, getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name), value.toString(), null)
            // track a roadblock screen view when the supercoach tab is locked
            if ((!AuthAPI.getInstanceFor(applicationContext).hasRefreshToken() || !AuthAPI.getInstance().hasAccessToken()) && position == 2) {
                // The first two "|" pieces become the name and value of the screen view tag; for a
                // non-isSoo value the tab title after the second "|" is dropped.
                val screenViewTags = value.toString().split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                Analytics.getInstance().trackScreenView(applicationContext, applicationContext.getString(R.string.analytics_brand_name),
                        applicationContext.getString(R.string.analytics_site_name), applicationContext.getString(R.string.analytics_page_name_prefix),
                        NameValuePair(screenViewTags[0], screenViewTags[1]), null, "story", null)
            }
        }

    }

    /**
     * Sends nothing unless the series code and the round are both known. Example: code "BBL",
     * round 3 and position 1 give "scores|live_scores_bbl_round_3|play_by_play". The array covers
     * positions 0 to 2 only.
     */
    private fun trackCricketTab(position: Int) {
        if (fixture?.series?.code != null && fixture?.round != null) {
            val tabNames = arrayOf("score_card", "play_by_play", "supercoach")
            Analytics.getInstance().trackPageView(applicationContext, getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name), "scores|live_scores_" + fixture?.series?.code?.lowercase() + "_round_" + fixture?.round?.number + "|" + tabNames[position], null)
        }
    }

    /**
     * Rebinds only the header in the existing scorecard view, leaving the tabs alone. The winner
     * flag needs a strictly higher score, so on a tie neither score is bold.
     */
    private fun bindTeamFlags() {
        scorecardView?.run {
            bindMatchStatus(scorecardView!!)
            bindTeamRow(scorecardView!!, R.id.imageview_team_a_flag, R.id.layout_team_a,
                    fixture!!.teamA, fixture!!.teamA.score > fixture!!.teamB.score)
            bindTeamRow(scorecardView!!, R.id.imageview_team_b_flag, R.id.layout_team_b,
                    fixture!!.teamB, fixture!!.teamA.score < fixture!!.teamB.score)
        }
    }

    /**
     * A ViewStub removes itself from the hierarchy when inflated, so this block runs at most once.
     * Each later call only swaps in a fresh ScorecardFragment.
     */
    private fun addScorecardFragment() {
        if (findViewById<ViewStub>(R.id.scorecardStub) != null) {
            findViewById<ViewStub>(R.id.scorecardStub).layoutResource = R.layout.fragment_placeholder
            findViewById<ViewStub>(R.id.scorecardStub).inflate()
        }
        supportFragmentManager.beginTransaction().replace(R.id.scorecard, ScorecardFragment.newInstance(fixture!!, FlagResolver::getFlag, false)).commit()
    }

    /**
     * Chooses between four states, checked in this order: pre-match, post-match, break, then live.
     */
    private fun bindMatchStatus(view: View?) {
        if (fixture == null) {
            return
        }
        val statusTextView = view!!.findViewById<TextView>(R.id.textview_match_status)
        val timeTextView = view.findViewById<TextView>(R.id.textview_match_time)
        applyTypeface(statusTextView, R.string.font_roboto_bold)
        applyTypeface(timeTextView, R.string.font_roboto_regular)

        if (fixture!!.isPreMatch) {
            // Uses the copied timestamp when it is non-zero, otherwise the fixture's original
            // start date.
            val start = if (fixture!!.matchStartDateMillis != 0L) Date(fixture!!.matchStartDateMillis) else fixture!!.originalMatchStartDate
            if (isSoo) {
                // With isSoo, the status view holds the date and weekday/time on two lines and the
                // time view holds the venue. Otherwise the status view holds the date and the time
                // view holds the time over the venue. In both cases the venue code is preferred to
                // the venue name when it is not null.
                statusTextView.text = SimpleDateFormat("MMM dd").format(start).uppercase() + "\n" + SimpleDateFormat("EEE h:mm aa").format(start).uppercase()
                timeTextView.text = if (fixture!!.venue.code == null) fixture!!.venue.name else fixture!!.venue.code
            } else {
                statusTextView.text = SimpleDateFormat("MMM dd").format(start).uppercase()
                timeTextView.text = (SimpleDateFormat("h:mm aa").format(start).uppercase() + "\n"
                        + if (fixture!!.venue.code == null) fixture!!.venue.name else fixture!!.venue.code)
            }

        } else if (fixture!!.isPostMatch) {
            statusTextView.text = "FINAL"
            // The time view is hidden here and only becomes visible again in the live branch.
            timeTextView.visibility = View.GONE
            setTextColors(R.color.scorecard_text, statusTextView)

        } else if (fixture!!.isBreakTime) {
            // During a break the fixture's own status text is shown in the live colour.
            statusTextView.text = fixture!!.matchStatus
                setTextColors(R.color.scorecard_text_live, statusTextView)
                timeTextView.visibility = View.GONE
        } else {
            // live
            when (fixture!!.sport) {
                "afl" -> statusTextView.text = if (fixture!!.period != 0) "Q${fixture!!.period}" else ""
                "league" -> statusTextView.text = if (fixture!!.period != 0) {
                    if (fixture!!.period == 1) "1st" else "2nd"
                } else {
                    ""
                }
            }

            timeTextView.text = fixture!!.matchTime
            timeTextView.visibility = View.VISIBLE
            setTextColors(R.color.scorecard_text_live, statusTextView, timeTextView)
        }
    }

    /**
     * teamWins only controls the bold score; the flag, name and colours come from the team and the
     * match state.
     */
    private fun bindTeamRow(view: View?, @IdRes flagResourceId: Int, @IdRes rowId: Int, team: Team, teamWins: Boolean) {
        if (fixture == null) {
            return
        }
        val flagView = view!!.findViewById<ImageView>(flagResourceId)
        val teamView = view.findViewById<View>(rowId)
        val nameTextView = teamView.findViewById<TextView>(R.id.textview_team_name)
        val scoreTextView = teamView.findViewById<TextView>(R.id.textview_score)

        applyTypeface(nameTextView, R.string.font_roboto_regular)

        // A result equal to the default flag means there is no specific drawable, so the image is
        // loaded by URI built from sport and team id instead. That branch expects the flag view to
        // be a SimpleDraweeView.
        flagResolver?.let {
            val flagResId = it.apply(fixture!!.sport, team.code)
            // no bundled flag for this team, so load it from the flag endpoint
            if (flagResId == R.drawable.flag_default) {
                (flagView as SimpleDraweeView).setImageURI(getString(R.string.flag_foxsports_endpoint, fixture!!.sport, team.id))
            } else {
                flagView.setImageResource(flagResId)
            }
        }

        nameTextView.text = team.code
        // Before the match the score shows "-"; after that the numeric score is converted to text.
        scoreTextView.text = if (fixture!!.isPreMatch) "-" else "" + team.score
        if (fixture!!.isPreMatch || fixture!!.isPostMatch) {
            setTextColors(R.color.scorecard_text, nameTextView, scoreTextView)
        } else {
            setTextColors(R.color.scorecard_text_live, nameTextView, scoreTextView)
        }
        applyTypeface(scoreTextView, if (teamWins) R.string.font_roboto_bold else R.string.font_roboto_regular)
    }

    /**
     * The colour is resolved once and then applied to every view passed in.
     */
    private fun setTextColors(@ColorRes colorRes: Int, vararg views: TextView) {
        val color = ContextCompat.getColor(this, colorRes)
        for (view in views) {
            view.setTextColor(color)
        }
    }

    private fun applyTypeface(view: TextView, @StringRes fontResource: Int) {
        view.typeface = TypefaceCache.getTypefaceForResource(this, fontResource)
    }

    /**
     * Only called when isSoo is set, since these ids are expected in that layout. A team A code of
     * "nsw", ignoring case, gives the first colour arrangement, and any other code gives the
     * mirrored one.
     */
    private fun applyTeamColors(fixture: Fixture) {
        if (fixture.teamA.code.equals("nsw", ignoreCase = true)) {
            findViewById<View>(R.id.team_a_background).setBackgroundResource(R.color.soo_nsw_color)
            findViewById<View>(R.id.team_b_background).setBackgroundResource(R.color.soo_qld_color)
            findViewById<View>(R.id.team_a_background_activity).setBackgroundResource(R.color.soo_nsw_color)
            findViewById<View>(R.id.team_b_background_activity).setBackgroundResource(R.color.soo_qld_color)
            findViewById<ImageView>(R.id.team_a_emblem).setImageResource(R.drawable.ic_soo_nsw)
            findViewById<ImageView>(R.id.team_b_emblem).setImageResource(R.drawable.ic_soo_qld)
        } else {
            findViewById<View>(R.id.team_a_background).setBackgroundResource(R.color.soo_qld_color)
            findViewById<View>(R.id.team_b_background).setBackgroundResource(R.color.soo_nsw_color)
            findViewById<View>(R.id.team_a_background_activity).setBackgroundResource(R.color.soo_qld_color)
            findViewById<View>(R.id.team_b_background_activity).setBackgroundResource(R.color.soo_nsw_color)
            findViewById<ImageView>(R.id.team_a_emblem).setImageResource(R.drawable.ic_soo_qld)
            findViewById<ImageView>(R.id.team_b_emblem).setImageResource(R.drawable.ic_soo_nsw)
        }
    }

    /**
     * Shows the tab area and hides the placeholder that the pre-match cricket view uses. A new
     * adapter is built on every call, but the first-tab tracking and the page listener are added
     * only on the first call, so events are not sent twice.
     */
    private fun setupTabs() {
        contentLayout!!.show(true)
        findViewById<FrameLayout>(R.id.fragmentPlaceholder)?.apply {
            this.show(false)
        }

        val indicator = findViewById<PagerSlidingTabStrip>(R.id.match_center_tabs)
        // Must be computed before pager is assigned on the next line.
        val firstSetup = pager == null
        pager = findViewById(R.id.match_center_pager)
        // The adapter keeps this fixture for the arguments it passes to fragments, while its sport
        // and pre-match checks read the activity's current fixture. The two differ after a
        // header-only refresh.
        val adapter = InnerPagerAdapter(supportFragmentManager, fixture!!)
        pager!!.adapter = adapter
        // ViewPager does not report its initial page through onPageSelected, so the first tab is
        // tracked here on the first setup only. It is posted to run after the adapter has been attached.
        if (firstSetup) pager!!.post { trackTabViewed(0) }
        if (firstSetup) pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                trackTabViewed(position)
            }
        })

        indicator.setViewPager(pager)
        indicator.setTypeface(TypefaceCache.getTypefaceFromAsset(this, getString(R.string.font_roboto_bold)), Typeface.BOLD)
        indicator.setTextSize(resources.getDimensionPixelSize(R.dimen.match_center_tab_text_size))
        indicator.setTextColor(resources.getColor(R.color.h2o_black))
        indicator.setDividerPadding(resources.getDimensionPixelOffset(R.dimen.divider_padding))
        indicator.setTabPaddingLeftRight(1)
        // Cricket recolours both the indicator and the selected text; other sports change only the
        // selected text colour.
        if (fixture?.sport == "cricket") {
            indicator.setIndicatorColorResource(R.color.cricket_mc_tab_color)
            indicator.setSelectedTextColor(resources.getColor(R.color.cricket_mc_tab_color))
        } else {
            indicator.setSelectedTextColor(resources.getColor(R.color.h20_black))
        }
    }

    /**
     * Used only for cricket. On the first result isPolling is still false, because the observer
     * sets it only after this call. So a live match gets the scorecard and the tabs first, and
     * later polled results only replace the scorecard fragment.
     */
    private fun showContent() {
        progressBar!!.visibility = View.GONE
        // pre game - no tabs, just show the head to head fragment
        if (fixture!!.isPreMatch) {
            // Before the match there are no tabs, only the head-to-head fragment in the
            // placeholder.
            contentLayout!!.show(false)
            findViewById<FrameLayout>(R.id.fragmentPlaceholder)?.run {
                this.show(true)
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentPlaceholder, HeadToHeadFragment()).commit()
        } else if (isPolling) {
            addScorecardFragment()
        } else {
            addScorecardFragment()
            setupTabs()
        }
    }

    /**
     * Full build for non-cricket sports. The stub is inflated only once, and later calls keep the
     * earlier scorecardView. flagResolver is set before the team rows are bound, so flag images
     * are drawn here and in later header refreshes.
     */
    private fun loadScorecard() {
        findViewById<ViewStub>(R.id.scorecardStub)?.run {
            layoutResource = R.layout.fragment_scorecard_match_center
            scorecardView = inflate()
        }
        progressBar!!.visibility = View.GONE
        contentLayout!!.visibility = View.VISIBLE

        setupTabs()
        flagResolver = FlagGetter { sport, code -> FlagResolver.getFlag(sport, code) }
        bindMatchStatus(scorecardView)
        if (isSoo) {
            applyTeamColors(fixture!!)
        }
        bindTeamRow(scorecardView, R.id.imageview_team_a_flag, R.id.layout_team_a, fixture!!.teamA,
                fixture!!.teamA.score > fixture!!.teamB.score)
        bindTeamRow(scorecardView, R.id.imageview_team_b_flag, R.id.layout_team_b, fixture!!.teamB,
                fixture!!.teamA.score < fixture!!.teamB.score)
    }


    /**
     * Chooses each tab's fragment from isSoo, sport and the pre-match state. Position 0 shows team
     * stats, the cricket scorecard, or head-to-head before the match. Position 1 shows player
     * stats, play-by-play, or lineups before the match. Any higher position shows a supercoach
     * page or the roadblock.
     */
    inner class InnerPagerAdapter(fm: FragmentManager, private val fixture: Fixture) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 ->
                    return if (isSoo) {
                        TeamStatsFragment.newInstanceWithSoo(fixture, isSoo, false)
                    } else {
                        when (this@PeltaVioActivity.fixture!!.sport) {
                            "cricket" -> CricketScorecardFragment()
                            else ->
                                return if (this@PeltaVioActivity.fixture!!.isPreMatch) {
                                    HeadToHeadFragment2.newInstance(false)
                                } else {
                                    TeamStatsFragment.newInstance(fixture, false)
                                }
                        }

                    }
                1 -> {
                    if (this@PeltaVioActivity.fixture!!.sport == "cricket") {
                        return PlayByPlayFragment.newInstance(fixture.sport, fixture.matchId)
                    } else if (!isSoo && this@PeltaVioActivity.fixture!!.isPreMatch) {
                        return TeamLineupsFragment.newInstance(false)
                    }
                    return PlayerStatsFragment.newInstance(fixture)
                }
                else -> {
                    if (fixture.sport == "cricket") {
                        return SuperCoachFragment()
                    }
                    // check if we have the correct creds to show supercoach fragment, otherwise show roadblock
                    if (AuthAPI.getInstanceFor(this@PeltaVioActivity).hasAccessToken() && AuthAPI.getInstance().hasRefreshToken()) {
                        return SupercoachFragment.newInstance(false, fixture.sport, fixture.isPreMatch, fixture.matchId)
                    }
                    return RoadblockFragment.newInstanceForType(5)
                }
            }
        }

        /**
         * Reporting every page as gone makes notifyDataSetChanged rebuild all pages rather than
         * keep stale ones.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getCount(): Int {
            // cricket (other than series 9) and RWC fixtures only have two tabs
            if (this@PeltaVioActivity.isSoo || this@PeltaVioActivity.fixture!!.sport == "cricket" && this@PeltaVioActivity.fixture?.series!!.id != 9 || this@PeltaVioActivity.fixture?.series?.code == "RWC") {
                return 2
            }

            return 3
        }

        /**
         * The titles mirror getItem's choices, so trackTabViewed builds its analytics names from
         * these strings. Position 2 is always the supercoach title, even when the page is the
         * roadblock.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return when (this@PeltaVioActivity.fixture?.sport) {
                    "cricket" -> this@PeltaVioActivity.getString(R.string.scorecard)
                    else -> if (this@PeltaVioActivity.isSoo) {
                        this@PeltaVioActivity.getString(R.string.team_stats)
                    } else {
                        if (this@PeltaVioActivity.fixture?.isPreMatch == true) this@PeltaVioActivity.getString(R.string.match_center_tab_head_to_head) else this@PeltaVioActivity.getString(R.string.team_stats)
                    }
                }
                1 -> return when (this@PeltaVioActivity.fixture?.sport) {
                    "cricket" -> this@PeltaVioActivity.getString(R.string.play_by_play)
                    else -> if (this@PeltaVioActivity.isSoo) {
                        this@PeltaVioActivity.getString(R.string.player_stats)
                    } else {
                        if (this@PeltaVioActivity.fixture?.isPreMatch == true) getString(R.string.match_center_tab_team_lineups) else this@PeltaVioActivity.getString(R.string.player_stats)
                    }
                }

                2 -> return this@PeltaVioActivity.getString(R.string.supercoach)
                else -> return super.getPageTitle(position)
            }
        }
    }

    companion object {
    }
}
