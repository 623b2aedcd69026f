/*
 * Supplies the pages of a match tab view, giving each tab a new CricketInningFragment for its
 * one-based position. Callers must set tabCount and matchType, and teams for non-test matches,
 * before the pager reads titles.
 */
package app.peltavio

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.ui2.CricketInningFragment
import com.sylavel.api.sports.model.MatchType
import com.sylavel.api.sports.model.Team

/**
 * Pager adapter with one CricketInningFragment per tab; test matches title tabs by innings, other matches by team code.
 */
class MatchPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm){

    lateinit var teams: HashMap<Int, Team>

    lateinit var matchType: MatchType

    var tabCount: Int = 0

    override fun getCount(): Int {
        return tabCount
    }

    override fun getItem(position: Int): Fragment {
        return CricketInningFragment.newInstance(position+1)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if (matchType == MatchType.TEST) {
            return if (position < 2) "1ST" else "2ND"
        }
        // Teams are keyed from 1, so tab 0 shows the code of teams[1], and a missing team gives an
        // empty title.
        return teams[position+1]?.code ?: ""
    }
}
