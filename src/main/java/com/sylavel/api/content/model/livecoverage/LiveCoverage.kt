package com.sylavel.api.content.model.livecoverage

import android.text.Html
import app.serialization.FieldKey
import java.util.regex.Pattern

internal class LiveCoverage {

    /**
     * entries may be null.
     */
    data class Entries(
            @FieldKey("entries") val entries: List<Content>?,
            @FieldKey("latest_timestamp") val latestTimestamp: Long,
            @FieldKey("refresh_interval") val refreshInterval: Int
    )

    data class Content(
            @FieldKey("id") val id: String,
            @FieldKey("type") val type: String,
            @FieldKey("render") val render: String,
            @FieldKey("headline") val headline: String?,
            @FieldKey("content") val content: String,
            @FieldKey("css_classes") val cssClasses: String,
            @FieldKey("timestamp") val timestamp: Long,
            @FieldKey("authors") val authors: List<Author>?,
            @FieldKey("entry_time") val entryTime: Long,
            @FieldKey("share_link") val shareLink: String,
            @FieldKey("plain_body") val plainBody: List<PlainBody>?,
            @FieldKey("key_event") val keyEvent: Boolean,
            @FieldKey("key_event_content") val keyEventContent: String?,
            @FieldKey("post_pinned_status") val postPinnedStatus: Boolean
    ) {
        val headlineInCap: String?
            get() = headline?.toUpperCase()

        val timestampString: String
            get() = timestamp.toString()

        val isKeyEvent: Boolean
            get() = keyEvent

        val isTypeDelete: Boolean
            get() = type == "delete"
    }

    data class Author(
            @FieldKey("key") val key: String,
            @FieldKey("name") val name: String,
            @FieldKey("avatar") val avatar: String
    ) {
        val avatarUrl: String?
            get() {
                var bitmapUrl: String? = null
                try {
                    // The non-greedy group takes the first single-quoted src value, e.g. "<img
                    // src='a.png'>" gives "a.png".
                    val matcher = Pattern.compile("src='(.*?)'").matcher(avatar)

                    if (matcher.find()) {
                        // Decodes HTML entities in the URL, e.g. "&amp;" becomes "&".
                        bitmapUrl = Html.fromHtml(matcher.group(1))?.toString()
                    }
                } catch (e: Exception) {
                }

                // Null when avatar has no single-quoted src attribute.
                return bitmapUrl
            }
    }

    data class PlainBody(
            @FieldKey("type") val type: String?,
            @FieldKey("value") val value: String?
    ) {
        /**
         * Exact, case-sensitive matches; a null type makes all three false.
         */
        val isOEmbed: Boolean
            get() = type == "oEmbed"

        val isText: Boolean
            get() = type == "text"

        val isImage: Boolean
            get() = type == "image"
    }
}
