/*
 * A bound, sticky service that plays a channel's playlist through ExoPlayer, exposes it through a
 * media session and keeps a playback notification. onCreate builds the player and registers for
 * EventBus analytics events, and clients bind through LocalBinder and hand over a channel with
 * setChannel or updateChannel. Each accepted channel rebuilds a concatenated media source from
 * channelInfo.playList, recreates the media session with a PlaylistNavigator reading that same
 * list, and refreshes the notification. The player listener drives foreground state: starting
 * playback while isForeground is false starts the service and builds a notification manager, whose
 * posted callback calls startForeground. HTTP source errors pause playback and set retryOnResume,
 * so the next play re-prepares the source; releasePlayer tears everything down on destroy or task
 * removal.
 */
package com.sylavel.handset.podcast.ui.service

import android.app.Notification
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import app.home.NotificationDescriptionAdapter
import app.podcast.util.ChannelTracker
import app.podcast.util.PodcastDownloadCache
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import com.sylavel.android_analytics.Analytics
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PodcastService : Service() {
    /**
     * Null before onCreate and after releasePlayer, which is why every use goes through a safe
     * call.
     */
    var player: SimpleExoPlayer? = null
        private set
    private var notificationManager: PlayerNotificationManager? = null
    private var mediaSession: MediaSessionCompat? = null
    private var mediaSessionConnector: MediaSessionConnector? = null
    private val tag = this.javaClass.simpleName
    private val binder = LocalBinder()
    /**
     * Set only in setChannel; the media source, session, navigator and notification adapter are
     * all derived from this value.
     */
    var channelInfo: ChannelInfo? = null
        private set
    /**
     * Set true only in onNotificationPosted and false only in onNotificationCancelled; the
     * listener and setChannel check it to decide whether to rebuild the notification.
     */
    @set:JvmName("setForegroundState") // Service has its own setForeground(boolean)
    var isForeground = false
    /**
     * Set by handlePlayerError after an HTTP source failure and cleared once the next play request
     * has re-prepared the player.
     */
    var retryOnResume = false

    /**
     * Lazy, so the factory is built on first use in createMediaSource, once the service has a
     * usable context for getString and the cache.
     */
    private val cache by lazy { createCache() }

    /**
     * Reads go through the download cache and fall back to the network data source;
     * FLAG_IGNORE_CACHE_ON_ERROR sends a failed cache read upstream instead of failing playback.
     */
    private fun createCache(): CacheDataSource.Factory {
        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, getString(R.string.app_name))
        )
        return CacheDataSource.Factory()
            .setCache(PodcastDownloadCache.getCache(this))
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * One source per playList entry in order, so window i plays playList[i]; a null channel or
     * playlist yields an empty concatenation.
     */
    private fun buildMediaSource(): MediaSource {
        val mediaSourceList = arrayListOf<MediaSource>()
        channelInfo?.playList?.forEach { mediaSourceList.add(createMediaSource(it)) }
        return ConcatenatingMediaSource(*mediaSourceList.toTypedArray())
    }

    private fun createMediaSource(mediaDescription: MediaDescriptionCompat): MediaSource {
        // The mediaId is set as the item tag so a playing item can be matched back to its episode.
        return ProgressiveMediaSource.Factory(cache)
                .createMediaSource(MediaItem.Builder().setUri(mediaDescription.mediaUri).setTag(mediaDescription.mediaId).build())
    }

    /**
     * Only SOURCE errors caused by an HttpDataSourceException are handled here; any other error is
     * just logged and tracked by the listener, and a null error does nothing.
     */
    private fun handlePlayerError(e: ExoPlaybackException?) {
        if (e != null) {
            when (e.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    if (e.sourceException is HttpDataSource.HttpDataSourceException) {
                        player?.playWhenReady = false
                        retryOnResume = true
                    }
                }
            }
        }
    }

    /**
     * Runs only when the channel has an episode list; the old connector is detached from the
     * player and the old session released before a new one takes over.
     */
    private fun setupMediaSession() {
        channelInfo?.let {
            if (it.episodes != null) {
                mediaSessionConnector?.setPlayer(null)
                mediaSession?.release()
                mediaSession =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // For pre-L, pass an explicit media button receiver component.
                        val buttonReceiver = ComponentName(baseContext, getString(R.string.app_name))
                        MediaSessionCompat(this, MEDIA_SESSION_TAG_NAME, buttonReceiver, null)
                    } else {
                        MediaSessionCompat(this, MEDIA_SESSION_TAG_NAME)
                    }
                // Required to receive media button events
                mediaSession?.isActive = true
                // SessionCallback overrides nothing, so the connector's own handling of session
                // commands applies.
                mediaSession?.setCallback(SessionCallback())

                // The connector turns session commands into player calls, and the navigator
                // supplies per-window descriptions from channelInfo.
                mediaSessionConnector = MediaSessionConnector(mediaSession!!)
                mediaSessionConnector?.setQueueNavigator(PlaylistNavigator(mediaSession!!, this))
                mediaSessionConnector?.setPlayer(player)
            }
        }
    }

    private fun initPlayer() {
        player = SimpleExoPlayer.Builder(this)
            .setTrackSelector(DefaultTrackSelector(this))
            .setSeekForwardIncrementMs(resources.getInteger(R.integer.skip_increment).toLong())
            .setSeekBackIncrementMs(resources.getInteger(R.integer.skip_increment).toLong())
            .build()
        // With repeat off, playback stops after the last window, which is what produces the
        // STATE_ENDED tracked below.
        player?.repeatMode = Player.REPEAT_MODE_OFF
        player?.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Log.e(tag, "Unable to Play due to Exo Player exception", error)
                // Window index falls back to 0 when the player is already gone.
                ChannelTracker.track("audio.error", channelInfo, player?.currentWindowIndex ?: 0)
                handlePlayerError(error as? ExoPlaybackException)
            }

            // Called whenever either playWhenReady or the playback state changes, so the pause
            // event is tracked again on each state change while paused.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playWhenReady) {
                    // Retry the source after an earlier network error
                    if (retryOnResume) {
                        // prepare() with no arguments reuses the current media source, retrying
                        // the one that failed.
                        player?.prepare()
                        retryOnResume = false
                    }
                    // Reattaches the player in case onNotificationCancelled detached it.
                    notificationManager?.setPlayer(player)

                    when (playbackState) {
                        Player.STATE_READY -> ChannelTracker.track("audio.start", channelInfo, player?.currentWindowIndex ?: 0)
                        Player.STATE_ENDED -> ChannelTracker.track("audio.end", channelInfo, player?.currentWindowIndex ?: 0)
                    }

                    // On the first play, or after the notification was cancelled, the service is
                    // started, then the manager is built; startForeground itself runs once the
                    // manager posts its notification.
                    if (!isForeground) {
                        Util.startForegroundService(this@PodcastService, Intent(this@PodcastService, PodcastService::class.java))
                        initNotificationManager()
                    }
                } else {
                    // false keeps the notification visible so playback can be resumed from it
                    // while the service leaves the foreground.
                    stopForeground(false)
                    ChannelTracker.track("audio.pause", channelInfo, player?.currentWindowIndex ?: 0)
                }
            }
        })
    }

    /**
     * The notification and session are detached and released before the player, then
     * stopForeground(true) removes the notification and stopSelf ends the service.
     */
    private fun releasePlayer() {
        notificationManager?.setPlayer(null)
        mediaSession?.isActive = false
        player?.playWhenReady = false
        mediaSession?.release()
        mediaSessionConnector?.setPlayer(null)
        player?.release()
        player = null
        stopForeground(true)
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        Log.d(tag, "Started Podcast Service")
        super.onCreate()
        initPlayer()
        // Pairs with the unregister in onDestroy, and lets trackEvent receive analytics events on
        // the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        Log.d(tag, "Podcast service onDestroy called, releasing the player")
        releasePlayer()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Removing the app's task stops playback and the service.
        releasePlayer()
    }

    /**
     * Example: an active session showing a show with 10 episodes, given the same show id and 10
     * episodes, returns here with nothing rebuilt.
     */
    fun setChannel(newChannel: ChannelInfo?) {
        // Don't reset the data if the show id and the episode count are unchanged
        if (mediaSession?.isActive == true &&
            newChannel?.showId == channelInfo?.showId &&
            newChannel?.episodes?.size == channelInfo?.episodes?.size
        ) {
            return
        }

        // An empty episode list keeps the current channel; a null list passes, but
        // setupMediaSession then leaves the session as it was.
        if (newChannel?.episodes != null && newChannel.episodes.size == 0) {
            return
        }

        this.channelInfo = newChannel
        // Both flags true restart from the first window at position 0 with cleared player state.
        player?.prepare(buildMediaSource(), true, true)
        setupMediaSession()
        val attributes = AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_SPEECH)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // true lets the player request and drop audio focus itself for speech content.
        player?.setAudioAttributes(attributes, true)
        mediaSession?.sessionToken?.let { notificationManager?.setMediaSessionToken(it) }
        // An already foreground service rebuilds its notification so it describes the new channel.
        if (isForeground) {
            stopForeground(true)
            notificationManager?.setPlayer(null)
            mediaSession?.sessionToken?.let { notificationManager?.setMediaSessionToken(it) }
            Util.startForegroundService(this, Intent(this, PodcastService::class.java))
            initNotificationManager()
        }
    }

    fun updateChannel(newChannel: ChannelInfo?): Boolean {
        var updated = false

        // A changed channel pauses playback and deactivates the session before setChannel, so
        // setChannel's same-show check fails and the rebuild goes ahead. The result is true
        // whenever setChannel was called, even if it then returned early on an empty list.
        if (newChannel != null && (channelInfo == null || channelInfo?.hasChannelChanged(newChannel) == true)) {
            player?.playWhenReady = false
            mediaSession?.isActive = false
            updated = true
            setChannel(newChannel)
        }
        return updated
    }

    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun trackEvent(event: PodcastAnalyticsEvent) {
        // Only EVENT-type events are sent, and the audio.save page is skipped.
        if (event.type == AnalyticsEventType.EVENT
            && event.pageName != "audio.save"
        ) {
            Analytics.getInstance().trackPage(
                this,
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                event.pageName,
                null,
                null,
                event.keyValueData
            )
        }
    }

    private fun initNotificationManager() {
        // Nothing is built without a channel, because the description adapter is bound to the
        // current channel.
        channelInfo?.let {
            // a manager that is replaced lets go of the player, or it goes on notifying for its old channel
            notificationManager?.setPlayer(null)
            notificationManager =
                PlayerNotificationManager.Builder(this, ONGOING_NOTIFICATION_ID, CHANNEL_ID)
                    .setChannelNameResourceId(R.string.playback_channel_name)
                    .setMediaDescriptionAdapter(NotificationDescriptionAdapter(this, it))
                    .setNotificationListener(object :
                PlayerNotificationManager.NotificationListener {
                override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
                    // This callback is what actually puts the service into the foreground.
                    startForeground(notificationId, notification)
                    isForeground = true
                }

                override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                    // Once the notification is gone, playback pauses and isForeground resets, so
                    // the next play rebuilds the manager.
                    player?.playWhenReady = false
                    notificationManager?.setPlayer(null)
                    isForeground = false
                }
            })
                    .build()
            // Fast forward and rewind use the same step (set on the player, see initPlayer).
            notificationManager?.setUseNextAction(false)
            notificationManager?.setUsePreviousAction(false)
            notificationManager?.setUseStopAction(false)
            // Shows elapsed playback time in the notification.
            notificationManager?.setUseChronometer(true)
            notificationManager?.setPlayer(player)
            mediaSession?.sessionToken?.let { notificationManager?.setMediaSessionToken(it) }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                notificationManager?.setPriority(NotificationCompat.PRIORITY_MAX)
            }

            notificationManager?.setSmallIcon(R.drawable.ic_play)
        }
    }

    /**
     * Lets clients in the same process reach the service instance directly after binding.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PodcastService {
            return this@PodcastService
        }
    }

    /**
     * Constants companion object
     */
    companion object {
        private const val MEDIA_SESSION_TAG_NAME = "sylavel_podcast_media_session_tag"
        private const val ONGOING_NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "sylavel_podcast_channel"
    }
}
