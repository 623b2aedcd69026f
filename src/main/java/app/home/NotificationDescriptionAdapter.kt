/*
 * Supplies the media notification's title, artwork and tap action for the player's current item.
 * Title and artwork are read from channelInfo.playList at the player's current window index. The
 * tap intent is built from the tag on the current media item. Artwork loads through ChannelTracker
 * and reaches the notification through the callback.
 */
package app.home

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.util.Log
import androidx.core.app.TaskStackBuilder
import app.podcast.util.HtmlUtils
import app.podcast.util.BitmapCallback
import app.podcast.util.ChannelTracker
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey

class NotificationDescriptionAdapter(private val context: Context, private val channelInfo: ChannelInfo) :
    PlayerNotificationManager.MediaDescriptionAdapter {

    private val tag = "javaClass"

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        // episodeKey is nullable, so the channel and episode ids passed on may be null.
        val episodeKey = EpisodeKey.fromTag(player.currentMediaItem?.localConfiguration?.tag)
        val launchIntent = ChannelTracker.episodeIntent(context, episodeKey?.channelId, episodeKey?.episodeId)

        val pendingLaunchIntent = TaskStackBuilder.create(context).run {
            addNextIntent(launchIntent)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras on each call, so a tap opens the episode set most recently.
            getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        return pendingLaunchIntent
    }

    override fun getCurrentContentTitle(player: Player): String {

        val currentIndex = player.currentWindowIndex
        // Assumes playList is in the same order as the player's items, and the index is not
        // range-checked here.
        val episode = channelInfo.playList[currentIndex]

        return HtmlUtils.fromHtml(episode.title.toString(), Html.FROM_HTML_MODE_LEGACY).toString()
    }

    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {

        val currentIndex = player.currentWindowIndex
        val episode = channelInfo.playList[currentIndex]

        // Returned as-is, so it is non-null only if loadBitmap delivered the image before
        // returning; otherwise the notification gets it later through callback.onBitmap.
        var bitmap: Bitmap? = null
        val uri = episode.iconUri
        ChannelTracker.loadBitmap(context,
            uri.toString(),
            object : BitmapCallback {
                override fun onBitmapLoaded(loadedBitmap: Bitmap) {
                    loadedBitmap?.let {
                        bitmap = loadedBitmap
                        callback.onBitmap(loadedBitmap)
                    }
                }

                override fun onBitmapFailed() {
                    Log.e(tag, "Could not load artwork using url ${uri.toString()}")
                }
            })

        return bitmap
    }

    override fun getCurrentContentText(player: Player): String? {
        return null
    }
}
