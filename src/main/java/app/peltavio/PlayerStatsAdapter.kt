/*
 * Feeds a RecyclerView with one row per player of a fixture. Each row shows the jumper number, the
 * team flag, the short name and a run of sport-specific stat cells inside a horizontally scrolling
 * view. The fixture's sport string is read once into three flags. onCreateViewHolder passes two of
 * them to PlayerStatsViewHolder, which reveals the extra stat columns when a row is built, and
 * onBindViewHolder uses them again to choose which player stats fill the columns. Every bound row
 * also gets the same shared scroll listener, so the caller can react to the horizontal scrolling
 * of any row.
 */
package app.peltavio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.TeamFlagLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Player
import com.sylavel.handset.R.id
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView
import com.dorvinor.newspaper.cairnspost.R

/**
 * fixture supplies the sport and is passed on to flag loading. players gives the rows in display
 * order. scrollListener is one instance attached to every row's sticky scroll view.
 */
class PlayerStatsAdapter(
    private val fixture: Fixture?,
    private val players: List<Player>?,
    private val scrollListener: StickyHeaderHorizontalScrollView.ScrollListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * String?.equals is null-safe and case-sensitive, so a null fixture, a null sport or a value
     * such as "AFL" leaves the flag false. The flags are fixed for the adapter's lifetime, which
     * is what lets column visibility be decided once per view holder.
     */
    private val isAfl = fixture?.sport.equals("afl")
    private val isLeague = fixture?.sport.equals("league")
    private val isRugby = fixture?.sport.equals("rugby")

    /**
     * With a null list the count is still 1, so one row is inflated, but onBindViewHolder skips
     * all binding for it and it keeps whatever the layout defines.
     */
    override fun getItemCount() = players?.size ?: 1

    /**
     * Every view is looked up with findViewById on each bind, and each value this method touches
     * is set on every call. This matters because RecyclerView reuses rows from other positions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        players?.let { teamPlayers ->
            // Set the alternating background colour
            when (position % 2 == 0) {
                // Even positions (0, 2, 4) take the stats background and odd ones take white. Both
                // branches are needed so that a recycled row does not keep the colour of its
                // previous position.
                true -> holder.itemView.setBackgroundResource(R.color.match_center_player_stats_bg)
                else -> holder.itemView.setBackgroundResource(com.brightcove.player.R.color.white)
            }

            // Register the scroll listener on the row's sticky scroll view
            holder.itemView.findViewById<StickyHeaderHorizontalScrollView>(
                R.id.sticky_scroll_view
            ).setOnScrollListener(scrollListener)

            // teamPlayers[position] relies on the list being at least as long as the count
            // RecyclerView was given. If the list shrinks without a notify call, this line throws
            // IndexOutOfBoundsException.
            when (val player = teamPlayers[position]) {
                // Load and set information for each player
                else -> {
                    // The jumper number goes into the view with the id playerScore.
                    holder.itemView.findViewById<CustomFontTextView>(id.playerScore).apply {
                        text = player.jumperNumber.toString()
                    }

                    // The fixture's nullable sport is passed straight through, together with the
                    // player's team code and team id, so the flag is chosen per player rather than
                    // per fixture.
                    TeamFlagLoader.loadTeamFlag(
                        holder.itemView.context,
                        holder.itemView.findViewById<SimpleDraweeView>(id.flag),
                        fixture?.sport, player.teamCode, player.teamId
                    )

                    holder.itemView.findViewById<CustomFontTextView>(id.playerName).apply {
                        text = player.shortName
                    }

                    // Since each sport has a bit of a difference in stats, populate the views
                    // based on the sport being viewed.
                    if (isLeague) {
                        // League fills only columns 1 to 7 and uses safe calls. A missing stat
                        // therefore sets the text to null, which clears the cell instead of
                        // leaving a value from a recycled row.
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat1).apply {
                            text = player.stats.minsPlayed?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat2).apply {
                            text = player.stats.tackles?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat3).apply {
                            text = player.stats.runMetres?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat4).apply {
                            text = player.stats.offLoads?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat5).apply {
                            text = player.stats.tackleBusts?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat6).apply {
                            text = player.stats.lineBreaks?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat7).apply {
                            text = player.stats.tryAssists?.toString()
                        }
                    } else if (isAfl) {
                        // AFL fills all 15 columns, matching the eight extra columns (8 to 15)
                        // that PlayerStatsViewHolder makes visible for AFL.
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat1).apply {
                            text = player.stats.goals.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat2).apply {
                            text = player.stats.disposals.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat3).apply {
                            text = player.stats.kicks.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat4).apply {
                            text = player.stats.handballs.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat5).apply {
                            text = player.stats.marks.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat6).apply {
                            text = player.stats.tackles.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat7).apply {
                            text = player.stats.contestedPossessions.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat8).apply {
                            text = player.stats.contestedMarks.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat9).apply {
                            text = player.stats.clearances.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat10).apply {
                            text = player.stats.scoreInvolvements.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat11).apply {
                            text = player.stats.freesFor.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat12).apply {
                            text = player.stats.freesAgainst.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat13).apply {
                            text = player.stats.insideFifty.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat14).apply {
                            text = player.stats.hitouts.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat15).apply {
                            text = player.stats.behinds.toString()
                        }
                    } else {
                        // This branch runs for rugby and also for any sport that is neither league
                        // nor AFL, including a null fixture. It fills columns 1 to 11, but only
                        // the rugby flag makes columns 8 to 11 visible in PlayerStatsViewHolder,
                        // so for other sports those cells keep the visibility set in the layout.
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat1).apply {
                            text = player.stats.fantasyPoints?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat2).apply {
                            text = player.stats.runs?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat3).apply {
                            text = player.stats.runMetres?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat4).apply {
                            text = player.stats.offLoads?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat5).apply {
                            text = player.stats.tackleBusts?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat6).apply {
                            text = player.stats.lineBreaks?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat7).apply {
                            text = player.stats.lineBreakCreates?.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat8).apply {
                            text = player.stats.tryCreates.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat9).apply {
                            text = player.stats.tackles.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat10).apply {
                            text = player.stats.missedTackles.toString()
                        }
                        holder.itemView.findViewById<CustomFontTextView>(id.playerStat11).apply {
                            text = player.stats.minutesPlayed.toString()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the layout params of player_stats_item are resolved against it.
        val rootView = LayoutInflater.from(parent.context).inflate(
            R.layout.player_stats_item, parent,
            false
        )

        // isLeague is not passed. League rows bind only columns 1 to 7, and this holder reveals
        // nothing for them.
        return PlayerStatsViewHolder(rootView, isAfl = isAfl, isRugby = isRugby)
    }

    // This viewholder sets the visibility of the extra stat columns at creation.
    class PlayerStatsViewHolder(view: View, isAfl: Boolean, isRugby: Boolean) : RecyclerView.ViewHolder(view) {
        /**
         * Visibility is set only here, never in onBindViewHolder, so it lasts for the life of the
         * view holder. This works because both flags come from the adapter's fixed sport, so a
         * recycled row is never reused for another sport.
         */
        init {
            // AFL reveals columns 8 to 15 and rugby reveals columns 8 to 11. When both flags are
            // false nothing changes, and no column is ever set back to hidden here.
            if (isAfl) {
                itemView.findViewById<CustomFontTextView>(id.playerStat8).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat9).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat10).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat11).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat12).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat13).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat14).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat15).apply { visibility = View.VISIBLE }
            } else if (isRugby) {
                itemView.findViewById<CustomFontTextView>(id.playerStat8).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat9).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat10).apply { visibility = View.VISIBLE }
                itemView.findViewById<CustomFontTextView>(id.playerStat11).apply { visibility = View.VISIBLE }
            }
        }
    }
}
