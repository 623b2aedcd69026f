/*
 * Hosts a tabbed pager with one page per cricket innings, driven by the activity-scoped
 * FixtureByIdViewModel. Every fixture update goes through bindFixture. The first update attaches
 * the MatchPagerAdapter and the tab listeners. Whenever the fixture's innings count differs from
 * the adapter's tab count, bindFixture rebuilds the innings-to-team map, refreshes the pages,
 * gives each new tab a flag view and moves to an innings. The shown innings is saved as a 1-based
 * number and restored in onCreate, so a recreated screen reopens on the same innings.
 */
package app.ui2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.tabs.TabLayout
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Team
import com.dorvinor.newspaper.cairnspost.R
import app.flags.FlagResolver
import app.peltavio.MatchPagerAdapter
import app.sports.viewmodel.FixtureByIdViewModel
import app.ui.TypefaceCache
import kotlinx.android.synthetic.main.cricket_scorecard_tab_item.view.*
import kotlinx.android.synthetic.main.fragment_cricket_scorecard.*

class CricketScorecardFragment : Fragment() {

    // Bundle key for the 1-based innings that was on screen when state was saved.
    private val selectedInningKey = "key_selected_inning"

    // Keys are innings numbers starting at 1, matching tab position + 1 in populateTabs.
    private val teamsByInning = HashMap<Int, Team>()

    private lateinit var pagerAdapter: MatchPagerAdapter
    // -1 means nothing was restored, and in that case bindFixture opens the latest innings.
    private var selectedInning: Int = -1

    /**
     * Get correct team for inning
     * */
    private fun mapTeamsToInnings(fixture: Fixture) {
        // Cleared first so entries from an earlier fixture state don't linger.
        teamsByInning.clear()

        listOf(fixture.teamA, fixture.teamB).forEach { team ->
            if (team.firstInning.number > 0) {
                teamsByInning[team.firstInning.number] = team
            }

            if (team.secondInning.number > 0) {
                teamsByInning[team.secondInning.number] = team
            }
        }
    }

    private fun setupTabs() {
        tablayoutCricketScorecard.setupWithViewPager(viewpagerCricketScorecard)
        tablayoutCricketScorecard.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun populateTabs(selected: Int) {
        val inflater = LayoutInflater.from(context)

        val tabLayout = tablayoutCricketScorecard

        (0 until tabLayout.tabCount).forEach { tabPosition ->
            val tab = tabLayout.getTabAt(tabPosition)

            // Tabs that already have a custom view are kept, so only tabs without one are
            // inflated.
            if (tab?.customView == null) {
                // Tab 0 shows innings 1; if there is no entry, team is null and a null code and id
                // are passed on.
                val team = teamsByInning[tabPosition + 1]

                val customView = inflater.inflate(
                        R.layout.cricket_scorecard_tab_item,
                        tabLayout, false)

                val resId = FlagResolver.resolve("cricket", team?.code)

                // The default flag drawable means no bundled flag matched, so an image is loaded
                // from the endpoint string built with the team id.
                if (resId == R.drawable.flag_default) {
                    customView.imageViewTeamFlag
                            .setImageURI(getString(R.string.flag_foxsports_endpoint, "cricket", team?.id))
                } else {
                    customView.imageViewTeamFlag.setImageResource(resId)
                }

                tab?.customView = customView
            }
        }

        // For innings 1 the pager is already at position 0, so setting currentItem fires no
        // selection callback and the first tab must be styled here.
        if (selected == 1) {
            updateTabStyle(tabLayout.getTabAt(0), true)
        }
    }

    private fun bindFixture(fixture: Fixture?) {
        if (fixture != null) {
            viewpagerCricketScorecard.apply {
                // The adapter and tab listeners are attached only once, on the first non-null
                // fixture.
                if (adapter == null) {
                    adapter = pagerAdapter

                    pagerAdapter.matchType = fixture.matchType

                    setupTabs()
                }

                var visibility = View.VISIBLE
                // A change in the innings count is the only thing that rebuilds pages and tabs;
                // equal counts leave them untouched.
                if (pagerAdapter.tabCount != fixture.innings) {
                    mapTeamsToInnings(fixture)

                    pagerAdapter.tabCount = fixture.innings
                    pagerAdapter.teams = teamsByInning
                    pagerAdapter.notifyDataSetChanged()

                    // A restored selection wins; otherwise the latest innings is shown, so a
                    // fixture with 3 innings opens the third page.
                    val inning = if (selectedInning >= 0) {
                        selectedInning
                    } else fixture.innings

                    populateTabs(inning)

                    visibility = View.VISIBLE
                    // currentItem is 0-based while innings numbers are 1-based, so innings 3 maps
                    // to page 2.
                    currentItem = inning - 1
                } else if (fixture.isPostMatch && fixture.innings == 0) {
                    visibility = View.GONE
                }

                tablayoutCricketScorecard.visibility = visibility
                viewpagerCricketScorecard.visibility = visibility
                textViewCricketScorecardErrorMsg.visibility =
                        if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }

    private fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        tab?.customView?.apply {
            if (selected) {
                setBackgroundResource(R.drawable.bg_cricket_scorecard_tab)
            } else {
                setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // Tabs without a custom view or without a text1 child get their background updated but no
        // text styling.
        val textView: TextView = tab?.customView?.findViewById(android.R.id.text1) ?: return
        if (selected) {
            textView.setTextColor(Color.WHITE)
            textView.typeface = TypefaceCache.getTypefaceForResource(textView.context, R.string.font_roboto_bold)
        } else {
            textView.setTextColor(Color.BLACK)
            textView.typeface = TypefaceCache.getTypefaceForResource(textView.context, R.string.font_roboto_regular)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resolves to -1 both when there is no saved state and when the key is missing.
        selectedInning = savedInstanceState?.getInt(
                selectedInningKey,
                -1
        ) ?: -1

        // Uses childFragmentManager so the innings pages are managed by this fragment.
        pagerAdapter = MatchPagerAdapter(childFragmentManager)

        ViewModelProviders.of(activity!!)
                .get(FixtureByIdViewModel::class.java)
                .result.observe(this, Observer { fixtureResult ->
                    fixtureResult?.first?.let {
                        bindFixture(it)
                    }
                })
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cricket_scorecard, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saved 1-based so that it matches the innings numbers bindFixture works with.
        val currentInning = viewpagerCricketScorecard.currentItem + 1
        outState.putInt(selectedInningKey, currentInning)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
