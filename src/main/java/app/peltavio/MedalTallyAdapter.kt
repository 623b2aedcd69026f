/*
 * Flattens eight standings groups into one list for a RecyclerView and puts a DefaultSportStats
 * marker before each group. getItemViewType treats each marker as a header and every other entry
 * as a team row. onCreateViewHolder inflates the header or row layout passed to the constructor.
 * onBindViewHolder works out the group letter and in-group row number from the position alone, so
 * both are correct only when every group has as many teams as groupA.
 */
package app.peltavio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.DefaultSportStats
import app.ui2.GroupStandings
import app.ui2.TeamStanding
import com.sylavel.handset.R as HandsetR
import com.dorvinor.newspaper.cairnspost.R
import app.flags.FlagResolver

class MedalTallyAdapter(private val response: GroupStandings, private var headerLayout: Int, private var rowLayout: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Group size comes from groupA alone, and the position arithmetic in onBindViewHolder depends
     * on it.
     */
    private val teamCount = response.groupA!!.size

    // Placeholder entry that marks a group header row before each group
    private val separator = listOf(DefaultSportStats())
    /**
     * The order is marker, A teams, marker, B teams and so on to H; with 4 teams per group the
     * list holds 40 entries, with headers at 0, 5, 10 and so on.
     */
    private val items = separator +
            response.groupA!! + separator +
            response.groupB!! + separator +
            response.groupC!! + separator +
            response.groupD!! + separator +
            response.groupE!! + separator +
            response.groupF!! + separator +
            response.groupG!! + separator +
            response.groupH!!

    /**
     * These ids serve only as view-type tags; the layouts actually inflated come from headerLayout
     * and rowLayout.
     */
    private val viewTypeItem = R.layout.row_medal_tally
    private val viewTypeHeader = R.layout.row_medal_header

    override
    fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is DefaultSportStats) viewTypeHeader else viewTypeItem
    }

    override fun onBindViewHolder(holders: RecyclerView.ViewHolder, position: Int) {
        // Each block is teamCount + 1 rows long, so with 4 teams position 10 gives 10 / 5 = 2, and
        // 'A' + 2 shows "GROUP C".
        if (holders is GroupHeaderViewHolder) {
            // Each group takes teamCount rows plus its header row
            holders.itemView.findViewById<TextView>(HandsetR.id.group).text = "GROUP ${'A' + (position/(teamCount+1))}"
        }
        else {
            // Every non-marker entry must be a TeamStanding, or this cast throws.
            val team = items[position] as TeamStanding
            val flag = FlagResolver.getFlagResource("olympic", team.nation)
            val holder = (holders as MedalRowViewHolder).itemView
            // With 4 teams, position 7 gives 7 % 5 = 2, so rows within a group are numbered 1 to
            // teamCount.
            holder.findViewById<TextView>(HandsetR.id.no).text = "${position % (teamCount+1)}"
            holder.findViewById<ImageView>(HandsetR.id.flag).setImageResource(flag)
            holder.findViewById<TextView>(HandsetR.id.country).text = team.nation
            holder.findViewById<TextView>(HandsetR.id.p).text = team.matches.toString()
            holder.findViewById<TextView>(HandsetR.id.w).text = team.matchesWon.toString()
            holder.findViewById<TextView>(HandsetR.id.d).text = team.matchesDrawn.toString()
            holder.findViewById<TextView>(HandsetR.id.l).text = team.matchesLost.toString()
            holder.findViewById<TextView>(HandsetR.id.gf).text = team.goalsFor.toString()
            holder.findViewById<TextView>(HandsetR.id.pts).text = team.points.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == viewTypeHeader) {
            GroupHeaderViewHolder(inflater.inflate(headerLayout, parent, false))
        }
        else {
            MedalRowViewHolder(inflater.inflate(rowLayout, parent, false))
        }
    }

    class MedalRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class GroupHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
