/*
 * Supplies the media session with an episode description for each player window, looked up by
 * index in the service's current playlist.
 */
package com.sylavel.handset.podcast.ui.service

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

class PlaylistNavigator(mediaSession: MediaSessionCompat, private val service: PodcastService) : TimelineQueueNavigator(mediaSession) {
    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
        // The window index maps straight to a playList position because the player's source is
        // built from playList in the same order; this throws if channelInfo is null.
        return service.channelInfo!!.playList[windowIndex]
    }
}
