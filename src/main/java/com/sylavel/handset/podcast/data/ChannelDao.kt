package com.sylavel.handset.podcast.data

import androidx.lifecycle.LiveData
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import database.ChannelEntity

interface ChannelDao {
    fun observeChannelsById(channelIds: List<String>): LiveData<List<ChannelEntity>>

    fun observeChannel(channelId: String): LiveData<ChannelEntity?>

    fun observeFavourites(): LiveData<List<ChannelEntity>>

    fun getChannel(channelId: String): ChannelEntity?

    fun setFavourite(channelId: String, isFavourite: Boolean)

    /** Adds a placeholder row for each channel of the directory page that has no row yet. */
    fun insertIndex(indexResponse: PodcastIndexResponse)

    /** Writes the channel read from its feed, keeping whether it is followed. */
    fun insertChannel(channel: ChannelEntity)
}
