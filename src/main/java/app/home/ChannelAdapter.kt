/*
 * Feeds a RecyclerView with one channel's episodes using three row kinds: a header with artwork,
 * title, HTML description and a play-all button, ordinary episode rows, and downloaded-episode
 * rows. getItemViewType picks the kind from the position and from whether ChannelTracker treats
 * channelInfo as the downloads channel. onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder turns the adapter position into an episode index before binding. Row taps and
 * play taps go to the ChannelFragment listener; ordinary rows also navigate through
 * EpisodeNavigator, while downloaded rows start an activity from ChannelTracker's intent. Both
 * episode holders share a self-removing layout listener that trims the description ellipsis and is
 * re-armed on every bind.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.podcast.util.ChannelTracker
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment
import com.sylavel.handset.podcast.ui.view.DownloadButton
import app.podcast.util.HtmlUtils
import navigation.EpisodeNavigator

/**
 * Every use of context and listener goes through a null-safe call, so a null listener only drops
 * the callbacks. A null context skips starting activities and loading artwork in downloaded rows.
 */
class ChannelAdapter(
    private val context: Context?,
    private var channelInfo: ChannelInfo?,
    private val listener: ChannelFragment.ChannelFragmentListener?
) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * Read-only view of the channel that setChannel replaces.
     */
    val channel: ChannelInfo? get() = channelInfo
    private val logTag = "javaClass"

    /**
     * Only swaps the reference. Counts, view types and binds read it the next time the
     * RecyclerView asks, which happens after the caller triggers a refresh.
     */
    fun setChannel(newChannel: ChannelInfo?) {
        this.channelInfo = newChannel
    }

    /**
     * True as soon as any episode has isPlaying set; a null channel, a null episode list or an
     * empty list gives false.
     */
    private fun hasPlayingEpisode(): Boolean {
        channelInfo?.episodes?.let {
            return it.any { episode -> episode.isPlaying }
        }
        return false
    }

    /**
     * Every channel except the downloads channel gets a header at position 0, so only non-download
     * lists shift episode indexes by one.
     */
    private fun showsHeader() = !ChannelTracker.isDownloadsChannel(channelInfo)

    inner class HeaderViewHolder(private val headerView: View) :
        RecyclerView.ViewHolder(headerView) {
        val imageView: ImageView = headerView.findViewById(R.id.view_channel_list_header_image)
        val titleView: TextView = headerView.findViewById(R.id.view_channel_list_header_title)
        val descriptionView: TextView =
            headerView.findViewById(R.id.view_channel_list_header_description)
        val playAllButton: ImageButton =
            headerView.findViewById(R.id.view_channel_list_header_play_all_button)

        init {
            // Makes links in the HTML-rendered channel description respond to taps.
            descriptionView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    inner class EpisodeItemViewHolder(private val episodeItemView: View) :
        RecyclerView.ViewHolder(episodeItemView) {
        val publishDateView: TextView =
            episodeItemView.findViewById(R.id.view_channel_list_item_date_published)
        val titleView: TextView = episodeItemView.findViewById(R.id.view_channel_list_item_title)
        val playButton: ImageButton =
            episodeItemView.findViewById(R.id.view_channel_list_item_controls_play)
        val durationView: TextView =
            episodeItemView.findViewById(R.id.view_channel_list_item_controls_duration)
        val explicitView: TextView =
            episodeItemView.findViewById(R.id.view_channel_list_item_is_explicit)
        val downloadButton: DownloadButton =
            episodeItemView.findViewById(R.id.view_channel_list_item_download_button)

        val descriptionView: TextView =
            episodeItemView.findViewById(R.id.view_channel_list_item_description)

        /**
         * Captured from the inflated layout before the listener can clear it, so each bind can
         * restore it when the holder is reused for another episode.
         */
        val defaultEllipsize = descriptionView.ellipsize
        /**
         * Set only after the listener has fired and unregistered itself. While it is null the
         * listener is either still registered or already re-armed, which keeps it from being added
         * twice.
         */
        var ellipsisListener: ViewTreeObserver.OnGlobalLayoutListener? = null

        init {
            /*
            Hiding ellipsis if there's only one line above it.
             */
            descriptionView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                /*
                After inflate the view, it's necessary to wait until is finished measuring, after that we can get the layout.
                 */
                override fun onGlobalLayout() {
                    // The listener removes itself before doing anything else, so the check runs
                    // once per registration; binding registers it again.
                    descriptionView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Stored so the next bind can register this same listener again for the new
                    // text.
                    ellipsisListener = this
                    val layout = descriptionView.layout

                    if (layout != null) {
                        val lineCount = layout.lineCount
                        // Zero lines, for example when no layout text exists yet, leaves ellipsize
                        // untouched.
                        if (lineCount > 0) {
                            if (lineCount < 2) { // If the text is less than 2 lines long, do not ellipsize
                                descriptionView.ellipsize = null
                            } else {
                                // Looks only at the last visible line. For example, with three
                                // lines, getEllipsisCount(2) returns 0 when nothing was cut and 1
                                // when one character was cut; both cases drop the ellipsis, while
                                // 2 or more keep it.
                                val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
                                if (ellipsisCount <= 1) {  // If the last line's ellipsis count is at most 1, do not ellipsize
                                    descriptionView.ellipsize = null
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    inner class DownloadedEpisodeItemViewHolder(private val downloadedEpisodeItemView: View) :
        RecyclerView.ViewHolder(downloadedEpisodeItemView) {
        val channelTitleView: TextView =
            downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_channel_title)
        val titleView: TextView =
            downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_title)
        val playButton: ImageButton =
            downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_play)
        val durationView: TextView =
            downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_duration)
        val explicitView: TextView =
            downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_is_explicit)
        val artworkView: ImageView =
            downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_artwork)
        val deleteButton: DownloadButton =
            downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_delete_button)
        val descriptionView: TextView =
            downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_description)

        val defaultEllipsize = descriptionView.ellipsize
        var ellipsisListener: ViewTreeObserver.OnGlobalLayoutListener? = null

        init {
            /*
            Hiding ellipsis if there's only one line above it.
             */
            descriptionView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                /*
                After inflate the view, it's necessary to wait until is finished measuring, after that we can get the layout.
                 */
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the check runs once per
                    // registration; binding registers it again.
                    descriptionView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Same re-arm handshake as in EpisodeItemViewHolder: bindDownloadedItem
                    // re-registers the listener stored here and then clears the field.
                    ellipsisListener = this
                    val layout = descriptionView.layout

                    if (layout != null) {
                        val lineCount = layout.lineCount
                        if (lineCount > 0) {
                            if (lineCount < 2) { // If the text is less than 2 lines long, do not ellipsize
                                descriptionView.ellipsize = null
                            } else {
                                val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
                                if (ellipsisCount <= 1) {  // If the last line's ellipsis count is at most 1, do not ellipsize
                                    descriptionView.ellipsize = null
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Position here is already an episode index with the header removed, and it must be within
     * episodes because List.get is used. A null channel, list or element skips the whole bind, so
     * the holder keeps its previous content.
     */
    private fun bindEpisodeItem(holder: ViewHolder, position: Int) {
        channelInfo?.episodes?.get(position)?.apply episode@{
            with(holder as EpisodeItemViewHolder) {
                titleView.text = HtmlUtils.fromHtml(title ?: "", Html.FROM_HTML_MODE_LEGACY)

                holder.itemView.apply {

                    // Lets code that holds the row view read back the episode bound to it.
                    tag = this@episode

                    // Navigation errors are logged and swallowed. Because onEvent sits after the
                    // try/catch, the listener hears about the tap whether or not navigation
                    // succeeded.
                    setOnClickListener {
                        try {
                            val direction = EpisodeNavigator.toEpisode(
                                showId,
                                mediaId,
                                channelInfo?.category
                            )
                            // With single-top set, tapping again while the same destination is
                            // already on top does not stack a second copy.
                            Navigation.findNavController(it).navigate(
                                direction,
                                NavOptions.Builder().setLaunchSingleTop(true).build()
                            )
                        } catch (e: Exception) {
                            Log.e(
                                logTag,
                                "An error occurred in navigation host controller when navigating to Global episode fragment",
                                e
                            )
                        }

                        listener?.onEvent(channelInfo?.showId, position)
                    }
                }
                // The previous episode may have had its ellipsis cleared, so the default is
                // restored first. The stored listener is re-armed before the new text is set so
                // that the next layout pass re-runs the check. Clearing the field stops a second
                // bind before that layout from registering it twice.
                descriptionView.ellipsize = defaultEllipsize
                ellipsisListener?.let {
                    descriptionView.viewTreeObserver.addOnGlobalLayoutListener(it)
                }
                ellipsisListener = null
                descriptionView.text = HtmlUtils.fromHtml(description ?: "", Html.FROM_HTML_MODE_LEGACY)
                // The icon reflects isPlaying at bind time, but the click lambda reads isPlaying
                // when tapped. A playing episode sends onSelected(null); any other sends its
                // episode index.
                playButton.setImageResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
                playButton.setOnClickListener {
                    listener?.onSelected(if (isPlaying) null else position)
                }
                // A playing episode shows the "currently playing" string in place of its formatted
                // duration.
                durationView.text =
                    (if (isPlaying) durationView.context.getText(R.string.episode_currently_playing) else ChannelTracker.formatDuration(
                        durationView.context,
                        duration
                    ))

                publishDateView.text =
                    ChannelTracker.formatPublishDate(publishDateView.context, publishDate)
                // isExplicit is nullable, and null is treated as not explicit.
                explicitView.visibility = if (isExplicit == true) View.VISIBLE else View.GONE
                // The download button receives both the episode and its channel on every bind,
                // since holders are reused across episodes.
                downloadButton.episodeToDownload = this@episode
                downloadButton.channel = channelInfo
            }
        }
    }

    /**
     * The position is used as the episode index unchanged, because downloads lists have no header
     * row.
     */
    private fun bindDownloadedItem(holder: ViewHolder, position: Int) {
        channelInfo?.episodes?.get(position)?.apply episode@{
            with(holder as DownloadedEpisodeItemViewHolder) {
                titleView.text = HtmlUtils.fromHtml(title ?: "", Html.FROM_HTML_MODE_LEGACY)

                holder.itemView.apply {
                    tag = this@episode
                    setOnClickListener {
                        // The intent is built even when context is null; in that case nothing
                        // starts, but onEvent is still reported.
                        val intent = ChannelTracker.createEpisodeIntent(
                            context,
                            channelInfo?.showId,
                            mediaId,
                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        )
                        context?.startActivity(intent)
                        listener?.onEvent(channelInfo?.showId, position)
                    }
                }
                descriptionView.ellipsize = defaultEllipsize
                ellipsisListener?.let {
                    descriptionView.viewTreeObserver.addOnGlobalLayoutListener(it)
                }
                ellipsisListener = null
                descriptionView.text = HtmlUtils.fromHtml(description ?: "", Html.FROM_HTML_MODE_LEGACY)
                playButton.setImageResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
                playButton.setOnClickListener {
                    listener?.onSelected(if (isPlaying) null else position)
                }
                durationView.text =
                    (if (isPlaying) durationView.context.getText(R.string.episode_currently_playing) else ChannelTracker.formatDuration(
                        durationView.context,
                        duration
                    ))

                channelTitleView.text = channelTitle
                explicitView.visibility = if (isExplicit == true) View.VISIBLE else View.GONE
                // Artwork is loaded through the application context and only when the adapter was
                // given a context.
                context?.apply {
                    ChannelTracker.loadImage(
                        applicationContext,
                        imageUrl,
                        artworkView
                    )
                }
                // Set on every bind of a downloaded row, so a reused holder never carries another
                // state over.
                deleteButton.allowDeleteOnCompleted = true
                deleteButton.episodeToDownload = this@episode
                deleteButton.channel = channelInfo
            }
        }
    }

    /**
     * Position is not used, and a null channel leaves the header views as they were.
     */
    private fun bindHeader(holder: ViewHolder, position: Int) {
        val headerHolder = holder as HeaderViewHolder
        channelInfo?.apply {
            headerHolder.titleView.text = HtmlUtils.fromHtml(title ?: "", Html.FROM_HTML_MODE_LEGACY)
            headerHolder.descriptionView.text = HtmlUtils.fromHtml(description ?: "", Html.FROM_HTML_MODE_LEGACY)
            ChannelTracker.loadImage(
                headerHolder.imageView.context,
                imageUrl,
                headerHolder.imageView
            )

            // The icon shows the state at bind time. The click handler checks hasPlayingEpisode
            // again when tapped, so choosing between stop and play-all uses the episode states at
            // that moment.
            headerHolder.playAllButton.setImageResource(if (hasPlayingEpisode()) R.drawable.ic_pause else R.drawable.ic_play)

            headerHolder.playAllButton.setOnClickListener {
                if (hasPlayingEpisode()) {
                    listener?.onSelected(null)
                } else {
                    listener?.onPlayRequested()
                }
            }
        }
    }

    /**
     * View type 1 inflates the header, 2 an ordinary episode row, and any other value, which
     * getItemViewType only produces as 3, inflates a downloaded row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder

        if (viewType == 1) {
            val headerView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_channel_list_header, parent, false)
            viewHolder = HeaderViewHolder(headerView)
        } else if (viewType == 2) {
            val episodeItemView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_channel_list_item, parent, false)
            viewHolder =
                EpisodeItemViewHolder(episodeItemView)
        }
        else {
            val downloadedEpisodeItemView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_channel_list_downloaded_item, parent, false)
            viewHolder = DownloadedEpisodeItemViewHolder(
                downloadedEpisodeItemView
            )
        }

        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)

        // For a regular channel with 5 episodes, position 0 is type 1 and positions 1 to 5 are
        // type 2. For the downloads channel, every position is type 3.
        if (position == 0 && showsHeader()) {
            return 1
        } else {
            if (ChannelTracker.isDownloadsChannel(channelInfo)) {
                return 3
            }
            return 2
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Type 2 rows sit one below the header, so adapter position 3 binds episode index 2.
        if (getItemViewType(position) == 2) {
            val finalPosition = position - 1
            bindEpisodeItem(holder, finalPosition)
        } else if (getItemViewType(position) == 1) {
            bindHeader(holder, position)
        } else {
            val finalPosition = position
            bindDownloadedItem(holder, finalPosition)
        }
    }

    override fun getItemCount(): Int {
        // A regular channel with 5 episodes gives 6 rows (5 plus the header), the downloads
        // channel with 5 gives 5, and a null channel or episode list gives 0 or 1.
        return (channelInfo?.episodes?.size ?: 0) + if (showsHeader()) 1 else 0
    }

    companion object

}
