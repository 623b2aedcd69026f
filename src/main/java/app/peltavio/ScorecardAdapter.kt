/*
 * Builds a cricket scorecard list for a RecyclerView: setters store batsmen, bowlers, an inning, a
 * venue and fall-of-wicket data, and updateItems flattens them into one mixed list of rows. Rows
 * run in a fixed order: batting header, batsmen, extras and total rows, bowling header, bowlers,
 * then one fall-of-wickets and venue row. getItemViewType maps each row's class to a ViewType
 * ordinal, onCreateViewHolder inflates the matching layout, and each holder's bind fills its
 * views. The setters never notify the view, so updateItems must run after them before changes
 * appear, and setVenue must come before setFallOfWickets for the venue to show.
 */
package app.peltavio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.TypefaceCache
import com.sylavel.api.sports.model.CricketFallOfWicket
import com.sylavel.api.sports.model.CricketPlayer
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.model.Venue
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.R.id
import com.dorvinor.newspaper.cairnspost.R
import java.text.DecimalFormat

class ScorecardAdapter(private val context: Context) : RecyclerView.Adapter<ScorecardAdapter.ScorecardViewHolder>() {
    private enum class ViewType {
        HEADER,
        BATSMAN,
        INNING_STATS,
        BOWLER,
        FALL_OF_WICKETS
    }

    /**
     * The flattened rows currently shown. It is replaced wholesale by updateItems and read by
     * getItem and getItemCount.
     */
    private var items = ArrayList<Any>()

    private var batsmen: List<CricketPlayerBatsman>? = null
    private var bowlers: List<CricketPlayerBowler>? = null
    /**
     * Holds either nothing or exactly two entries after setInning: index 0 is the real inning,
     * shown as the extras row, and index 1 is a copy, shown as the total row.
     */
    private var inningStats = ArrayList<Inning>()
    /**
     * One instance kept for the adapter's lifetime; setFallOfWickets mutates it instead of
     * replacing it.
     */
    private val fallOfWickets = FallOfWicketsItem()
    private var venue: Venue? = null

    /**
     * Index 0 holds the batting column titles and index 1 the bowling ones; buildItemList relies
     * on that order.
     */
    private val headers = ArrayList<HeaderItem>()

    init {
        val battingHeader = HeaderItem()
        battingHeader.titles = context.resources.getStringArray(R.array.cricket_scorecard_header_batting)
        headers.add(battingHeader)

        val bowlingHeader = HeaderItem()
        bowlingHeader.titles = context.resources.getStringArray(R.array.cricket_scorecard_header_bowling)
        headers.add(bowlingHeader)
    }

    open class ScorecardViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class HeaderItem {
        lateinit var titles: Array<String>
    }

    class HeaderHolder(view: View) : ScorecardViewHolder(view) {
        /**
         * Titles are matched to children by child index, so the titles array needs an entry for
         * every index that holds a TextView.
         */
        fun bind(header: HeaderItem) {
            val group = itemView as ViewGroup
            for (i in 0 until group.childCount) {
                val view = group.getChildAt(i)
                if (view is TextView) {
                    view.text = header.titles[i]
                    view.typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
                }
            }
        }
    }

    class InningStatsHolder(view: View) : ScorecardViewHolder(view) {
        /**
         * position is the inning's index in inningStats, not its adapter position. 0 selects the
         * extras layout; anything else selects the total layout.
         */
        fun bind(inning: Inning, position: Int) {
            itemView.findViewById<TextView>(id.textViewStatsTitle).typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
            itemView.findViewById<TextView>(id.textViewStatsDesc).typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
            itemView.findViewById<TextView>(id.textViewStatsExtra).typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
            itemView.findViewById<TextView>(id.textViewStatsTotal).typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)

            if (position == 0) {
                itemView.findViewById<TextView>(id.textViewStatsTitle).text = itemView.resources.getString(R.string.cricket_scorecard_extras)

                itemView.findViewById<TextView>(id.textViewStatsDesc).apply {
                    val descFormat = itemView.resources.getString(R.string.cricket_scorecard_extras_desc)
                    text = String.format(descFormat, inning.byes, inning.legByes, inning.wides, inning.noBalls)
                }

                // Visibility is set back to VISIBLE here because a recycled view may have been
                // bound as a total row, which hides this field.
                itemView.findViewById<TextView>(id.textViewStatsDesc).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.textViewStatsExtra).text = inning.extras.toString()
                // Clears text left over from a total row when the view is recycled.
                itemView.findViewById<TextView>(id.textViewStatsTotal).text = null
            } else {
                itemView.findViewById<TextView>(id.textViewStatsTitle).text = itemView.resources.getString(R.string.cricket_scorecard_total)
                itemView.findViewById<TextView>(id.textViewStatsDesc).visibility = View.GONE

                val totalText = StringBuilder()

                // Builds the total. For example, 7 wickets and 245 runs not all out gives "7/245",
                // declared gives "7/245d", and all out gives just "245".
                if (!inning.isAllOut) {
                    totalText.append(inning.wickets)
                    totalText.append("/")
                }

                totalText.append(inning.totalRuns)

                if (inning.isDeclared) {
                    totalText.append("d")
                }

                itemView.findViewById<TextView>(id.textViewStatsTotal).text = totalText.toString()
                itemView.findViewById<TextView>(id.textViewStatsExtra).text = null
            }
        }
    }

    class PlayerHolder(view: View) : ScorecardViewHolder(view) {
        /**
         * Returns five display strings in column order. Batsmen give runs, balls, fours, sixes and
         * strike rate. Bowlers give overs, maidens, runs, wickets and economy. Batsmen whose
         * isNotOut is null, players with null stats, and any other player type keep all five
         * blank.
         */
        private fun getStatValues(player: CricketPlayer): Array<String> {
            // "#.##" keeps at most two decimals and drops trailing zeros, so a strike rate of
            // 133.333 shows as "133.33" and 4.0 overs as "4".
            val numFormat = DecimalFormat("#.##")

            // Set the default values
            val statValues = arrayOf("", "", "", "", "")

            // Get the values for the batsman's stats
            if (player is CricketPlayerBatsman && player.isNotOut != null) {
                player.stats?.apply {
                    statValues[0] = runsScored.toString()
                    statValues[1] = ballsFaced.toString()
                    statValues[2] = fours.toString()
                    statValues[3] = sixes.toString()
                    statValues[4] = numFormat.format(strikeRate)
                }
            } else if (player is CricketPlayerBowler) {
                player.stats?.apply {
                    statValues[0] = numFormat.format(oversAndBalls)
                    statValues[1] = maidens.toString()
                    statValues[2] = runsConceded.toString()
                    statValues[3] = wickets.toString()
                    statValues[4] = numFormat.format(economyRate)
                }
            }

            return statValues
        }

        private fun applyTypeface(player: CricketPlayer, view: TextView) {
            // Bold marks a not-out batsman or the bowler currently bowling. applyBackground uses
            // the same test, so the typeface and highlight always agree.
            var typeface = if ((player is CricketPlayerBatsman && player.isNotOut == true) || (player is CricketPlayerBowler && player.isBowling == true)) R.string.font_roboto_bold else R.string.font_roboto_regular
            view.typeface = TypefaceCache.getTypefaceForResource(itemView.context, typeface)
        }

        private fun applyBackground(player: CricketPlayer, view: View) {
            val bgColor = if ((player is CricketPlayerBatsman && player.isNotOut == true) || (player is CricketPlayerBowler && player.isBowling == true)) R.color.cricket_scorecard_item_bg_highlight else R.color.cricket_scorecard_item_bg
            view.setBackgroundColor(view.resources.getColor(bgColor))
        }

        fun bind(player: CricketPlayer) {
            itemView.findViewById<TextView>(id.textViewPlayerName).apply {
                // Both the striker and the current bowler get " *" after their short name. A
                // not-out non-striker is bolded but gets no star.
                val starAppend = if (player is CricketPlayerBatsman && player.isStriker == true) {
                    " *"
                } else if (player is CricketPlayerBowler && player.isBowling == true) {
                    " *"
                } else {
                    ""
                }

                text = if (starAppend.isEmpty()) player.shortName else "${player.shortName}$starAppend"
            }

            itemView.findViewById<TextView>(id.textViewDesc).apply {
                // The dismissal line appears only when isNotOut is known, which is the same rule
                // getStatValues uses for filling stats.
                if (player is CricketPlayerBatsman && player.isNotOut != null) {
                    text = player.howOutDescription
                    visibility = View.VISIBLE
                }
                else {
                    text = null
                    visibility = View.GONE
                }
            }

            val stats = getStatValues(player)

            // Child 0 is skipped, so child i shows stats[i-1]. The row therefore supports at most
            // five stat children after the first; a sixth would index past the array.
            with(itemView as ViewGroup) {
                // Set the text on the individual stat views
                for (i in 1 until childCount) {
                    (getChildAt(i) as? TextView)?.apply {
                        text = stats[i-1]
                        applyTypeface(player, this)
                    }
                }
            }

            // The description always stays regular, even though the stat loop may have bolded
            // other fields in this row.
            itemView.findViewById<TextView>(id.textViewDesc).typeface = TypefaceCache.getTypefaceForResource((itemView as ViewGroup).context, R.string.font_roboto_regular)

            val textViewPlayerName = itemView.findViewById<TextView>(id.textViewPlayerName)
            applyTypeface(player, textViewPlayerName)

            applyBackground(player, itemView)
        }
    }

    /** A row of two values (a stat and its value); the diff compares both. */
    class StatPair(val first: Any?, val second: Any?)

    class FallOfWicketsItem {
        var wickets: List<CricketFallOfWicket>? = null
        var venue: Venue? = null
    }

    class FallOfWicketsHolder(view: View) : ScorecardViewHolder(view) {
        fun bind(fallOfWicket: FallOfWicketsItem) {
            val resources = itemView.resources

            val fallOfWicketsTemplate = StringBuilder()
            val overAndBall = resources.getString(R.string.cricket_scorecard_over_with_ball)

            // Each wicket becomes "wicket/score (name, over)" followed by ", ". On phones a
            // newline comes before each entry, so every wicket starts its own line. A null list
            // leaves the string null; an empty list also produces null because nothing was
            // appended.
            val fallOfWicketsString = fallOfWicket.wickets?.let {
                for (wicket in it) {
                    if (!BaseApplication.isTablet()) {
                        fallOfWicketsTemplate.append("\n")
                    }
                    
                    fallOfWicketsTemplate.append(wicket.wicket)
                    fallOfWicketsTemplate.append("/")
                    fallOfWicketsTemplate.append(wicket.score)
                    fallOfWicketsTemplate.append(" (")
                    fallOfWicketsTemplate.append(wicket.batsman.shortName)
                    fallOfWicketsTemplate.append(", ")
                    fallOfWicketsTemplate.append(String.format(overAndBall, wicket.overAndBall))
                    fallOfWicketsTemplate.append("), ")
                }

                if (fallOfWicketsTemplate.isNotEmpty()) {
                    // The end index lastIndex-1 is exclusive, so this removes the last two
                    // characters, which are the trailing ", " from the final wicket.
                    fallOfWicketsTemplate.subSequence(0, fallOfWicketsTemplate.lastIndex-1)
                }
                else
                {
                    null
                }
            }

            itemView.findViewById<TextView>(id.textViewFallOfWickets).apply {
                typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)

                if (fallOfWicketsString != null) {
                    findViewById<TextView>(R.id.textViewFallOfWickets).apply {
                        val formatString = resources.getString(R.string.cricket_scorecard_fall_of_wickets)
                        text = String.format(formatString, fallOfWicketsString)
                    }
                    findViewById<TextView>(R.id.textViewFallOfWickets).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.textViewFallOfWickets).visibility = View.GONE
                }
            }

            // When the venue is null this view is left untouched, so a recycled view can keep text
            // from an earlier bind.
            fallOfWicket.venue?.let {
                // Set the venue
                itemView.findViewById<TextView>(id.textViewScorecardVenue).apply {
                    val venueFormat = itemView.resources.getString(R.string.cricket_scorecard_venue)
                    text = String.format(venueFormat, it.name, it.city)

                    typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
                }
            }
        }
    }

    // Maps each item's class to its view type
    override fun getItemViewType(position: Int): Int {
        // Positions past the end give a null item, which falls to the else branch.
        val item = getItem(position)
        val viewType = when (item) {
            is HeaderItem -> ViewType.HEADER.ordinal
            is CricketPlayerBatsman -> ViewType.BATSMAN.ordinal
            is Inning -> ViewType.INNING_STATS.ordinal
            is CricketPlayerBowler -> ViewType.BOWLER.ordinal
            is FallOfWicketsItem -> ViewType.FALL_OF_WICKETS.ordinal
            else -> super.getItemViewType(position)
        }

        return viewType
    }

    fun getItem(position: Int): Any? {
        // Returns null instead of throwing for out-of-range positions. onBindViewHolder then binds
        // nothing.
        return if (position < items.size) items[position] else null
    }

    override fun onBindViewHolder(holder: ScorecardViewHolder, position: Int) {
        // The casts rely on getItemViewType and onCreateViewHolder pairing each item class with
        // its holder. Batsmen and bowlers share PlayerHolder and are told apart by type checks
        // inside it.
        getItem(position)?.apply {
            when (holder) {
                is HeaderHolder -> holder.bind(this as HeaderItem)
                is PlayerHolder -> holder.bind(this as CricketPlayer)
                is InningStatsHolder -> holder.bind(this as Inning, inningStats.indexOf(this))
                is FallOfWicketsHolder -> holder.bind(this as FallOfWicketsItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScorecardViewHolder {
        var viewHolder: ScorecardViewHolder

        when (viewType)
        {
            ViewType.HEADER.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cricket_scorecard_item_header, parent, false)
                viewHolder = HeaderHolder(view)
            }
            // Batsmen and bowlers share one player layout; only the data bound into it differs.
            ViewType.BATSMAN.ordinal,
            ViewType.BOWLER.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cricket_scorecard_item_player, parent, false)
                viewHolder = PlayerHolder(view)
            }
            ViewType.INNING_STATS.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cricket_scorecard_item_inning_stats, parent, false)
                viewHolder = InningStatsHolder(view)
            }
            ViewType.FALL_OF_WICKETS.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cricket_scorecard_item_fall_of_wickets, parent, false)
                viewHolder = FallOfWicketsHolder(view)
            }
            else -> {
                viewHolder = ScorecardViewHolder(parent)
            }
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun buildItemList(): ArrayList<Any> {
        val newItems = ArrayList<Any>()
        // Inning rows are added only when there are batsmen, so extras and total never appear
        // without a batting section.
        if ((batsmen?.size ?: 0) > 0)
        {
            newItems.add(headers[0])

            batsmen?.apply {
                newItems.addAll(this)
            }


            if (inningStats.size > 0) {
                newItems.addAll(inningStats)
            }
        }

        if ((bowlers?.size ?: 0) > 0)
        {
            newItems.add(headers[1])

            bowlers?.apply {
                newItems.addAll(this)
            }
        }

        // The fall-of-wickets row is added if either wickets or venue has been set. It is the same
        // object on every rebuild.
        if (fallOfWickets.wickets != null || fallOfWickets.venue != null)
        {
            newItems.add(fallOfWickets)
        }

        return newItems
    }

    fun updateItems() {
        // The diff is computed between the old and new lists before items is replaced, and items
        // is swapped before dispatch so counts read during the update callbacks match the new
        // list.
        var newItems = buildItemList()
        var result = DiffUtil.calculateDiff(PeltaVioDiffCallback(items, newItems))

        items = newItems

        result.dispatchUpdatesTo(this)
    }

    fun setBatsmen(batsmen: List<CricketPlayerBatsman>?) {
        this.batsmen = batsmen
    }

    fun setBowlers(bowlers: List<CricketPlayerBowler>?) {
        this.bowlers = bowlers
    }

    /**
     * A null list is ignored, so earlier wickets and venue stay in place. Inside apply, venue
     * resolves to the adapter's field, copying whatever setVenue last stored.
     */
    fun setFallOfWickets(fallOfWickets: List<CricketFallOfWicket>?) {
        fallOfWickets?.apply {
            this@ScorecardAdapter.fallOfWickets.wickets = fallOfWickets
            this@ScorecardAdapter.fallOfWickets.venue = venue
        }
    }

    fun setInning(inning: Inning?) {
        // A null inning leaves the earlier extras and total rows unchanged.
        inning?.apply {
            inningStats.clear()

            inningStats.add(inning)

            // Clone an inning to use for the total stats
            inningStats.add(Inning().let {
                it.wickets = inning.wickets
                it.totalRuns = inning.totalRuns
                it.overs = inning.overs
                it.isAllOut = inning.isAllOut
                it.isDeclared = inning.isDeclared

                it
            })
        }
    }

    /**
     * Only stores the venue; it reaches the scorecard through the next setFallOfWickets call,
     * followed by updateItems.
     */
    fun setVenue(venue: Venue) {
        this.venue = venue
    }
}
