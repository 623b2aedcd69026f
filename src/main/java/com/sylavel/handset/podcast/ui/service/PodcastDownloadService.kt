/*
 * Runs ExoPlayer's foreground download service for podcast episodes and copies each download's
 * state into the episode records kept by ChannelRepository. A listener is registered in onCreate
 * and removed in onDestroy. It forwards every changed or removed Download to onTaskStateChanged.
 * That method decodes the request data as a UTF-8 EpisodeKey and hands it to markNotDownloaded or
 * updateDownloadState. The foreground notification shows the mean progress of the active
 * downloads.
 */
package com.sylavel.handset.podcast.ui.service

import android.app.Notification
import android.util.Log
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import androidx.core.app.NotificationCompat
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.EpisodeKey
import app.podcast.util.DownloadStatus
import app.podcast.util.PodcastDownloadCache
import java.nio.charset.StandardCharsets
import podcast.ChannelRepository

/**
 * The arguments are the notification id and its refresh interval, the channel id and name, and 0
 * for the channel description resource.
 */
class PodcastDownloadService : DownloadService(
    DOWNLOAD_NOTIFICATION_ID,
    DOWNLOAD_CHECK_INTERVAL,
    DOWNLOAD_CHANNEL_ID,
    R.string.download_channel_name,
    0
) {
    private val tag = PodcastDownloadService::class.java.simpleName
    override fun getDownloadManager(): DownloadManager = PodcastDownloadCache.getDownloadManager(this)
    // The progress notification of ExoPlayer's DownloadNotificationHelper, built here with NotificationCompat: the
    // helper calls androidx.core 1.6 API, newer than the androidx.core that links with this build.
    override fun getForegroundNotification(taskStates: MutableList<Download>, notMetRequirements: Int): Notification {
        // percentDownloaded is negative when the size is unknown, so those downloads are left out.
        // With 40 and 70 known the bar shows 55; with none known it is indeterminate at 0.
        val downloading = taskStates.filter { it.state == Download.STATE_DOWNLOADING }
        val known = downloading.map { it.percentDownloaded }.filter { it >= 0 }
        return NotificationCompat.Builder(this, DOWNLOAD_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_download_default)
            .setOngoing(true)
            .setShowWhen(false)
            .setProgress(100, if (known.isEmpty()) 0 else known.average().toInt(), known.isEmpty())
            .build()
    }

    /** Each change of a download reaches onTaskStateChanged while the service runs. */
    private val downloadListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            onTaskStateChanged(download)
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            onTaskStateChanged(download)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registered after super.onCreate and removed before super.onDestroy, so callbacks arrive
        // only while the service is alive.
        getDownloadManager().addListener(downloadListener)
    }

    override fun onDestroy() {
        getDownloadManager().removeListener(downloadListener)
        super.onDestroy()
    }

    /**
     * With no Scheduler, nothing starts this service when download requirements become met while
     * it is stopped.
     */
    override fun getScheduler(): Scheduler? = null
    private fun onTaskStateChanged(taskState: Download?) {
        try {
            // Downloads whose data is absent or does not parse to an EpisodeKey are ignored. Any
            // exception from parsing or from the repository is logged and dropped, so the listener
            // callback never throws.
            taskState?.request?.data?.let {
                EpisodeKey.fromString(String(it, StandardCharsets.UTF_8))?.let {

                    if (taskState.state == Download.STATE_REMOVING) {
                        markNotDownloaded(it)
                    } else {
                        updateDownloadState(taskState, it)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Could not update database ")
        }
    }

    private fun updateDownloadState(
        taskState: Download,
        it: EpisodeKey
    ) {
        // STATE_REMOVING is routed away before this call, so the else branch covers the remaining
        // states, such as stopped and failed, and stores them all as NOT_DOWNLOADED.
        when (taskState.state) {
            // completed
            Download.STATE_COMPLETED ->
                ChannelRepository(this).updateDownloadStatus(
                    it.channelId,
                    it.episodeId,
                    DownloadStatus.DOWNLOADED
                )
            // queued or in progress
            Download.STATE_QUEUED,
            Download.STATE_DOWNLOADING -> {
                val current = ChannelRepository(this)
                    .getEpisode(it.channelId, it.episodeId)
                    ?.downloadStatus
                // The stored value is read first, so an episode already marked DOWNLOADING is not
                // written again on each queued or downloading callback.
                if (current == null || current != DownloadStatus.DOWNLOADING.statusValue)
                    ChannelRepository(this).updateDownloadStatus(
                        it.channelId,
                        it.episodeId,
                        DownloadStatus.DOWNLOADING,
                        true
                    )
            }
            else -> {
                ChannelRepository(this).updateDownloadStatus(
                    it.channelId,
                    it.episodeId,
                    DownloadStatus.NOT_DOWNLOADED
                )
            }
        }
    }

    private fun markNotDownloaded(it: EpisodeKey) {
        val current = ChannelRepository(this)
            .getEpisode(it.channelId, it.episodeId)
            ?.downloadStatus
        // Writes only when no stored status is found or the stored status is not already
        // NOT_DOWNLOADED.
        if (current == null || current != DownloadStatus.NOT_DOWNLOADED.statusValue)
            ChannelRepository(this).updateDownloadStatus(
                it.channelId,
                it.episodeId,
                DownloadStatus.NOT_DOWNLOADED
            )
    }

    companion object {
        /**
         * 1002 identifies the foreground notification, and 1000 ms is the interval at which the
         * service refreshes it.
         */
        private const val DOWNLOAD_NOTIFICATION_ID = 1002
        private const val DOWNLOAD_CHECK_INTERVAL: Long = 1000
        private const val DOWNLOAD_CHANNEL_ID = "sylavel_podcast_download_channel"
    }
}
