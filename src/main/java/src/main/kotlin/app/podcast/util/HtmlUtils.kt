package app.podcast.util

import android.text.Html
import android.text.Spanned

/**
 * Turns the HTML of feeds (titles, descriptions) into text.
 */
object HtmlUtils {
    @JvmStatic
    fun fromHtml(html: String, flags: Int): Spanned = Html.fromHtml(html, flags)

    /** A description keeps its links and paragraphs, without trailing blank lines. */
    @JvmStatic
    fun formatDescription(html: String): CharSequence = fromHtml(html, Html.FROM_HTML_MODE_COMPACT).trimEnd()

    @JvmStatic
    fun formatTitle(html: String): CharSequence = fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()
}
