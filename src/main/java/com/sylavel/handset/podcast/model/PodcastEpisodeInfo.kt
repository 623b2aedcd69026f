package com.sylavel.handset.podcast.model

import app.podcast.util.DownloadStatus

/**
 * One episode as the screens show it: showId is its channel's id, mediaId the episode's own id.
 */
class PodcastEpisodeInfo(
    val showId: String,
    val mediaId: String,
    val streamUrl: String?,
    val imageUrl: String?,
    val title: String?,
    val subTitle: String?,
    val description: String?,
    val publishDate: Long?,
    val duration: Long?,
    val isExplicit: Boolean?,
    var downloadStatus: DownloadStatus,
    val downloadId: Long,
    val downloadedTime: Long,
    val episodeType: String?
) {
    var channelTitle: String? = null

    /** Set on the episode that the player is on while it plays. */
    var isPlaying: Boolean = false
}
