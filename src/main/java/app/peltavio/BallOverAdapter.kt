/*
 * Renders ball-by-ball match data as an expandable list, with one group per over and one row per
 * ball. Each filter setter stores a predicate and rebuilds parallel lists of headers, balls, run
 * totals and wicket totals through regroup, then notifies the list. Group positions are reversed
 * before indexing those lists, so the last stored over appears first. Nothing is grouped until a
 * setter has been called, so the list starts empty.
 */
package app.peltavio

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.TypefaceCache
import com.sylavel.api.sports.model.BallStats
import com.sollario.pdftools.R

/**
 * Adapter to display balls per over
 */
class BallOverAdapter(private val context: Context, private val playByPlayData: Map<Int, List<BallStats>>) : BaseExpandableListAdapter() {

    /**
     * Holds the overs that have at least one ball passing both filters, each keeping only its
     * passing balls, in the source map's iteration order.
     */
    private var filteredOvers = mapOf<Int, List<BallStats>>()

    /**
     * headers, overLists, runTotals and wicketTotals are parallel: index i in each refers to the
     * same over, and regroup rebuilds all of them together.
     */
    private var headers = emptyList<String>()
    private var overLists = listOf<List<BallStats>>()
    private var runTotals = listOf<Int>()
    private var wicketTotals = listOf<Int>()

    private val greenColor: Int
    private val grayColor: Int

    init {
        // Context.getColor exists from API 23, the first level above LOLLIPOP_MR1; older devices
        // fall back to Resources.getColor.
        greenColor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.getColor(R.color.green)
        } else {
            context.resources.getColor(R.color.green)
        }

        grayColor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.getColor(com.sollario.readerui.R.color.gray)
        } else {
            context.resources.getColor(com.sollario.readerui.R.color.gray)
        }
    }

    /**
     * Defaults to innings 1 with no secondary restriction; a ball must pass both predicates to be
     * shown.
     */
    private var primaryFilter: Function1<BallStats, Boolean> = { it.innings == 1 }
    private var secondaryFilter: Function1<BallStats, Boolean> = { true }

    private fun regroup(
        primary: Function1<BallStats, Boolean>,
        secondary: Function1<BallStats, Boolean>
    ) {
        val overMap: MutableMap<Int, List<BallStats>> = mutableMapOf()
        // An over is kept only if at least one of its balls passes both filters, so overs with no
        // match are dropped rather than shown as empty groups.
        for ((key, value) in playByPlayData) {
            val match = value
                .filter(primary)
                .filter(secondary)
                .isNotEmpty()
            if (match) {
                overMap[key] = value
            }
        }
        // mapValues keeps overMap's insertion order, so overLists and headers follow the order of
        // playByPlayData.
        filteredOvers = overMap
            .mapValues { (_, balls) ->
                kotlin.collections.ArrayList(
                    balls
                        .filter(primary)
                        .filter(secondary)
                )
            }

        // The key is incremented before formatting, so key 0 is shown as over 1 in the header.
        headers = filteredOvers
            .map {it.key}
            .map { context.getString(com.dorvinor.newspaper.cairnspost.R.string.header_over, it+1)}

        overLists = filteredOvers.values.toList()
        // For example, an over with balls scoring 1, 4 and 0, one of them a wicket, gives a run
        // total of 5 and a wicket total of 1.
        runTotals = overLists.map { listOfBalls -> listOfBalls.sumBy { it.total_runs } }
        wicketTotals = overLists.map { listOfBalls -> listOfBalls.sumBy { if (it.is_wicket) 1 else 0 } }
    }

    /**
     * Returns the unfiltered map passed to the constructor, not the filtered overs.
     */
    fun getBallsByOver(): Map<Int, List<BallStats>> {
        return playByPlayData
    }

    fun setPrimaryFilter(value: Function1<BallStats, Boolean>) {
        // Each setter replaces one predicate and regroups with both, so the other predicate stays
        // in effect.
        primaryFilter = value
        regroup(primaryFilter, secondaryFilter)
        notifyDataSetChanged()
    }

    fun setSecondaryFilter(value: Function1<BallStats, Boolean>) {
        secondaryFilter = value
        regroup(primaryFilter, secondaryFilter)
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): BallStats {
        // The group position is reversed before indexing, but the child position is used as is, so
        // balls within an over keep their stored order.
        return overLists[toGroupPosition(groupPosition)][childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are unique only within a group, consistent with hasStableIds returning false.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val ballStats = getChild(groupPosition, childPosition)

        var view = convertView

        // Every attribute below is set on every call, so a recycled view never keeps the text or
        // colors of a previous ball.
        if (view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(com.dorvinor.newspaper.cairnspost.R.layout.view_round, null)
        }

        // set run or wicket
        view!!.findViewById<TextView>(com.dorvinor.newspaper.cairnspost.R.id.wicket_round).apply {
            // A wicket shows W in green on a white badge inside a green row. A 4 or 6 shows white
            // text on a green badge, and any other score shows black on gray.
            text = if (ballStats.is_wicket) {
                "W"
            } else {
                ballStats.total_runs.toString()
            }

            // set text color
            setTextColor(
                if (ballStats.is_wicket) {
                    greenColor
                } else {
                    when (ballStats.total_runs) {
                        4, 6 -> Color.WHITE
                        else -> Color.BLACK
                    }
                }
            )

            // SRC_IN tints the badge drawable's existing shape with the chosen color and keeps its
            // alpha.
            background.setColorFilter(
                if (ballStats.is_wicket) {
                    Color.WHITE
                } else {
                    when (ballStats.total_runs) {
                        4, 6 -> greenColor
                        else -> grayColor
                    }
                },
                PorterDuff.Mode.SRC_IN
            )
        }

        // setup over.ball
        view.findViewById<TextView>(com.dorvinor.newspaper.cairnspost.R.id.over).apply {
            // Increase ball number for no ball or wide
            val ball = ballStats.legalBall.let {
                // A wide or no-ball adds one to legalBall for display. For example, legalBall 3 in
                // over 5 shows 5.4 with a wide and 5.3 without extras.
                if (ballStats.wides == 0 && ballStats.no_balls == 0) it else it + 1
            }
            text = "${ballStats.over}.$ball"

            setTextColor(
                if (ballStats.is_wicket) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
            )
        }

        // setup commentary
        view.findViewById<TextView>(com.dorvinor.newspaper.cairnspost.R.id.commentary).apply {
            text = ballStats.commentary
            setTextColor(
                if (ballStats.is_wicket) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
            )
        }

        // The row background follows the wicket highlight, which is why the over and commentary
        // text switch to white on wickets.
        view.findViewById<LinearLayout>(R.id.container).apply {
            setBackgroundColor(
                if (ballStats.is_wicket) {
                    greenColor
                } else {
                    Color.WHITE
                }
            )
        }

        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return overLists[toGroupPosition(groupPosition)].size
    }

    override fun getGroup(groupPosition: Int): String {
        return headers[toGroupPosition(groupPosition)]
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val header = getGroup(groupPosition)
        var view = convertView

        if (view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(com.dorvinor.newspaper.cairnspost.R.layout.view_group, null)
        }

        view?.findViewById<TextView>(com.dorvinor.newspaper.cairnspost.R.id.over_text)?.let {
            // The typeface is applied on every bind, so a recycled header view always gets it.
            it.typeface = TypefaceCache.getTypefaceForResource(view!!.context, com.dorvinor.newspaper.cairnspost.R.string.font_roboto_regular)
            it.text = header
        }
        view?.findViewById<TextView>(com.brightcove.player.offline.R.id.summary)?.let {
            // The summary reads the run and wicket totals at the same reversed index as the
            // header.
            it.text = context.getString(
                com.dorvinor.newspaper.cairnspost.R.string.header_stats,
                runTotals[toGroupPosition(groupPosition)].toString(),
                wicketTotals[toGroupPosition(groupPosition)].toString()
            )
        }

        // The parent must be an ExpandableListView or the cast throws. Expanding on every bind
        // keeps all overs open, so a group cannot stay collapsed.
        val expListView = parent as ExpandableListView
        expListView.expandGroup(groupPosition)

        return view!!
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * This is zero until a filter setter has run regroup.
     */
    override fun getGroupCount() = headers.size

    // Groups are shown in reverse order
    private fun toGroupPosition(gPosition: Int) = groupCount - gPosition - 1
}
