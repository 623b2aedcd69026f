package app.podcast.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import org.greenrobot.eventbus.EventBus

/**
 * Podcast helpers: audio analytics events, episode intents, images and the formats of dates and durations.
 */
object ChannelTracker {
    private const val DOWNLOADS_CHANNEL = "DOWNLOADS_CHANNEL"

    /** Posts an audio event for the channel and, when index is one of its episodes, that episode. */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventName: String, channelInfo: ChannelInfo?, index: Int = -1) {
        AudioAnalytics.trackAudioEvent(eventName, channelInfo, index)
    }

    @JvmStatic
    fun track(eventName: String, channelInfo: ChannelInfo?, index: Int) {
        AudioAnalytics.trackAudioEvent(eventName, channelInfo, index)
    }

    /** Opens PodcastActivity on one episode of a channel. */
    @JvmStatic
    @JvmOverloads
    fun createEpisodeIntent(context: Context?, channelId: String?, episodeId: String?, flags: Int = 0): Intent =
        Intent().setClassName(context?.packageName ?: "", "com.sylavel.handset.PodcastActivity").apply {
            putExtra("EpisodeFragment.KeyBundleChannel", channelId)
            putExtra("EpisodeFragment.KeyBundleEpisodeId", episodeId)
            if (flags != 0) addFlags(flags)
        }

    @JvmStatic
    fun episodeIntent(context: Context, channelId: String?, episodeId: String?): Intent =
        createEpisodeIntent(context, channelId, episodeId)

    /** Shows the picture at url in the view; a null url clears the view (Glide shows no picture for it). */
    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView?) {
        if (imageView == null) return
        Glide.with(context).load(url).into(imageView)
    }

    @JvmStatic
    fun loadBitmap(context: Context, url: String, callback: BitmapCallback) {
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onBitmapFailed()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** A channel played from its own feed (not the downloads list). */
    @JvmStatic
    fun isAudioChannel(channelInfo: ChannelInfo?): Boolean = channelInfo != null && !isDownloadsChannel(channelInfo)

    @JvmStatic
    fun isDownloadsChannel(channelInfo: ChannelInfo?): Boolean = channelInfo?.showId == DOWNLOADS_CHANNEL

    /** The downloads list shows each episode's own channel title. */
    @JvmStatic
    fun usesEpisodeChannelTitle(channelInfo: ChannelInfo?): Boolean = isDownloadsChannel(channelInfo)

    @JvmStatic
    fun formatDate(context: Context?, publishDate: Long?): String =
        if (context == null || publishDate == null) "" else
            DateUtils.formatDateTime(context, publishDate, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH)

    @JvmStatic
    fun formatPublishDate(context: Context?, publishDate: Long?): String = formatDate(context, publishDate)

    /** Seconds as "1:02:03" or "2:03". */
    @JvmStatic
    fun formatDuration(context: Context?, duration: Long?): String =
        if (duration == null || duration < 0) "" else DateUtils.formatElapsedTime(duration)

    object AudioAnalytics {
        /** Feeds are fetched over HTTPS. */
        @JvmStatic
        fun secureUrl(url: String): String =
            if (url.startsWith("http://")) "https://" + url.substring("http://".length) else url

        /** Channels whose playing episode is found through the player's tag rather than its window index. */
        @JvmStatic
        fun isEligible(channelInfo: ChannelInfo?): Boolean = isDownloaded(channelInfo)

        @JvmStatic
        fun isDownloaded(channelInfo: ChannelInfo?): Boolean = isDownloadsChannel(channelInfo)

        @JvmStatic
        fun track(eventName: String, channelInfo: ChannelInfo?) {
            trackAudioEvent(eventName, channelInfo, -1)
        }

        @JvmStatic
        fun trackAudioEvent(eventName: String, channelInfo: ChannelInfo?, index: Int) {
            val data = mutableMapOf<String, String?>()
            channelInfo?.title?.let { data["audio.channel"] = it }
            (channelInfo?.category ?: channelInfo?.jsonCategory)?.let { data["audio.category"] = it }
            channelInfo?.findEpisodeByEpisodeIndex(index)?.let { episode ->
                data["audio.ep.id"] = episode.mediaId
                episode.title?.let { data["audio.ep.name"] = it }
            }
            EventBus.getDefault().post(PodcastAnalyticsEvent(AnalyticsEventType.EVENT, eventName, data))
        }
    }
}
