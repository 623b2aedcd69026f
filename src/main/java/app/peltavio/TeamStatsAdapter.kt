/*
 * Fills a RecyclerView with a team statistics table for one match: a header row with a title and
 * both team flags, then rows that each set one statistic for team A against team B.
 * getItemViewType picks the header type only for position 0, and onCreateViewHolder inflates the
 * layout that matches. onBindViewHolder either fills the header or maps a row's position to one
 * statistic. The fixture supplies the sport and teams used to load the flags, while the match
 * supplies the numbers.
 */
package app.peltavio

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.TeamFlagLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.handset.R
import com.dorvinor.newspaper.cairnspost.R as AppR

/**
 * The constructor values override the base adapter's properties, so any base code that reads
 * mFixture, mMatch or summaryMode sees these values.
 */
class TeamStatsAdapter(mFixture: Fixture, mMatch: Match, summaryMode: Boolean) : PeltaVioAdapter() {
    override var mFixture: Fixture = mFixture
    override var mMatch: Match = mMatch
    override var summaryMode: Boolean = summaryMode

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) headerType else statsType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.itemView.findViewById<CustomFontTextView>(R.id.headerText).text = holder.itemView.context.getString(AppR.string.team_stats)
            holder.itemView.findViewById<CustomFontTextView>(R.id.headerText).setTextColor(holder.itemView.context.resources.getColor(com.brightcove.player.R.color.white))
            holder.itemView?.findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag)?.visibility = View.VISIBLE

            // Each flag is found by the fixture's sport and team, not by the match, so the fixture
            // must name the same two teams as the match.
            TeamFlagLoader.loadFlag(
                    holder.itemView.context,
                    holder.itemView.findViewById(R.id.imageviewTeamAFlag),
                    mFixture.sport,
                    mFixture.teamA
            )

            TeamFlagLoader.loadFlag(
                    holder.itemView.context,
                    holder.itemView.findViewById(R.id.imageviewTeamBFlag),
                    mFixture.sport,
                    mFixture.teamB
            )

            // The background is set on every header bind and replaces the layout's own background
            // with the h20_black colour.
            holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(AppR.color.h20_black))
        } else if (holder is TeamStatsViewHolder) {
            mMatch?.let {
                // Row positions are offset by the header row: position 1 gives order 0, the
                // disposals row, and position 11 gives order 10, the hitouts row.
                val order = position - 1
                when (order) {
                    0 -> bindStatRow(holder, "D", it.teamA.stats.disposals, it.teamB.stats.disposals)
                    1 -> bindStatRow(holder, "K", it.teamA.stats.kicks, it.teamB.stats.kicks)
                    2 -> bindStatRow(holder, "H", it.teamA.stats.handballs, it.teamB.stats.handballs)
                    3 -> bindStatRow(holder, "CL", it.teamA.stats.clearances, it.teamB.stats.clearances)
                    4 -> bindStatRow(holder, "T", it.teamA.stats.tackles, it.teamB.stats.tackles)
                    5 -> bindStatRow(holder, "M", it.teamA.stats.marks, it.teamB.stats.marks)
                    6 -> bindStatRow(holder, "i50", it.teamA.stats.insideFifty, it.teamB.stats.insideFifty)
                    // The effective-disposal percentage is cut to an Int by toInt, so a value of
                    // 72.9 shows as 72.
                    7 -> bindStatRow(holder, "DE%", it.teamA.stats.disposalsEffectivePercentage.toInt(), it.teamB.stats.disposalsEffectivePercentage.toInt())
                    8 -> bindStatRow(holder, "CP", it.teamA.stats.contestedPossessions, it.teamB.stats.contestedPossessions)
                    9 -> bindStatRow(holder, "FF", it.teamA.stats.freesFor, it.teamB.stats.freesFor)
                    10 -> bindStatRow(holder, "HO", it.teamA.stats.hitouts, it.teamB.stats.hitouts)
                    else -> {
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than headerType gets a stats row, so headerType must differ from
        // statsType.
        return if (viewType == headerType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(AppR.layout.match_center_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(AppR.layout.team_stats_item, parent, false)
            TeamStatsViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // Fixed at one header plus eleven stat orders, 0 to 10, so each stat row maps to one of
        // the branches above.
        return 12
    }
}
