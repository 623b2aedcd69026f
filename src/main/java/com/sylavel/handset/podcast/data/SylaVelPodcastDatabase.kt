package com.sylavel.handset.podcast.data

import androidx.room.RoomDatabase

/**
 * The podcast database (tables Channel and Episode, version 8); SylaVelPodcastDatabase_Impl opens it.
 */
abstract class SylaVelPodcastDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao

    abstract fun episodeDao(): EpisodeDao
}
