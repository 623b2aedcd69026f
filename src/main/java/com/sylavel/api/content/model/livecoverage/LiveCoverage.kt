/*
 * Gson models for a live coverage feed. Entries wraps a list of Content posts with timing fields,
 * and each Content may carry Authors and PlainBody parts. The derived properties classify posts
 * and parts by their type strings and pull an avatar image URL out of HTML.
 */
package com.sylavel.api.content.model.livecoverage

import android.text.Html
import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

class LiveCoverage {

    data class Entries(
            @SerializedName("entries") val entries: List<Content>?,
            @SerializedName("latest_timestamp") val latestTimestamp: Long,
            @SerializedName("refresh_interval") val refreshInterval: Int
    )

    data class Content(
            @SerializedName("id") val id: String,
            @SerializedName("type") val type: String,
            @SerializedName("render") val render: String,
            @SerializedName("headline") val headline: String?,
            @SerializedName("content") val content: String,
            @SerializedName("css_classes") val cssClasses: String,
            @SerializedName("timestamp") val timestamp: Long,
            @SerializedName("authors") val authors: List<Author>?,
            @SerializedName("entry_time") val entryTime: Long,
            @SerializedName("share_link") val shareLink: String,
            @SerializedName("plain_body") val plainBody: List<PlainBody>?,
            @SerializedName("key_event") val keyEvent: Boolean,
            @SerializedName("key_event_content") val keyEventContent: String?,
            @SerializedName("post_pinned_status") val postPinnedStatus: Boolean
    ) {
        /**
         * A null headline stays null; uppercase() uses the root locale, so the result does not
         * vary with device language.
         */
        val headlineInCap: String?
            get() = headline?.uppercase()

        val timestampString: String
            get() = timestamp.toString()

        val isKeyEvent: Boolean
            get() = keyEvent

        val isTypeDelete: Boolean
            get() = type == "delete"
    }

    data class Author(
            @SerializedName("key") val key: String,
            @SerializedName("name") val name: String,
            @SerializedName("avatar") val avatar: String
    ) {
        val avatarUrl: String?
            get() {
                // Stays null when no src='...' is found, or when matching or decoding throws,
                // since the exception is swallowed.
                var bitmapUrl: String? = null
                try {
                    // The lazy group takes the text between the first pair of single quotes after
                    // src=, e.g. <img src='a.png'> gives a.png; double-quoted src attributes do
                    // not match.
                    val matcher = Pattern.compile("src='(.*?)'").matcher(avatar)

                    if (matcher.find()) {
                        // Decodes HTML entities in the URL, e.g. "&amp;" becomes "&".
                        bitmapUrl = Html.fromHtml(matcher.group(1))?.toString()
                    }
                } catch (e: Exception) {
                }

                return bitmapUrl
            }
    }

    data class PlainBody(
            @SerializedName("type") val type: String?,
            @SerializedName("value") val value: String?
    ) {
        /**
         * These checks are case-sensitive, and a null type makes all three false.
         */
        val isOEmbed: Boolean
            get() = type == "oEmbed"

        val isText: Boolean
            get() = type == "text"

        val isImage: Boolean
            get() = type == "image"
    }
}
