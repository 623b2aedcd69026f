/*
 * Shows a match centre for one fixture, with a scorecard header above a tabbed pager. onCreate
 * reads the match id, sport and isSoo flag from the arguments and observes a view model. Each
 * successful result replaces the shared fixture field and either rebinds the scorecard in place or
 * rebuilds the scorecard and pager. Then it posts a delayed reload through the Handler, which
 * feeds the same observer again. onCreateView must have inflated the root and found the views
 * before the first result arrives, and setupScorecard builds the pager before the first bindTeam
 * call.
 */
package app.ui2

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.article.fragment.ArticleFragment2
import app.binding.SectionTabItemBinding
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.sylavel.android_analytics.Analytics
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Team
import com.sylavel.api.sports.service.SportsError
import com.dorvinor.newspaper.cairnspost.R
import app.flags.FlagResolver
import functions.FlagGetter
import app.push.show
import app.ui.TypefaceCache
import user.AccountInfo
import user.NameValuePair
import app.sports.viewmodel.MatchByIdViewModel
import app.sports.viewmodel.MatchByIdViewModelFactory
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Only match id, sport and isSoo travel in the arguments bundle. Every other value is held only in
 * these constructor fields; their defaults give the empty constructor that the system uses to
 * recreate the fragment, which then has no bottom bar to toggle.
 */
class PeltaVioFragment(private val storyTitle: String = "", private val storyUrl: String = "", private val analyticsSection: NameValuePair? = null, private val analyticsArticle: AccountInfo? = null, private val newsStory: String = "", private val myNewsFeatureContextData: MutableMap<String, Any> = mutableMapOf(), private val mBottomBar: View? = null): Fragment() {
    /**
     * Returned as tab 0 when both auth tokens exist. getItem casts it to a non-null Fragment, so
     * setStoryFragment has to be called before the pager is built for a signed-in user.
     */
    private var storyFragment: ArticleFragment2? = null
    /**
     * Stays null until setupScorecard assigns FlagLookup. bindTeam draws no flag while it is null.
     */
    private var flagGetter: FlagGetter<String, String, Int>? = null
    /**
     * Holds the latest successful result from the view model and is read by every binder. Each
     * pager adapter keeps its own copy from when it was built.
     */
    private var fixture: Fixture? = null
    private lateinit var mModel: MatchByIdViewModel

    private var matchId: String? = null
    private var sport: String? = null
    private var isSoo = false
    /**
     * Set to true once the setup path has posted a reload. The observer uses it to decide whether
     * a live update only rebinds the scorecard.
     */
    var isScheduled = false

    private var rootView: View? = null
    private var scorecardView: View? = null
    private var contentView: View? = null
    private var progressBar: ProgressBar? = null
    private var pager: ViewPager? = null

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment. Pending
     * reloads are removed only in onDestroy.
     */
    private val handler = Handler()
    /**
     * Reloading only asks the model again. The result comes back through the observer, which may
     * post this runnable once more, so reloads form a chain.
     */
    private val refreshRunnable = Runnable {
        mModel.load()
    }

    /**
     * Adapts FlagResolver to the FlagGetter interface that bindTeam calls.
     */
    private object FlagLookup: FlagGetter<String, String, Int> {
      override fun apply(sport: String?, teamCode: String?): Int? {
        return FlagResolver.flagFor(sport, teamCode)
      }
    }

    /**
     * Requires fixture to be set, because it is dereferenced with !!.
     */
    fun getTeamAFlag(): Int {
        val sport = fixture!!.sport
        val teamCode = fixture!!.teamA.code
        return FlagResolver.flagFor(sport, teamCode)
    }

    fun getTeamBFlag(): Int {
        val sport = fixture!!.sport
        val teamCode = fixture!!.teamB.code
        return FlagResolver.flagFor(sport, teamCode)
    }

    fun isSooMatch(): Boolean = isSoo

    fun setStoryFragment(fragment: ArticleFragment2) {
        storyFragment = fragment
    }

    /**
     * Only the match id, sport and isSoo are written into the arguments bundle; onCreate reads
     * them back under the same keys.
     */
    companion object Factory {
        @JvmStatic
        fun create(sports: String, matchId: String, isSoo: Boolean, storyTitle: String, storyUrl: String, analyticsSection: NameValuePair, analyticsArticle: AccountInfo, newsStory: String, myNewsFeatureContextData: MutableMap<String, Any>, mBottomBar: View): PeltaVioFragment {
            val peltaVioFragment = PeltaVioFragment(storyTitle, storyUrl, analyticsSection, analyticsArticle, newsStory, myNewsFeatureContextData, mBottomBar)
            val bundle = Bundle()
            bundle.putString("match_id", matchId)
            bundle.putString("sport", sports)
            bundle.putBoolean("isSoo", isSoo)
            peltaVioFragment.arguments = bundle
            return peltaVioFragment
        }
    }

    /**
     * Used by the refresh path, where the views already exist. The side with the strictly higher
     * score gets a bold score. For example, 12 to 8 bolds team A only, and 10 to 10 leaves both
     * regular.
     */
    private fun bindScorecard() {
        scorecardView?.let {
            bindMatchStatus(it)

            bindTeam(it, R.id.imageview_team_a_flag, R.id.layout_team_a, fixture!!.teamA, fixture!!.teamA.score > fixture!!.teamB.score)
            bindTeam(it, R.id.imageview_team_b_flag, R.id.layout_team_b, fixture!!.teamB, fixture!!.teamA.score < fixture!!.teamB.score)
        }
    }

    /**
     * Picks exactly one of four states, checked in order: pre-match, post-match, break, then live.
     */
    private fun bindMatchStatus(view: View?) {
        if (fixture == null) {
            return
        }
        val matchStatusTextView = view!!.findViewById<View>(R.id.textview_match_status) as TextView
        val matchTimeTextView = view.findViewById<View>(R.id.textview_match_time) as TextView

        setRobotoFont(matchStatusTextView, R.string.font_roboto_bold)
        setRobotoFont(matchTimeTextView, R.string.font_roboto_regular)

        if (fixture!!.isPreMatch) {
            var matchStartDate: Date
            // A value of 0 is treated as "no start time", so originalMatchStartDate is used.
            // onCreate copies matchStartTimestamp into this field on every result.
            matchStartDate = if (fixture!!.matchStartDateMillis != 0L) {
                Date(fixture!!.matchStartDateMillis)
            } else {
                fixture!!.originalMatchStartDate
            }

            // For State of Origin, the status view gets the month and day, a line break, then the
            // weekday and time. The time view shows only the venue.
            if (isSoo) {
                val dateStr = SimpleDateFormat("MMM dd").format(matchStartDate).uppercase()
                val timeStr = SimpleDateFormat("EEE h:mm aa").format(matchStartDate).uppercase()

                matchStatusTextView.text = dateStr + "\n" + timeStr
                var venueName = fixture!!.venue.name
                if (fixture!!.venue.code != null && fixture!!.venue.code != null) {
                    // try code first, otherwise fall back to the name
                    venueName = fixture!!.venue.code
                }
                matchTimeTextView.text = venueName
            } else {
                // The other layout puts the month and day alone in the status view. The time view
                // gets the time, a line break, then the venue.
                val dateStr = SimpleDateFormat("MMM dd").format(matchStartDate).uppercase()

                matchStatusTextView.text = dateStr

                val timeStr = SimpleDateFormat("h:mm aa").format(matchStartDate).uppercase()
                var venueName = fixture!!.venue.name
                if (fixture!!.venue.code != null && fixture!!.venue.code != null) {
                    // try code first, otherwise fall back to the name
                    venueName = fixture!!.venue.code
                }
                matchTimeTextView.text = timeStr + "\n" + venueName
            }
        } else if (fixture!!.isPostMatch) {
            // The time view is hidden here. Only the live branch sets it back to VISIBLE.
            matchStatusTextView.text = "FINAL"
            matchTimeTextView.visibility = View.GONE

            setTextColorRes(R.color.scorecard_text, matchStatusTextView)
        } else if (fixture!!.isBreakTime) {
            // During a break the status text comes straight from the fixture's matchStatus.
            matchStatusTextView.text = fixture!!.matchStatus
            setTextColorRes(R.color.scorecard_text_live, matchStatusTextView)
            matchTimeTextView.visibility = View.GONE
        } else {
            // For league, period 1 shows "1st" and any other non-zero period shows "2nd". For afl,
            // period 3 shows "Q3". Other sports leave the status text as the previous bind left
            // it.
            when (fixture!!.sport) {
                "league" -> matchStatusTextView.text = if (fixture!!.period == 0) "" else if (fixture!!.period == 1) "1st" else "2nd"
                "afl" -> matchStatusTextView.text = if (fixture!!.period == 0) "" else "Q" + fixture!!.period
            }
            matchTimeTextView.text = fixture!!.matchTime
            matchTimeTextView.visibility = View.VISIBLE
            setTextColorRes(R.color.scorecard_text_live, matchStatusTextView, matchTimeTextView)
        }
    }

    /**
     * Fills one team's flag, code and score. The winning side is passed in by the caller as
     * shouldBeBold.
     */
    private fun bindTeam(view: View?, flagId: Int, layoutId: Int, team: Team, shouldBeBold: Boolean) {
        if (fixture == null) {
            return
        }
        val flagImageView = view!!.findViewById<View>(flagId) as ImageView
        val itemTeam = view.findViewById<View>(layoutId)
        val teamNameTextView = itemTeam.findViewById<View>(R.id.textview_team_name) as TextView
        val teamScoreTextView = itemTeam.findViewById<View>(R.id.textview_score) as TextView

        setRobotoFont(teamNameTextView, R.string.font_roboto_regular)

        flagGetter?.let {
            val imgResource = it.apply(fixture!!.sport, team.code)
            // flag_default means no bundled drawable matched. The flag is then loaded from a
            // formatted URI instead, which requires the flag view to be a SimpleDraweeView.
            if (imgResource != R.drawable.flag_default) {
                flagImageView.setImageResource(imgResource)
            } else {
                val imageURI = getString(R.string.flag_foxsports_endpoint, fixture!!.sport, team.id)
                val draweeView = flagImageView as SimpleDraweeView
                draweeView.setImageURI(imageURI)
            }
        }

        teamNameTextView.text = team.code
        // Before the match the score shows "-". Otherwise the number is converted by string
        // concatenation.
        teamScoreTextView.text = if (fixture!!.isPreMatch) "-" else "" + team.score

        // Only a match that is neither pre-match nor post-match uses the live colour.
        if (fixture!!.isPreMatch) {
            setTextColorRes(R.color.scorecard_text, teamNameTextView, teamScoreTextView)
        } else if (!fixture!!.isPostMatch) {
            setTextColorRes(R.color.scorecard_text_live, teamNameTextView, teamScoreTextView)
        } else {
            setTextColorRes(R.color.scorecard_text, teamNameTextView, teamScoreTextView)
        }

        setRobotoFont(teamScoreTextView, if (shouldBeBold) R.string.font_roboto_bold else R.string.font_roboto_regular)
    }

    /**
     * Resolves the colour once and applies it to every view given. It needs the fragment to be
     * attached, because activity is dereferenced with !!.
     */
    private fun setTextColorRes(textColor: Int, vararg textViews: TextView) {
        val color = androidx.core.content.ContextCompat.getColor(activity!!, textColor)

        for (textView in textViews) {
            textView.setTextColor(color)
        }
    }

    /**
     * Fonts come from TypefaceCache by string resource, so repeated binds reuse the typefaces it
     * returns.
     */
    private fun setRobotoFont(textView: TextView, font: Int) {
        val typeface = TypefaceCache.getTypefaceForResource(activity, font)
        textView.typeface = typeface
    }

    // State of Origin colours and emblems depend on which side team A is.
    private fun applyTeamTheme(fixture: Fixture) {
      // The comparison ignores case, so "NSW" and "nsw" both make team A the NSW side.
      val teamAIsNSW = (fixture.teamA.code.equals("nsw", true))
      val teamAColor = if (teamAIsNSW) R.color.soo_nsw_color else R.color.soo_qld_color
      val teamBColor = if (teamAIsNSW) R.color.soo_qld_color else R.color.soo_nsw_color
      val teamAEmblem = if (teamAIsNSW) R.drawable.ic_soo_nsw else R.drawable.ic_soo_qld
      val teamBEmblem = if (teamAIsNSW) R.drawable.ic_soo_qld else R.drawable.ic_soo_nsw
      // Background views are optional and skipped when absent. The two emblem casts below require
      // both emblem views to exist.
      rootView?.apply {
        findViewById<View>(R.id.team_a_background)?.setBackgroundResource(teamAColor)
        findViewById<View>(R.id.team_b_background)?.setBackgroundResource(teamBColor)
        findViewById<View>(R.id.team_a_background_activity)?.setBackgroundResource(teamAColor)
        findViewById<View>(R.id.team_b_background_activity)?.setBackgroundResource(teamBColor)
      }
      (rootView?.findViewById<View>(R.id.team_a_emblem) as ImageView).setImageResource(teamAEmblem)
      (rootView?.findViewById<View>(R.id.team_b_emblem) as ImageView).setImageResource(teamBEmblem)
    }

    /**
     * Can run on every non-refresh result, so each call builds a new adapter from the current
     * fixture. It also clears old listeners so they do not pile up.
     */
    private fun setupPager() {
        contentView!!.show(true)
        val activity_fragmentPlaceholder = view?.findViewById<FrameLayout>(com.sylavel.handset.R.id.fragmentPlaceholder)
        activity_fragmentPlaceholder?.show(false)
        pager = rootView?.findViewById(R.id.match_center_pager)

        val adapter = PeltaVioPagerAdapter(childFragmentManager, fixture!!)
        pager?.adapter = adapter
        // A limit of 4 keeps up to four pages alive on each side. With at most five tabs, every
        // page stays created.
        pager?.offscreenPageLimit = 4
        pager?.clearOnPageChangeListeners()
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // The bottom bar is shown only on the story tab, and only when both an access
                // token and a refresh token exist.
                if (position == 0 && (AuthAPI.getInstanceFor(activity!!).hasAccessToken() && AuthAPI.getInstance().hasRefreshToken())) {
                    setBottomBarVisible(true)
                } else {
                    setBottomBarVisible(false)
                }
                context?.let {
                    val pageInteraction = mutableMapOf<String, String>(
                        Pair("article.interactionname", adapter.getPageTitle(position).toString()),
                        Pair("article.interaction", "Page interactions")
                    )
                    // The sport label is taken from the match id text, not the sport argument. An
                    // id containing "NRL" gives "nrl". If neither label matches, the string
                    // template writes null into the widget name.
                    val sport = when{
                        matchId!!.contains("nrl", true) -> "nrl"
                        matchId!!.contains("afl", true) -> "afl"
                        else -> null
                    }
                    pageInteraction["widget.name"] = "live-coverage-match-centre-$sport"
                    // Writes into the map passed to the constructor, so these keys are overwritten
                    // on every page change and stay in that shared map.
                    myNewsFeatureContextData.putAll(pageInteraction)
                    Analytics.getInstance().trackInteraction(it.applicationContext, it.getString(R.string.analytics_brand_name), it.getString(R.string.analytics_site_name), analyticsSection, analyticsArticle, newsStory, myNewsFeatureContextData)
                }
            }

            // The bottom bar is also toggled while dragging, so it follows the page under the
            // finger before a selection settles.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (position == 0 && (AuthAPI.getInstanceFor(activity!!).hasAccessToken() && AuthAPI.getInstance().hasRefreshToken())) {
                    setBottomBarVisible(true)
                    return
                }
                setBottomBarVisible(false)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // autoRefresh is false, so the tabs are not rebuilt on adapter changes. The custom views
        // set below therefore survive until setupPager runs again.
        val tabs = rootView?.findViewById<View>(R.id.match_center_tabs) as TabLayout
        tabs.clearOnTabSelectedListeners()
        tabs.setupWithViewPager(pager, false)
        tabs.addOnTabSelectedListener(TabSelectionListener())

        val inflater = LayoutInflater.from(context)
        // Each tab gets its own binding, stored as the tab's tag so TabSelectionListener can reach
        // it. Only the first tab starts out marked selected.
        for (i in 0 until tabs.tabCount) {
            val binding = SectionTabItemBinding.inflate(inflater)
            binding.setSelected(i == 0)
            tabs.getTabAt(i)?.setCustomView(binding.getRoot())?.setTag(binding)
        }
    }

    /**
     * Turns each tab's selected state on and off through the binding stored in its tag.
     * Reselecting a tab changes nothing.
     */
    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val binding = tab?.tag as SectionTabItemBinding?
            binding?.setSelected(true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val binding = tab?.tag as SectionTabItemBinding?
            binding?.setSelected(false)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }

    /**
     * The stub is found only while it is still in the hierarchy. After inflate() it is replaced,
     * so later calls skip the inflate and keep the scorecardView from the first call. The pager is
     * built and flagGetter assigned before the team binds, so flags are drawn.
     */
    private fun setupScorecard() {
        val activity_scrorecardStub = view!!.findViewById<ViewStub>(com.sylavel.handset.R.id.scorecardStub)
        if (activity_scrorecardStub != null) {
            activity_scrorecardStub.layoutResource = R.layout.fragment_scorecard_match_center
            scorecardView = activity_scrorecardStub.inflate()
        }
        // Hides the loading spinner and reveals the content once a fixture is available.
        progressBar!!.visibility = View.GONE
        contentView!!.visibility = View.VISIBLE

        setupPager()
        flagGetter = FlagLookup

        bindMatchStatus(scorecardView)
        if (isSoo) {
          applyTeamTheme(fixture!!)
        }

        bindTeam(scorecardView, R.id.imageview_team_a_flag, R.id.layout_team_a, fixture!!.teamA, fixture!!.teamA.score > fixture!!.teamB.score)
        bindTeam(scorecardView, R.id.imageview_team_b_flag, R.id.layout_team_b, fixture!!.teamB, fixture!!.teamA.score < fixture!!.teamB.score)
    }

    /**
     * Does nothing when the fragment was created without a bottom bar, as with the empty
     * constructor.
     */
    private fun setBottomBarVisible(visible: Boolean) {
        mBottomBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The observer is tied to the fragment's own lifecycle, not the view's. Results can therefore
     * arrive before onCreateView or after the view is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        matchId = arguments?.getString("match_id")
        sport = arguments?.getString("sport")
        arguments?.getBoolean("isSoo")?.let {
            isSoo = it
        }

        // matchId and sport must be present in the arguments, because both are passed to the
        // factory with !!.
        mModel = ViewModelProviders.of(this, MatchByIdViewModelFactory(matchId!!, sport!!, getString(R.string.scores_apikey)))[MatchByIdViewModel::class.java]
        mModel.result.observe(this, Observer<Pair<Fixture?, SportsError?>> { result ->
            if (result?.first != null) { // success
                val oldFixture = fixture
                fixture = result.first
                // Replaces the venue code with one from FlagResolver looked up by sport and venue
                // id. The binders then prefer this code to the venue name.
                if (fixture!!.venue != null) {
                    fixture!!.venue.code = FlagResolver.venueCodeFor(fixture!!.sport, fixture!!.venue.id)
                }
                fixture!!.matchStartDateMillis = fixture!!.matchStartTimestamp

                // The light rebind is used only for a scheduled, live match whose previous result
                // was not pre-match. So the first live result after a pre-match one goes through
                // setupScorecard, which rebuilds the tabs for the new state.
                if (isScheduled && fixture != null && fixture!!.isLiveMatch && oldFixture != null && !oldFixture.isPreMatch) {
                    bindScorecard()
                    handler.postDelayed(refreshRunnable, 30000)
                } else {
                    setupScorecard()

                    // Reload at the start time, or every 30 seconds once it has passed.
                    if (fixture != null && !fixture!!.isPostMatch) {
                        // Example: a start ten minutes away gives a delay of 600000 ms. A start
                        // already passed, or a missing timestamp (0 minus now), gives a negative
                        // value and falls back to 30000 ms.
                        var startTimeDelay = (fixture?.matchStartTimestamp ?: 0.toLong()) - System.currentTimeMillis()
                        if (startTimeDelay < 0) {
                            startTimeDelay = 30000
                        }
                        handler.postDelayed(refreshRunnable, startTimeDelay)
                        isScheduled = true
                    } else {
                        // A finished match posts no further reload, which ends the chain.
                        isScheduled = false
                    }
                }
            } else {
                // On failure no reload is posted, so the screen stays as it was until something
                // calls load again.
                Toast.makeText(activity, R.string.error_msg_unexpected, Toast.LENGTH_SHORT).show()
                progressBar!!.visibility = View.GONE
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // isSoo is already set here, because onCreate runs before onCreateView.
        rootView = inflater.inflate(if (isSoo) R.layout.fragment_match_article_soo else R.layout.fragment_match_article, container, false)

        scorecardView = rootView?.findViewById(R.id.scorecard)
        progressBar = rootView?.findViewById(com.sollario.readerui.R.id.progressBar)
        contentView = rootView?.findViewById(R.id.contentLayout)


        // The cast requires the toolbar to exist in both layouts. It is always hidden.
        val toolbar = rootView?.findViewById<View>(R.id.match_center_toolbar) as Toolbar
        toolbar.visibility = View.GONE

        return rootView
    }

    /**
     * The reload is cancelled only here, not in onDestroyView, so a posted reload can still fire
     * between the two.
     */
    override fun onDestroy() {
        handler.removeCallbacks(refreshRunnable)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the fixture captured at construction for building pages. getCount, getPageTitle and
     * the pre-match checks read the fragment's current fixture instead.
     */
    inner class PeltaVioPagerAdapter(fm: FragmentManager, private val fixture: Fixture) : FragmentStatePagerAdapter(fm) {
        /**
         * Creates the head-to-head page preset to this fragment's match id and sport.
         */
        private fun createMatchTab(): Fragment {
            val fragment: HeadToHeadFragment2 = HeadToHeadFragment2.newInstance(true)
            fragment.onMatchSelected(matchId!!)
            fragment.onSportChanged(sport!!)

            return fragment
        }

        /**
         * Two tabs for State of Origin, for cricket outside series id 9, or for series code RWC.
         * Rugby and league get five tabs once the fixture is no longer pre-match, otherwise four.
         * Everything else gets four.
         */
        override fun getCount(): Int {
            return if (isSooMatch() || (this@PeltaVioFragment.fixture?.sport == "cricket" && this@PeltaVioFragment.fixture?.series?.id != 9) || this@PeltaVioFragment.fixture?.series?.code == "RWC") 2
            else if (this@PeltaVioFragment.fixture?.sport == "rugby" || this@PeltaVioFragment.fixture?.sport == "league") {
              if ((this@PeltaVioFragment.fixture?.isPreMatch == false)) 5 else 4
            }
            else 4
        }

        /**
         * Tab 0 is the story for a user with both tokens, otherwise a roadblock built from the
         * story title and URL.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                  return if (AuthAPI.getInstanceFor(activity!!).hasAccessToken() && AuthAPI.getInstance().hasRefreshToken()) {
                         storyFragment as Fragment
                  } else {
                         RoadblockFragment.newArticleRoadblock(storyTitle, storyUrl)
                  }
                }

                1 -> return ScoringSummaryFragment.newInstance(fixture)
                // State of Origin always shows team stats. Other pre-match fixtures show
                // head-to-head, and the rest show team stats.
                2 -> return if (isSooMatch()) TeamStatsFragment.newInstanceWithSoo(fixture, true, true) else if (this@PeltaVioFragment.fixture!!.isPreMatch) createMatchTab() else TeamStatsFragment.newInstance(fixture, true)
                3 -> {
                  // A pre-match fixture that is not State of Origin shows lineups. Otherwise
                  // player stats are shown.
                  return if (!isSooMatch() && this@PeltaVioFragment.fixture!!.isPreMatch) TeamLineupsFragment.newInstance(true) else PlayerStatsFragment.newInstance(fixture)
                }
                else -> {
                    // Position 4, the fifth tab, is only reached when getCount returns 5.
                    // Signed-in users get the supercoach page and others a typed roadblock.
                    return if (AuthAPI.getInstanceFor(activity!!).hasAccessToken() && AuthAPI.getInstance().hasRefreshToken()) {
                      SupercoachFragment.Factory.newInstance(true, fixture.sport, fixture.isPreMatch, fixture.matchId)
                     } else {
                      RoadblockFragment.newInstanceForType(5)
                     }
              }
            }
        }

        /**
         * Titles follow the same pre-match and State of Origin rules as getItem, so each label
         * matches its page.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "Story"
                1 -> return getString(R.string.score_summary)
                2 -> return if (!isSooMatch() && this@PeltaVioFragment.fixture?.isPreMatch == true) getString(R.string.match_center_tab_head_to_head) else getString(R.string.team_stats)
                3 -> return if (!isSooMatch() && this@PeltaVioFragment.fixture?.isPreMatch == true) getString(R.string.match_center_tab_team_lineups) else getString(R.string.player_stats)
                4 -> return getString(R.string.supercoach)
            }

            return super.getPageTitle(position)
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page whenever the adapter's data
         * set changes.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
