/*
 * Lays out a fixed-shape list of match rows: an optional news story row, a score header, rows of
 * tries and conversions, then for each team a header, eight player rows, two interchange rows and
 * three In/Out rows, with match info rows between the two teams. Each row's kind and content come
 * from its position, worked out from two counts, triesCount and convCount, that the secondary
 * constructor fixes. getItemCount, getItemViewType and onBindViewHolder must therefore use the
 * same offsets. When the story row is shown, each of them first subtracts one from the adapter
 * position. onCreateViewHolder inflates one layout per view type, and most bind branches reset
 * text before writing it because holders are recycled between positions.
 */
package app.peltavio

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.model.SportDetails
import com.sylavel.handset.DeepLinkedArticleActivity
import com.sylavel.handset.R.id
import com.dorvinor.newspaper.cairnspost.R

/**
 * Maps a team code to that team's events; the adapter looks entries up with mFixture.teamA.code
 * and mFixture.teamB.code and uses the same shape for both tries and conversions.
 */
typealias TryEventList = Map<String?, List<Event>>

/**
 * Adapter for EndGame screen
 *
 * Displays Score summary, team names and players
 */
open class PeltaVioAdapter5() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Stores the match data, then derives the row counts that every position calculation depends
    // on. In the in-game mode, both event maps must contain both team codes, because
    // longerTeamEventCount dereferences both entries with !!.
    constructor(context: Context,
                pFixture: Fixture,
                pConvEvents: TryEventList,
                pTriesEvents: TryEventList,
                pMatch: Match,
                pPlayerIOMap: Map<String?, List<Player>>,
                pSportDetails: SportDetails,
                finalView: Boolean,
                showStory: Boolean = false,
                newsStory: NewsStory? =  null
                ) : this() {
        // Assigned before the counts below, because longerTeamEventCount reads the team codes from
        // mFixture.
        this.mFixture = pFixture
        this.convEvents = pConvEvents
        this.triesEvents = pTriesEvents
        this.mMatch = pMatch
        this.playerIOMap = pPlayerIOMap
        this.sportDetails = pSportDetails
        this.finalView = finalView
        // The final view packs all conversions into one row; in-game there is one row per event
        // index of the team with more conversions, e.g. team A with 2 and team B with 3 gives
        // convCount 3.
        convCount = if (this.finalView) { 1 } else { longerTeamEventCount(this.convEvents) }
        // Same rule as convCount: one row in the final view, otherwise one per try of the team
        // with more tries.
        triesCount = 1
        if (!this.finalView) {
            triesCount = longerTeamEventCount(this.triesEvents)
        }
        this.newsStory = newsStory
        this.showStory = showStory
        if (newsStory != null) {
            // storyDelegate is created only here and only for a non-null story, and newsStory is
            // private and set only here, so isStoryShown being true implies storyDelegate exists;
            // onCreateViewHolder relies on that with !!.
            storyDelegate = ThumbnailRow(context, this.newsStory, BaseComponentRow.SectionType.SECTION_THUMBNAIL, R.layout.soo_news_item, null)
        }
    }

    // With the no-argument constructor these lateinit fields stay unassigned, and reading one
    // before it is set throws UninitializedPropertyAccessException.
    open lateinit var mFixture: Fixture
    open lateinit var mMatch: Match
    // Selects the layout: false gives one summary row per event index, true gives a single tries
    // row and a single conversion row holding every event.
    open var finalView: Boolean = false
    lateinit var convEvents: TryEventList
    lateinit var triesEvents: TryEventList
    // Keyed by team code; each player's inOrOut is compared with the localized In and Out strings
    // when the In/Out rows are bound.
    lateinit var playerIOMap: Map<String?, List<Player>>
    lateinit var sportDetails: SportDetails
    // Only the secondary constructor sets these two counts; after the no-argument constructor both
    // stay 0.
    private var convCount: Int = 0
    private var triesCount: Int = 0
    private var newsStory: NewsStory? = null
    private var showStory = false
    private var storyDelegate: ThumbnailRow?  = null


    /** Append player detail to a textview
     *
     * @param tView Target textview
     * @param player Player
     */
    private fun appendPlayerNumber(tView: CustomFontTextView?, player: Player) {
        // Adds "Name (jumper)" after any text already in the view, joined by three spaces, e.g.
        // "Smith (4)" plus Jones with jumper 17 becomes "Smith (4)   Jones (17)"; callers clear
        // the view first, and with a null view no text is set.
        val sb = StringBuffer()
        // Keep the existing text, separated by spaces
        if (!TextUtils.isEmpty(tView?.text)) {
            sb.append(tView?.text.toString())
            sb.append("   ")
        }
        sb.append(player.shortName).append(" (").append(player.jumperNumber).append(")")
        tView?.text = sb.toString()
    }

    /** Append player detail to a textview
     *
     * @param tView Target textview
     * @param player Player
     */
    private fun appendPlayerName(tView: CustomFontTextView?, player: Player) {
        // Same accumulation as appendPlayerNumber but adds only the short name, so the In/Out
        // lists read "Name   Name".
        val sb = StringBuffer()
        // Keep the existing text, separated by spaces
        if (!TextUtils.isEmpty(tView?.text)) {
            sb.append(tView?.text.toString())
            sb.append("   ")
        }
        sb.append(player.shortName)
        tView?.text = sb.toString()
    }

    /** Append event detail to a textview
     *
     * @param tView Target textview
     * @param event Event
     */
    private fun appendEventDetail(tView: CustomFontTextView?, event: Event) {
        val sb = StringBuffer()
        // Keep the existing text, separated by spaces
        if (!TextUtils.isEmpty(tView?.text)) {
            sb.append(tView?.text.toString())
            sb.append("   ")
        }
        // Builds "Name (displayTime)", the same format that the in-game summary rows assemble
        // inline.
        val player = event.player
        sb.append(player.shortName)
                .append(" (")
                .append(event.displayTime)
                .append(")")
        tView?.text = sb.toString()
    }

    /** Returns count of events of the team with larger number of events
     *
     * @param events Events to process
     * @return  Size of larger list
     */
    private fun longerTeamEventCount(events: TryEventList): Int {
        // Both team codes must be keys of the map, or the !! throws NullPointerException. On a tie
        // the team B size is returned, which is the same number; for example, A with 4 and B with
        // 2 gives 4.
        return if (events[mFixture.teamA.code]?.size!! > events[(mFixture.teamB.code)]!!.size) {
            events[mFixture.teamA.code]?.size!!
        } else {
            events[mFixture.teamB.code]!!.size
        }
    }

    private fun isStoryShown(): Boolean {
        // The story row needs both the flag and a story, and this check is shared by getItemCount,
        // getItemViewType and onBindViewHolder.
        return showStory && newsStory != null
    }

    override fun getItemCount(): Int {
        // Each layout has 35 fixed rows plus the tries and conversion rows; the final view fixes
        // both counts at 1, giving 37. Positions run from 0 to convCount+triesCount+34, for
        // example 0 to 37 with tries 2 and conversions 1.
        val count =  if (finalView) { 37 } else { convCount + triesCount + 30 + 5 }

        // This uses isStoryShown, as view types and binding do, so the story row is counted only
        // when newsStory is set.
        return if (isStoryShown()) {
            count + 1 // Story cell
        } else {
            count
        }
    }

    /** Returns view type based on current adapter position
     *
     * @param position Current position
     * @return One of TYPE_STORY, TYPE_HEADER, TYPE_SUMMARY, TYPE_PLAYER, TYPE_INTERCHANGE,
     * TYPE_IN_OUT, or TYPE_MATCH_INFO
     */
    override fun getItemViewType(position: Int): Int {
        var pos = position

        if (isStoryShown()) {
            // The story occupies adapter position 0, which becomes -1 here; every other row moves
            // up by one so that the offsets below stay the same.
            pos--
            if (pos == -1) {
                return TYPE_STORY
            }
        }

        // With triesCount 2 and convCount 1, the headers are at 0, 1, 4, 6 and 25. Tries rows are
        // 2–3 and the conversion row is 5. Team A has players at 7–14, interchange at 15–16,
        // In/Out at 17–19 and match info at 20–24. Team B has players at 26–33, interchange at
        // 34–35 and In/Out at 36–38.
        return if (pos == 0 || pos == 1
                || pos == triesCount + 2 // Conversion header
                || pos == convCount + 3 + triesCount // Team A header
                || pos == convCount + 22 + triesCount // Team B header
                ) {
            TYPE_HEADER
        } else if (2 <= pos && triesCount + 1 >= pos // Tries items
                || 3 + triesCount <= pos && convCount + 2 + triesCount >= pos // Conversion items
                ) {
            TYPE_SUMMARY
        } else if (convCount + 4 + triesCount <= pos && convCount + 11 + triesCount >= pos // Team A players
                || convCount + 23 + triesCount <= pos && convCount + 30 + triesCount >= pos // Team B players
                ) {
            TYPE_PLAYER
        } else if (convCount + 12 + triesCount <= pos && convCount + 13 + triesCount >= pos // Team A interchange
                || convCount + 31 + triesCount <= pos && convCount + 32 + triesCount >= pos // Team B interchange
                ) {
            TYPE_INTERCHANGE
        } else if (convCount + 14 + triesCount <= pos && convCount + 16 + triesCount >= pos // Team A In/Out items
                || convCount + 33 + triesCount <= pos && convCount + 35 + triesCount >= pos // Team B In/Out items
                ) {
            TYPE_IN_OUT
        } else if (convCount + 17 + triesCount <= pos && convCount + 21 + triesCount >= pos) { // Match info items
            TYPE_MATCH_INFO
        } else {
            // Positions from convCount+triesCount+36 onward land here, but getItemCount stops
            // before them.
            TYPE_SUMMARY
        }
    }

    // The holder class was chosen by getItemViewType for this same position, so each branch below
    // recomputes which row of its band pos is, using the same offsets.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Applies the same one-row story offset as getItemViewType, so pos matches the layout
        // table there.
        val pos = if (isStoryShown()) {
            position - 1
        } else {
            position
        }

        if (holder is HeaderViewHolder) {
            // The score header and the two team headers fall through to the shared dark styling at
            // the end; the tries and conversion sub-headers are styled in this block and return
            // early.
            if (pos != 0
                    && pos != convCount + triesCount + 3
                    && pos != convCount + triesCount + 22
                    ) {
                // Tries and conversion headers
                if (pos != 1 && pos != triesCount + 2) {
                    // A header holder at any other position is left untouched.
                    return
                }
                if (pos == 1) {
                    holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.tries)
                } else {
                    holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.conversion)
                }
                // Header holders are reused across header kinds, so every branch sets text colour,
                // background and flag visibility explicitly instead of relying on the layout
                // defaults.
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(holder.itemView.context.resources.getColor(R.color.h20_black))
                holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.match_center_divider_color))
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.visibility = View.GONE
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.visibility = View.GONE
                return
            }

            if (pos == 0) {

                holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.score_summary)
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(holder.itemView.context.resources.getColor(com.brightcove.player.R.color.white))
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.visibility = View.VISIBLE
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.visibility = View.VISIBLE

                // Only the top score header shows both flags, one per team.
                TeamFlagLoader.load(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag), mFixture.sport, mFixture.teamA)
                TeamFlagLoader.load(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag), mFixture.sport, mFixture.teamB)
            } else if (pos == convCount + triesCount + 3) {   //Final score for team A

                holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.score_summary_final_team)
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.visibility = View.VISIBLE
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.visibility = View.GONE

                TeamFlagLoader.load(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag), mFixture.sport, mFixture.teamA)
            } else { //Final score for team B
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.score_summary_final_team)
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.visibility = View.VISIBLE
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.visibility = View.GONE

                // Team B's header loads team B's flag into the team A flag view, which is the only
                // one left visible, so both team headers place their flag in the same slot.
                TeamFlagLoader.load(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag), mFixture.sport, mFixture.teamB)
            }

            // Shared styling for the three main headers, applied after their branch-specific text
            // and flags.
            holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.h20_black))
            holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(holder.itemView.context.resources.getColor(com.brightcove.player.R.color.white))


        }
        else if (holder is SummaryViewHolder) {

            // Fill in team items, all items if final screen else only some of the items if in-game
            val newPos = pos - 2
            // newPos indexes the tries rows; for example, pos 3 gives newPos 1, the second try of
            // each team. Conversion rows give newPos of triesCount+1 or more, so they skip this
            // block.
            if (newPos < triesCount) {
                // The final view's single tries row lists every try of each team, so the cells are
                // cleared first because appendEventDetail keeps existing text.
                if (finalView) {
                    holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                    holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                    triesEvents[mFixture.teamA.code]?.forEach {
                        appendEventDetail(holder.itemView.findViewById(id.teamAItem),
                                it)
                    }
                    triesEvents[mFixture.teamB.code]?.forEach {
                        appendEventDetail(holder.itemView.findViewById(id.teamBItem),
                                it)
                    }

                } else {
                    // In-game, each row shows at most one try per team; once the shorter team runs
                    // out its cell is blanked. Team A's entry must exist for the !! to pass.
                    if (triesEvents[mFixture.teamA.code]?.size!! > newPos) {
                        // Team A counts
                        val teamAItem = triesEvents[mFixture.teamA.code]?.get(newPos)
                        teamAItem?.let {
                            val detailsWindow = holder.itemView.findViewById<CustomFontTextView>(id.teamAItem)
                            detailsWindow.text = "${it.player.shortName} (${it.displayTime})"
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                    }

                    if (triesEvents[mFixture.teamB.code]!!.size > newPos) {
                        // Team B counts
                        triesEvents[mFixture.teamB.code]?.get(newPos)?.let {
                            val detailsWindow = holder.itemView.findViewById<CustomFontTextView>(id.teamBItem)
                            detailsWindow.text = "${it.player.shortName} (${it.displayTime})"
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                    }
                }
            }

            // In the final view, the conversion row is at pos triesCount+3 = 4 and lists every
            // conversion. The tries row at pos 2 fails both this test and the guard below, so only
            // the tries block writes it.
            if (finalView && pos >= triesCount + 3) {
                holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                convEvents[mFixture.teamA.code]?.forEach {
                    appendEventDetail(holder.itemView.findViewById(id.teamAItem),
                            it)
                }

                convEvents[mFixture.teamB.code]?.forEach {
                    appendEventDetail(holder.itemView.findViewById(id.teamBItem),
                            it)
                }
            }else {
                // Skips tries rows (pos below triesCount+3) and anything past the conversion band;
                // with triesCount 2 and convCount 1, only pos 5 passes, with index 0.
                if (pos < triesCount + 3 || pos - 3 >= triesCount + convCount) {
                    //Do Nothing
                } else {
                    // The conversion index is pos-(3+triesCount); a team with fewer conversions
                    // than this row's index gets an empty cell.
                    if (convEvents[mFixture.teamA.code]?.size!! > pos - (3 + triesCount)) {
                        val teamAItem = convEvents[mFixture.teamA.code]?.get(pos - (3 + triesCount))

                        teamAItem?.let {
                            holder
                                    .itemView
                                    .findViewById<CustomFontTextView>(id.teamAItem).text = "${it.player.shortName} (${it.displayTime})"
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                    }

                    if (convEvents[mFixture.teamB.code]?.size!! > pos - (3 + triesCount)) {
                        val teamBItem = convEvents[mFixture.teamB.code]?.get(pos - (3 + triesCount))
                        teamBItem?.let {
                            holder
                                    .itemView
                                    .findViewById<CustomFontTextView>(id.teamBItem)
                                    .text = "${it.player.shortName} (${it.displayTime})"
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                    }
                }
            }

            // Sets the divider's layout height to the row's measured height, changing the existing
            // LayoutParams object in place.
            val divider = holder.itemView.findViewById<View>(id.divider)
            val divLayoutParam = divider.layoutParams
            divLayoutParam.height = holder.itemView.measuredHeight

        } else if (holder is PlayerViewHolder) {

            // Team B's player band starts at convCount+triesCount+23, so any smaller pos here is
            // one of team A's rows convCount+triesCount+4 to +11.
            if (pos < 23 + convCount + triesCount) {
                // Team A players, two per row
                val playerNo = pos - 4 - convCount - triesCount
                // Row n labels shirt slots 2n+1 and 2n+2 and reads list indices 2n and 2n+1; for
                // example, row 3 shows "7" and "8" with players[6] and players[7].
                holder.itemView.findViewById<TextView>(id.playerNo1).text = ((playerNo * 2) + 1).toString()
                // Names are written only when the list holds at least 2n+2 players, e.g. 8 players
                // for row 3.
                if (mMatch.teamA.players.size > ((playerNo * 2) + 1)) {
                    holder.itemView.findViewById<CustomFontTextView>(id.player1).text =
                            "${mMatch.teamA.players[(playerNo * 2)].shortName}(${mMatch.teamA.players[(playerNo * 2)].jumperNumber})"
                    // Rows 6 and 7 fill only the first slot, so row 6 shows slot 13 alone.
                    if (playerNo < 6) {
                        holder.itemView.findViewById<TextView>(id.playerNo2).text = ((playerNo * 2) + 2).toString()
                        holder.itemView.findViewById<CustomFontTextView>(id.player2).text =
                                "${mMatch.teamA.players[(playerNo * 2) + 1].shortName}(${mMatch.teamA.players[(playerNo * 2) + 1].jumperNumber})"
                    }
                }

            } else {
                // Team B players, two per row
                val playerNo = pos - 23 - convCount - triesCount
                holder.itemView.findViewById<TextView>(id.playerNo1).text = ((playerNo * 2) + 1).toString()
                if (mMatch.teamB.players.size > ((playerNo * 2) + 1)) {
                    holder.itemView.findViewById<CustomFontTextView>(id.player1).text =
                            "${mMatch.teamB.players[(playerNo * 2)].shortName}(${mMatch.teamB.players[(playerNo * 2)].jumperNumber})"

                    if (playerNo < 6) {
                        holder.itemView.findViewById<TextView>(id.playerNo2).text = ((playerNo * 2) + 2).toString()
                        holder.itemView.findViewById<CustomFontTextView>(id.player2).text =
                                "${mMatch.teamB.players[(playerNo * 2) + 1].shortName}(${mMatch.teamB.players[(playerNo * 2) + 1].jumperNumber})"
                    }
                }

            }

            // Clear the last player row of each team
            if (pos == convCount + 11 + triesCount || pos == convCount + 30 + triesCount) {
                holder.itemView.findViewById<TextView>(id.playerNo1).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.player1).text = ""
            }
            // Only Team B's last player row also blanks the second slot.
            if (pos == convCount + 30 + triesCount) {
                holder.itemView.findViewById<TextView>(id.playerNo2).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.player2).text = ""
            }

        } else if (holder is InterchangeViewHolder) {

            // Interchange title for both teams
            if (pos == convCount + 12 + triesCount
                    || pos == convCount + 31 + triesCount) 
                // The unbraced if covers only this line; the first interchange row of each team
                // gets the title.
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_interchage)

            // Init list for interchange players of team A
            if (pos == convCount + 12 + triesCount) {
                // Cleared first because appendPlayerNumber keeps any existing text and this holder
                // may have shown another row.
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""

                // Lists every player flagged isInterchange, in squad order, as "Name (jumper)"
                // entries.
                for (player in mMatch.teamA.players) {
                    if (player.isInterchange) {
                        appendPlayerNumber(holder.itemView.findViewById(id.detailsContent), player)
                    }
                }
            }
            // Init list of interchange players of team B
            else if (pos == convCount + 31 + triesCount) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""

                for (player in mMatch.teamB.players) {
                    if (player.isInterchange) {
                        appendPlayerNumber(holder.itemView.findViewById(id.detailsContent), player)
                    }
                }
            }
            else {
                // The second interchange row of each team is blank.
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""
            }


        }
        else if (holder is InOutViewHolder) {

            // Header In for both teams
            if (pos == convCount + 14 + triesCount
                    || pos == convCount + 33 + triesCount) {
                // The first In/Out row of each team is titled In and the second Out, each with a
                // fixed title colour.
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_in)
                holder.itemView.findViewById<TextView>(id.detailsTitle).setTextColor(Color.parseColor("#709863"))
            }
            // Header Out for both teams
            else if (pos == convCount + 15 + triesCount
                    || pos == convCount + 34 + triesCount) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_out)
                holder.itemView.findViewById<TextView>(id.detailsTitle).setTextColor(Color.parseColor("#A54D6B"))
            }

            // Team A In list
            if (pos == convCount + 14 + triesCount) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""
                playerIOMap[mFixture.teamA.code]?.forEach {
                    // The match uses the same localized string as the title, so entries in
                    // playerIOMap must carry the In/Out text of the current locale to be listed.
                    if (it.inOrOut.equals(holder.itemView.context.getString(R.string.score_summary_in))) {
                        appendPlayerName(holder.itemView.findViewById(id.detailsContent), it)
                    }
                }
            } // Team A Out list
            else if (pos == convCount + 15 + triesCount) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""
                playerIOMap[mFixture.teamA.code]?.forEach {
                    if (it.inOrOut.equals(holder.itemView.context.getString(R.string.score_summary_out))) {
                        appendPlayerName(holder.itemView.findViewById(id.detailsContent), it)
                    }
                }
            }// Team B In list
            else if (pos == convCount + 33 + triesCount) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""
                playerIOMap[mFixture.teamB.code]?.forEach {
                    if (it.inOrOut.equals(holder.itemView.context.getString(R.string.score_summary_in))) {
                        appendPlayerName(holder.itemView.findViewById(id.detailsContent), it)
                    }
                }
            } // Team B Out list
            else if (pos == convCount + 34 + triesCount) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""
                playerIOMap[mFixture.teamB.code]?.forEach {
                    if (it.inOrOut.equals(holder.itemView.context.getString(R.string.score_summary_out))) {
                        appendPlayerName(holder.itemView.findViewById(id.detailsContent), it)
                    }
                }
            }
            else {
                // The third In/Out row of each team (convCount+triesCount+16 and +35) is blank.
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""
            }


        } else if (holder is MatchInfoViewHolder) {

            // Referees, title plus referees' names
            if (pos == convCount + 17 + triesCount) {
                // Match info appears only once, between team A's In/Out rows and team B's header,
                // at rows convCount+triesCount+17 to +20; row +21 is blank.
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_referees)
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = sportDetails.referees
            }
            // Weather
            else if (pos == convCount + 18 + triesCount) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_weather)
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text =sportDetails.weather
            }
            // Surface
            else if (pos == convCount + 19 + triesCount) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_surface)
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = sportDetails.surface
            }
            // Crowd
            else if (pos == convCount + 20 + triesCount) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_crowd)
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = sportDetails.crowd
            }

            else {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""
            }

        } else if (holder is ThumbnailRow.ThumbnailViewHolder) {
            // A new listener is set on every bind, replacing the previous one; tapping opens the
            // article screen with a URI built from the story id.
            holder.itemView.setOnClickListener {
                val intent = Intent(holder.itemView.context,  DeepLinkedArticleActivity::class.java)
                intent.data = Uri.parse("dt-h2o://article/" + newsStory?.id?.value)
                holder.itemView.context.startActivity(intent)
            }
            // Layout binding is left to the ThumbnailRow built in the constructor, and is skipped
            // if storyDelegate is null.
            storyDelegate?.bindViewHolder(holder)
        }
    }

    // Interchange, In/Out and match info rows share one layout, and their bind branches set both
    // title and content so the shared layout can be reused.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if (viewType == TYPE_HEADER) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
            holder = HeaderViewHolder(v)
        }
        else if (viewType == TYPE_SUMMARY) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.match_center_summary_item, parent, false)
            // finalView is passed so that the constraint change is made once when the holder is
            // created, not on each bind.
            holder = SummaryViewHolder(v, finalView)
        }
        else if (viewType == TYPE_PLAYER) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.final_team_player_item, parent, false)
            holder = PlayerViewHolder(v)
        }
        else if (viewType == TYPE_INTERCHANGE) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.final_team_details_item, parent, false)
            holder = InterchangeViewHolder(v)
        }
        else if (viewType == TYPE_IN_OUT) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.final_team_details_item, parent, false)
            holder = InOutViewHolder(v)
        }
        else if (viewType == TYPE_MATCH_INFO) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.final_team_details_item, parent, false)
            holder = MatchInfoViewHolder(v)
        } else if (viewType == TYPE_STORY) {
            // The !! holds because TYPE_STORY is returned only when isStoryShown is true, which
            // implies storyDelegate was created.
            holder = storyDelegate?.createViewHolder(parent)!!
        }
        else {
            // Fallback for a view type that getItemViewType never returns.
            val v = LayoutInflater.from(parent.context).inflate(R.layout.match_center_summary_item, parent, false)
            holder = HeaderViewHolder(v)
        }

        return holder
    }

    /** Header views
     *
     * @constructor HeaderViewHolder
     *
     * @param v View to be represented
     */
    class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /** Summary views
     *
     * @constructor SummaryView
     *
     * @param v View to be represented
     */
    class SummaryViewHolder(v: View, private val useConstraints: Boolean) : RecyclerView.ViewHolder(v) {

        /**
         * For the in-game layout, this copies the root's constraints, removes teamAItem's right
         * anchor and teamBItem's left anchor, and reapplies them. The root must be a
         * ConstraintLayout or the cast throws ClassCastException.
         */
        init {
            if (!useConstraints) {
                val set: ConstraintSet = ConstraintSet()
                val viewGroup = v as ConstraintLayout
                set.clone(viewGroup)

                set.clear(R.id.teamAItem, ConstraintSet.RIGHT)
                set.clear(R.id.teamBItem, ConstraintSet.LEFT)

                set.applyTo(viewGroup)
            }
        }
    }

    /** Player view holder
     *
     * @constructor PlayerViewHolder
     *
     * @param v View to be represented
     */
    class PlayerViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /**  Interchange view holder
     *
     * @constructor InterchangeViewHolder
     *
     * @param v View to be represented
     */
    class InterchangeViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /** Player In/Out view holder
     *
     * @constructor InOutViewHolder
     *
     * @param v View to be represented
     */
    class InOutViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /** View holder for Match details info
     *
     * @constructor MatchInfoViewHolder
     *
     * @param v View to be represented
     */
    class MatchInfoViewHolder(v: View) : RecyclerView.ViewHolder(v)


    companion object {
        /**
         * The values only need to be distinct; getItemViewType returns them and onCreateViewHolder
         * uses them to pick a layout and holder class.
         */
        private val TYPE_HEADER      =  1
        private val TYPE_SUMMARY     =  2
        private val TYPE_PLAYER      =  3
        private val TYPE_STORY       =  4
        private val TYPE_INTERCHANGE =  5
        private val TYPE_IN_OUT      =  6
        private val TYPE_MATCH_INFO  =  7
    }
}
