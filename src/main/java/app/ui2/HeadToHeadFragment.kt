/*
 * Shows a pre-match head-to-head screen for one fixture: team codes and flags, win, loss and other
 * tallies as paired progress bars, the venue and date line, and a live countdown to kick-off. The
 * fixture arrives through an activity-scoped view model observed in onViewCreated, and each
 * emission runs analytics, the head-to-head request and the venue and countdown setup. The
 * request's result is bound on the main callback into stat rows by bindStatBars, which relies on
 * tintByColorName for team colours. The countdown timer is the only mutable state, and it is
 * cancelled when the fragment detaches.
 */
package app.ui2

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.push.show
import app.sports.FixtureQuery
import app.sports.HeadToHeadCallback
import app.sports.viewmodel.FixtureByIdViewModel
import app.ui.TypefaceCache
import com.sylavel.android_analytics.Analytics
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHead
import com.sylavel.api.sports.model.HeadToHeadResponse
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.R as HandsetR
import com.dorvinor.newspaper.cairnspost.R
import app.sports.api.SportsApi
import app.flags.FlagResolver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import spans.CustomTypefaceSpan

class HeadToHeadFragment : androidx.fragment.app.Fragment() {

    /**
     * Holds the countdown started by showVenueAndCountdown, so that onDetach can cancel it; it
     * stays null when the match has already started.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Parses the fixture's matchStartDate, which must carry a numeric zone offset such as +0530
     * for the parse to succeed.
     */
    private val matchDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cricket_prematch, container, false)
    }

    /**
     * Cancelling here stops onTick from running after the fragment leaves its activity, where
     * requireView would throw.
     */
    override fun onDetach() {
        super.onDetach()
        countDownTimer?.cancel()
    }

    /**
     * The view model is taken from the activity, so the fixture is shared with any other fragment
     * of that activity that uses the same view model. The observer is tied to this fragment's
     * lifecycle, and a result whose fixture is null is ignored, so an error alone changes nothing
     * on screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomFontTextView>(HandsetR.id.headerText).text = "HEAD TO HEAD"

        val viewModel = ViewModelProviders.of(activity!!).get(FixtureByIdViewModel::class.java)
        viewModel.result.observe(this, Observer<Pair<Fixture?, SportsError?>> { result ->
            val fixture = result?.first ?: return@Observer
            sendPreMatchAnalytics(fixture)
            loadHeadToHead(fixture)
            showVenueAndCountdown(fixture)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fills the static team header at once, then requests the head-to-head record and binds it
     * when the callback returns. The flag for each team is set on both the plain image views and
     * the drawee views, and the drawee views lose their background and padding so the flag image
     * alone fills them.
     */
    private fun loadHeadToHead(fixture: Fixture) {
        requireView().findViewById<TextView>(HandsetR.id.teamAName).show(true)
        requireView().findViewById<TextView>(HandsetR.id.teamBName).show(true)
        requireView().findViewById<TextView>(HandsetR.id.teamAName).text = fixture.teamA.code
        requireView().findViewById<TextView>(HandsetR.id.teamBName).text = fixture.teamB.code
        requireView().findViewById<ImageView>(HandsetR.id.teamAFlag).setImageResource(FlagResolver.getFlagResource(fixture.sport, fixture.teamA.code))
        requireView().findViewById<ImageView>(HandsetR.id.teamBFlag).setImageResource(FlagResolver.getFlagResource(fixture.sport, fixture.teamB.code))
        requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(HandsetR.id.imageviewTeamAFlag)
            .setImageResource(FlagResolver.getFlagResource(fixture.sport, fixture.teamA.code))
        requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(HandsetR.id.imageviewTeamBFlag)
            .setImageResource(FlagResolver.getFlagResource(fixture.sport, fixture.teamB.code))
        requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(HandsetR.id.imageviewTeamAFlag).setBackgroundResource(0)
        requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(HandsetR.id.imageviewTeamBFlag).setBackgroundResource(0)
        requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(HandsetR.id.imageviewTeamAFlag).setPadding(0, 0, 0, 0)
        requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(HandsetR.id.imageviewTeamBFlag).setPadding(0, 0, 0, 0)

        // The query names team A as the team and team B as the opponent, inside the fixture's
        // series and sport, using the API key from string resources.
        val query = FixtureQuery().apply {
            baseUrl = "http://sportsfeed.example/3.0/api/"
            sport = fixture.sport
            seriesId = fixture.series.id
            apiKey = getString(R.string.scores_apikey)
            teamId = fixture.teamA.id
            opponentId = fixture.teamB.id
        }

        SportsApi.getInstance().fetchHeadToHead(query, object : HeadToHeadCallback {
            override fun onError(error: SportsError, message: String) {
            }

            override fun onSuccess(response: retrofit2.Response<HeadToHeadResponse>?) {
                // The response can arrive after the view is destroyed, and requireView would then
                // throw, so the callback stops if there is no view.
                view ?: return
                response ?: return
                // Both lookups read the same response body; a team absent from the collection
                // yields null, and every value then shows as 0.
                val headToHeadTeamA = findHeadToHeadForTeam(fixture.teamA.code, response.body())
                val headToHeadTeamB = findHeadToHeadForTeam(fixture.teamB.code, response.body())

                // Series 25 uses the test layout with draws and no-results; series 26 adds a ties row
                when {
                    fixture.series.id == 25 -> {
                        requireView().findViewById<View>(HandsetR.id.scoringSummaryTest).show(true)
                        requireView().findViewById<View>(HandsetR.id.scoringSummaryGeneral).show(false)
                        requireView().findViewById<View>(HandsetR.id.drawItem).findViewById<TextView>(HandsetR.id.statHeader).text = "Draw"
                        requireView().findViewById<TextView>(HandsetR.id.tiesText).text = "TIED ${headToHeadTeamA?.tied ?: 0}"
                        requireView().findViewById<TextView>(HandsetR.id.tiesText).setTextColor(resources.getColor(R.color.match_center_progressbar_color))
                        // Draws are bound as a paired stat row, while ties and no-results only
                        // show team A's count as plain text in the neutral colour.
                        bindStatBars(requireView().findViewById<View>(HandsetR.id.drawItem), headToHeadTeamA?.drawn, headToHeadTeamB?.drawn, fixture)
                        requireView().findViewById<TextView>(HandsetR.id.noResultText).text = "NO RESULT ${headToHeadTeamA?.no_results ?: 0}"
                        requireView().findViewById<TextView>(HandsetR.id.noResultText).show(true)
                        requireView().findViewById<TextView>(HandsetR.id.noResultText).setTextColor(resources.getColor(R.color.match_center_progressbar_color))
                        requireView().findViewById<TextView>(HandsetR.id.playedTextTest).text = "PLAYED ${headToHeadTeamA?.played ?: 0}"
                        requireView().findViewById<View>(HandsetR.id.winsItemTest).findViewById<TextView>(HandsetR.id.statHeader).text = "Win"
                        requireView().findViewById<View>(HandsetR.id.lossItemTest).findViewById<TextView>(HandsetR.id.statHeader).text = "Loss"
                        bindStatBars(requireView().findViewById<View>(HandsetR.id.winsItemTest), headToHeadTeamA?.won, headToHeadTeamB?.won, fixture)
                        bindStatBars(requireView().findViewById<View>(HandsetR.id.lossItemTest), headToHeadTeamA?.lost, headToHeadTeamB?.lost, fixture)
                    }
                    fixture.series.id == 26 -> {
                        // In this branch the general layout is used, as in the default case, with
                        // an extra ties row shown and labelled after wins and losses.
                        bindStatBars(requireView().findViewById<View>(HandsetR.id.tiesItem), headToHeadTeamA?.tied, headToHeadTeamB?.tied, fixture)
                        requireView().findViewById<TextView>(HandsetR.id.playedText).text = "PLAYED ${headToHeadTeamA?.played ?: 0}"
                        requireView().findViewById<View>(HandsetR.id.winsItemGeneral).findViewById<TextView>(HandsetR.id.statHeader).text = "Win"
                        requireView().findViewById<View>(HandsetR.id.lossItemGeneral).findViewById<TextView>(HandsetR.id.statHeader).text = "Loss"
                        bindStatBars(requireView().findViewById<View>(HandsetR.id.winsItemGeneral), headToHeadTeamA?.won, headToHeadTeamB?.won, fixture)
                        bindStatBars(requireView().findViewById<View>(HandsetR.id.lossItemGeneral), headToHeadTeamA?.lost, headToHeadTeamB?.lost, fixture)
                        bindStatBars(requireView().findViewById<View>(HandsetR.id.tiesItem), headToHeadTeamA?.tied, headToHeadTeamB?.tied, fixture)
                        requireView().findViewById<View>(HandsetR.id.tiesItem).show(true)
                        requireView().findViewById<View>(HandsetR.id.tiesItem).findViewById<TextView>(HandsetR.id.statHeader).text = "Tie"
                    }
                    else -> {
                        // Any other series uses the general layout with only played, win and loss
                        // shown.
                        requireView().findViewById<TextView>(HandsetR.id.playedText).text = "PLAYED ${headToHeadTeamA?.played ?: 0}"
                        requireView().findViewById<View>(HandsetR.id.winsItemGeneral).findViewById<TextView>(HandsetR.id.statHeader).text = "Win"
                        requireView().findViewById<View>(HandsetR.id.lossItemGeneral).findViewById<TextView>(HandsetR.id.statHeader).text = "Loss"
                        bindStatBars(requireView().findViewById<View>(HandsetR.id.winsItemGeneral), headToHeadTeamA?.won, headToHeadTeamB?.won, fixture)
                        bindStatBars(requireView().findViewById<View>(HandsetR.id.lossItemGeneral), headToHeadTeamA?.lost, headToHeadTeamB?.lost, fixture)
                    }
                }
            }
        })
    }

    /**
     * Scans the collection in order and returns the first entry whose team code matches, or null
     * when the response, its collection or a match is missing.
     */
    private fun findHeadToHeadForTeam(teamCode: String, headToHead: HeadToHeadResponse?): HeadToHead? {
        if (headToHead == null) return null
        headToHead.head_to_head_collection?.forEach { item ->
            if (item.team.code == teamCode) return item
        }
        return null
    }

    /**
     * Binds one stat row: both numbers as text and two progress bars scaled to the larger value,
     * with the leader in its team colour and the trailer in the neutral colour. For a = 3 and b =
     * 1, both bars get max 3, bar A is full at 3, bar B shows 1 of 3, and A takes its team colour.
     * For a = 0 and b = 4, both bars get max 4, bar A is held at 1 so it stays visible, and B is
     * full.
     */
    private fun bindStatBars(item: View?, valueA: Int?, valueB: Int?, fixture: Fixture) {
        // Null counts from a missing head-to-head entry are treated as 0, so a row always shows
        // numbers.
        val a = valueA ?: 0
        val b = valueB ?: 0
        item?.findViewById<TextView>(HandsetR.id.teamAStat)?.text = a.toString()
        item?.findViewById<TextView>(HandsetR.id.teamBStat)?.text = b.toString()
        item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress)?.progress = a
        item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress)?.progress = b
        // Setting a zero bar to 1 leaves a sliver showing when neither side has scored; the
        // branches below may override this.
        if (a == 0) item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress)?.progress = 1
        if (b == 0) item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress)?.progress = 1

        when {
            a > b -> {
                item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress)?.max = a
                item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress)?.max = a
                item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress)?.progress = a
                item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress)?.progress = maxOf(b, 1)
                tintByColorName(item?.findViewById<TextView>(HandsetR.id.teamAStat), item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress), "${fixture.sport}_${fixture.teamA.code}")
                tintByColorName(item?.findViewById<TextView>(HandsetR.id.teamBStat), item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress), "match_center_progressbar_color")
            }
            // On a tie both sides keep their team colours and max is left unchanged. For 2 and 2
            // each bar is filled to its current max; for 0 and 0 both stay at the 1 set above.
            a == b -> {
                tintByColorName(item?.findViewById<TextView>(HandsetR.id.teamAStat), item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress), "${fixture.sport}_${fixture.teamA.code}")
                tintByColorName(item?.findViewById<TextView>(HandsetR.id.teamBStat), item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress), "${fixture.sport}_${fixture.teamB.code}")
                if (a != 0) {
                    item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress)?.progress = item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress)?.max ?: 0
                    item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress)?.progress = item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress)?.max ?: 0
                }
            }
            else -> {
                item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress)?.max = b
                item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress)?.max = b
                item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress)?.progress = maxOf(a, 1)
                item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress)?.progress = b
                tintByColorName(item?.findViewById<TextView>(HandsetR.id.teamAStat), item?.findViewById<ProgressBar>(HandsetR.id.teamAProgress), "match_center_progressbar_color")
                tintByColorName(item?.findViewById<TextView>(HandsetR.id.teamBStat), item?.findViewById<ProgressBar>(HandsetR.id.teamBProgress), "${fixture.sport}_${fixture.teamB.code}")
            }
        }
    }

    /**
     * Looks up a colour resource by name in lower case, such as sport and team code joined by an
     * underscore, and applies it to the number's text and the bar's drawable. When no resource has
     * that name, getIdentifier returns 0, getColor throws, and the exception is swallowed, so both
     * views keep their previous colours.
     */
    private fun tintByColorName(textView: TextView?, progressBar: ProgressBar?, colorName: String) {
        try {
            val res = resources.getIdentifier(colorName.lowercase(Locale.ROOT), "color", context?.packageName)
            val color = resources.getColor(res)
            textView?.setTextColor(color)
            progressBar?.progressDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds the page name scores|live_scores_ followed by the lower-cased series code, _round_,
     * the round number and |pre_match; a missing code or round number is appended as the text
     * null.
     */
    private fun sendPreMatchAnalytics(fixture: Fixture?) {
        val params = StringBuffer()
            .append("scores|live_scores_")
            .append(fixture?.series?.code?.lowercase(Locale.getDefault()))
            .append("_round_")
            .append(fixture?.round?.number)
            .append("|pre_match")
        Analytics.getInstance().trackPage(
            context!!,
            getString(R.string.analytics_brand_name),
            getString(R.string.analytics_site_name),
            params.toString(),
            null
        )
    }

    /**
     * Builds the venue and date line and starts the countdown. For a known venue the text reads
     * Venue: name | Date: date, otherwise just Date: date, and only the labels are set in bold.
     */
    private fun showVenueAndCountdown(fixture: Fixture) {
        val venueDate = StringBuffer()
        // The venue name is looked up by sport and venue id; a null result drops the whole venue
        // part and its bold span.
        val venueName = FlagResolver.getVenueName(fixture.sport, fixture.venue.id)
        if (venueName != null) {
            venueDate.append("Venue: ")
                .append(venueName)
                .append(" | ")
        }
        venueDate.append("Date: ").append(fixture.formattedStartDate)

        val spannableString = SpannableString(venueDate)
        if (venueName != null) {
            spannableString.setSpan(
                CustomTypefaceSpan("", TypefaceCache.getTypefaceFromAsset(context, getString(R.string.font_roboto_bold))),
                0,
                "Venue: ".length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        spannableString.setSpan(
            CustomTypefaceSpan("", TypefaceCache.getTypefaceFromAsset(context, getString(R.string.font_roboto_bold))),
            venueDate.indexOf("Date: "),
            venueDate.indexOf("Date: ") + "Date: ".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireView().findViewById<TextView>(HandsetR.id.matchVenueDate).text = spannableString
        val matchStartTime = matchDateFormat.parse(fixture.matchStartDate)
        // Milliseconds from now until kick-off; zero or less means the match has started, so the
        // header message changes and all four fields show 00 with no timer.
        val timeLeft = matchStartTime.time - System.currentTimeMillis()
        if (timeLeft <= 0L) {
            requireView().findViewById<TextView>(HandsetR.id.preamatch_header).text = getString(R.string.match_start_msg)
            requireView().findViewById<TextView>(HandsetR.id.countdownDays).text = buildCountdownSpan("00", "\nDAYS")
            requireView().findViewById<TextView>(HandsetR.id.countdownHours).text = buildCountdownSpan("00", "\nHOURS")
            requireView().findViewById<TextView>(HandsetR.id.countdownMins).text = buildCountdownSpan("00", "\nMINS")
            requireView().findViewById<TextView>(HandsetR.id.countdownSecs).text = buildCountdownSpan("00", "\nSECS")
            return
        }

        // Ticks once a second until kick-off, redrawing all four fields from the remaining time
        // each tick. For 90061000 ms left, the UTC calendar reads 2 January at 01:01:01, which
        // shows 01 days, 01 hours, 01 mins and 01 secs.
        countDownTimer = object : CountDownTimer(timeLeft, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is read as a UTC date, so day one of the year means zero days left
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                calendar.timeInMillis = millisUntilFinished
                requireView().findViewById<TextView>(HandsetR.id.countdownDays).text = buildCountdownSpan(String.format("%02d", calendar.get(Calendar.DAY_OF_YEAR) - 1), "\nDAYS")
                requireView().findViewById<TextView>(HandsetR.id.countdownHours).text = buildCountdownSpan(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)), "\nHOURS")
                requireView().findViewById<TextView>(HandsetR.id.countdownMins).text = buildCountdownSpan(String.format("%02d", calendar.get(Calendar.MINUTE)), "\nMINS")
                requireView().findViewById<TextView>(HandsetR.id.countdownSecs).text = buildCountdownSpan(String.format("%02d", calendar.get(Calendar.SECOND)), "\nSECS")
            }

            override fun onFinish() {
            }
        }.start()
    }

    /**
     * Makes a two-part label where only the number is enlarged three times and set in the
     * condensed bold font. For value 05 and label DAYS after a line break, characters 0 to 2 are
     * styled and the label stays in the view's own size and font.
     */
    private fun buildCountdownSpan(value: String, label: String): SpannableString {
        val spannable = SpannableString("${value}${label}")
        spannable.setSpan(RelativeSizeSpan(3.0f), 0, value.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(
            CustomTypefaceSpan("", TypefaceCache.getTypefaceFromAsset(context, getString(R.string.font_roboto_condensed_bold))),
            0,
            value.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannable
    }
}
