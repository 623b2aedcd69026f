/*
 * A FrameLayout that shows the current podcast episode in a bottom sheet, using an ExoPlayer it
 * gets from a PodcastServiceConnector. bind must be called first to supply the connector and the
 * sheet behavior. Until then refreshView finds no player, and hiding the sheet does nothing.
 * onConnected, onPositionChanged and onPlaybackStateChanged all route to refreshView. refreshView
 * maps the player's current window index to an episode of the current channel, then fills the
 * artwork, channel name and title. It expands the sheet when an episode is found and hides it
 * otherwise. Tapping the root view opens a PlayerFragment dialog.
 */
package com.sylavel.handset.podcast.ui.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.fragment.PlayerFragment
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView

import app.podcast.util.ChannelTracker
import app.podcast.util.PlaybackState
import app.podcast.util.ServiceConnectorProvider

import app.podcast.util.HtmlUtils

class MiniPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    PodcastServiceConnector.ServiceListener,
    ServiceConnectorProvider {
    private var connector: PodcastServiceConnector? = null
    private var bottomSheet: BottomSheetBehavior<MiniPlayerView>? = null

    override val serviceConnector: PodcastServiceConnector?
        get() = connector

    // the views of view_player_mini
    private val view_player_mini: PlayerView? get() = findViewById(R.id.view_player_mini)
    /**
     * Both views are looked up on every access, so they stay null until init has inflated the
     * layout.
     */
    private val view_player_mini_root: View? get() = findViewById(R.id.view_player_mini_root)

    /**
     * Stores the collaborators used by every later refresh, then configures the player controls
     * before the first refresh.
     */
    fun bind(connector: PodcastServiceConnector, bottomSheet: BottomSheetBehavior<MiniPlayerView>) {
        this.connector = connector
        this.bottomSheet = bottomSheet
        view_player_mini?.useController = true
        view_player_mini?.controllerAutoShow = true
        view_player_mini?.controllerHideOnTouch = false
        // With ExoPlayer's PlayerView, a non-positive timeout means the controller never hides by
        // itself; together with the two lines above, the controls stay visible.
        view_player_mini?.controllerShowTimeoutMs = -1
        view_player_mini?.useArtwork = false
        view_player_mini?.showController()
        view_player_mini_root?.setOnClickListener {
            showPlayerFragment()
        }
        refreshView()
    }

    override fun onConnected() {
        refreshView()
    }

    private fun hideSheet() {
        bottomSheet?.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    private fun expandSheet() {
        bottomSheet?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun showPlayerFragment() {
        // Requires the view's context to be an AppCompatActivity; any other context throws
        // ClassCastException here.
        val fragmentManager = (context as AppCompatActivity).supportFragmentManager
        PlayerFragment(this).apply {
            show(fragmentManager, tag)
        }
    }

    init {
        // Inflates the layout with this view as parent, so the findViewById lookups above search
        // these inflated children.
        FrameLayout.inflate(context, R.layout.view_player_mini, this)
    }

    override fun onPositionChanged(index: Int?, event: Int) {
        refreshView()
        // Only event 0 logs anything: an end event and then a start event, both for the same
        // current channel.
        if (event == 0) {
            ChannelTracker.trackEvent("audio.end", connector?.currentChannel())
            ChannelTracker.trackEvent("audio.start", connector?.currentChannel())
        }
    }

    override fun onPlaybackStateChanged(playerState: PlaybackState) {
        refreshView()
    }

    fun refreshView() {
        val player = connector?.exoPlayer()
        // No player means there is nothing to show, so the sheet is hidden and the views are left
        // untouched.
        if (player == null) {
            hideSheet()
            return
        }
        view_player_mini?.setPlayer(player)

        val episodeInfo = getCurrentEpisode()
        if (episodeInfo != null) {
            val imageUrl = episodeInfo.imageUrl
            // The lookup goes through rootView, the top of the window's hierarchy, rather than
            // through this view.
            val artworkView = rootView?.findViewById<ImageView>(R.id.view_player_mini_artwork)
            if (context != null) {
                ChannelTracker.loadImage(context, imageUrl, artworkView)
            }
            rootView?.findViewById<TextView>(R.id.view_player_mini_channel_name)?.apply {
                text = getDisplayChannelTitle(episodeInfo)
            }
            rootView?.findViewById<TextView>(R.id.view_player_mini_title)?.apply {
                // A null title is shown as empty text.
                text = HtmlUtils.fromHtml(episodeInfo.title ?: "", Html.FROM_HTML_MODE_LEGACY)
                isSelected = true
            }
            expandSheet()
        } else {
            hideSheet()
        }
    }

    /**
     * Returns null when there is no current channel. Otherwise it returns the episode's own
     * channelTitle when ChannelTracker says so, and the channel's title in all other cases.
     */
    private fun getDisplayChannelTitle(info: PodcastEpisodeInfo): String? {
        return connector?.currentChannel()?.run {
            if (ChannelTracker.usesEpisodeChannelTitle(connector?.currentChannel())) info.channelTitle else this.title
        }
    }

    /**
     * getOrNull turns an out-of-range window index into null; for example, index 5 with three
     * episodes gives null, and refreshView then hides the sheet.
     */
    private fun getCurrentEpisode(): PodcastEpisodeInfo? {
        return connector?.exoPlayer()?.currentWindowIndex?.let { index ->
            connector?.currentChannel()?.episodes?.getOrNull(index)
        }
    }
}
