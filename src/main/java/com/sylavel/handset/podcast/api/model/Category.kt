package com.sylavel.handset.podcast.api.model

import com.google.gson.annotations.SerializedName
import com.sylavel.handset.podcast.model.ChannelInfo

/**
 * A category of the podcast directory with the channels listed under it.
 */
class Category(
    @SerializedName("title") val title: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("channels") val channels: List<ChannelInfo> = emptyList()
)
