/*
 * Builds a RecyclerView list of match statistics: a team-stats header, fourteen team stat rows, a
 * hidden spacer, then three player leader tables of five rows each under their own headers. An
 * optional news-story row can come first. The constructor copies the fixture, match and
 * player-stats match into fields and presorts each team's players by tackles, run metres and
 * tackle busts. getItemViewType maps a position to a view type, onCreateViewHolder inflates a
 * layout per type, and onBindViewHolder fills the holder by its class. hasStoryItem is the one
 * switch that the count, the type mapping and the binding all read, so all three shift by one
 * together.
 */
package app.peltavio

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.TeamFlagLoader
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.component.ThumbnailRow
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.sports.model.Event
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.handset.DeepLinkedArticleActivity
import com.dorvinor.newspaper.cairnspost.R
import kotlinx.android.synthetic.main.match_center_header.view.*
import kotlinx.android.synthetic.main.row_player.view.*

class PeltaVioAdapter3(
        context: Context,
        fixture: Fixture,
        convEvents: Map<String, List<Event>>,
        triesEvents: Map<String, List<Event>>,
        match: Match,
        sMatch: Match,
        summaryMode: Boolean,
        showStoryRow: Boolean = false,
        story: NewsStory? = null
)  : PeltaVioAdapter() {

    // Set once in init from sMatch; onBindViewHolder reads it before binding player rows.
    private lateinit var playerStatsMatch: Match
    // Each list holds one team's players in descending order of one stat, with null stats last.
    // The comparators pass the second player's value first to compareValues, which ranks null
    // lowest.
    private var teamAPlayersByTackles: List<Player> = emptyList()
    private var teamBPlayersByTackles: List<Player> = emptyList()
    private var teamAPlayersByRunMetres: List<Player> = emptyList()
    private var teamBPlayersByRunMetres: List<Player> = emptyList()
    private var teamAPlayersByTackleBusts: List<Player> = emptyList()
    private var teamBPlayersByTackleBusts: List<Player> = emptyList()

    // Team stat rows bind at indices 0 to 13; index 14, at position 15, is the hidden spacer after
    // them.
    private val firstSectionSize = 14
    // Spans positions 16 to 33: three headers and three blocks of five player rows.
    private val secondSectionSize = 18
    private var showStoryRow = false
    private var story2: NewsStory? = null
    // Builds and binds the story row's view holder through ThumbnailRow.
    private var newsAdapter: ThumbnailRow? = null

    init {
        fixture?.let {
            this.mFixture = it
        }
        convEvents?.let {
            this.convEvents = it
        }
        triesEvents?.let {
            this.triesEvents = it
        }
        match?.let {
            this.mMatch = it
        }
        sMatch?.let {
            this.playerStatsMatch = it
        }
        this.summaryMode = summaryMode
        story2 = story
        this.showStoryRow = showStoryRow

        newsAdapter = story?.let {
            ThumbnailRow(context, it, BaseComponentRow.SectionType.SECTION_THUMBNAIL, R.layout.soo_news_item, null)
        }

        // Sorting happens only here, so the tables reflect sMatch as it was at construction.
        // sortedWith is stable, so players with equal stats keep their order from the match data.
        teamAPlayersByTackles = sMatch!!.teamA.players.sortedWith(TacklesComparatorA())
        teamBPlayersByTackles = sMatch!!.teamB.players.sortedWith(TacklesComparatorB())
        teamAPlayersByRunMetres = sMatch!!.teamA.players.sortedWith(RunMetresComparatorA())
        teamBPlayersByRunMetres = sMatch!!.teamB.players.sortedWith(RunMetresComparatorB())
        teamAPlayersByTackleBusts = sMatch!!.teamA.players.sortedWith(TackleBustsComparatorA())
        teamBPlayersByTackleBusts = sMatch!!.teamB.players.sortedWith(TackleBustsComparatorB())
    }

    // Rows 1-5 show tackles, 7-11 run metres and 13-17 tackle busts.
    private fun bindPlayerRow(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions 6 and 12 are headers bound elsewhere, so they never reach this method.
        when (position) {
            in 1..5 -> {
                // Row 1 reads index 0. Team A's list gates the row: if it is too short, the row's
                // views are not touched. A shorter team B list only gives null text through
                // getOrNull. Example: row 3 shows the third-highest tackler of each team.
                if (teamAPlayersByTackles.size > (position - 1)) {
                    holder.itemView.playerA.text = teamAPlayersByTackles[position - 1].shortName
                    holder.itemView.scoreA.text = teamAPlayersByTackles[position - 1].stats.tackles?.toString()
                    holder.itemView.playerB.text = teamBPlayersByTackles.getOrNull(position - 1)?.shortName
                    holder.itemView.scoreB.text = teamBPlayersByTackles.getOrNull(position - 1)?.stats?.tackles?.toString()
                }
            }
            in 7..11 -> {
                // Example: adapter position 24 with no story arrives here as 8, giving index 1,
                // the second-highest run-metres player of each team.
                if (teamAPlayersByRunMetres.size > (position - 7)) {
                    holder.itemView.playerA.text = teamAPlayersByRunMetres[position - 7].shortName
                    holder.itemView.scoreA.text = teamAPlayersByRunMetres[position - 7].stats.runMetres?.toString()
                    holder.itemView.playerB.text = teamBPlayersByRunMetres.getOrNull(position - 7)?.shortName
                    holder.itemView.scoreB.text = teamBPlayersByRunMetres.getOrNull(position - 7)?.stats?.runMetres?.toString()
                }
            }
            in 13..17 -> {
                // Rows 13 to 17 map to indices 0 to 4 by subtracting 13.
                if (teamAPlayersByTackleBusts.size > (position - 13)) {
                    holder.itemView.playerA.text = teamAPlayersByTackleBusts!![position - 13].shortName
                    holder.itemView.scoreA.text = teamAPlayersByTackleBusts!![position - 13].stats.tackleBusts?.toString()
                    holder.itemView.playerB.text = teamBPlayersByTackleBusts.getOrNull(position - 13)?.shortName
                    holder.itemView.scoreB.text = teamBPlayersByTackleBusts.getOrNull(position - 13)?.stats?.tackleBusts?.toString()
                }
            }
        }
    }

    // Sorts by tackles, highest first: swapping the arguments to compareValues reverses the
    // natural order, and a null count sorts after any number.
    class TacklesComparatorA : Comparator<Player> {
        override fun compare(o0: Player, o1: Player): Int {
            return compareValues(o1.stats.tackles, o0.stats.tackles)
        }
    }

    // Gives the same ordering as TacklesComparatorA; each A and B pair orders players the same
    // way.
    class TacklesComparatorB : Comparator<Player> {
        override fun compare(p0: Player, p1: Player): Int {
            return compareValues(p1.stats.tackles, p0.stats.tackles)
        }
    }

    // Sorts by run metres, highest first, with null last.
    class RunMetresComparatorA : Comparator<Player> {
        override fun compare(p0: Player, p1: Player): Int {
            return compareValues(p1.stats.runMetres, p0.stats.runMetres)
        }
    }

    class RunMetresComparatorB : Comparator<Player> {
        override fun compare(p0: Player, p1: Player): Int {
            return compareValues(p1.stats.runMetres, p0.stats.runMetres)
        }
    }

    // Sorts by tackle busts, highest first, with null last.
    class TackleBustsComparatorA : Comparator<Player> {
        override fun compare(p0: Player, p1: Player): Int {
            return compareValues(p1.stats.tackleBusts, p0.stats.tackleBusts)
        }
    }

    class TackleBustsComparatorB : Comparator<Player> {
        override fun compare(p0: Player, p1: Player): Int {
            return compareValues(p1.stats.tackleBusts, p0.stats.tackleBusts)
        }
    }

    class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun hasStoryItem(): Boolean = showStoryRow && story2 != null

    // Counts the story row only when showStoryRow is set and story2 is non-null, as position
    // mapping does.
    override fun getItemCount(): Int {
        // Counts 1 header + 14 stat rows + 1 spacer + 18 player-section positions = 34, or 35 with
        // the story row.
        return (firstSectionSize + 1 +
                secondSectionSize + 1) +
                if (hasStoryItem()) 1 else 0

    }

    override fun getItemViewType(position: Int): Int {
        var p = position
        // The decrement runs only when the story row is shown, because && short-circuits. Position
        // 0 then becomes -1 and is the article row, and every later position is read one lower.
        if (hasStoryItem() && --p == -1) {
            return PeltaVioAdapter.articleType
        }
        // Headers sit at 16, 22 and 28 after the first at 0, matching the cases in
        // onBindViewHolder.
        val isTeamStatsHeader = p == 0 || p == firstSectionSize + 2 || p == firstSectionSize + 3 + 5 || p == firstSectionSize + 4 + 10
        if (isTeamStatsHeader) {
            return PeltaVioAdapter.headerType
        }
        if (p in 1..firstSectionSize) {
            return PeltaVioAdapter.statsType
        }
        // Player rows fall at 17-21, 23-27 and 29 upward. The last range ends at itemCount, above
        // the highest p of 33, so in practice it covers 29-33.
        if ((p in firstSectionSize + 2 + 1..firstSectionSize + 2 + 5) ||
                (p in firstSectionSize + 3 + 6..firstSectionSize + 3 + 10) ||
                (p in firstSectionSize + 4 + 11..itemCount)) {
            return PeltaVioAdapter.extraType
        }
        // Position 15 lands here; its bind index p-1 is 14, which has no case, so the row is
        // inflated as a stats row and bound hidden.
        return PeltaVioAdapter.statsType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var p = position
        // Shifts p the same way as getItemViewType, so each holder gets the index its type was
        // chosen for.
        if (hasStoryItem()) {
            p--
        }
        when (holder) {
            is HeaderViewHolder -> {
                when (p) {
                    // Indices 16, 22 and 28 title the tackles, run-metres and tackle-breaks
                    // tables.
                    0 -> holder.itemView.headerText.text = holder.itemView.context.getString(R.string.team_stats)
                    16 -> holder.itemView.headerText.text = holder.itemView.context.getString(R.string.team_stats_afl_nrl_tackles)
                    22 -> holder.itemView.headerText.text = holder.itemView.context.getString(R.string.team_stats_nrl_run_metres)
                    28 -> holder.itemView.headerText.text = holder.itemView.context.getString(R.string.team_stats_nrl_tackle_breaks)
                }
                // Every header is restyled and gets both team flags loaded from mFixture, whatever
                // its title.
                holder.itemView.headerText.setTextColor(holder.itemView.context.resources.getColor(com.brightcove.player.R.color.white))
                holder.itemView.imageviewTeamAFlag?.visibility = View.VISIBLE
                holder.itemView.imageviewTeamBFlag?.visibility = View.VISIBLE
                TeamFlagLoader.loadFlag(holder.itemView.context, holder.itemView.imageviewTeamAFlag, mFixture.sport, mFixture.teamA)
                TeamFlagLoader.loadFlag(holder.itemView.context, holder.itemView.imageviewTeamBFlag, mFixture.sport, mFixture.teamB)
                holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.h20_black))

            }
            is TeamStatsViewHolder -> {
                // Index 14 is the spacer at position 15. INVISIBLE hides it but keeps its space,
                // and the visibility is set on every bind so a recycled holder shows again
                // elsewhere.
                holder.itemView.visibility = if (p - 1 == firstSectionSize) View.INVISIBLE else View.VISIBLE
                mMatch?.let {
                    when (p-1) {
                        0 -> bindStatRow(holder, "Tries", mMatch!!.teamA.stats.tries, mMatch!!.teamB.stats.tries)
                        1 -> bindStatRow(holder, "Kicks", mMatch!!.teamA.stats.kicks, mMatch!!.teamB.stats.kicks)
                        2 -> bindStatRow(holder, "Runs", mMatch!!.teamA.stats.runs, mMatch!!.teamB.stats.runs)
                        3 -> bindStatRow(holder, "Pos%", mMatch!!.teamA.stats.possessionPercentage, mMatch!!.teamB.stats.possessionPercentage)
                        // Territory is converted with toInt before binding, unlike the other
                        // stats.
                        4 -> bindStatRow(holder, "T%", mMatch!!.teamA.stats.territory.toInt(), mMatch!!.teamB.stats.territory.toInt())
                        5 -> bindStatRow(holder, "PL10", mMatch!!.teamA.stats.possessionLast10, mMatch!!.teamB.stats.possessionLast10)
                        6 -> bindStatRow(holder, "RM", mMatch!!.teamA.stats.runMetres, mMatch!!.teamB.stats.runMetres)
                        7 -> bindStatRow(holder, "Offloads", mMatch!!.teamA.stats.offLoads, mMatch!!.teamB.stats.offLoads)
                        8 -> bindStatRow(holder, "LB", mMatch!!.teamA.stats.lineBreaks, mMatch!!.teamB.stats.lineBreaks)
                        9 -> bindStatRow(holder, "Tackles", mMatch!!.teamA.stats.tackles, mMatch!!.teamB.stats.tackles)
                        10 -> bindStatRow(holder, "Errors", mMatch!!.teamA.stats.errors, mMatch!!.teamB.stats.errors)
                        11 -> bindStatRow(holder, "MT", mMatch!!.teamA.stats.missedTackles, mMatch!!.teamB.stats.missedTackles)
                        12 -> bindStatRow(holder, "Penalties", mMatch!!.teamA.stats.penaltiesAwarded, mMatch!!.teamB.stats.penaltiesAwarded)
                        13 -> bindStatRow(holder, "KM", mMatch!!.teamA.stats.kickMetres, mMatch!!.teamB.stats.kickMetres)
                    }
                }
            }
            is PlayerViewHolder -> {
                playerStatsMatch?.let {
                    // Subtracting 16 turns player-section positions into bindPlayerRow's row
                    // numbers: 17 becomes 1, 23 becomes 7 and 29 becomes 13.
                    bindPlayerRow(holder, p-(firstSectionSize+2))
                }
            }
            is ThumbnailRow.ThumbnailViewHolder -> {
                // The listener is reset on each bind. On click it opens DeepLinkedArticleActivity
                // with a URI built from a fixed prefix and story2's id, read at click time.
                holder.itemView.setOnClickListener { v: View ->
                    val intent = Intent(v.context, DeepLinkedArticleActivity::class.java)
                    intent.data = Uri.parse("dt-h2o://article/" + story2?.getId()?.value)
                    v.context.startActivity(intent)
                }
                // The row's content is bound by the ThumbnailRow built in init.
                newsAdapter?.bindViewHolder(holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each view type maps to one layout and holder class. Player rows use row_player and team
        // stats use team_stats_item, which the hidden spacer also uses.
        return when (viewType) {
            PeltaVioAdapter.headerType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
                HeaderViewHolder(v)
            }
            PeltaVioAdapter.summaryType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.match_center_summary_item, parent, false)
                SummaryViewHolder(v, summaryMode)
            }
            PeltaVioAdapter.statsType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.team_stats_item, parent, false)
                TeamStatsViewHolder(v)
            }
            PeltaVioAdapter.extraType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.row_player, parent, false)
                PlayerViewHolder(v)
            }
            // Reached only when hasStoryItem is true, which requires story2. story2 holds the same
            // story that newsAdapter was built from in init.
            PeltaVioAdapter.articleType -> newsAdapter?.createViewHolder(parent)!!
            else -> {
                // Any other type falls back to the summary layout wrapped in a HeaderViewHolder.
                val v = LayoutInflater.from(parent.context).inflate(R.layout.match_center_summary_item, parent, false)
                HeaderViewHolder(v)
            }
        }
    }
}
