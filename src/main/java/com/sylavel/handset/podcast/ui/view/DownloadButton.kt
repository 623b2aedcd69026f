/*
 * A compound view that shows one podcast episode's offline download state from ExoPlayer's
 * DownloadManager, and starts or removes that download when tapped. Assigning episodeToDownload
 * calls refreshDownloadState, which finds the manager's task by stream URI and picks one of three
 * layouts: progress ring with a percentage, a queued spinner, or the download/delete icon. While a
 * task is downloading, the view polls itself through the handler every second. The listener
 * registered on attach also posts refreshes for queued or downloading changes, and stops the
 * polling when a download ends. Taps send an add request to PodcastDownloadService, or send a
 * remove request after a confirmation dialog.
 */
package com.sylavel.handset.podcast.ui.view

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.service.PodcastDownloadService
import app.podcast.util.ChannelTracker
import app.podcast.util.DownloadStatus
import app.podcast.util.PodcastDownloadCache
import java.nio.charset.StandardCharsets
import kotlin.math.absoluteValue

class DownloadButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // Handler() binds to the Looper of the thread that constructs the view, so posted refreshes
    // run on that thread.
    private val handler = Handler()
    // Stays null while the view is detached; registerDownloadListener checks for null so it never
    // adds a second listener.
    private var downloadListener: DownloadManager.Listener? = null
    // Each assignment redraws at once from the manager's task and the episode's stored
    // downloadStatus.
    var episodeToDownload: PodcastEpisodeInfo? = null
        set(value) {
            field = value
            refreshDownloadState(value)
        }
    // When true, completed episodes show the delete icon and a tap offers removal. When false, a
    // completed episode only shows as selected, and a tap does nothing unless a task is still
    // downloading or queued.
    var allowDeleteOnCompleted: Boolean = false

    private val logTag = "javaClass"
    var channel: ChannelInfo? = null
    // A single shared instance, so one removeCallbacks call cancels every pending post, whether
    // from the listener or from the one-second polling.
    private val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            refreshDownloadState(episodeToDownload)
        }
    }

    init {
        FrameLayout.inflate(context, R.layout.view_download_button, this)
        setupClickListener()
    }

    // The manager reports changes for every download it tracks, so each callback is filtered to
    // this view's stream URI before it touches the views.
    private fun createDownloadListener(): DownloadManager.Listener {
        return object : DownloadManager.Listener {
            override fun onInitialized(downloadManager: DownloadManager) {
                Log.d(logTag.toString(), "Download listener initialized.")
            }

            override fun onIdle(downloadManager: DownloadManager) {
                Log.d(logTag.toString(), "Download listener idle.")
            }

            override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
                onDownloadChanged(downloadManager, download, null)
            }

            override fun onDownloadChanged(
                downloadManager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {

                Log.d(logTag.toString(), "Task status changed for download listener")

                // Ignore updates that belong to another episode's stream
                episodeToDownload?.streamUrl?.let { streamUrl ->
                    if (streamUrl.isNotEmpty() && download?.request?.uri != Uri.parse(episodeToDownload?.streamUrl)) {
                        // Returning leaves the view unchanged. When streamUrl is null or empty,
                        // the filter is skipped and any download's change is handled below.
                        return
                    }
                }

                // Queued and downloading redraw; completed, stopped, removing and failed end the progress
                // display. A null task gives a null state and falls to the else branch.
                when (download?.state) {
                    // downloading or queued
                    Download.STATE_DOWNLOADING,
                    Download.STATE_QUEUED -> {
                        // Posting hands the redraw to the handler's thread. refreshDownloadState
                        // then keeps rescheduling itself for as long as the task stays
                        // downloading.
                        handler.post(updateRunnable)
                    }
                    // finished
                    Download.STATE_COMPLETED,
                    Download.STATE_STOPPED, Download.STATE_REMOVING,
                    Download.STATE_FAILED -> {
                        setViewsVisibility(
                            false,
                            findViewById<TextView>(R.id.view_download_button_percentage),
                            findViewById<ProgressBar>(R.id.view_download_button_progress)
                        )
                        setViewsVisibility(
                            true,
                            findViewById<ImageButton>(R.id.view_download_button_image)
                        )
                        // Only a completed download marks the button selected; stopped, removing
                        // and failed downloads clear the selection.
                        val result = (download!!.state == Download.STATE_COMPLETED &&
                                download.state != Download.STATE_REMOVING)
                        updateSelectedState(result)
                        // Cancels the one-second polling that refreshDownloadState scheduled.
                        handler.removeCallbacks(updateRunnable)
                    }
                    else -> Log.e("javaClass", "Download listener, Task status is unknown")
                }
            }
        }
    }

    // The request id and URI are both the stream URL, and the id becomes an empty string when the
    // URL is null. The show and media ids travel in the request data as UTF-8 bytes of the
    // EpisodeKey string. The final false is the foreground argument to sendAddDownload.
    private fun startDownload(episodeToDownload: PodcastEpisodeInfo?) {
        episodeToDownload?.let {
            val key = EpisodeKey(showId = it.showId, mediaId = it.mediaId)
            val action = DownloadRequest.Builder(it.streamUrl ?: "", Uri.parse(it.streamUrl))
                .setData(episodeToDownload.let { key.toString().toByteArray(StandardCharsets.UTF_8) })
                .build()
            DownloadService.sendAddDownload(
                context,
                PodcastDownloadService::class
                    .java, action, false
            )
        }
    }

    // Scans currentDownloads and returns the first task whose request URI equals the parsed stream
    // URL. It returns null when no URL is set or nothing matches. Completed downloads are not part
    // of this list, so for them the episode's stored downloadStatus decides the display.
    private fun getDownloadTaskState(): Download? {
        val url = episodeToDownload?.streamUrl
        if (url != null) {
            for (task in PodcastDownloadCache.getDownloadManager(context).currentDownloads) {
                if (task.request.uri == Uri.parse(url)) {
                    return task
                }
            }
        }
        return null
    }

    // Live manager state wins over the episode's stored status. For example, a task at 42.7
    // percent shows the ring, the text reads 42, the bar is set to 42, and another refresh is
    // scheduled 1000 ms later. With no running or queued task and a stored status of DOWNLOADING,
    // nothing is redrawn.
    private fun refreshDownloadState(episodeToDownload: PodcastEpisodeInfo?) {
        val taskState = getDownloadTaskState()
        if (taskState?.state == Download.STATE_DOWNLOADING) {
            showDownloading()
            val downloadPercentage = taskState.percentDownloaded.toInt()
            updatePercentageText(downloadPercentage)
            val progress = findViewById<ProgressBar>(R.id.view_download_button_progress)
            // absoluteValue keeps the bar non-negative, so -1 becomes 1, while
            // updatePercentageText clamps the same value to 0.
            progress.progress = downloadPercentage.absoluteValue
            // Every pass schedules the next one, so polling continues until the state leaves
            // DOWNLOADING or the callbacks are removed.
            handler.postDelayed(updateRunnable, 1000)
        } else if (taskState?.state == Download.STATE_QUEUED) {
            showQueued()
        } else if (episodeToDownload?.downloadStatus != DownloadStatus.DOWNLOADING) {
            showNotDownloaded()
            updateSelectedState(episodeToDownload?.downloadStatus?.isCompleted == true)
        }
    }

    // Tap handling branches first on the episode's stored downloadStatus, then on the live task
    // state.
    private fun setupClickListener() {
        findViewById<FrameLayout>(R.id.view_download_button_container)?.apply {
            setOnClickListener {
                episodeToDownload?.apply {
                    if (downloadStatus == DownloadStatus.NOT_DOWNLOADED) {
                        // Uses -1 when there is no channel or the lookup yields null.
                        val episodeIndex = channel?.findEpisodeIndexByEpisodeId(mediaId) ?: -1
                        ChannelTracker.trackEvent(
                            "audio.download",
                            channel,
                            episodeIndex
                        )
                        startDownload(this)
                    } else if ((episodeToDownload?.downloadStatus?.isCompleted == true &&
                                allowDeleteOnCompleted) || isDownloadingOrQueued()
                    ) {
                        context?.let {
                            val builder = AlertDialog.Builder(it)
                            builder.apply {
                                setMessage(R.string.podcast_episode_delete_confirmation_msg)
                                // One confirmation dialog serves both cases: confirming removes a
                                // completed download as well as one still downloading or queued.
                                setPositiveButton(
                                    android.R.string.yes
                                ) { _, _ ->
                                    removeDownload(episodeToDownload)
                                }
                                setNegativeButton(android.R.string.cancel,
                                    DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                                        // User cancelled the dialog
                                    }
                                )
                            }
                            val dialogDownloadDelete = builder.create()
                            dialogDownloadDelete.show()
                        }
                    }
                }
            }
        }
    }

    // Listeners are added to the manager returned by PodcastDownloadCache, so the null guard keeps
    // repeated attaches from stacking callbacks on it.
    private fun registerDownloadListener() {
        if (downloadListener == null) {
            downloadListener = createDownloadListener()
            PodcastDownloadCache.getDownloadManager(context).addListener(downloadListener!!)
        }
    }

    // Returns false when there is no task and when the task is being removed. So tapping during
    // removal opens no dialog, unless the episode is stored as completed and deletion is allowed.
    private fun isDownloadingOrQueued(): Boolean {
        getDownloadTaskState()?.let { state ->
            when (state.state == Download.STATE_REMOVING) {
                false -> {
                    return state.state == Download.STATE_DOWNLOADING ||
                            state.state == Download.STATE_QUEUED
                }
                else -> {
                    return false
                }
            }
        }
        return false
    }

    // The remove request is addressed by the stream URL, the same id startDownload used; a null
    // URL sends an empty id.
    private fun removeDownload(episodeToDownload: PodcastEpisodeInfo?) {
        episodeToDownload?.let {
            val key = EpisodeKey(showId = it.showId, mediaId = it.mediaId)
            DownloadService.sendRemoveDownload(
                context,
                PodcastDownloadService::class
                    .java, it.streamUrl ?: "", false
            )
        }
    }

    // GONE rather than INVISIBLE, so hidden views take up no layout space.
    private fun setViewsVisibility(visible: Boolean, vararg views: View) {
        for (view in views) {
            view.visibility = when (visible) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    // Leaves the progress ring, percentage and border visible; the icon and the queued spinner are
    // hidden.
    private fun showDownloading() {
        setViewsVisibility(
            false,
            findViewById<ImageButton>(R.id.view_download_button_image),
            findViewById<ImageButton>(R.id.view_download_button_image),
            findViewById<ProgressBar>(R.id.view_download_button_progress_queued)
        )
        setViewsVisibility(
            true,
            findViewById<ProgressBar>(R.id.view_download_button_progress),
            findViewById<TextView>(R.id.view_download_button_percentage),
            findViewById<ProgressBar>(R.id.view_download_button_progress),
            findViewById<View>(R.id.view_download_button_border)
        )
    }

    // Only the queued spinner stays visible.
    private fun showQueued() {
        setViewsVisibility(
            false,
            findViewById<TextView>(R.id.view_download_button_percentage),
            findViewById<ProgressBar>(R.id.view_download_button_progress),
            findViewById<ImageButton>(R.id.view_download_button_image),
            findViewById<ImageButton>(R.id.view_download_button_image),
            findViewById<View>(R.id.view_download_button_border)
        )
        setViewsVisibility(true, findViewById<ProgressBar>(R.id.view_download_button_progress_queued))
    }

    // Switches the icon back to the download drawable; the selection state is set separately by
    // updateSelectedState.
    private fun showNotDownloaded() {
        setViewsVisibility(
            false,
            findViewById<TextView>(R.id.view_download_button_percentage),
            findViewById<ProgressBar>(R.id.view_download_button_progress),
            findViewById<ProgressBar>(R.id.view_download_button_progress_queued)
        )
        setViewsVisibility(
            true,
            findViewById<ImageButton>(R.id.view_download_button_image),
            findViewById<View>(R.id.view_download_button_border)
        )
        findViewById<ImageButton>(R.id.view_download_button_image)
            ?.setImageResource(R.drawable.ic_download)
        findViewById<ImageButton>(R.id.view_download_button_image)?.invalidate()
    }

    // Ends with the icon and border visible, the delete drawable on the icon, and the border
    // deselected. This runs right after updateSelectedState has selected the border.
    private fun showDownloaded() {
        setViewsVisibility(
            false,
            findViewById<TextView>(R.id.view_download_button_percentage),
            findViewById<ProgressBar>(R.id.view_download_button_progress),
            findViewById<ImageButton>(R.id.view_download_button_image),
            findViewById<View>(R.id.view_download_button_border)
        )
        setViewsVisibility(
            true,
            findViewById<ImageButton>(R.id.view_download_button_image),
            findViewById<View>(R.id.view_download_button_border)
        )
        findViewById<View>(R.id.view_download_button_border)?.isSelected = false
        findViewById<ImageButton>(R.id.view_download_button_image)
            ?.setImageResource(R.drawable.ic_podcast_downloand_delete)
        findViewById<ImageButton>(R.id.view_download_button_image)?.invalidate()
    }

    // Both icon and border take the selection; the delete layout is applied only when deletion on
    // completion is allowed.
    private fun updateSelectedState(isSelected: Boolean) {
        findViewById<ImageButton>(R.id.view_download_button_image)?.isSelected = isSelected
        findViewById<View>(R.id.view_download_button_border)?.isSelected = isSelected
        if (isSelected && allowDeleteOnCompleted) {
            showDownloaded()
        }
    }

    // Negative progress prints as 0. For example, -1 is formatted into the download_percentage
    // string as 0.
    private fun updatePercentageText(progress: Int) {
        val percentage = when {
            progress < 0 -> 0
            else -> progress
        }
        findViewById<TextView>(R.id.view_download_button_percentage).text =
            context.getString(R.string.download_percentage)
                .format(percentage)
    }

    // Listening only while attached means detached views in recycled lists receive no manager
    // callbacks.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerDownloadListener()
    }

    // Cancels pending refreshes before unregistering, so no redraw runs after the view leaves the
    // window. Clearing the field lets the next attach register a fresh listener.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(updateRunnable)
        downloadListener?.let { PodcastDownloadCache.getDownloadManager(context).removeListener(it) }
        downloadListener = null
    }
}
