package comments.ui

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The comments server's times, ISO 8601 in UTC, for example 2026-12-17T03:48:27.000Z. */
val coralDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}
