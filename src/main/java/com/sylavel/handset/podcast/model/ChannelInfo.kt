package com.sylavel.handset.podcast.model

import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import com.google.gson.annotations.SerializedName

/**
 * A podcast channel: from the directory (without episodes) or from its RSS feed and the database (with them).
 */
class ChannelInfo(
    @SerializedName("showId") val showId: String,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("copyright") val copyright: String?,
    @SerializedName("rssUrl") val rssUrl: String?,
    @SerializedName("episodes") val episodes: List<PodcastEpisodeInfo>?,
    @SerializedName("episodeCount") val episodeCount: Int? = null,
    @SerializedName("isFavourite") var isFavourite: Boolean = false,
    @SerializedName("rating") val rating: String?,
    @SerializedName("category") val category: String? = null
) {
    /** The category slug that the channel was opened from (analytics). */
    @Transient
    var jsonCategory: String? = null

    val showUrl: String get() = rssUrl ?: ""

    /** "12 episodes", or nothing when the count is unknown. */
    val episodesAndStatus: String
        get() = (episodeCount ?: episodes?.size)?.let { if (it == 1) "1 episode" else "$it episodes" } ?: ""

    /** One media description per episode, in episode order; the media id is the episode's key. */
    val playList: List<MediaDescriptionCompat>
        get() = episodes.orEmpty().map { episode ->
            MediaDescriptionCompat.Builder()
                .setMediaId(EpisodeKey(episode.showId, episode.mediaId).toString())
                .setTitle(episode.title)
                .setSubtitle(episode.channelTitle ?: title)
                .setDescription(episode.description)
                .setMediaUri(episode.streamUrl?.let { Uri.parse(it) })
                .setIconUri((episode.imageUrl ?: imageUrl)?.let { Uri.parse(it) })
                .build()
        }

    fun isSameChannelId(channelId: String?): Boolean = channelId != null && channelId == showId

    fun findEpisodeByEpisodeIndex(index: Int?): PodcastEpisodeInfo? = index?.let { episodes?.getOrNull(it) }

    fun findEpisodeByEpisodeId(episodeId: String?): PodcastEpisodeInfo? =
        episodeId?.let { id -> episodes?.firstOrNull { it.mediaId == id } }

    fun findEpisodeIndexByEpisodeId(episodeId: String?): Int? =
        episodes?.indexOfFirst { it.mediaId == episodeId }?.takeIf { it >= 0 }

    fun updateCurrentlyPlayingEpisodeByIndex(position: Int?) {
        episodes?.forEachIndexed { index, episode -> episode.isPlaying = index == position }
    }

    fun updateCurrentlyPlayingEpisodeById(id: String?) {
        updateCurrentlyPlayingEpisodeByIndex(findEpisodeIndexByEpisodeId(id))
    }

    /** Another channel, or the same one with other episodes. */
    fun hasChannelChanged(other: ChannelInfo): Boolean =
        other.showId != showId || other.episodes?.map { it.mediaId } != episodes?.map { it.mediaId }
}
