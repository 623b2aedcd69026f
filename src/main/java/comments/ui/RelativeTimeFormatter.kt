/*
 * Turns a date string into a short "ago" label using the largest whole unit of elapsed time; parse
 * errors from the given format propagate as ParseException.
 */
package comments.ui

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object RelativeTimeFormatter {

    private fun elapsedMillis(date: Date, now: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return (now.time - calendar.timeInMillis)
    }

    /**
     * Integer division truncates, so 90 minutes (5,400,000 ms) gives 0 days and then 1 hour,
     * producing "1h ago".
     */
    private fun formatAgo(millis: Long): String {
        val days = millis / (1000 * 60 * 60 * 24)
        if (days > 0) {
            return "${days}d ago"
        }
        val hours = millis / (1000 * 60 * 60)
        if (hours > 0) {
            return "${hours}h ago"
        }
        val mins = millis / (1000 * 60)
        if (mins > 0) {
            return "${mins}m ago"
        }
        return "${millis / 1000}s ago"
    }

    @Throws(ParseException::class)
    fun formatTimestamp(inputDate: String, sdf: SimpleDateFormat): String {
        val date = sdf.parse(inputDate)
        return formatAgo(elapsedMillis(date, Date()))
    }
}
