/*
 * Renders one two-team fixture as a full-width scorecard row, or an error layout with a refresh
 * button when no fixture is held. bindViewHolder picks the path: with a fixture it runs
 * bindFixture, which sets the status text, places team colours and emblems, and binds each team's
 * name, score and flag; without one it wires the refresh button. Refresh asks mFixtureGetter for
 * fixtures, stores the first in the shared fixture field, rebinds the same holder and calls
 * dispatchClick. Every bind method reads the mutable fixture field, so it must be set before
 * binding.
 */
package app.sports2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.NonNull
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.TypefaceCache
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R.id
import com.dorvinor.newspaper.cairnspost.R
import functions.Consumer
import functions.FixtureListener
import functions.FlagGetter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * flagsGetter maps a sport and team code to a drawable id; mFixtureGetter is handed a callback
 * that receives the fixture list.
 */
class SooScorecardWidget(
    context: Context,
    var fixture: Fixture?,
    private val widgetType: String,
    private val flagsGetter: FlagGetter<String, String, Int>,
    val mFixtureGetter: Consumer<Consumer<List<Fixture>>>
) : BaseComponentRow(
    context, BaseComponentRow.SectionType.SECTION_SOO_WIDGET, R.layout.section_item_soo_scorecard, null
) {

    /**
     * Stays null until setListener is called; onRowClick forwards nothing while it is null.
     */
    private var fixtureListener: FixtureListener<Fixture, String>? = null

    fun setListener(listner: FixtureListener<Fixture, String>) {
        this.fixtureListener = listner
    }

    /**
     * Resolves the colour again for each view; the vararg lets one call tint the status and time
     * together.
     */
    private fun applyLiveTextColor(@ColorRes colorRes: Int, vararg views: TextView) {
        for (view in views) {
            view.setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }

    private fun applyTypeface(view: TextView, @StringRes fontRes: Int) {
        view.typeface = TypefaceCache.getTypefaceForResource(context, fontRes)
    }

    /**
     * Only a team A code equal to "nsw", ignoring case, puts the nsw colour and emblem on side A.
     * Any other code, or a null fixture, team or code, takes the else branch. For example, "NSW"
     * gives A nsw and B qld, while "QLD" or null gives A qld and B nsw.
     */
    private fun bindTeamColors(holder: SooViewHolder, fixture: Fixture?) {
        if (fixture?.teamA?.code.equals("nsw", true)) {
            holder.itemView.findViewById<View>(id.team_a_background)
                .setBackgroundResource(R.color.soo_nsw_color)
            holder.itemView.findViewById<View>(id.team_b_background)
                .setBackgroundResource(R.color.soo_qld_color)
            holder.itemView.findViewById<ImageView>(id.team_a_emblem)
                .setImageResource(R.drawable.ic_soo_nsw)
            holder.itemView.findViewById<ImageView>(id.team_b_emblem)
                .setImageResource(R.drawable.ic_soo_qld)
        } else {
            holder.itemView.findViewById<View>(id.team_a_background)
                .setBackgroundResource(R.color.soo_qld_color)
            holder.itemView.findViewById<View>(id.team_b_background)
                .setBackgroundResource(R.color.soo_nsw_color)
            holder.itemView.findViewById<ImageView>(id.team_a_emblem)
                .setImageResource(R.drawable.ic_soo_qld)
            holder.itemView.findViewById<ImageView>(id.team_b_emblem)
                .setImageResource(R.drawable.ic_soo_nsw)
        }
    }

    /**
     * Undoes what the fixture-less branch of bindViewHolder sets, so a holder showing the error
     * can switch back to content after a refresh.
     */
    private fun bindFixture(holder: SooViewHolder) {
        val errorView = holder.itemView.findViewById<View>(id.layout_error_msg)
        errorView.visibility = View.GONE

        val widgetContent = holder.itemView.findViewById<Group>(id.widgetContent)
        widgetContent.visibility = View.VISIBLE

        bindMatchStatus(holder.itemView)
        bindTeamColors(holder, fixture)
        // Both scores are force-unwrapped, so a missing team or score throws here. With 12 to 8,
        // team A is winning and gets a bold score. On a tie both flags are false and both scores
        // stay regular.
        bindTeam(
            holder.itemView.findViewById(id.layout_team_a),
            fixture?.teamA,
            fixture?.teamA?.score!! > fixture?.teamB?.score!!,
            holder.itemView.findViewById(id.imageview_team_a_flag)
        )
        bindTeam(
            holder.itemView.findViewById(id.layout_team_b),
            fixture?.teamB,
            fixture?.teamA?.score!! < fixture?.teamB?.score!!,
            holder.itemView.findViewById(id.imageview_team_b_flag)
        )
    }

    private fun bindMatchStatus(view: View) {
        val matchStatusTV = view.findViewById<TextView>(id.textview_match_status)
        val matchTimeTV = view.findViewById<TextView>(id.textview_match_time)
        matchTimeTV.visibility = View.VISIBLE

        // Checks run in the order pre-match, post-match, break, then live. Each flag is
        // force-unwrapped.
        if (fixture?.isPreMatch!!) {
            // Shows two upper-cased lines, month and day, then weekday and time, using the default
            // locale and time zone.
            val date = Date(fixture?.matchStartDateMillis!!)
            matchStatusTV.text =
                "${SimpleDateFormat("MMM dd").format(date).uppercase()}\n${SimpleDateFormat("EEE h:mm aa").format(date).uppercase()}"
            // Prefers the venue code and falls back to the venue name only when the code is null.
            matchTimeTV.text = if (fixture?.venue?.code == null) fixture?.venue?.name else fixture?.venue?.code
        } else if (fixture?.isPostMatch!!) {
            matchStatusTV.text = "FINAL"
            matchTimeTV.visibility = View.GONE
        } else if (fixture?.isBreakTime!!) {
            matchStatusTV.text = fixture?.matchStatus
            applyLiveTextColor(R.color.scorecard_text_live, matchStatusTV)
            matchTimeTV.visibility = View.GONE
        } else {
            // For "league", period 0 shows nothing, 1 shows "1st" and any other value shows "2nd",
            // so period 3 also reads "2nd". For "afl", period 2 reads "Q2". Any other sport leaves
            // the status text as it was.
            when (fixture?.sport) {
                "league" -> matchStatusTV.text =
                    if (fixture?.period == 0) "" else if (fixture?.period == 1) "1st" else "2nd"
                "afl" -> matchStatusTV.text = "Q${fixture?.period}"
            }
            matchTimeTV.text = fixture?.matchTime
            applyLiveTextColor(R.color.scorecard_text_live, matchStatusTV, matchTimeTV)
        }
    }

    private fun bindTeam(view: View, team: Team?, teamWinning: Boolean, imageView: ImageView?) {
        if (fixture == null) return

        val nameTextView = view.findViewById<TextView>(id.textview_team_name)
        applyTypeface(nameTextView, R.string.font_roboto_regular)
        nameTextView.text = team?.code

        val scoreTextView = view.findViewById<TextView>(id.textview_score)
        // Pre-match shows "-"; otherwise the score is shown as text.
        scoreTextView.text = if (fixture?.isPreMatch!!) "-" else "" + team?.score

        // Break time counts as live here, so names and scores are tinted during breaks as well.
        if (!fixture?.isPreMatch!! && !fixture?.isPostMatch!!) {
            applyLiveTextColor(
                R.color.scorecard_text_live,
                view.findViewById(id.textview_team_name),
                view.findViewById(id.textview_score)
            )
        }

        if (imageView != null) {
            imageView.setImageResource(flagsGetter.apply(fixture?.sport, team?.code))
        }
        // Only the winning side gets the bold typeface for its score.
        applyTypeface(
            scoreTextView,
            if (teamWinning) R.string.font_roboto_bold else R.string.font_roboto_regular
        )
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        // The cast relies on the holder having been created by newViewHolder.
        val holder = viewHolder as SooViewHolder
        if (fixture == null) {
            val errorView = holder.itemView.findViewById<View>(id.layout_error_msg)
            errorView.visibility = View.VISIBLE

            val widgetContent = holder.itemView.findViewById<Group>(id.widgetContent)
            widgetContent.visibility = View.GONE

            // The refresh button sits inside the error layout, so it is looked up there.
            holder.itemView.findViewById<View>(id.layout_error_msg)
                .findViewById<TextView>(id.textview_button_refresh)
                .setOnClickListener(RefreshClickListener(holder))
        } else {
            bindFixture(holder)
        }
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun newViewHolder(@NonNull itemView: View): RecyclerView.ViewHolder {
        return SooViewHolder(itemView)
    }

    /**
     * Forwards only when both a fixture and a listener are present, passing widgetType along.
     */
    override fun onRowClick(row: BaseComponentRow?, view: View?) {
        super.onRowClick(row, view)
        val listener = this.fixtureListener
        val selected = fixture
        if (selected != null && listener != null) {
            listener.onFixtureSelected(selected, widgetType)
        }
    }

    internal class SooViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Keeps the holder so the fetch callback can rebind the same row.
     */
    private inner class RefreshClickListener(private val holder: SooViewHolder) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            mFixtureGetter.accept(FixturesCallback())
        }

        private inner class FixturesCallback : Consumer<List<Fixture>> {

            override fun accept(fixtures: List<Fixture>?) {
                // A null or empty list changes nothing, so the error layout stays. Only the first
                // fixture is used.
                if (fixtures != null && !fixtures.isEmpty()) {
                    fixture = fixtures[0]
                    bindFixture(holder)
                    dispatchClick()
                }
            }
        }
    }
}
