/*
 * Binds to PodcastService while a lifecycle owner is started and unbinds on stop. Once the binder
 * arrives, it registers itself as a listener on the service's player. It then forwards player
 * errors, state changes and window changes to a ListenerList of ServiceListener objects. Until
 * onServiceConnected runs, service is null, so every query returns null and the playback calls
 * have no effect. Playback requests turn a channel plus an episode id or window index into seekTo
 * and playWhenReady. When the same episode is requested again, its current position is kept.
 */
package com.sylavel.handset.podcast.ui.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.podcast.util.ChannelTracker.AudioAnalytics
import app.podcast.util.PlaybackState
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey

class PodcastServiceConnector(
    private val context: Context?,
    serviceListener: ServiceListener
) : LifecycleObserver, Player.Listener {
    /**
     * Set only in onServiceConnected; never cleared on stop or disconnect.
     */
    private var service: PodcastService? = null
    private var bound = false
    private var intent: Intent? = null
    private val listeners = ListenerList()
    /**
     * Last window index reported through onPositionChanged; null until the first report, and set
     * to -1 after a channel change so the next discontinuity is always reported.
     */
    private var lastWindowIndex: Int? = null

    init {
        listeners.add(serviceListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun connectService() {
        intent = Intent(context, PodcastService::class.java)
        context?.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        // Set before onServiceConnected runs, so the bound checks in the play methods pass while
        // service may still be null, and their service?. calls then do nothing.
        bound = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun disconnectService() {
        // Detaching from the player first stops this connector from receiving player events after
        // the owner stops.
        service?.player?.removeListener(this)
        context?.unbindService(connection)
        bound = false
    }

    fun addListener(listener: ServiceListener?) {
        listener?.let { listeners.add(it) }
    }

    fun removeListener(listener: ServiceListener?) {
        listeners.remove(listener)
    }

    fun currentChannel(): ChannelInfo? {
        return service?.channelInfo
    }

    fun currentMediaId(): String? {
        // The media item's tag is read as the String form of an EpisodeKey; only its episodeId is
        // returned.
        val currentEpisodeKey = service?.player?.currentMediaItem?.localConfiguration?.tag
        if (currentEpisodeKey != null) {
            return EpisodeKey.fromString(currentEpisodeKey as String)?.episodeId
        }
        // Without a tag, the id comes from the channel episode at the player's current window
        // index, except when AudioAnalytics.isEligible accepts the channel, which yields null.
        return if (AudioAnalytics.isEligible(service?.channelInfo)) {
            null
        } else service?.channelInfo
            ?.findEpisodeByEpisodeIndex(service?.player?.currentWindowIndex)
            ?.mediaId
    }

    override fun onPlayerError(error: PlaybackException) {
        listeners.onPlaybackStateChanged(PlaybackState.ERROR)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        listeners.onPlaybackStateChanged(toPlaybackState(
            playWhenReady = playWhenReady,
            playbackState = playbackState
        ))
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // Reports only when the window index changed, so a seek inside the same episode is not
        // forwarded.
        if (lastWindowIndex != service?.player?.currentWindowIndex) {
            val newIndex = service?.player?.currentWindowIndex
            listeners.onPositionChanged(newIndex, reason)
            lastWindowIndex = newIndex
        }
    }

    fun currentEpisodeKey(): EpisodeKey? {
        val episodeKey = service?.player?.currentMediaItem?.localConfiguration?.tag
        return if (episodeKey != null) {
            EpisodeKey.fromString(episodeKey as String)
        } else {
            null
        }
    }

    fun playingMediaId(): String? {
        // Returns the id only for PLAYING or BUFFERING; for example, a loaded but paused episode
        // gives null.
        val id = currentMediaId()
        // Only return the id if our service is playing or buffering
        return if (id == null || currentPlaybackState() !in arrayOf(
                PlaybackState.PLAYING,
                PlaybackState.BUFFERING
            )
        ) {
            null
        } else {
            id
        }
    }

    private fun currentPlaybackState(): PlaybackState {
        val player = exoPlayer()
        return toPlaybackState(
            playWhenReady = player?.playWhenReady,
            playbackState = player?.playbackState
        )
    }

    private fun isDifferentEpisode(mediaId: String?): Boolean {
        // A null id always counts as different, so callers start it at position 0.
        return mediaId == null || mediaId != currentMediaId()
    }

    fun exoPlayer(): SimpleExoPlayer? = service?.player

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // The cast relies on the binder being the service's in-process LocalBinder.
            val localBinder = iBinder as PodcastService.LocalBinder
            service = localBinder.getService()
            bound = true
            // Listeners are told about the connection only after the player listener is attached,
            // so they can query the player right away.
            service?.player?.addListener(this@PodcastServiceConnector)
            listeners.onConnected()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            bound = false
        }
    }

    fun pause() {
        if (bound) {
            service?.player?.playWhenReady = false
        }
    }

    fun playChannel(channelInfo: ChannelInfo?) {
        // For the same channel, playback resumes with the episode at the current window. That
        // episode keeps its position, or nothing happens if it is already playing. For any other
        // channel, or a null one, no current id is taken.
        val currentEpisodeId = if (channelInfo != null && channelInfo.isSameChannelId(currentChannel()?.showId)) {
            val currentEpisode = service?.channelInfo
                ?.findEpisodeByEpisodeIndex(service?.player?.currentWindowIndex)
            if (currentEpisode != null) {
                if (currentEpisode.isPlaying) {
                    // The channel and episode are already playing
                    return
                }
            }
            currentEpisode?.mediaId
        } else {
            null
        }
        // Falls back to the episode at index 0. For example, switching to a new channel starts its
        // first episode from 0.
        val latestEpisodeId = currentEpisodeId
            ?: channelInfo?.findEpisodeByEpisodeIndex(0)?.mediaId
        playEpisode(channelInfo, latestEpisodeId)
    }

    fun playEpisode(channelInfo: ChannelInfo?, mediaId: String?) {
        if (!bound) return
        val startPosition: Long
        if (isDifferentEpisode(mediaId)) {
            // Start a different episode from the beginning
            startPosition = 0
        } else {
            // Keep the current position of the same episode
            startPosition = service?.player?.currentPosition ?: 0
        }
        // updateChannel reports whether the service switched channels; a null service counts as
        // unchanged.
        val channelChanged = service?.updateChannel(channelInfo) ?: false
        if (channelChanged) {
            // Reset the last window index so the next position change is reported
            lastWindowIndex = -1
        }
        if (mediaId != null) {
            // completed is non-null only when the id maps to an index in this channel and the seek
            // was issued; otherwise the code falls through and pauses.
            val completed = channelInfo
                ?.findEpisodeIndexByEpisodeId(mediaId)
                ?.let {
                    service?.player?.seekTo(it, startPosition)
                    service?.player?.playWhenReady = true
                }
            if (completed != null) return
        }
        // Nothing to play, set the player back to pause
        service?.player?.playWhenReady = false
    }

    fun playEpisodeAt(channelInfo: ChannelInfo?, position: Int?) {
        if (!bound) return
        // The window index is mapped to an episode id so that the same-episode check from
        // playEpisode applies here too.
        val newEpisode = isDifferentEpisode(channelInfo?.findEpisodeByEpisodeIndex(position)?.mediaId)
        val startPosition: Long
        if (newEpisode) {
            // Start a different episode from the beginning
            startPosition = 0
        } else {
            // Keep the current position of the same episode
            startPosition = service?.player?.currentPosition ?: 0
        }
        val channelChanged = service?.updateChannel(channelInfo) ?: false
        if (channelChanged) {
            // Reset the last window index so the next position change is reported
            lastWindowIndex = -1
        }
        // The seek uses position as a player window index without checking it against the channel.
        if (position != null) {
            service?.player?.apply {
                seekTo(position, startPosition)
                playWhenReady = true
            }
        } else {
            // Nothing to play, set the player back to pause and clear the playing episode
            service?.player?.playWhenReady = false
            // A null index also clears the channel's currently playing episode, which playEpisode
            // does not do.
            service?.channelInfo?.updateCurrentlyPlayingEpisodeByIndex(position = null)
        }
    }

    /**
     * Only playWhenReady == true can give anything but PAUSED. For example, (true, STATE_ENDED)
     * gives STOPPED, (false, STATE_READY) gives PAUSED, and (null, null) gives PAUSED.
     */
    fun toPlaybackState(playWhenReady: Boolean?, playbackState: Int?): PlaybackState {
        return when {
            playWhenReady == true && playbackState == Player.STATE_READY -> PlaybackState.PLAYING
            playWhenReady == true && playbackState == Player.STATE_BUFFERING -> PlaybackState.BUFFERING
            playWhenReady == true -> PlaybackState.STOPPED
            else -> PlaybackState.PAUSED
        }
    }

    /**
     * Duplicates are ignored by equality, and null may be stored once.
     */
    class ListenerList : ServiceListener {
        /**
         * Entries may be null; each callback skips null entries with ?.
         */
        private val listeners: MutableList<ServiceListener?> = ArrayList()
        fun add(listener: ServiceListener?) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }

        fun remove(listener: ServiceListener?) {
            // Removes the first equal entry; if nothing matches, the list is unchanged.
            listeners.remove(listener)
        }

        override fun onConnected() {
            // Dispatch goes in insertion order, so the listener passed to the constructor is
            // always called first unless it has been removed.
            listeners.forEach { it?.onConnected() }
        }

        override fun onPositionChanged(index: Int?, reason: Int) {
            listeners.forEach { it?.onPositionChanged(index, reason) }
        }

        override fun onPlaybackStateChanged(playerState: PlaybackState) {
            listeners.forEach { it?.onPlaybackStateChanged(playerState) }
        }
    }

    /**
     * Callbacks run on whatever thread the service connection and the player deliver them; index
     * may be null when the service or player is absent.
     */
    interface ServiceListener {
        fun onConnected()
        fun onPositionChanged(index: Int?, reason: Int)
        fun onPlaybackStateChanged(playerState: PlaybackState)
    }
}
