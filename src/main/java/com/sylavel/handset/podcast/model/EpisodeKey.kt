package com.sylavel.handset.podcast.model

/**
 * Names one episode of one channel. Its text form, "channelId|episodeId", is the player's media tag
 * and the data of a download request.
 */
data class EpisodeKey(val showId: String, val mediaId: String) {
    val channelId: String get() = showId
    val episodeId: String get() = mediaId

    override fun toString(): String = "$showId$SEPARATOR$mediaId"

    companion object {
        private const val SEPARATOR = '|'

        /** Returns null when the text holds no separator. */
        @JvmStatic
        fun fromString(text: String?): EpisodeKey? {
            val index = text?.indexOf(SEPARATOR) ?: -1
            if (text == null || index < 0) return null
            return EpisodeKey(text.substring(0, index), text.substring(index + 1))
        }

        /** A player's tag: the key's text form, or anything else (no key). */
        @JvmStatic
        fun fromTag(tag: Any?): EpisodeKey? = fromString(tag as? String)
    }
}
