/*
 * Shows the podcast player as a bottom-sheet dialog. It attaches the service's ExoPlayer to a
 * PlayerView with a controller that stays visible. It also fills in the channel name, title,
 * explicit label and artwork for the episode at the player's current window. setupDialog does the
 * first binding and registers this fragment with the service connector. Each onPositionChanged
 * then binds again while the fragment is added, and onDestroyView unregisters it. Any pause
 * dismisses the sheet.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.app.Dialog
import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import app.podcast.util.ChannelTracker
import app.podcast.util.PlaybackState
import app.podcast.util.ServiceConnectorProvider
import app.podcast.util.HtmlUtils

class PlayerFragment(
    val connectorHolder: ServiceConnectorProvider? = null,

) : BottomSheetDialogFragment(), PodcastServiceConnector.ServiceListener {
    /**
     * Assigned in setupDialog before bindPlayerViews registers the listener, so onPositionChanged
     * always finds it set.
     */
    private lateinit var contentView: View

    /**
     * Without a service connector, this only installs the show listener and leaves the player
     * views empty.
     */
    private fun bindPlayerViews(view: View?) {
        if (connectorHolder?.serviceConnector != null) {
            val playerView: PlayerView? = view?.findViewById(R.id.fragment_player_playerview)
            val playerArtwork = view?.findViewById<ImageView>(R.id.view_player_artwork)
            playerView?.player = connectorHolder?.serviceConnector?.exoPlayer()
            playerView?.useController = true
            playerView?.controllerAutoShow = true
            playerView?.controllerHideOnTouch = false
            // A negative timeout, with showController below and hide-on-touch off, keeps the
            // controls on screen.
            playerView?.controllerShowTimeoutMs = -1
            playerView?.useArtwork = false
            playerView?.showController()
            connectorHolder?.serviceConnector?.addListener(this@PlayerFragment)
            val episodeInfo: PodcastEpisodeInfo? = getCurrentEpisode()
            episodeInfo?.let {
                val channelName = view?.findViewById<TextView>(R.id.view_player_info_channel_name)
                channelName?.text = it.channelTitle
                val imageUrl = it.imageUrl
                ChannelTracker.loadImage(
                    context!!, imageUrl, playerArtwork)
                view?.findViewById<TextView>(R.id.view_player_info_title)
                    ?.let { titleView ->
                        titleView.text = HtmlUtils.fromHtml(it.title ?: "", Html.FROM_HTML_MODE_LEGACY)
                    }

                view?.findViewById<TextView>(R.id.view_player_info_is_explicit)?.let { isExplicit ->
                    isExplicit.isVisible = it.isExplicit ?: false
                }
                view?.findViewById<ImageButton>(R.id.view_player_episode_info)
                    ?.setOnClickListener(
                        EpisodeInfoClickListener(
                            it, playerArtwork, this, view))
            }
        }

        // Adjust the bottom sheet once the dialog is shown
        val dialog = dialog
        // Set again on every bind; the same shared object replaces the previous one.
        dialog?.setOnShowListener(BottomSheetShowListener)
    }

    private fun getCurrentEpisode(): PodcastEpisodeInfo? {
        // Returns null when there is no connector or player. For example, window index 2 looks up
        // the channel's episode with episode index 2.
        val index = connectorHolder?.serviceConnector?.exoPlayer()?.currentWindowIndex ?: return null
        return connectorHolder?.serviceConnector?.currentChannel()?.findEpisodeByEpisodeIndex(index)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        contentView = View.inflate(context, R.layout.fragment_player, null)
        bindPlayerViews(contentView)
        dialog.setContentView(contentView)
    }

    /**
     * Both arguments are ignored; the rebinding reads the current window from the player instead.
     */
    override fun onPositionChanged(index: Int?, state: Int) {
        if (!isAdded) {
            // Can't update UI while not attached
            return
        }
        bindPlayerViews(
            contentView,
        )
    }

    override fun onDestroyView() {
        // Clear the dismiss message of a retained dialog
        val dialog = dialog
        if ((retainInstance) && dialog != null) dialog.setDismissMessage(null)
        // The listener added in bindPlayerViews goes with the sheet's views.
        connectorHolder?.serviceConnector?.removeListener(this)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on every pause means the sheet does not stay open behind another screen.
        dismiss()
    }

    override fun onConnected() {

    }

    override fun onPlaybackStateChanged(playerState: PlaybackState) {
    }
}
