/*
 * Turns an RSS response body into AcastRss in one pass of a pull parser. Tags outside an item fill
 * a channel map, and tags inside an item fill a per-episode map that toEpisode converts at the
 * item's closing tag.
 */
package network

import android.util.Xml
import com.sylavel.handset.podcast.api.model.AcastCategory
import com.sylavel.handset.podcast.api.model.AcastChannel
import com.sylavel.handset.podcast.api.model.AcastEnclosure
import com.sylavel.handset.podcast.api.model.AcastEpisode
import com.sylavel.handset.podcast.api.model.AcastImage
import com.sylavel.handset.podcast.api.model.AcastRss
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParser
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads a podcast RSS feed (RSS 2.0 with the iTunes tags) into AcastRss.
 */
class RssConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == AcastRss::class.java) Converter<ResponseBody, AcastRss> { body -> body.use { parse(it.string()) } } else null

    private fun parse(xml: String): AcastRss {
        val parser = Xml.newPullParser()
        // With namespaces off, prefixed tags such as itunes:image keep their prefix in the name,
        // which the when branches match on.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(xml.reader())
        val channel = HashMap<String, String>()
        val categories = ArrayList<AcastCategory>()
        val episodes = ArrayList<AcastEpisode>()
        var item: HashMap<String, String>? = null
        var sawChannel = false
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            var advanced = false
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name
                // putIfAbsent keeps the first value seen for each key in the chosen map, while
                // enclosure overwrites; channel categories are collected only outside items.
                val fields = item ?: channel
                when (name) {
                    "channel" -> sawChannel = true
                    "item" -> item = HashMap()
                    "enclosure" -> parser.getAttributeValue(null, "url")?.let { fields["enclosure"] = it }
                    "itunes:image" -> parser.getAttributeValue(null, "href")?.let { fields.putIfAbsent("image", it) }
                    "itunes:category" -> if (item == null) categories.add(AcastCategory(parser.getAttributeValue(null, "text")))
                    else -> {
                        advanced = true
                        // next() consumes the tag's following event. When that event is a child
                        // tag rather than text, advanced makes the loop handle it on the next pass
                        // instead of skipping it.
                        if (parser.next() == XmlPullParser.TEXT) {
                            // an <image><url> names the channel's image
                            fields.putIfAbsent(if (name == "url" && item == null) "image" else name, parser.text.trim())
                        }
                    }
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "item") {
                item?.let { episodes.add(toEpisode(it)) }
                // Clearing item sends later tags back to the channel map.
                item = null
            }
            event = if (advanced) parser.eventType else parser.next()
        }
        // A document with no channel tag yields a feed with no channel.
        if (!sawChannel) return AcastRss(null)
        return AcastRss(
            AcastChannel(
                channel["title"], channel["description"], channel["language"], channel["copyright"],
                AcastImage(channel["image"]), categories, episodes
            )
        )
    }

    /**
     * The id falls back to guid and the description to itunes:summary. An unparsable pubDate
     * becomes null. A duration such as 1:02:03 folds to ((1*60)+2)*60+3 = 3723 seconds, or to null
     * if any part is not a number.
     */
    private fun toEpisode(fields: Map<String, String>) = AcastEpisode(
        fields["acast:episodeId"] ?: fields["guid"],
        AcastEnclosure(fields["enclosure"]),
        fields["title"],
        fields["itunes:subtitle"],
        fields["description"] ?: fields["itunes:summary"],
        fields["pubDate"]?.let { date ->
            try {
                SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(date)?.time
            } catch (e: Exception) {
                null
            }
        },
        fields["itunes:explicit"],
        fields["itunes:duration"]?.let { toSeconds(it) },
        fields["itunes:episodeType"]
    )

    /** "1:02:03", "02:03" or "123" as seconds. */
    private fun toSeconds(duration: String): Long? =
        duration.split(':').fold(0L as Long?) { total, part -> part.trim().toLongOrNull()?.let { total?.times(60)?.plus(it) } }
}
