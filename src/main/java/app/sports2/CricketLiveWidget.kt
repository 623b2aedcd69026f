/*
 * Shows cricket fixtures as swipeable pages on a feed card, with fixtures where either team has
 * the code "AUS" placed ahead of the rest before they reach the base class. setFixtures sorts the
 * list in place and then passes it on. bindViewHolder builds one FixturePagerAdapter per pager and
 * keeps the card title on the selected fixture's series code. It also restores initialPosition,
 * forwards item clicks to onItemClicked and records the pager in the shared viewPager field.
 */
package app.sports2

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.article.rows.TextStyle
import app.peltavio.FixturePagerAdapter
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.views.ScorecardViewPager
import com.sylavel.api.sports.model.Fixture
import com.dorvinor.newspaper.cairnspost.R
import functions.Consumer

class CricketLiveWidget(
    context: Context, fragmentManager: FragmentManager, textStyle: TextStyle?, endpoint: String,
    path: String, fixtures: List<Fixture>,
    fixtureGetter: Consumer<Consumer<List<Fixture>>>,
    flagGetter: (String, String) -> Int
) : BaseScorecardWidget(context, fragmentManager, BaseComponentRow.SectionType.SECTION_CRICKET_LIVE_WIDGET, R.layout.section_item_sports_widget, endpoint, path, null, fixtures, fixtureGetter, flagGetter) {

    override fun setFixtures(fixtures: MutableList<Fixture>?) {
        // For a null or empty list the base setFixtures is never called.
        if (fixtures.isNullOrEmpty()) return
        // The in-place sort is stable, so only Australian fixtures move. For example, [ENG v IND,
        // AUS v NZ, SA v AUS] becomes [AUS v NZ, SA v AUS, ENG v IND].
        fixtures.sortWith(FixtureOrderComparator)
        super.setFixtures(fixtures)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?) {
        val vh = holder as CricketLiveWidget.CricketViewHolder

        // Reference check: if this holder's pager was the last one bound, the adapter and
        // listeners are already attached.
        if (vh.viewPager == viewPager) return
        //we only need to do this once
        val adapter = FixturePagerAdapter(fragmentManager, fixtures)
            .apply { setTabLabels(titleFormatter::apply) }
        // Kept in the base class's pagerAdapter field as well as on the pager.
        pagerAdapter = adapter
        vh.viewPager?.let {
            it.adapter = adapter
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Page index is used directly as an index into fixtures, so the adapter's
                    // pages must follow the same list order.
                    vh.title.text = fixtures[position].series.code
                }
            })
            // -1 means no starting page was set, so the pager stays on its first page.
            if (initialPosition != -1) it.currentItem = initialPosition
            (it as ScorecardViewPager).setOnItemClickListener(object : ScorecardViewPager.OnItemClickListener {
                override fun onItemClick(n: Int) {
                    // Passes the pager's item index n on to the base class's click handling.
                    onItemClicked(n)
                }
            })
        }
        // Recorded after setup so that the next bind of the same holder hits the early return
        // above.
        viewPager = vh.viewPager
        vh.pageIndicator.attachToPager(vh.viewPager)
        // Sets the title for whichever page is showing at bind time.
        vh.title.text = fixtures[viewPager!!.currentItem].series.code
    }

    override fun newViewHolder(view: View?): RecyclerView.ViewHolder = CricketViewHolder(view)

    class CricketViewHolder(view: View?) : BaseCardViewHolder(view) {
        init {
            view?.context?.resources?.let {
                // Overrides the layout height with the testmatchcard_height dimension. This is
                // skipped when the view or its context is null.
                val height = it.getDimension(R.dimen.testmatchcard_height).toInt()
                viewPager.layoutParams.height = height
            }
        }
    }

    // fixtures involving Australia are sorted first
    private object FixtureOrderComparator : Comparator<Fixture> {
        /**
         * Returns -1 when only fixture1 involves "AUS", 1 when only fixture2 does, and 0
         * otherwise.
         */
        override fun compare(fixture1: Fixture, fixture2: Fixture): Int {
            val aus1 = fixture1.teamA.code == "AUS" || fixture1.teamB.code == "AUS"
            val aus2 = fixture2.teamA.code == "AUS" || fixture2.teamB.code == "AUS"
            // Two fixtures that both involve Australia keep their order, so the order is consistent.
            return when {
                aus1 && !aus2 -> -1
                aus2 && !aus1 -> 1
                else -> 0
            }
        }
    }
}
