/*
 * Shows a countdown in days, hours, minutes and seconds to the next timestamp, or to a season
 * start date once none remains. Tapping it opens an app, or that app's store page. A
 * CountDownTimer writes each tick into the most recently bound view, and when it finishes it
 * restarts toward the next target. A counter of attach calls minus hide calls controls the timer,
 * so it runs only while the row is shown. Pause and refresh stop or restart the timer without
 * touching that counter.
 */
package app.article.rows

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.TypefaceCache
import com.sylavel.api.article.R
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.component.BaseComponentRow.SectionType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger

class SecondsCountdownRow(context: Context,
                          listener: TextStyle?,
                          private val timestamps: List<Long>?,
                          private val seasonStartDate: String?,
                          private val logoResId: Int, private val packageName: String,
                          private val analyticsKey: String) : BaseComponentRow(context, SectionType.SECTION_SC_LOCKOUT, R.layout.section_item_sc_lockout, listener) {

    private var timer: CountDownTimer? = null
    /**
     * The view from the latest bind. Ticks write into it, so a recycled view shows this row's
     * time.
     */
    private var itemView: View? = null
    private val tickMillis = 1000L

    /**
     * Counts onAttachedToWindow calls minus onHide calls. The timer runs only while this count is above
     * zero.
     */
    private val activeCount = AtomicInteger()
    private val isCountingDown: Boolean
        get() = activeCount.get() > 0

    private fun startTimer(millis: Long) {
        cancelTimer()

        if (millis <= 0) {
            return
        }

        // The duration is padded by one tick and reduced again in onTick, so the display starts at
        // the full remaining time.
        val timer = object : CountDownTimer(millis + tickMillis, tickMillis) {
            override fun onFinish() {
                // Moves on to the next target. When none is left, the remaining time is not
                // positive and no new timer starts.
                startTimer(computeRemainingMillis())
            }

            override fun onTick(millisUntilFinished: Long) {
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                // Reads the remaining time as a UTC date after the epoch. For example, 90,061,000
                // ms is January 2 at 01:01:01, which shows as 01 days, 01 hours, 01 minutes and 01
                // seconds, since day of year starts at 1.
                calendar.timeInMillis = millisUntilFinished - tickMillis

                itemView?.let {
                    val textView = it.findViewById<TextView>(R.id.textViewCountDownDays)
                    textView?.text = String.format("%02d", calendar.get(Calendar.DAY_OF_YEAR) - 1)
                }

                itemView?.let {
                    val textView = it.findViewById<TextView>(R.id.textViewCountDownHours)
                    textView?.text = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))
                }

                itemView?.let {
                    val textView = it.findViewById<TextView>(R.id.textViewCountDownMins)
                    textView?.text = String.format("%02d", calendar.get(Calendar.MINUTE))
                }

                itemView?.let {
                    val textView = it.findViewById<TextView>(R.id.textViewCountDownSecs)
                    textView?.text = String.format("%02d", calendar.get(Calendar.SECOND))
                }
            }
        }

        this.timer = timer
        timer.start()
    }

    private fun cancelTimer() = timer?.run {
        cancel()
    }

    private fun computeRemainingMillis(): Long {
        val now = System.currentTimeMillis()

        // Takes the first timestamp after now in list order, so the list needs to be ascending.
        // For example, now 1000 with 500, 3000 and 5000 picks 3000 and leaves 2000 ms.
        val millisToCountTo = timestamps?.firstOrNull {
                now < it
            }
            ?: parseNextSeasonStart()

        return millisToCountTo - now
    }

    private fun parseNextSeasonStart(): Long {
        return try {
            // Expects a numeric zone offset such as +0000. Any parse failure gives 0, which makes
            // the remaining time negative.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(seasonStartDate).time
        } catch (e: Exception) {
            0
        }
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {

        // Requires a holder made by newViewHolder, because any other type fails the cast.
        val viewHolderItemView = (viewHolder as SecondsCountdownViewHolder).itemView
        itemView = viewHolderItemView

        viewHolderItemView.findViewById<ImageView>(R.id.imageViewLogo)
                .setImageResource(logoResId)

        // With nothing left to count, every digit is set to zero. Otherwise the timer ticks fill
        // the digits in.
        if (computeRemainingMillis() <= 0) {
            viewHolderItemView.findViewById<TextView>(R.id.textViewCountDownDays).text = "00"
            viewHolderItemView.findViewById<TextView>(R.id.textViewCountDownHours).text = "00"
            viewHolderItemView.findViewById<TextView>(R.id.textViewCountDownMins).text = "00"
            viewHolderItemView.findViewById<TextView>(R.id.textViewCountDownSecs).text = "00"

        }

    }

    inner class SecondsCountdownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            val button = itemView.findViewById<TextView>(R.id.textViewButton)
            button?.typeface = TypefaceCache.getTypefaceForResource(context, R.string.font_roboto_condensed_bold)
        }
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun isClickable(): Boolean {
        return true
    }

    override fun newViewHolder(itemView: View): RecyclerView.ViewHolder {
        return SecondsCountdownViewHolder(itemView)
    }

    override fun onRowClick(row: BaseComponentRow?, view: View?) {
        try {

            // Launches the installed app. On any failure it falls back to the store details page
            // for packageName.
            val launchIntent: Intent? = context.packageManager.getLaunchIntentForPackage(packageName)

            launchIntent.apply {
                launchIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
            }

            context.startActivity(launchIntent)

        } catch (e: Exception) {
            val uri = "market://details?id=" + packageName

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            context.startActivity(intent)

        }


    }

    /**
     * Stops the ticking without changing activeCount, so onRefresh can restart it.
     */
    override fun onPause() {
        cancelTimer()
    }

    override fun onRefresh() {
        if (isCountingDown) {
            startTimer(computeRemainingMillis())
        }
    }

    override fun onAttachedToWindow() {
        // Only the first attach, when the count rises from zero, starts the timer.
        if (activeCount.getAndIncrement() <= 0) {
            startTimer(computeRemainingMillis())
        }
    }

    override fun onHide() {
        // The timer stops only once the count drops back to zero.
        if (activeCount.decrementAndGet() <= 0) {
            cancelTimer()
        }
    }

    fun getAnalyticsKey() : String = analyticsKey

}
