/*
 * Builds a fixed 37-row list for a match screen: one header and eleven team stat rows read from
 * mMatch, then four blocks of one header and five player rows read from psMatch. The constructor
 * sorts each team's players in psMatch by goals, disposals, tackles and marks once, highest first,
 * and the player rows read those lists by index. getItemViewType maps each position to a header,
 * stat or player type, onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * dispatches on the holder's class. Player rows shift their position by 13 before bindPlayerRow,
 * so its ranges line up with the headers at 13, 19, 25 and 31.
 */
package app.peltavio

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.handset.R
import app.prefs.TeamFlagLoader
import kotlinx.android.synthetic.main.match_center_header.view.*
import kotlinx.android.synthetic.main.row_player.view.*

class PeltaVioAdapter2(mFixture: Fixture, mMatch: Match, live: Boolean, mPSMatch: Match) : PeltaVioAdapter() {
    // The constructor values are held in vars that override the base class properties, so
    // inherited code sees this fixture and match.
    override var mFixture: Fixture = mFixture
    override var mMatch: Match = mMatch
    // The constructor's live flag is stored as the inherited summaryMode.
    override var summaryMode: Boolean = live
    // Source of every player list; the team stat rows read mMatch instead, so the two parts of the
    // list can come from different Match objects.
    private var psMatch: Match = mPSMatch

    // Each pair holds one team's players sorted by one stat, highest first; the lists are set only
    // in init and read by index in bindPlayerRow.
    private var teamAPlayerByGoals: List<Player> = emptyList()
    private var teamBPlayerByGoals: List<Player> = emptyList()

    private var teamAPlayerByDisposals: List<Player> = emptyList()
    private var teamBPlayerByDisposals: List<Player> = emptyList()

    private var teamAPlayerByTackles: List<Player> = emptyList()
    private var teamBPlayerByTackles: List<Player> = emptyList()

    private var teamAPlayerByMarks: List<Player> = emptyList()
    private var teamBPlayerByMarks: List<Player> = emptyList()

    // Holder for the row_player layout; the type check in onBindViewHolder sends it to
    // bindPlayerRow.
    class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        // sortedWith returns a new list and is stable, so players with equal values keep their
        // order from the source list.
        teamAPlayerByGoals = psMatch.teamA.players.sortedWith(TeamAGoalsComparator())
        teamBPlayerByGoals = psMatch.teamB.players.sortedWith(TeamBGoalsComparator())

        teamAPlayerByDisposals = psMatch.teamA.players.sortedWith(TeamADisposalsComparator())
        teamBPlayerByDisposals = psMatch.teamB.players.sortedWith(TeamBDisposalsComparator())

        teamAPlayerByTackles = psMatch.teamA.players.sortedWith(TeamATacklesComparator())
        teamBPlayerByTackles = psMatch.teamB.players.sortedWith(TeamBTacklesComparator())

        teamAPlayerByMarks = psMatch.teamA.players.sortedWith(TeamAMarksComparator())
        teamBPlayerByMarks = psMatch.teamB.players.sortedWith(TeamBMarksComparator())
    }

    override fun getItemCount(): Int {
        // 37 rows are the header at 0, stat rows 1 to 11, the spare row 12, and four blocks of one
        // header and five player rows (4 × 6 = 24), giving positions 0 to 36.
        return 37
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Branches are tested in order, so the header positions match before any range;
            // position 12 matches nothing and falls to else as a stat row. The last range runs to
            // itemCount, one past the last position.
            0, 13, 19, 25, 31 -> headerType
            in 1..11 -> statsType
            in 14..18,
            in 20..24,
            in 26..30,
            in 32..itemCount -> extraType
            else -> statsType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than header or player, including the fallback branch, gets the team stats
        // layout.
        return if (viewType == headerType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
            HeaderViewHolder(view)
        } else if (viewType == statsType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.team_stats_item, parent, false)
            TeamStatsViewHolder(view)
        } else if (viewType == extraType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_player, parent, false)
            PlayerViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.team_stats_item, parent, false)
            TeamStatsViewHolder(view)
        }

    }

    // Each block of five rows lists the top players of both teams for one stat
    private fun bindPlayerRow(holder: RecyclerView.ViewHolder, position: Int) {

        // Each block's first index is the offset used for every list read in it: index 3 reads the
        // third-highest goal scorer at list index 3 - 1 = 2.
        if (position in 1..5) {
            // The row is filled only when team A has a player at this rank; team B goes through
            // getOrNull, so a shorter team B list leaves its name and score text null.
            if (position - 1 < teamAPlayerByGoals.size) {
                holder.itemView.playerA.text = teamAPlayerByGoals[position - 1].shortName
                holder.itemView.scoreA.text = teamAPlayerByGoals[position - 1].stats.goals.toString()
                holder.itemView.playerB.text = teamBPlayerByGoals.getOrNull(position - 1)?.shortName
                holder.itemView.scoreB.text = teamBPlayerByGoals.getOrNull(position - 1)?.stats?.goals?.toString()
            }
        } else if (position in 7..11) {
            if (position - 7 < teamAPlayerByDisposals.size) {
                holder.itemView.playerA.text = teamAPlayerByDisposals[position - 7].shortName
                holder.itemView.scoreA.text = teamAPlayerByDisposals[position - 7].stats.disposals.toString()
                holder.itemView.playerB.text = teamBPlayerByDisposals.getOrNull(position - 7)?.shortName
                holder.itemView.scoreB.text = teamBPlayerByDisposals.getOrNull(position - 7)?.stats?.disposals?.toString()
            }
        } else if (position in 13..17) {
            if (position - 13 < teamAPlayerByTackles.size) {
                holder.itemView.playerA.text = teamAPlayerByTackles[position - 13].shortName
                // tackles is read with a safe call, so a player without a value gives null score
                // text.
                holder.itemView.scoreA.text = teamAPlayerByTackles[position - 13].stats.tackles?.toString()
                holder.itemView.playerB.text = teamBPlayerByTackles.getOrNull(position - 13)?.shortName
                holder.itemView.scoreB.text = teamBPlayerByTackles.getOrNull(position - 13)?.stats?.tackles?.toString()
            }
        } else if (position in 19..23) {
            if (position - 19 < teamAPlayerByMarks.size) {
                holder.itemView.playerA.text = teamAPlayerByMarks[position - 19].shortName
                holder.itemView.scoreA.text = teamAPlayerByMarks[position - 19].stats.marks.toString()
                holder.itemView.playerB.text = teamBPlayerByMarks.getOrNull(position - 19)?.shortName
                holder.itemView.scoreB.text = teamBPlayerByMarks.getOrNull(position - 19)?.stats?.marks?.toString()
            }
        }
    }

    // Holders are recycled across positions of the same type, so each bind sets every visible part
    // again.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            when (position) {
                // Each header position picks its title string; these are the same positions
                // getItemViewType marks as headers.
                0 -> holder.itemView.headerText.text =
                        holder.itemView.context.getString(R.string.team_stats)
                13 -> holder.itemView.headerText.text =
                        holder.itemView.context.getString(R.string.team_stats_afl_goals)
                19 -> holder.itemView.headerText.text =
                        holder.itemView.context.getString(R.string.team_stats_afl_disposals)
                25 -> holder.itemView.headerText.text =
                        holder.itemView.context.getString(R.string.team_stats_afl_nrl_tackles)
                31 -> holder.itemView.headerText.text =
                        holder.itemView.context.getString(R.string.team_stats_afl_marks)
            }
            holder.itemView.headerText.setTextColor(holder.itemView.context.resources.getColor(R.color.white))
            // Both flag views are shown and loaded on every header, using the fixture's sport and
            // its two teams.
            holder.itemView?.imageviewTeamAFlag?.visibility = View.VISIBLE
            holder.itemView?.imageviewTeamBFlag?.visibility = View.VISIBLE
            TeamFlagLoader.loadFlag(
                    holder.itemView.context,
                    holder.itemView?.imageviewTeamAFlag,
                    mFixture.sport,
                    mFixture.teamA
            )
            TeamFlagLoader.loadFlag(
                    holder.itemView.context,
                    holder.itemView?.imageviewTeamBFlag,
                    mFixture.sport,
                    mFixture.teamB
            )
            // The background is set in code on each bind, from the h20_black color resource.
            holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.h20_black))
        } else if (holder is TeamStatsViewHolder) {
            // Position 12 has no stat: its row is bound hidden, so a recycled row shows no stale
            // stat there.
            holder.itemView.visibility = if (position == 12) View.INVISIBLE else View.VISIBLE
            mMatch?.apply {
                // Subtracting one maps position 1 to case 0, so positions 1 to 11 cover the eleven
                // stats in this order; position 12 becomes 11 and matches no case.
                when (position - 1) {
                    0 -> {
                        bindStatRow(holder, "D", teamA.stats.disposals, teamB.stats.disposals);
                    }
                    1 -> {
                        bindStatRow(holder, "K", teamA.stats.kicks, teamB.stats.kicks);
                    }
                    2 -> {
                        bindStatRow(holder, "H", teamA.stats.handballs, teamB.stats.handballs);
                    }
                    3 -> {
                        bindStatRow(holder, "CL", teamA.stats.clearances, teamB.stats.clearances);
                    }
                    4 -> {
                        bindStatRow(holder, "T", teamA.stats.tackles, teamB.stats.tackles);
                    }
                    5 -> {
                        bindStatRow(holder, "M", teamA.stats.marks, teamB.stats.marks);
                    }
                    6 -> {
                        bindStatRow(holder, "i50", teamA.stats.insideFifty, teamB.stats.insideFifty);
                    }
                    7 -> {
                        // The percentage goes through toInt, which drops any fractional part, so
                        // 72.9 would show as 72.
                        bindStatRow(holder, "DE%", teamA.stats.disposalsEffectivePercentage.toInt(), teamB.stats.disposalsEffectivePercentage.toInt());
                    }
                    8 -> {
                        bindStatRow(holder, "CP", teamA.stats.contestedPossessions, teamB.stats.contestedPossessions);
                    }
                    9 -> {
                        bindStatRow(holder, "FF", teamA.stats.freesFor, teamB.stats.freesFor);
                    }
                    10 -> {
                        bindStatRow(holder, "HO", teamA.stats.hitouts, teamB.stats.hitouts);
                    }
                }
            }


        } else if (holder is PlayerViewHolder) {
            psMatch?.apply {
                // Subtracting 13 lines positions up with bindPlayerRow's ranges: 14 becomes 1, the
                // top goal row; 20 becomes 7 for disposals; 26 becomes 13 for tackles; and 32
                // becomes 19 for marks.
                bindPlayerRow(holder, position - 11 - 2)
            }
        }
    }

    // Passing b before a reverses compareValues, so higher goal counts sort first; compareValues
    // ranks null below any value, so players with null values end up last.
    class TeamAGoalsComparator : Comparator<Player> {
        override fun compare(a: Player, b: Player): Int {
            return compareValues(b.stats.goals, a.stats.goals)
        }
    }

    // Gives the team B goal list the same descending order as team A's.
    class TeamBGoalsComparator : Comparator<Player> {
        override fun compare(a: Player, b: Player): Int {
            return compareValues(b.stats.goals, a.stats.goals)
        }
    }

    // Orders by disposals, highest first, by the same swapped-argument comparison.
    class TeamADisposalsComparator : Comparator<Player> {
        override fun compare(a: Player, b: Player): Int {
            return compareValues(b.stats.disposals, a.stats.disposals)
        }
    }

    class TeamBDisposalsComparator : Comparator<Player> {
        override fun compare(a: Player, b: Player): Int {
            return compareValues(b.stats.disposals, a.stats.disposals)
        }
    }

    class TeamATacklesComparator : Comparator<Player> {
        override fun compare(a: Player, b: Player): Int {
            // Tackles are compared the same way; a player whose tackles value is null sorts after
            // every player with a value.
            return compareValues(b.stats.tackles, a.stats.tackles)
        }
    }

    class TeamBTacklesComparator : Comparator<Player> {
        override fun compare(a: Player, b: Player): Int {
            return compareValues(b.stats.tackles, a.stats.tackles)
        }
    }

    // Orders by marks, highest first, so bindPlayerRow's marks rows show the top five.
    class TeamAMarksComparator : Comparator<Player> {
        override fun compare(a: Player, b: Player): Int {
            return compareValues(b.stats.marks, a.stats.marks)
        }
    }

    class TeamBMarksComparator : Comparator<Player> {
        override fun compare(a: Player, b: Player): Int {
            return compareValues(b.stats.marks, a.stats.marks)
        }
    }

}
