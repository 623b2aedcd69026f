/*
 * Shows one podcast episode and keeps its play and pause buttons in step with a player service.
 * onCreateView and onActivityCreated resolve the episode and channel ids, and a per-channel
 * ChannelViewModel is observed for its channelInfo. Each emission binds the episode views,
 * connects the service, posts a page-view analytics event and switches the loading controller to
 * content. Service callbacks run syncPlaybackState, which rebinds the screen when the playing
 * episode matches this one. onViewCreated must run before onActivityCreated, because the lateinit
 * loading controller is set there and used on every error path.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProviders
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.ui.view.DownloadButton
import navigation.EpisodeFragmentArgs
import org.greenrobot.eventbus.EventBus
import app.podcast.util.ChannelTracker
import app.podcast.util.DownloadStatus
import app.podcast.util.HtmlUtils
import app.podcast.util.LoadingStateController
import app.podcast.util.PlaybackErrorDialog
import app.podcast.util.PlaybackState
import app.podcast.viewmodel.ChannelViewModel
import app.podcast.viewmodel.ChannelViewModelFactory
import app.podcast.viewmodel.EpisodeViewModel

class EpisodeFragment : Fragment() {

    /**
     * Built in onActivityCreated from the resolved channel id. It stays null when the channel, the
     * application or the factory path is missing, so every use goes through safe calls.
     */
    private var episodeViewModel: ChannelViewModel? = null
    /**
     * Created lazily by connectPlayerService and registered as an observer of this fragment's
     * lifecycle. onDetach unregisters it and clears it.
     */
    private var podcastServiceConnector: PodcastServiceConnector? = null

    private lateinit var contentLoadingHelper: LoadingStateController

    /**
     * Scoped to the activity, so previousEpisodeId and pendingPair are shared with other fragments
     * of the same activity.
     */
    private val viewModel: EpisodeViewModel by activityViewModels()

    /**
     * First read from the arguments in onCreateView, then resolved again in onActivityCreated with
     * fallbacks to the activity intent.
     */
    private var episodeId: String? = null

    // Read on first use, once the arguments are set (they are still null while the fragment is built).
    private val sectionLevel2: String? by lazy {
        arguments?.let { args ->
            EpisodeFragmentArgs.fromBundle(args).sectionLevel2
        }
    }

    /**
     * The null check makes repeated calls harmless: the channelInfo observer calls this on every
     * emission, but only the first one creates and registers a connector.
     */
    private fun connectPlayerService() {
        if (podcastServiceConnector == null) {
            val listener =
                object : PodcastServiceConnector.ServiceListener {
                    override fun onPlaybackStateChanged(playerState: PlaybackState) {
                        // The error dialog is shown first, and the state sync still runs
                        // afterwards.
                        if (playerState == PlaybackState.ERROR) {
                            PlaybackErrorDialog.showUnableToPlay(activity)
                        }

                        syncPlaybackState()
                    }

                    override fun onConnected() {
                        syncPlaybackState()
                    }

                    // The media id and position are ignored, so every position tick triggers a
                    // full sync.
                    override fun onPositionChanged(mediaId: Int?, position: Int) {
                        syncPlaybackState()
                    }
                }

            podcastServiceConnector = PodcastServiceConnector(activity, listener)
            // Registering as a lifecycle observer lets the connector follow this fragment's
            // lifecycle until onDetach removes it.
            lifecycle.addObserver(podcastServiceConnector!!)
        }
    }

    private fun onChannelLoaded(channelInfo: ChannelInfo?) {
        // A null channel is ignored, so the views keep whatever they showed before.
        channelInfo?.let {
            showEpisode(it, episodeId)
        }
    }

    private fun showEpisode(channel: ChannelInfo?, id: String?) {
        // The lookup uses the episodeId field; the id parameter is only forwarded to playEpisode.
        val episode = channel?.findEpisodeByEpisodeId(episodeId)

        // Add play/pause event listener
        if (episode != null) {
            episodeViewModel?.selectedEpisode = episode
            bindEpisodeInfo(episode)

            // Listeners are set again on every call and replace the previous ones.
            view?.findViewById<ImageButton>(R.id.exo_pause)?.setOnClickListener {
                podcastServiceConnector?.pause()
            }
            val playButton = view?.findViewById<ImageButton>(R.id.exo_play)
            if (playButton != null) {
                playButton.setOnClickListener {
                    podcastServiceConnector?.playEpisode(channel, id)
                }
                // This return is reached only when the episode was found and the view has a play
                // button; every other case falls through to the branch below.
                return
            }
        }
        // Without a play button, fall back to the already selected episode
        if (ChannelTracker.isAudioChannel(channel) && episodeViewModel?.selectedEpisode != null) {
            // The selected episode is rebound with its own download status, so the download
            // button shows that state.
            bindEpisodeInfo(episodeViewModel?.selectedEpisode!!)
        } else {
            // Reached when the episode is missing and the channel is not an audio channel, or when
            // nothing is selected yet.
            contentLoadingHelper.showError()
        }
    }

    private fun trackPageView(episode: PodcastEpisodeInfo) {
        // The page name is joined with "|". For example, with sectionLevel2 "news", channel "c1"
        // and title "Ep" it becomes prefix + "|audio|news|c1|Ep". The category goes into the data
        // map only.
        val data: MutableMap<String, String?> = mutableMapOf(
            com.sylavel.android_analytics.tracking.AnalyticsKey.SECTION.toString() to
                "audio")

        val pageName = StringBuffer()
        pageName.append(getString(R.string.analytics_page_name_prefix))
        pageName.append("|audio")

        if (sectionLevel2 != null) {
            data[com.sylavel.android_analytics.tracking.AnalyticsKey.SECTION_LEVEL_2.toString()] =
                sectionLevel2
            pageName.append("|")
            pageName.append(sectionLevel2)
        } else {
            // Used only when the navigation arguments carry no sectionLevel2.
            val previousEpisodeId = viewModel.previousEpisodeId
            if (previousEpisodeId != null) {
                data[com.sylavel.android_analytics.tracking.AnalyticsKey.SECTION_LEVEL_2.toString()] =
                    previousEpisodeId
                pageName.append("|")
                pageName.append(previousEpisodeId)
            }
        }

        val channel = viewModel.pendingPair?.first
        if (channel != null) {
            data["audio.channel"] = channel
            pageName.append("|")
            pageName.append(channel)
        }

        val category = viewModel.pendingPair?.second
        if (category != null) {
            data["audio.category"] = category
        }

        // The episode id key is always set from showId, even when it is null.
        data["audio.ep.id"] = episode.showId

        val epName = episode.title
        if (epName != null) {
            data["audio.ep.name"] = epName
            pageName.append("|")
            pageName.append(epName)
        }

        // Posted on the default EventBus; whichever subscriber is registered handles the delivery.
        EventBus.getDefault().post(
            PodcastAnalyticsEvent(
                AnalyticsEventType.PAGE_VIEW,
                pageName.toString(),
                data
            )
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Read early so the field is set before the view exists; onActivityCreated overwrites it
        // with the full fallback chain.
        episodeId = arguments?.let { args ->
            EpisodeFragmentArgs.fromBundle(args).episodeId
        }

        return inflater.inflate(R.layout.fragment_episode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first list holds the content views and the second argument is the loading/error
        // container; loading shows until channelInfo emits.
        contentLoadingHelper = LoadingStateController(
            listOf(
                requireView().findViewById<ConstraintLayout>(R.id.view_episode_info_root)
            ),
            requireView().findViewById<ConstraintLayout>(R.id.view_loading_with_error_container)
        )
        contentLoadingHelper.showLoading()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The order is: navigation arguments, then the intent extras parsed with the same Args
        // class, then the plain string extra. An arguments bundle without an episodeId also falls
        // through to the intent.
        episodeId = arguments?.let { args ->
            EpisodeFragmentArgs.fromBundle(args).episodeId
        } ?: let {
            activity?.intent?.extras?.let {
                EpisodeFragmentArgs.fromBundle(it).episodeId
            }
        }

        if (episodeId == null) {
            episodeId = activity?.intent?.getStringExtra(KEY_BUNDLE_EPISODE_ID)
        }

        // The channel id is resolved in the same three-step order as the episode id.
        var channel: String? = arguments?.let { args ->
            EpisodeFragmentArgs.fromBundle(args).channelId
        } ?: let {
            activity?.intent?.extras?.let {
                EpisodeFragmentArgs.fromBundle(it).channelId
            }
        }

        if (channel == null) {
            channel = activity?.intent?.getStringExtra(KEY_BUNDLE_CHANNEL)
        }

        // Empty strings stop here with an error. A null channel skips the block below and ends at
        // the final showError.
        if (episodeId?.isEmpty() == true || channel?.isEmpty() == true) {
            contentLoadingHelper.showError()
            return
        }

        channel?.let {
            viewModel.setCurrentEpisodeIdIfAbsent(it)

            val application = activity?.application

            if (application != null) {
                val viewModelFactory = ChannelViewModelFactory(
                    application,
                    it
                )

                // The factory binds the model to this channel id, and scoping to this fragment
                // keeps the same instance across configuration changes.
                episodeViewModel = ViewModelProviders
                    .of(this, viewModelFactory)
                    .get(ChannelViewModel::class.java)

                val channelInfoData = episodeViewModel?.channelInfo
                if (channelInfoData != null) {
                    // The observer is tied to viewLifecycleOwner, so it stops when the view is
                    // destroyed. Every non-null emission rebinds and posts another page view.
                    channelInfoData.observe(
                        viewLifecycleOwner,
                        { channelInfo ->
                            if (channelInfo != null) {
                                onChannelLoaded(channelInfo)
                                connectPlayerService()

                                // This is set after onChannelLoaded has already bound the views.
                                channelInfo.jsonCategory = viewModel.previousEpisodeId

                                val episode = channelInfo.findEpisodeByEpisodeId(episodeId)
                                if (episode != null) {
                                    trackPageView(episode)
                                }

                                contentLoadingHelper.showContent()
                            } else {
                                contentLoadingHelper.showError()
                            }
                        }
                    )
                    // Skips the final showError once an observer is attached.
                    return
                }
            }
        }

        // Reached when the channel id is null, the activity has no application, or the view model
        // exposes no channelInfo.
        contentLoadingHelper.showError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        podcastServiceConnector?.let {
            // The observer is removed before the field is cleared, so a later connectPlayerService
            // registers a fresh connector.
            lifecycle.removeObserver(it)
        }
        podcastServiceConnector = null
    }

    /**
     * Sync play/pause button status with actual player status
     */
    private fun syncPlaybackState() {
        val playingEpisodeKey = podcastServiceConnector?.currentEpisodeKey()
        val playingEpisodeId = playingEpisodeKey?.episodeId

        // The episode playing now
        val playingEpisode = episodeViewModel
            ?.channelInfo
            ?.value
            ?.findEpisodeByEpisodeId(playingEpisodeId)
        // Show id of the channel we are showing now
        val localEpisode = episodeViewModel?.channelInfo?.value?.showId

        // Nothing happens until channelInfo has a value. A rebind needs the playing episode id to
        // equal this fragment's, plus either a matching channel id or an audio channel. Example:
        // playing key (e1, c1), episodeId e1, playing episode showId c1 gives needsUpdate = true.
        localEpisode?.let {
            var needsUpdate = false
            if (playingEpisodeKey?.episodeId == episodeId) {
                if (playingEpisodeKey?.channelId == playingEpisode?.showId) {
                    needsUpdate = true
                } else {
                    val channelInfo = episodeViewModel?.channelInfo?.value

                    if (ChannelTracker.isAudioChannel(channelInfo)) {
                        needsUpdate = true
                    }
                }
            }

            // Local episode is playing now
            if (needsUpdate) {
                // Selects by the service's current media id, then rebinds through showEpisode,
                // which looks the episode up again by the episodeId field.
                episodeViewModel?.selectEpisodeById(podcastServiceConnector?.currentMediaId())
                onChannelLoaded(episodeViewModel?.channelInfo?.value)
            }
        }
    }

    private fun updatePlayPauseButtons(isPlaying: Boolean) {
        // Exactly one of the two buttons is visible for a given state.
        view?.findViewById<ImageButton>(R.id.exo_play)?.apply {
            isVisible = !isPlaying
        }
        view?.findViewById<ImageButton>(R.id.exo_pause)?.apply {
            isVisible = isPlaying
        }
    }

    private fun bindEpisodeInfo(episode: PodcastEpisodeInfo) {
        // Captured once; it may be null if the fragment is detached.
        val context = context

        // requireView throws if the view is gone, unlike the safe view?. lookups below.
        requireView().findViewById<TextView>(R.id.view_episode_info_description).apply {
            this.movementMethod = LinkMovementMethod.getInstance()
        }
        view
            ?.findViewById<TextView>(R.id.view_episode_info_description)
            ?.text = HtmlUtils.formatDescription(episode.description ?: "")
        view
            ?.findViewById<TextView>(R.id.view_episode_info_title)
            ?.text = HtmlUtils.formatTitle(episode.title ?: "")

        // Artwork loads only with a context, while the date and duration formatting receive it
        // even when it is null.
        if (context != null) {
            ChannelTracker.loadImage(
                context,
                episode.imageUrl,
                view
                    ?.findViewById<ImageView>(R.id.view_episode_info_art_work)
            )
        }
        view?.findViewById<TextView>(R.id.view_episode_info_title_date_published)?.text =
            ChannelTracker.formatDate(context, episode.publishDate)
        view?.findViewById<TextView>(R.id.view_episode_info_controls_duration)?.text =
            ChannelTracker.formatDuration(context, episode.duration)

        // A null isExplicit counts as not explicit.
        val isExplicit = episode.isExplicit == true
        view?.findViewById<TextView>(R.id.view_episode_info_is_explicit)?.run {
            isVisible = isExplicit
        }

        view?.findViewById<DownloadButton>(
                R.id.view_episode_info_controls_download_button
        )?.apply {
            this.episodeToDownload = episode
        }

        // Treated as playing when the service's current media id equals this episode's; with no
        // connector the left side is null.
        updatePlayPauseButtons(podcastServiceConnector?.currentMediaId() == episode.mediaId)
        // Re-measures and redraws the controller placeholder after the button visibility changes.
        view?.findViewById<View>(R.id.exo_controller_placeholder)?.requestLayout()
        view?.findViewById<View>(R.id.exo_controller_placeholder)?.invalidate()
    }

    companion object {
        /**
         * Plain intent extra keys, read as the last fallback in onActivityCreated.
         */
        const val KEY_BUNDLE_EPISODE_ID = "EpisodeFragment.KeyBundleEpisodeId"
        const val KEY_BUNDLE_CHANNEL = "EpisodeFragment.KeyBundleChannel"
    }
}
