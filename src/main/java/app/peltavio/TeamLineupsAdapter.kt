/*
 * Lays out two teams' lineups side by side in a RecyclerView: one header row at position 0, then
 * one row per index pairing the home player with the away player at that index. setMatch stores
 * both teams, edits their player lists in place to add an "Interchange" divider entry, and
 * refreshes every row. The divider is a Player with jumperNumber -1, which PlayersViewHolder uses
 * to blank the number and bold the name. fixture supplies only the sport for the header's flag
 * images.
 */
package app.peltavio

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.TeamFlagLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R.id
import com.dorvinor.newspaper.cairnspost.R
import kotlin.math.max

internal class TeamLineupsAdapter : RecyclerView.Adapter<TeamLineupsAdapter.LineupViewHolder>() {

    private var homeTeam: Team? = null
    private var awayTeam: Team? = null

    private enum class ItemType { HEADER, PLAYERS }

    /**
     * Read only when the header is bound, so setting it refreshes nothing by itself.
     */
    var fixture: Fixture? = null

    private fun playerAt(team: Team?, position: Int): Player? {
        // Row positions start after the header, hence the minus one; a team with fewer players
        // gets null here and its side of the row stays empty.
        return team?.players?.getOrNull(position - 1)
    }

    override fun getItemCount(): Int {
        val homeCount = homeTeam?.players?.size ?: 0
        val awayCount = awayTeam?.players?.size ?: 0
        val playersCount = max(homeCount, awayCount)
        // Rows follow the larger team: 22 home and 20 away players give 23 items, the header plus
        // 22 rows. With no players at all the count is 0, so even the header is not shown.
        return if (playersCount > 0) playersCount + 1 else playersCount
    }

    override fun getItemViewType(position: Int): Int {
        return (if (position == 0) ItemType.HEADER else ItemType.PLAYERS).ordinal
    }

    override fun onBindViewHolder(holder: LineupViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind(R.string.match_center_team_lineups_title, homeTeam, awayTeam, fixture?.sport)
            is PlayersViewHolder -> holder.bind(playerAt(homeTeam, position), playerAt(awayTeam, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineupViewHolder =
            if (viewType == ItemType.HEADER.ordinal) {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false))
            } else {
                PlayersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.team_lineups_item_players, parent, false))
            }

    fun setMatch(match: Match?) {
        homeTeam = match?.teamA
        awayTeam = match?.teamB

        listOf(homeTeam?.players, awayTeam?.players).forEach {
            // A divider already present from an earlier call is removed first, so calling setMatch
            // again with the same lists does not add a second one; a null player list skips that
            // team.
            val interchangeIndex = it?.indexOfFirst { it.shortName == INTERCHANGE } ?: return@forEach
            if (interchangeIndex != -1) {
                it.removeAt(interchangeIndex)
            }

            // Insert an interchange entry before the first interchange player
            val index = it?.indexOfFirst { it.isInterchange } ?: return@forEach
            // The divider goes just before the first player flagged as interchange: [A, B, C*, D]
            // becomes [A, B, Interchange, C*, D], which moves those players one row down.
            if (index != -1) {
                val interchangeReplacement = Player().apply {
                    id = -1
                    shortName = INTERCHANGE
                    jumperNumber = -1
                }
                it.add(index, interchangeReplacement)
            }
        }
        notifyDataSetChanged()
    }

    open class LineupViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class HeaderViewHolder(view: View) : LineupViewHolder(view) {
        fun bind(titleRes: Int, homeTeam: Team?, awayTeam: Team?, flagPrefix: String?) {
            val view = itemView
            view.findViewById<CustomFontTextView>(id.headerText).text = view.context.getString(titleRes)
            // Each flag loads only when its team exists; a missing sport is passed as an empty
            // prefix.
            homeTeam?.let { TeamFlagLoader.load(view.context, view.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag), flagPrefix ?: "", it) }
            awayTeam?.let { TeamFlagLoader.load(view.context, view.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag), flagPrefix ?: "", it) }
            view.findViewById<TextView>(id.teamAName).text = homeTeam?.code
            view.findViewById<TextView>(id.teamBName).text = awayTeam?.code

            // The top margin is applied only when the row's layout params support margins.
            val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.let {
                layoutParams.topMargin = view.context.resources.getDimension(R.dimen.match_center_prematch_view_margin).toInt()
                view.layoutParams = layoutParams
            }
        }
    }

    class PlayersViewHolder(view: View) : LineupViewHolder(view) {
        fun bind(player1: Player?, player2: Player?) {
            val view = itemView
            // A jumperNumber of -1 identifies the divider row: its number shows empty and its name
            // is bold, while regular players show their number in normal type.
            val isPlayer1Interchange = player1?.jumperNumber == -1
            val playerNumberA = if (isPlayer1Interchange) "" else player1?.jumperNumber?.toString()
            view.findViewById<TextView>(id.textViewPlayerNumberTeamA).text = playerNumberA
            view.findViewById<TextView>(id.textViewPlayerNameTeamA).text = player1?.shortName
            view.findViewById<TextView>(id.textViewPlayerNameTeamA).setTypeface(null, if (isPlayer1Interchange) Typeface.BOLD else Typeface.NORMAL)
            val isPlayer2Interchange = player2?.jumperNumber == -1
            val playerNumberB = if (isPlayer2Interchange) "" else player2?.jumperNumber?.toString()
            view.findViewById<TextView>(id.textViewPlayerNumberTeamB).text = playerNumberB
            view.findViewById<TextView>(id.textViewPlayerNameTeamB).text = player2?.shortName
            view.findViewById<TextView>(id.textViewPlayerNameTeamB).setTypeface(null, if (isPlayer2Interchange) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    companion object {
        private const val INTERCHANGE = "Interchange"
    }
}
