package com.sylavel.handset.podcast.api.model

import com.google.gson.annotations.SerializedName
import com.sylavel.handset.podcast.model.ChannelInfo

/**
 * One page of the podcast directory: its categories, a featured channel and loose channels, any of them absent.
 */
class PodcastIndexResponse(
    @SerializedName("categories") val categories: List<Category>?,
    @SerializedName("featured") val featured: ChannelInfo?,
    @SerializedName("channels") val channels: List<ChannelInfo>?
)
