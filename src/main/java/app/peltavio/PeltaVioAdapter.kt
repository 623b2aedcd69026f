/*
 * Lays out a match-centre screen in a RecyclerView: an optional news thumbnail row, a
 * score-summary header, a tries section, a conversions section and a team-stats section. The
 * constructor works out how many rows the tries and conversion sections need from per-team event
 * maps keyed by team code. getItemCount, getItemViewType and onBindViewHolder all use that same
 * position arithmetic, shifted down by one when a story row leads the list. onCreateViewHolder
 * picks a holder for each view type, and onBindViewHolder fills it: headers get a title, colours
 * and flags, summary rows get player names with times, and stat rows get two numbers plus a pair
 * of scaled progress bars. Summary mode collapses each event section to a single row that lists
 * every event.
 */
package app.peltavio

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.prefs.TeamFlagLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.component.ThumbnailRow
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.sports.model.Event
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.handset.DeepLinkedArticleActivity
import com.dorvinor.newspaper.cairnspost.R

open class PeltaVioAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The lateinit fields are only assigned by the secondary constructor, so an instance built
     * with the no-arg constructor throws on first access to any of them.
     */
    open lateinit var mFixture: Fixture
    open lateinit var mMatch: Match
    open var summaryMode = false
    /**
     * Both maps are keyed by team code, and maxEventCount and the non-summary bind paths read each
     * fixture team's entry with !!, so each map needs a list for both teamA and teamB.
     */
    lateinit var convEvents: Map<String, List<Event>>
    lateinit var triesEvents: Map<String, List<Event>>
    /**
     * Row count of the conversions section and, below, of the tries section; both are fixed at
     * construction.
     */
    private var convCount: Int = 0
    private var triesCount: Int = 0
    private var story: NewsStory? = null
    private var showNews = false
    private var thumbnailRow: ThumbnailRow? = null

    constructor(
        context: Context,
        pFixture: Fixture,
        pConvEvents: Map<String, List<Event>>,
        pTriesEvents: Map<String, List<Event>>,
        pMatch: Match,
        summaryMode: Boolean,
        showNews: Boolean = false,
        story: NewsStory? = null
    ) : this() {
        mFixture = pFixture
        convEvents = pConvEvents
        triesEvents = pTriesEvents
        mMatch = pMatch
        this.summaryMode = summaryMode
        // These counts read mFixture, so it must be assigned before these lines run. Example:
        // teamA has 3 tries and teamB has 1, so triesCount is 3 normally and 1 in summary mode.
        convCount = if (this.summaryMode) 1 else maxEventCount(convEvents)
        triesCount = if (this.summaryMode) 1 else maxEventCount(triesEvents)
        this.story = story
        this.showNews = showNews

        // thumbnailRow is built whenever a story is given, even if showNews is false, so it is
        // non-null whenever hasStoryItem() is true, which the !! in onCreateViewHolder depends on.
        story?.let {
            thumbnailRow = ThumbnailRow(context, story, BaseComponentRow.SectionType.SECTION_THUMBNAIL,
                    R.layout.soo_news_item, null)
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        val headerType = 1
        val summaryType = 2
        val statsType = 3
        val articleType = 4
        val extraType = 5
    }

    /**
     * Appends "shortName (displayTime)" to the view's current text, with three spaces between
     * entries, so repeated calls build one line of all events. Callers clear the text first, or
     * text left over from a recycled row would stay at the front.
     */
    private fun formatEvent(view: CustomFontTextView?, event: Event) {
        val buffer = StringBuffer()
        if (!TextUtils.isEmpty(view?.text)) {
            buffer.append(view?.text)
            buffer.append("   ")
        }
        buffer.append(event.player.shortName).append(" (")
            .append(event.getDisplayTime()).append(")")
        view?.text = buffer.toString()
    }

    /**
     * Returns the larger of the two teams' list sizes, e.g. 3 and 1 give 3. It throws if either
     * team code has no entry in the map.
     */
    private fun maxEventCount(map: Map<String, List<Event>>): Int {
        return if (map[mFixture.teamA.code]!!.size > map[mFixture.teamB.code]!!.size)
            map[mFixture.teamA.code]!!.size else map[mFixture.teamB.code]!!.size
    }

    /**
     * A story row is shown only when both the flag and a story are present.
     */
    private fun hasStoryItem(): Boolean {
        return showNews && story != null
    }

    override fun getItemCount(): Int {
        // The fixed 18 covers four headers and fourteen stat rows; in summary mode both counts are
        // 1, so 1 + 1 + 18 gives 20. Example: triesCount 2 and convCount 1 give 21 rows, plus one
        // for a story row.
        var count = if (summaryMode) 20 else convCount + triesCount + 18
        if (hasStoryItem()) {
            count += 1
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // With a story row the list starts at index 1 for the match content, so shifting down by
        // one lets the rest of the mapping ignore the story row; index -1 is the story row itself.
        var position = position
        if (hasStoryItem()) {
            position -= 1
            if (position == -1) {
                return articleType
            }
        }
        // Example with triesCount 2 and convCount 1: 0 and 1 are headers, 2–3 are tries rows, 4 is
        // the conversion header, 5 is a conversion row, 6 is the stats header and 7–20 are stat
        // rows.
        return when {
            position == 0 || position == 1
                    || position == triesCount + 2 || position == convCount + triesCount + 3 -> headerType
            position >= 2 && position <= triesCount + 1
                    || position >= triesCount + 3 && position <= triesCount + convCount + 2 -> summaryType
            // The upper bound is getItemCount(), which is at least the last stat position, so
            // every remaining row is a stat row.
            position in triesCount + convCount + 4..getItemCount() -> statsType
            else -> summaryType
        }
    }

    /**
     * Stats that are null are shown and scaled as 0. teamAStat drives the teamAProgress bar and
     * teamBStat drives the teamBProgress bar.
     */
    fun bindStatRow(holder: RecyclerView.ViewHolder, statName: String, teamAStat: Int?, teamBStat: Int?) {
        val tAStat = teamAStat ?: 0
        val tBStat = teamBStat ?: 0
        showProgressBarBackground(holder, tAStat, tBStat)
        holder.itemView.findViewById<CustomFontTextView>(R.id.statName).text = statName
        holder.itemView.findViewById<CustomFontTextView>(R.id.teamAstat).text = tAStat.toString()
        holder.itemView.findViewById<CustomFontTextView>(R.id.teamBstat).text = tBStat.toString()
    }

    /**
     * Sets max before progress on each bar, because ProgressBar clamps progress to the current
     * max. Every branch sets max and progress on both bars, so values from a recycled row are
     * always overwritten.
     */
    private fun showProgressBarBackground(holder: RecyclerView.ViewHolder, teamAStat: Int, teamBStat: Int) {
        val lessStatProgressbarId = R.id.teamBProgress
        val maxStatProgressbarId = R.id.teamAProgress
        val lessStatProgressbarColor = R.color.h20_black
        val maxStatProgressbarColor = R.color.match_center_progressbar_color
        val maxBasePercentage = 25//will ensure that the less progressbar will have minimum 25%
        // With equal values both bars are full, e.g. 5 and 5 give max 5 and progress 5 each.
        if(teamAStat == teamBStat){
            holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).max = teamAStat
            holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).max = teamAStat
            //as in tha case they are same value, so just asign to a team
            if(teamAStat == 0){
                holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).max = 100
                holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).progress = maxBasePercentage
            }else{
                holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).progress = teamAStat
            }
            if(teamBStat == 0){
                holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).max = 100
                holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).progress = maxBasePercentage
            }else{
                holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).progress = teamBStat
            }
            // On a tie both bars get the h20_black tint.
            holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(lessStatProgressbarColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
            holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(lessStatProgressbarColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
        }else if(teamAStat > teamBStat){
            val lesserStatPercentage = getPercentageFraction(teamAStat, teamBStat)
            holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).max = teamAStat
            holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).max = teamAStat
            // Example: 10 against 2 gives 20, which is below 25, so team B's bar becomes 25 of
            // 100. With 10 against 4 the share is 40, so the bar shows 4 of 10.
            if(lesserStatPercentage < maxBasePercentage){
                holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).max = 100
                holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).progress = maxBasePercentage//lesser stat percentage with base percentage 25, ensures that lesserstat progress need to be minimum 25% of max progres
            }else{
                holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).progress = teamBStat
            }
            holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).progress = teamAStat
            // In either unequal branch the lower team's bar gets match_center_progressbar_color
            // and the higher team's bar gets h20_black.
            holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(maxStatProgressbarColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
            holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(lessStatProgressbarColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
        }else {
            val lesserStatPercentage = getPercentageFraction(teamBStat, teamAStat)
            holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).max = teamBStat
            holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).max = teamBStat
            if(lesserStatPercentage < maxBasePercentage){
                holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).max = 100
                holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).progress = maxBasePercentage//lesser stat percentage with base percentage 25, ensures that lesserstat progress need to be minimum 25% of max progres
            }else{
                holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).progress = teamAStat
            }
            holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).progress = teamBStat
            holder.itemView.findViewById<ProgressBar>(lessStatProgressbarId).progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(lessStatProgressbarColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
            holder.itemView.findViewById<ProgressBar>(maxStatProgressbarId).progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(maxStatProgressbarColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Returns minStat as a whole percent of maxStat, with the fraction truncated, e.g. 2 of 3
     * gives 66. Callers only pass a maxStat strictly greater than minStat.
     */
    private fun getPercentageFraction(maxStat:Int, minStat:Int):Int{
        return ((minStat.toFloat()/maxStat.toFloat())*100).toInt()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var position = position
        // Undo the story-row offset so the positions match getItemViewType's layout.
        if (hasStoryItem()) {
            position--
        }
        // Header rows are titled by position: 0 is the score summary, 1 is tries, triesCount + 2
        // is conversions, and triesCount + convCount + 3 is team stats.
        if (holder is HeaderViewHolder) {
            if (position == 0) {
                holder.itemView.findViewById<CustomFontTextView>(R.id.headerText).text = "${holder.itemView.context.getString(R.string.score_summary)}"
            } else if (position == 1 || position == triesCount + 2) {
                if(position == 1){
                    holder.itemView.findViewById<CustomFontTextView>(R.id.headerText).text = "${holder.itemView.context.getString(R.string.tries)}"
                }else{
                    holder.itemView.findViewById<CustomFontTextView>(R.id.headerText).text = "${holder.itemView.context.getString(R.string.conversion)}"
                }
            } else if (position == triesCount + convCount + 3) {
                holder.itemView.findViewById<CustomFontTextView>(R.id.headerText).text = "${holder.itemView.context.getString(R.string.team_stats)}"
            }

            // Header holders are reused across all four header positions, so each bind sets the
            // colours, background and flag visibility both ways. Section headers hide the flags;
            // the top and stats headers show them and load each team's flag.
            if(position == 1 || position == triesCount + 2){
                holder.itemView.findViewById<CustomFontTextView>(R.id.headerText).setTextColor(holder.itemView.context.resources.getColor(R.color.h20_black))
                holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.match_center_divider_color))
                val teamAFlag = holder.itemView.findViewById<ImageView>(R.id.imageviewTeamAFlag)
                teamAFlag?.visibility = View.GONE
                val teamBFlag = holder.itemView.findViewById<ImageView>(R.id.imageviewTeamBFlag)
                teamBFlag?.visibility = View.GONE
            }else if(position == 0 || position == triesCount + convCount + 3){
                holder.itemView.findViewById<CustomFontTextView>(R.id.headerText).setTextColor(holder.itemView.context.resources.getColor(R.color.white))
                holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.h20_black))

                //load team flag
                val teamAFlag = holder.itemView.findViewById<ImageView>(R.id.imageviewTeamAFlag)
                teamAFlag?.visibility = View.VISIBLE
                val teamBFlag = holder.itemView.findViewById<ImageView>(R.id.imageviewTeamBFlag)
                teamBFlag?.visibility = View.VISIBLE
                TeamFlagLoader.load(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag),mFixture.sport, mFixture.teamA)
                TeamFlagLoader.load(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag),mFixture.sport, mFixture.teamB)
            }

        } else if (holder is SummaryViewHolder) {
            // Tries rows start at position 2, so triesIndex is the row's index in each team's
            // list. Conversion rows give indices of at least triesCount and skip this block.
            val triesIndex = position - 2
            if (triesIndex < triesCount) {
                // In summary mode the single tries row lists every try for each team, after
                // clearing the text because formatEvent appends to it.
                if (summaryMode) {
                    holder.itemView.findViewById<CustomFontTextView>(R.id.teamAItem).text = ""
                    holder.itemView.findViewById<CustomFontTextView>(R.id.teamBItem).text = ""
                    if (triesEvents[mFixture.teamA.code] != null) {
                        for (event in triesEvents[mFixture.teamA.code]!!) {
                            formatEvent(holder.itemView.findViewById<CustomFontTextView>(R.id.teamAItem), event)
                        }
                    }
                    if(triesEvents[mFixture.teamB.code] != null) {
                        for (event in triesEvents[mFixture.teamB.code]!!) {
                            formatEvent(holder.itemView.findViewById<CustomFontTextView>(R.id.teamBItem), event)
                        }
                    }
                } else {
                    // Row triesIndex shows each team's event at that index, or is blank for a team
                    // with fewer tries than triesCount.
                    if (triesEvents[mFixture.teamA.code]!!.size > triesIndex) {
                        val teamAEvent = triesEvents[mFixture.teamA.code]?.get(triesIndex)
                        if (teamAEvent != null)
                            holder.itemView.findViewById<CustomFontTextView>(R.id.teamAItem).text = "${teamAEvent.player.shortName} (${teamAEvent.getDisplayTime()})"
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(R.id.teamAItem).text = ""
                    }
                    if (triesEvents[mFixture.teamB.code]!!.size > triesIndex) {
                        val teamBEvent = triesEvents[mFixture.teamB.code]?.get(triesIndex)
                        if (teamBEvent != null)
                            holder.itemView.findViewById<CustomFontTextView>(R.id.teamBItem).text = "${teamBEvent.player.shortName} (${teamBEvent.getDisplayTime()})"
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(R.id.teamBItem).text = ""
                    }
                }
            }
            //conv
            if (summaryMode && position >= triesCount + 3) {
                holder.itemView.findViewById<CustomFontTextView>(R.id.teamAItem).text = ""
                holder.itemView.findViewById<CustomFontTextView>(R.id.teamBItem).text = ""
                if (convEvents[mFixture.teamA.code] != null) {
                    for (event in convEvents[mFixture.teamA.code]!!) {
                        formatEvent(holder.itemView.findViewById<CustomFontTextView>(R.id.teamAItem), event)
                    }
                }
                if(convEvents[mFixture.teamB.code] != null) {
                    for (event in convEvents[mFixture.teamB.code]!!) {
                        formatEvent(holder.itemView.findViewById<CustomFontTextView>(R.id.teamBItem), event)
                    }
                }
            } else {
                // Non-summary conversion rows run from triesCount + 3 to triesCount + convCount +
                // 2. Subtracting triesCount + 3 gives the index into each team's list, e.g.
                // position 5 with triesCount 2 is index 0.
                if (position >= triesCount + 3 && position - 3 < triesCount + convCount) {
                    if (convEvents[mFixture.teamA.code]!!.size > position - (triesCount + 3)) {
                        val teamAEvent = convEvents[mFixture.teamA.code]?.get(position - (triesCount + 3))
                        if (teamAEvent != null)
                            holder.itemView.findViewById<CustomFontTextView>(R.id.teamAItem).text = "${teamAEvent.player.shortName} (${teamAEvent.getDisplayTime()})"
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(R.id.teamAItem).text = ""
                    }
                    if (convEvents[mFixture.teamB.code]!!.size > position - (triesCount + 3)) {
                        val teamBEvent = convEvents[mFixture.teamB.code]?.get(position - (triesCount + 3))
                        if (teamBEvent != null)
                            holder.itemView.findViewById<CustomFontTextView>(R.id.teamBItem).text = "${teamBEvent.player.shortName} (${teamBEvent.getDisplayTime()})"
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(R.id.teamBItem).text = ""
                    }
                }
            }
            // Sets the divider's height to the row's height from its last measure pass.
            val divider = holder.itemView.findViewById<View>(R.id.divider)
            divider.layoutParams.height = holder.itemView.measuredHeight
        } else if (holder is TeamStatsViewHolder) {
             if(mMatch != null){
                // Stat rows start right after the stats header, so statPosition runs from 0 to 13,
                // one case per stat below.
                val statPosition = position -(triesCount + convCount + 4)
                 when (statPosition) {
                     0 -> bindStatRow(holder, "Tries" , mMatch.teamA.stats.tries, mMatch.teamB.stats.tries)
                     1 -> bindStatRow(holder, "Kicks", mMatch.teamA.stats.kicks, mMatch.teamB.stats.kicks)
                     2 -> bindStatRow(holder, "Runs", mMatch.teamA.stats.runs, mMatch.teamB.stats.runs)
                     3 -> bindStatRow(holder, "Pos%", mMatch.teamA.stats.possessionPercentage, mMatch.teamB.stats.possessionPercentage)
                     // Territory is converted with toInt() before being passed as a whole number.
                     4 -> bindStatRow(holder, "T%", mMatch.teamA.stats.territory.toInt(), mMatch.teamB.stats.territory.toInt())
                     5 -> bindStatRow(holder, "PL10", mMatch.teamA.stats.possessionLast10, mMatch.teamB.stats.possessionLast10)
                     6 -> bindStatRow(holder, "RM", mMatch.teamA.stats.runMetres, mMatch.teamB.stats.runMetres)
                     7 -> bindStatRow(holder, "Offloads", mMatch.teamA.stats.offLoads, mMatch.teamB.stats.offLoads)
                     8 -> bindStatRow(holder, "LB", mMatch.teamA.stats.lineBreaks, mMatch.teamB.stats.lineBreaks)
                     9 -> bindStatRow(holder, "Tackles", mMatch.teamA.stats.tackles, mMatch.teamB.stats.tackles)
                     10 -> bindStatRow(holder, "Errors", mMatch.teamA.stats.errors, mMatch.teamB.stats.errors)
                     11 -> bindStatRow(holder, "MT", mMatch.teamA.stats.missedTackles, mMatch.teamB.stats.missedTackles)
                     12 -> bindStatRow(holder, "Penalties", mMatch.teamA.stats.penaltiesAwarded, mMatch.teamB.stats.penaltiesAwarded)
                     13 -> bindStatRow(holder, "KM", mMatch.teamA.stats.kickMetres, mMatch.teamB.stats.kickMetres)
                 }
             }

        } else if(holder is ThumbnailRow.ThumbnailViewHolder) {
             // Tapping the story row opens DeepLinkedArticleActivity with an article URI built
             // from the story id.
             holder.itemView.setOnClickListener {
                  val intent = Intent(holder.itemView.context, DeepLinkedArticleActivity::class.java)
                  intent.data = Uri.parse("dt-h2o://article/${story?.id?.value}")
                  holder.itemView.context.startActivity(intent)
             }
             // The ThumbnailRow built in the constructor fills in the story's content.
             thumbnailRow?.bindViewHolder(holder)
        }
    }

    /**
     * The same inflated layouts are reused for every position of a given type, which is why the
     * bind paths reset text, colours and visibility each time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            headerType -> HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.match_center_header, parent, false)
            )
            summaryType -> SummaryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.match_center_summary_item, parent, false),
                summaryMode
            )
            statsType -> TeamStatsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.team_stats_item, parent, false)
            )
            // Safe to unwrap only because articleType is returned only when a story exists, and
            // the constructor builds thumbnailRow for every non-null story.
            articleType -> thumbnailRow?.createViewHolder(parent)!!
            else -> HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.match_center_summary_item, parent, false)
            )
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Outside summary mode, removes teamAItem's right constraint and teamBItem's left constraint,
     * so each text keeps only its other constraints from the layout. The root view of the inflated
     * layout must be a ConstraintLayout, or the cast in init throws.
     */
    class SummaryViewHolder(itemView: View, private val isSummary: Boolean) :
        RecyclerView.ViewHolder(itemView) {
        init {
            if (!isSummary) {
                val consSet = ConstraintSet()
                val layout = itemView as ConstraintLayout
                consSet.clone(layout)
                consSet.clear(R.id.teamAItem, ConstraintSet.RIGHT)
                consSet.clear(R.id.teamBItem, ConstraintSet.LEFT)
                consSet.applyTo(layout)
            }
        }
    }

    /**
     * Plain holder; bindStatRow finds its views by id on each bind.
     */
    class TeamStatsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

}
