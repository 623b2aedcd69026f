package com.sylavel.handset.podcast.api.model

/**
 * One `<item>` of a channel's RSS feed. publishDate is in milliseconds, duration in seconds.
 */
class AcastEpisode(
    val episodeId: String?,
    val acastEnclosure: AcastEnclosure,
    val title: String?,
    val subTitle: String?,
    val description: String?,
    val publishDate: Long?,
    val explicit: String?,
    val duration: Long?,
    val episodeType: String?
)
