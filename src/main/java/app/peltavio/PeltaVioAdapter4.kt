/*
 * Shows a header row with both teams' flags, followed by rows that pair the i-th player of team A
 * with the i-th player of team B. fixture must be assigned before the first bind, and setPlayers
 * must be called before any player rows exist. getItemViewType returns layout ids, and
 * onCreateViewHolder inflates the id it receives directly. Players are looked up in playersByTeam
 * by the fixture's team names.
 */
package app.peltavio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.SuperCoachPlayer
import com.sylavel.handset.R as HandsetR
import com.dorvinor.newspaper.cairnspost.R
import app.flags.FlagResolver

class PeltaVioAdapter4 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var fixture : Fixture
    private var itemCount = 0
    private val headerOffset = 1
    private var playersByTeam : Map<String, List<SuperCoachPlayer>> = HashMap()

    /**
     * The row count follows the longer team: 22 and 20 players give 22 + 1 = 23 items, and the
     * shorter side is blank in its last two rows.
     */
    fun setPlayers(p : Map<String, List<SuperCoachPlayer>>) {
        var count = 0
        p.values.forEach {
            count = Math.max(count, it.size)
        }
        // An empty map leaves a count of 0, so only the header row is shown.
        itemCount = count + headerOffset
        playersByTeam = p
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val flagA = FlagResolver.getFlagResource(fixture.sport, fixture.teamA.code)
            val flagB = FlagResolver.getFlagResource(fixture.sport, fixture.teamB.code)
            holder.bindFlags(flagA, flagB)
        } else if (holder is PlayerViewHolder) {
            // Position 1 is the first player row and maps to list index 0.
            val index = position - headerOffset
            val players = arrayOfNulls<SuperCoachPlayer>(2)
            players[0] = getPlayer(fixture.teamA.name, index)
            players[1] = getPlayer(fixture.teamB.name, index)
            holder.bindPlayers(players);
        }
    }

    // The view type is the layout resource to inflate
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(position, parent, false)
        // The parameter named position actually receives the view type, which is the layout id
        // chosen in getItemViewType.
        return  if (position == R.layout.match_center_header) { HeaderViewHolder(view) }
        else { PlayerViewHolder(view) }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.match_center_header else R.layout.row_player
    }

    /**
     * Returns null when the team name has no entry or the index is past its list, so that side of
     * the row renders empty.
     */
    private fun getPlayer(teamName : String, index : Int) : SuperCoachPlayer? {
        val players = playersByTeam.get(teamName)
        return if (players != null && index < players.size) { players[index] }
        else { null }
    }

    class HeaderViewHolder(itemView : View) :  RecyclerView.ViewHolder(itemView) {
        fun bindFlags(flagA : Int, flagB : Int) {
            itemView.findViewById<SimpleDraweeView>(HandsetR.id.imageviewTeamAFlag).setImageResource(flagA)
            itemView.findViewById<SimpleDraweeView>(HandsetR.id.imageviewTeamBFlag).setImageResource(flagB)
        }

        init {
            val headerText = itemView.findViewById<CustomFontTextView>(HandsetR.id.headerText)
            // The header text does not depend on position, so it is set once when the holder is
            // created.
            headerText.text = itemView.resources.getString(R.string.supercoach_header)
        }
    }

    class PlayerViewHolder(itemView : View) :  RecyclerView.ViewHolder(itemView) {
        // One row per team: name view, then score view
        private val playerViews = arrayOf(
                arrayOf(itemView.findViewById<CustomFontTextView>(HandsetR.id.playerA), itemView.findViewById<TextView>(HandsetR.id.scoreA)),
                arrayOf(itemView.findViewById<CustomFontTextView>(HandsetR.id.playerB), itemView.findViewById<TextView>(HandsetR.id.scoreB)))

        /**
         * Slot 0 fills the team A views and slot 1 the team B views, so the array passed in holds
         * at most two entries.
         */
        fun bindPlayers(players: Array<SuperCoachPlayer?>) {
            for (p in 0 until players.size) {
                val player = players[p]
                // Null texts clear the views so a recycled row does not keep an earlier player's
                // name or score.
                playerViews[p][0].text = if (player != null) "${player.firstName[0]}. ${player.lastName}" else null
                playerViews[p][1].text = player?.points?.toString()
            }
        }
    }
}
