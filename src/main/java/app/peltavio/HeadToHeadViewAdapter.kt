/*
 * Turns a fixture's head-to-head record, each team's recent form and season standings into one
 * mixed RecyclerView list, with a title row ahead of each section. The setters only store or build
 * data; nothing shows until refreshItems flattens the present sections into items and redraws.
 * getItemViewType maps each item's runtime class to a ViewType ordinal, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the item back for its holder. The
 * stored fixture is read while form results are built, when sections are chosen and while headers
 * and form rows are bound, so it should be set before the other setters and refreshItems.
 */
package app.peltavio

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHead
import com.sylavel.api.sports.model.Team
import com.sylavel.api.sports.model.TeamStats
import com.sylavel.handset.R as HandsetR
import com.dorvinor.newspaper.cairnspost.R
import app.flags.FlagResolver
import app.prefs.TeamFlagLoader

internal class HeadToHeadViewAdapter(private val context: Context) :
		RecyclerView.Adapter<HeadToHeadViewAdapter.BaseViewHolder>() {

	/**
	 * Needs at least three entries: index 0 titles the head-to-head section, 1 the form section
	 * and 2 the stats section.
	 */
	private val titles: Array<String> =
		context.resources.getStringArray(R.array.match_center_headtohead_titles)

	/**
	 * Holds String titles mixed with HeadToHeadPair, FormResult and StatRow objects; it changes
	 * only when refreshItems replaces it.
	 */
	private var items: ArrayList<Any> = ArrayList()

	private var fixture: Fixture? = null
	private var headToHead: HeadToHeadPair? = null
	private var form: List<FormResult>? = null
	private var stats: List<StatRow>? = null

	/**
	 * Sections keep a fixed order, and each is added with its title only when it has data.
	 * Example: a head-to-head pair, no form and four stat rows outside the RWC series give six
	 * items: title 0, the pair, title 2, then the four rows.
	 */
	private fun buildItems(): ArrayList<Any> {
		val items = ArrayList<Any>()

		headToHead?.let {
			items.add(titles[0])
			items.add(headToHead!!)
		}

		if ((form?.size ?: 0) > 0) {
			items.add(titles[1])
			items.addAll(form!!)
		}

		if (isNotRwc && (stats?.size ?: 0) > 0) {
			items.add(titles[2])
			items.addAll(stats!!)
		}

		return items
	}

	private fun buildFormResults(teamFormResults: List<List<Fixture>?>): List<FormResult> {
		val teamAResults: List<Fixture>? = if (teamFormResults.isNotEmpty()) teamFormResults[0] else null
		val teamBResults: List<Fixture>? = if (1 < teamFormResults.size) teamFormResults[1] else null

		val formResults = ArrayList<FormResult>()

		// The longer team list sets the row count, and the shorter side is padded with nulls.
		// Example: five results for team A and three for team B give five rows, where rows 3 and 4
		// carry a team B pair of two nulls that binds as 0 to 0.
		val maxSize: Int = Math.max(teamAResults?.size ?: 0, teamBResults?.size ?: 0)

		(0 until maxSize).forEach { index ->
			val teamAResult = if (index < (teamAResults?.size ?: 0)) teamAResults!![index] else null
			val teamBResult = if (index < (teamBResults?.size ?: 0)) teamBResults!![index] else null

			// Each pair puts the current fixture's team first and its opponent second
			val teamAMatchResult =
				if (teamAResult?.teamA?.id == fixture?.teamA?.id)
					// Example: with fixture team A id 7, a form fixture listed as 7 v 9 keeps its
					// order, while 9 v 7 fails the match and is swapped to (7, 9), so team 7 fills
					// the first slot.
					Pair(teamAResult?.teamA, teamAResult?.teamB)
				else Pair(teamAResult?.teamB, teamAResult?.teamA)

			val teamBMatchResult =
				if (teamBResult?.teamA?.id == fixture?.teamB?.id)
					Pair(teamBResult?.teamA, teamBResult?.teamB)
				else Pair(teamBResult?.teamB, teamBResult?.teamA)

			val formResult = FormResult(teamAMatchResult, teamBMatchResult)
			formResults.add(formResult)
		}

		return formResults
	}

	/**
	 * Teens take TH before the last digit is looked at, so "12" gives "12TH" while "22" gives 22 %
	 * 10 = 2 and "22ND". The callers pass only non-null positions.
	 */
	private fun ordinalSuffix(value: String?): String {
		val placeValue = value?.toInt()
		return if (placeValue != null && placeValue in 11..13) {
			value + "TH"
		} else {
			when ((value?.toInt() ?: 0) % 10) {
				1 -> value + "ST"
				2 -> value + "ND"
				3 -> value + "RD"
				else -> value + "TH"
			}
		}
	}

	/**
	 * Always builds four rows in the order position, wins, losses, draws. When a team's stats are
	 * missing its cells stay null, but the row is still added.
	 */
	private fun buildStatRows(teamStats: List<Team>): List<StatRow> {
		val statRows = ArrayList<StatRow>()

		val teamAStats: TeamStats? = if (teamStats.isNotEmpty()) teamStats[0].stats else null
		val teamBStats: TeamStats? = if (1 < teamStats.size) teamStats[1].stats else null

		var statRow = StatRow(
			context.getString(R.string.match_center_this_season_position),
			teamAStats?.position?.let { ordinalSuffix(it) },
			teamBStats?.position?.let { ordinalSuffix(it) }
		)
		statRows.add(statRow)

		statRow = StatRow(
			context.getString(R.string.match_center_this_season_wins),
			teamAStats?.won?.toString(),
			teamBStats?.won?.toString()
		)
		statRows.add(statRow)

		statRow = StatRow(
			context.getString(R.string.match_center_this_season_losses),
			teamAStats?.lost?.toString(),
			teamBStats?.lost?.toString()
		)
		statRows.add(statRow)

		statRow = StatRow(
			context.getString(R.string.match_center_this_season_draws),
			teamAStats?.drawn?.toString(),
			teamBStats?.drawn?.toString()
		)
		statRows.add(statRow)

		return statRows
	}

	/**
	 * A null fixture or series counts as not RWC, so the stats section is left out only when the
	 * series code is exactly RWC.
	 */
	private val isNotRwc: Boolean get() = fixture?.series?.code != "RWC"

	override fun getItemCount() = items.size

	/**
	 * The ordinals returned here are the only values onCreateViewHolder expects, so both sides
	 * must use the same ViewType entries.
	 */
	override fun getItemViewType(position: Int): Int {
		return when (getItem(position)) {
			is String -> ViewType.HEADER.ordinal
			is HeadToHeadPair -> ViewType.HEAD_TO_HEAD.ordinal
			is FormResult -> ViewType.FORM.ordinal
			is StatRow -> ViewType.STATS.ordinal
			else -> super.getItemViewType(position)
		}
	}

	/**
	 * Returns null instead of throwing when the position is at or past the end of items.
	 */
	fun getItem(position: Int): Any? {
		if (position < items.size) return items[position]
		return null
	}

	/**
	 * Each cast relies on the holder class having been created from this item's own view type.
	 */
	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		val item = getItem(position)
		when (holder) {
			is HeaderViewHolder -> holder.bindHeader(item as String, fixture, position)
			is HeadToHeadViewHolder -> holder.bind(item as HeadToHeadPair)
			is FormViewHolder -> holder.bind(item as FormResult, fixture)
			is StatsViewHolder -> holder.bind(item as StatRow)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
		return when {
			viewType == ViewType.HEADER.ordinal -> {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
				HeaderViewHolder(view)
			}
			viewType == ViewType.HEAD_TO_HEAD.ordinal -> {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.headtohead_item_main, parent, false)
				HeadToHeadViewHolder(view)
			}
			viewType == ViewType.FORM.ordinal -> {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.headtohead_item_form, parent, false)
				FormViewHolder(view)
			}
			viewType == ViewType.STATS.ordinal -> {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.headtohead_item_stats, parent, false)
				StatsViewHolder(view)
			}
			else -> {
				// Unknown types still get a view, but onBindViewHolder has no branch for a plain
				// BaseViewHolder, so it stays unbound.
				val view = LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
				BaseViewHolder(view)
			}
		}
	}

	/**
	 * Calls the setters first; this rebuilds the whole list and redraws every row.
	 */
	fun refreshItems() {
		items = buildItems()
		notifyDataSetChanged()
	}

	/**
	 * Set this before setFormResults, because form pairs are oriented against the fixture's team
	 * ids when they are built rather than when they are bound.
	 */
	fun setFixture(fixture: Fixture) {
		this.fixture = fixture
	}

	/**
	 * A list with fewer than two entries leaves any earlier pair in place, and entries after the
	 * second are ignored.
	 */
	fun setHeadToHead(headToHeads: List<HeadToHead>?) {
		if (2 <= (headToHeads?.size ?: 0)) {
			val teamA = headToHeads!![0]
			val teamB = headToHeads!![1]
			headToHead = HeadToHeadPair(teamA, teamB)
		}
	}

	/**
	 * A null argument keeps the previous form, while an empty list builds no rows, so buildItems
	 * hides the form section.
	 */
	fun setFormResults(teamFormResults: List<List<Fixture>?>?) {
		teamFormResults?.let {
			this.form = buildFormResults(teamFormResults)
		}
	}

	fun setStatRows(teamStats: List<Team>?) {
		teamStats?.let {
			this.stats = buildStatRows(teamStats)
		}
	}

	internal class HeadToHeadPair(val teamA: HeadToHead, val teamB: HeadToHead)

	internal class FormResult(val teamAPair: Pair<Team?, Team?>, val teamBPair: Pair<Team?, Team?>)

	internal class StatRow(val title: String, val teamAValue: String?, val teamBValue: String?)

	internal class HeaderViewHolder(view: View) : BaseViewHolder(view) {
		/**
		 * Taken from the inflated layout params so that recycled headers can return to it after
		 * being used at position 0.
		 */
		private val defaultTopMargin: Int =
			(view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

		fun bindHeader(title: String, fixture: Fixture?, position: Int) {
			itemView.findViewById<CustomFontTextView>(HandsetR.id.headerText).text = title

			if (fixture != null) {
				TeamFlagLoader.loadTeamFlag(itemView.context,
					itemView.findViewById<SimpleDraweeView>(HandsetR.id.imageviewTeamAFlag),
					fixture.sport, fixture.teamA)
				TeamFlagLoader.loadTeamFlag(itemView.context,
					itemView.findViewById<SimpleDraweeView>(HandsetR.id.imageviewTeamBFlag),
					fixture.sport, fixture.teamB)

				itemView.findViewById<TextView>(HandsetR.id.teamAName).text = fixture.teamA.code
				itemView.findViewById<TextView>(HandsetR.id.teamBName).text = fixture.teamB.code
			}

			// Only the first row gets the larger prematch margin, and every other header restores
			// the default, since a holder bound at position 0 may later be reused lower down.
			val layoutParams = itemView.layoutParams
			if (layoutParams is ViewGroup.MarginLayoutParams) {
				layoutParams.topMargin = if (position == 0) itemView.context.resources
					.getDimension(R.dimen.match_center_prematch_view_margin).toInt() else defaultTopMargin
				itemView.layoutParams = layoutParams
			}
		}
	}

	internal class HeadToHeadViewHolder(view: View) : BaseViewHolder(view) {

		/**
		 * A zero value shows a short bar, max 10 with progress 1, instead of an empty one.
		 * Example: 3 wins against 0 gives team A a full bar (3 of 3) and team B one tenth (1 of
		 * 10).
		 */
		private fun bindStatRow(view: View, @StringRes titleResId: Int, teamAValue: Int, teamBValue: Int) {
			view.findViewById<TextView>(HandsetR.id.statHeader).text = view.context.getString(titleResId)

			view.findViewById<TextView>(HandsetR.id.teamAStat).text = teamAValue.toString()
			view.findViewById<TextView>(HandsetR.id.teamBStat).text = teamBValue.toString()

			val max = Math.max(teamAValue, teamBValue)
			view.findViewById<ProgressBar>(HandsetR.id.teamAProgress).max = if (teamAValue == 0) 10 else max
			view.findViewById<ProgressBar>(HandsetR.id.teamBProgress).max = if (teamBValue == 0) 10 else max

			view.findViewById<ProgressBar>(HandsetR.id.teamAProgress).progress = if (teamAValue == 0) 1 else teamAValue
			view.findViewById<ProgressBar>(HandsetR.id.teamBProgress).progress = if (teamBValue == 0) 1 else teamBValue

			tintStat(view.findViewById(HandsetR.id.teamAStat),
				view.findViewById(HandsetR.id.teamAProgress), teamAValue > teamBValue)
			tintStat(view.findViewById(HandsetR.id.teamBStat),
				view.findViewById(HandsetR.id.teamBProgress), teamBValue > teamAValue)

			view.visibility = View.VISIBLE
		}

		/**
		 * Only the strictly larger value gets the highlight colour, so on a tie both sides stay
		 * black.
		 */
		private fun tintStat(stat: TextView, progress: ProgressBar, isWinner: Boolean) {
			val color =
				if (isWinner) ContextCompat.getColor(stat.context, R.color.match_center_progressbar_color) else Color.BLACK

			stat.setTextColor(color)
			progress.progressDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
		}

		fun bind(headToHead: HeadToHeadPair) {
			bindStatRow(itemView.findViewById(HandsetR.id.winsItemGeneral),
				R.string.match_center_headtohead_win, headToHead.teamA.won, headToHead.teamB.won)

			bindStatRow(itemView.findViewById(HandsetR.id.lossItemGeneral),
				R.string.match_center_headtohead_loss, headToHead.teamA.lost, headToHead.teamB.lost)

			bindStatRow(itemView.findViewById(HandsetR.id.tiesItem),
				R.string.match_center_headtohead_draw, headToHead.teamA.drawn, headToHead.teamB.drawn)

			// The played count is read from team A's record alone.
			itemView.findViewById<TextView>(HandsetR.id.playedText).text = itemView.context
				.getString(R.string.match_center_headtohead_played, headToHead.teamA.played)
		}
	}

	internal class FormViewHolder(view: View) : BaseViewHolder(view) {

		@SuppressLint("SetTextI18n")
		fun bind(formResult: FormResult, fixture: Fixture?) {
			// In each pair the first team supplies its own score and the second is the opponent,
			// whose flag, code and score are shown.
			arrayListOf(formResult.teamAPair, formResult.teamBPair).forEach { teamPair ->
				val layoutTeam =
					if (teamPair == formResult.teamAPair) HandsetR.id.layoutTeamA else HandsetR.id.layoutTeamB

				val teamLayout: ConstraintLayout = itemView.findViewById(layoutTeam)
				val teamScore = teamPair.first?.score ?: 0
				val oppositionScore = teamPair.second?.score ?: 0

				// Flag and name show the opponent of this form entry
				val flagImageView: ImageView = teamLayout.findViewById(HandsetR.id.imageViewTeamFlag)
				flagImageView.setImageResource(FlagResolver.getFlagResource(fixture?.sport, teamPair.second?.code))

				val teamNameTextView: TextView = teamLayout.findViewById(HandsetR.id.textViewTeamName)
				teamNameTextView.text = teamPair.second?.code

				val teamScoreTextView: TextView = teamLayout.findViewById(HandsetR.id.textViewScores)
				teamScoreTextView.text = teamLayout.context
					.getString(R.string.match_center_form_score, teamScore, oppositionScore)

				val winLoseTextView: TextView = teamLayout.findViewById(HandsetR.id.textViewWinLose)
				// Example: 24 against 17 gives "W" and a win-coloured circle, while 17 against 17
				// gives "D".
				winLoseTextView.text = if (teamScore < oppositionScore) "L" else
					if (teamScore > oppositionScore) "W" else "D"

				val drawable = ContextCompat.getDrawable(teamLayout.context, R.drawable.circle)

				drawable?.let {
					val drawableColorResId =
						if (teamScore < oppositionScore) R.color.match_center_form_lose else
							if (teamScore > oppositionScore) R.color.match_center_form_win else R.color.match_center_form_draw

					drawable.setColorFilter(
						ContextCompat.getColor(teamLayout.context, drawableColorResId),
						PorterDuff.Mode.SRC_IN
					)
				}

				winLoseTextView.background = drawable
			}
		}
	}

	internal class StatsViewHolder(view: View) : BaseViewHolder(view) {
		fun bind(statRow: StatRow) {
			itemView.findViewById<TextView>(HandsetR.id.textViewTitle).text = statRow.title

			// A null value from a missing team's stats leaves the cell empty.
			itemView.findViewById<TextView>(HandsetR.id.textViewTeamA).text = statRow.teamAValue
			itemView.findViewById<TextView>(HandsetR.id.textViewTeamB).text = statRow.teamBValue
		}
	}

	internal open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

	/**
	 * Ordinals serve as the adapter's view type ints, so reordering the entries changes both
	 * mappings together.
	 */
	private enum class ViewType {
		HEADER, HEAD_TO_HEAD, FORM, STATS
	}
}
