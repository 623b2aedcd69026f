package com.sylavel.handset.podcast.data

import androidx.lifecycle.LiveData
import database.DownloadRecord

interface EpisodeDao {
    /** Episodes that are downloading or downloaded, of every channel. */
    fun observeDownloaded(): LiveData<List<DownloadRecord>>

    fun observeEpisodes(channelId: String): LiveData<List<DownloadRecord>>

    fun getEpisode(channelId: String, episodeId: String): DownloadRecord?

    /** Sets a transient download state (downloading). */
    fun setDownloadStatus(channelId: String, episodeId: String, status: Int)

    /** Sets a settled download state (downloaded or not), with the time it settled. */
    fun clearDownloadStatus(channelId: String, episodeId: String, status: Int)

    /** Writes the episodes read from a feed, keeping the download state of the ones already stored. */
    fun insertAll(vararg episodes: DownloadRecord)
}
