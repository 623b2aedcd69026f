/*
 * Displays the episodes of one podcast channel, lets the user follow it and starts playback
 * through a service connector. onActivityCreated resolves a channel id and observes the channel's
 * LiveData; each non-null value may send a page view, creates the connector, marks the playing
 * episode, refreshes the menu and binds the list. Connector callbacks feed back into
 * refreshPlaybackState, which keeps the adapter's playing marker in step with the service. The
 * observer relies on contentLoadingHelper, which onViewCreated assigns before onActivityCreated
 * runs.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sylavel.android_analytics.tracking.AnalyticsKey
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector

import app.home.ChannelAdapter
import app.podcast.util.ChannelTracker.AudioAnalytics
import app.podcast.util.LoadingStateController
import app.podcast.util.PlaybackErrorDialog
import app.podcast.util.PlaybackState
import app.podcast.viewmodel.ChannelViewModel
import app.podcast.viewmodel.ChannelViewModelFactory
import app.podcast.viewmodel.EpisodeViewModel
import podcast.ChannelRepository
import args.ArgumentsHelper

import org.greenrobot.eventbus.EventBus

/**
 * Shows the episodes of a single podcast channel.
 */
class ChannelFragment : Fragment() {

    /**
     * Set in onAttach, either to the host or to a fallback that forwards play requests to the
     * connector; cleared in onDetach.
     */
    private var listener: ChannelFragmentListener? = null
    /**
     * Created at most once, on the first non-null channel value, and registered as an observer of
     * the fragment lifecycle.
     */
    private var connector: PodcastServiceConnector? = null

    private val viewModel: EpisodeViewModel by activityViewModels()
    /**
     * Assigned only when a non-empty channel id is resolved; while null, most helpers below do
     * nothing.
     */
    private var channelData: ChannelViewModel? = null

    private lateinit var contentLoadingHelper: LoadingStateController

    /**
     * Makes the page view fire once per fragment instance, from whichever of the observer and
     * onResume reaches a loaded channel first.
     */
    private var analyticsSent = false

    /**
     * The null check makes the repeated calls from the channel observer harmless.
     */
    private fun setUpConnector() {
        if (connector == null) {
            connector = PodcastServiceConnector(activity, object : PodcastServiceConnector.ServiceListener {
                override fun onPositionChanged(index: Int?, reason: Int) {
                    refreshPlaybackState()
                }

                override fun onPlaybackStateChanged(playerState: PlaybackState) {
                    // An error shows the dialog but still refreshes the list, so the playing
                    // marker is updated either way.
                    if (playerState == PlaybackState.ERROR) {
                        PlaybackErrorDialog.showUnableToPlay(activity)
                    }
                    refreshPlaybackState()
                }

                override fun onConnected() {
                    refreshPlaybackState()
                }
            }).also {
                lifecycle.addObserver(it)
            }
        }
    }

    /**
     * Downloaded channels get a fixed label; otherwise the label grows per non-null value, e.g.
     * prefix + "|audio|<previousEpisodeId>|<title>", and the category goes only into the args,
     * never the label.
     */
    private fun sendPageView(channelInfo: ChannelInfo?) {
        val isDownloaded = AudioAnalytics.isDownloaded(channelInfo)

        val pageArgs = mutableMapOf(
            AnalyticsKey.SECTION.toString() to "audio"
        )
        val pageLabel = StringBuffer().apply {
            append(getString(R.string.analytics_page_name_prefix))
            append("|audio")
        }
        if (isDownloaded) {
            pageArgs[AnalyticsKey.SECTION_LEVEL_2.toString()] = "downloads"
            pageLabel.apply {
                append('|')
                append("downloads")
            }
        } else {
            viewModel.previousEpisodeId?.let {
                pageArgs[AnalyticsKey.SECTION_LEVEL_2.toString()] = it
                pageLabel.apply {
                    append('|')
                    append(it)
                }
            }

            channelInfo?.title?.let {
                pageArgs["audio.channel"] = it
                pageLabel.apply {
                    append('|')
                    append(it)
                }
            }

            channelInfo?.category?.let {
                pageArgs["audio.category"] = it
            }
        }

        // Posted to the default EventBus, so anything that handles the analytics event receives
        // it.
        EventBus.getDefault()
            .post(
                PodcastAnalyticsEvent(
                    AnalyticsEventType.PAGE_VIEW,
                    pageLabel.toString(),
                    pageArgs
                )
            )
        analyticsSent = true
    }

    /**
     * Reuses an attached adapter; otherwise builds one only when channel info exists, else shows
     * the error state. The swipe indicator is cleared on every path because a refresh ends with a
     * new LiveData value.
     */
    private fun bindChannelList() {
        val channelListView = view?.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)
        if (channelListView?.adapter != null) {
            updateAdapter()
        } else {
            val channelInfo = channelData?.channelInfo?.value
            if (channelInfo != null) {
                view?.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)
                    ?.adapter = ChannelAdapter(context, channelInfo, listener)
                contentLoadingHelper.showContent()
            } else {
                contentLoadingHelper.showError()
            }
        }

        (requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_channel_list_swipe_to_refresh)).isRefreshing =
            false
    }

    /**
     * Downloaded channels cannot be followed, so they get no follow menu item.
     */
    private fun isFollowable() = !AudioAnalytics.isDownloaded(channelData?.channelInfo?.value)

    private fun updateFollowIcon(item: MenuItem, isSelected: Boolean) {
        val drawableRes = if (isSelected) R.drawable.ic_followed_filled else R.drawable.ic_followed_empty
        item.isChecked = isSelected
        item.icon = ContextCompat.getDrawable(requireContext(), drawableRes)
    }

    /**
     * The channel is refreshed only when its id matches the connector's current show or it is
     * downloaded; the elvis binds tighter than ||, so a null match counts as false.
     */
    private fun refreshPlaybackState() {
        (channelData?.channelInfo?.value?.isSameChannelId(connector?.currentChannel()?.showId)
            ?: false || AudioAnalytics.isDownloaded(channelData?.channelInfo?.value)).takeIf {
            it
        }?.let {
            channelData?.channelInfo?.value?.updateCurrentlyPlayingEpisodeById(id = connector?.currentMediaId())
            updateAdapter()
        }
    }

    /**
     * setChannel runs only for a ChannelAdapter, but any attached adapter is fully redrawn.
     */
    private fun updateAdapter() {
        (view?.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)
            ?.adapter)?.let {
            (it as? ChannelAdapter)?.setChannel(channelData?.channelInfo?.value)
            it.notifyDataSetChanged()
        }
    }

    //region Lifecycle Management
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The id comes from the createWithChannelId bundle entry, then the parsed arguments, then
        // the activity view model; with no arguments it stays null.
        val channelId = arguments?.let {
            it.getString(KeyBundleChannel)
                ?: ArgumentsHelper.channelArgumentsParser
                    .parse(it).channelId ?: viewModel.getCurrentEpisodeId()
        }

        // A null or empty id leaves the loading state shown, since no observer is set up.
        if (!channelId.isNullOrEmpty()) {
            viewModel.setCurrentEpisodeIdIfAbsent(channelId)

            // The view model is scoped to this fragment and built by a factory given the channel
            // id.
            activity?.let { activity ->
                ChannelViewModelFactory(activity.application, channelId)
                    .let { factory ->
                        ViewModelProvider(this, factory)
                            .get(ChannelViewModel::class.java)
                    }.apply {
                        channelData = this
                        // Observing with viewLifecycleOwner stops callbacks once the view is
                        // destroyed, so requireView in bindChannelList has a view.
                        channelInfo.observe(
                            viewLifecycleOwner,
                            Observer { channelInfo ->
                                if (channelInfo != null) {
                                    if (!analyticsSent) {
                                        sendPageView(channelData?.channelInfo?.value)
                                    }
                                    setUpConnector()
                                    // This runs before refreshPlaybackState and bindChannelList,
                                    // so both see the copied value.
                                    channelInfo.jsonCategory = viewModel.previousEpisodeId
                                    viewModel.pendingPair = Pair(channelInfo.title, channelInfo.category)
                                    refreshPlaybackState()
                                    // Invalidating the menu reruns onPrepareOptionsMenu, so the
                                    // follow icon reflects the loaded isFavourite.
                                    this@ChannelFragment.activity?.invalidateOptionsMenu()
                                    bindChannelList()
                                } else {
                                    contentLoadingHelper.showError()
                                }
                            })
                    }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ChannelFragmentListener) {
            listener = context
        } else {
            // The fallback reaches playback only after setUpConnector has run; before that,
            // requests are dropped.
            listener = object : ChannelFragmentListener {
                override fun onPlayRequested() {
                    connector?.let {
                        it.playChannel(channelData?.channelInfo?.value)
                    }
                }

                override fun onSelected(itemId: Int?) {
                    connector?.let {
                        it.playEpisodeAt(channelData?.channelInfo?.value, itemId)
                    }
                }

                override fun onEvent(episodeId: String?, eventType: Int) {
                    // nothing to do for these events
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Checked each time the menu is built, so the follow item appears or disappears with the
        // downloaded state.
        if (isFollowable())
            inflater.inflate(R.menu.channel_page_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_channel_list, container, false)
        // Without this the fragment's menu callbacks are not invoked.
        setHasOptionsMenu(true)
        return rootView
    }

    /**
     * The connector reference is kept, so a later setUpConnector neither creates nor re-registers
     * one.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
        connector?.let {
            lifecycle.removeObserver(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Flips the checked state, then stores it, e.g. unchecked becomes checked,
            // setChannelFavourite(info, true) runs and "audio.save" is tracked; unfollowing is
            // stored but not tracked.
            R.id.channel_page_menu_follow -> {
                channelData?.channelInfo?.value?.let { channelInfo ->
                    updateFollowIcon(item, !item.isChecked)
                    ChannelRepository(requireContext()).setChannelFavourite(channelInfo, item.isChecked)
                    if (item.isChecked) {
                        AudioAnalytics.track("audio.save", channelInfo)
                    }
                }

                // The click is consumed even when no channel is loaded yet.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The icon is synced only for followable channels with loaded info.
        if (isFollowable()) {
            val item = menu.findItem(R.id.channel_page_menu_follow)
            channelData?.channelInfo?.value?.let { channelInfo ->
                updateFollowIcon(item, channelInfo.isFavourite)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Covers a channel that is already loaded when the fragment resumes and has no page view
        // sent yet.
        if (!analyticsSent) {
            channelData?.channelInfo?.value?.let {
                sendPageView(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val channelListView = view.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)!!
        // The list starts hidden behind the loading view until bindChannelList or the observer
        // shows content or the error.
        contentLoadingHelper = LoadingStateController(
            listOf(channelListView),
            view.findViewById<ConstraintLayout>(R.id.view_loading_with_error_container)!!
        ).apply {
            showLoading()
        }

        channelListView.layoutManager = LinearLayoutManager(channelListView.context)

        view.findViewById<SwipeRefreshLayout>(R.id.fragment_channel_list_swipe_to_refresh)?.let {
            // A refresh reloads through the view model; the observer's call to bindChannelList
            // then stops the spinner.
            it.setOnRefreshListener {
                channelData?.refresh()
            }
        }
    }
    //endregion

    interface ChannelFragmentListener {
        /**
         * Receives the episode position that the fallback passes to playEpisodeAt.
         */
        fun onSelected(itemId: Int?)
        fun onPlayRequested()
        fun onEvent(episodeId: String?, eventType: Int)
    }

    companion object Factory {
        /**
         * The createWithChannelId bundle key, read first when resolving the channel id.
         */
        private const val KeyBundleChannel = "ChannelFragment.KeyBundleChannel"

        /**
         * The only shown way to set KeyBundleChannel, so onActivityCreated takes its first choice
         * of id.
         */
        fun createWithChannelId(channelId: String) = ChannelFragment().apply {
            arguments = Bundle().apply {
                putString(KeyBundleChannel, channelId)
            }
        }
    }
}
