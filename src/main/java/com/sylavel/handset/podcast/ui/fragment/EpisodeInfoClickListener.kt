/*
 * Handles a tap on the episode-info button by closing the player sheet and opening the episode
 * screen built by ChannelTracker.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.view.View
import android.widget.ImageView
import app.podcast.util.ChannelTracker
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo

class EpisodeInfoClickListener(
    episode: PodcastEpisodeInfo,
    playerArtwork: ImageView?,
    private val fragment: PlayerFragment,
    private val view: View?
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.dismiss()
        // The channel and episode ids come from the tag of the player's current media item; with
        // no connector, player, item or tag, the key is null and both ids are passed as null.
        val episodeKey: EpisodeKey? =
            EpisodeKey.fromTag(
                fragment.connectorHolder?.serviceConnector?.exoPlayer()
                    ?.currentMediaItem?.localConfiguration?.tag)

        val launchIntent =
            ChannelTracker.createEpisodeIntent(
                fragment.requireContext(),
                episodeKey?.channelId, episodeKey?.episodeId
            )
        fragment.startActivity(launchIntent)
    }
}
