/*
 * Shows a podcast directory in a RecyclerView, fed by a DirectoryViewModel that loads either saved
 * channels or one directory category. The view binding is inflated once and reused, and
 * onActivityCreated reads the arguments, starts the load and observes two LiveData streams. The
 * first result for a view creates the adapter, and later results update it in place. When a link
 * slug is supplied, the first directory response is flattened into items and the slug is routed to
 * a channel or category selection on the hosting context. onResume records the page name and posts
 * a page-view analytics event.
 */
package com.sylavel.handset.podcast.ui.fragment

import app.home.PodcastIndexAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.android_analytics.tracking.AnalyticsKey
import navigation.PodcastIndexParent
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import app.podcast.databinding.ListFragmentBinding
import navigation.PodcastBrowseFragmentArgs
import navigation.PodcastIndexArgs
import org.greenrobot.eventbus.EventBus
import resource.ApiError
import resource.ApiResource
import resource.ApiSuccess
import app.podcast.viewmodel.DirectoryViewModel
import app.podcast.viewmodel.EpisodeViewModel

class PodcastBrowseFragment : Fragment() {
    /**
     * Used only as the log tag for load errors.
     */
    private val tag: String = PodcastBrowseFragment::class.java.simpleName

    private val viewModel: DirectoryViewModel by viewModels()
    private val trackerViewModel: EpisodeViewModel by activityViewModels()
    private val browseArgs: PodcastBrowseFragmentArgs by navArgs()
    /**
     * Kept across view recreation, so onCreateView returns the same root view instead of inflating
     * again.
     */
    private var binding: ListFragmentBinding? = null

    /**
     * Assigned in onActivityCreated, which runs before onResume, where getPageName first reads it.
     */
    lateinit var category: String

    /**
     * Flattened response: featured item first, then each category followed by its channels, then
     * the top-level channels. It is filled only when a link slug needs routing.
     */
    private val items = mutableListOf<Any>()

    /**
     * Built with toString() on a possibly null argument, so a missing key becomes the text "null".
     */
    private lateinit var directory: String
    private lateinit var linkSlug: String

    private fun routeSelection(path: String) {
        // A slug starting with "rss" is matched against channel URLs; anything else is matched as
        // a category slug.
        when {
            path.startsWith("rss") -> notifyChannelClicked(path)
            else -> notifyCategoryClicked(path)
        }
    }

    /**
     * Maps "index" to "homepage" and "saved" to "library"; other categories pass through
     * unchanged.
     */
    private fun getPageName(): String = when (category) {
        "index" -> "homepage"
        "saved" -> "library"
        else -> category
    }

    // Slug of the nearest category at or before the given position.
    private fun findCategorySlugAfter(position: Int): String? {
        var slug: String? = null
        // Keeps items up to position, walks them backwards and keeps the first Category seen. For
        // [featured, CatA, ch1, CatB, ch2] and position 2, the result is CatA's slug; with no
        // category before position it stays null.
        items
            .mapIndexedNotNull { index: Int, any: Any -> any.takeIf { index <= position } }
            .reversed()
            .forEach {
                if (it is Category && slug == null) {
                    slug = it.slug
                }
            }
        return slug
    }

    private fun notifyCategoryClicked(path: String) {
        // If several categories share the slug, the last one in items is chosen; if none match,
        // nothing is selected.
        val category: Category? = items.findLast { it is Category && it.slug == path } as? Category

        // The hosting context must implement PodcastIndexParent, or this cast throws.
        category?.let {
            (context as PodcastIndexParent).onCategorySelected(category)
        }
    }

    private fun notifyChannelClicked(path: String) {
        // Folds over items, replacing the accumulator whenever a channel's showUrl contains the
        // path, so the last match and its index win. With no match the result stays (-1, null).
        val pair: Pair<Int, ChannelInfo?> = items.foldIndexed(
            Pair(
                -1,
                null
            )
        ) { index: Int, acc: Pair<Int, ChannelInfo?>, any: Any ->
            if (any is ChannelInfo && (any.showUrl.contains(path))) Pair(index, any) else acc
        }

        val position = pair.first
        val channel = pair.second

        if (channel != null && position != -1) {
            // Tags the channel with the slug of the category it is listed under before handing it
            // to the host.
            channel.jsonCategory = findCategorySlugAfter(position)
            (context as PodcastIndexParent).onChannelSelected(channel)
        }
    }

    private fun populateItems(response: PodcastIndexResponse) {
        // Cleared first so a repeated call rebuilds the list instead of appending to it.
        items.clear()

        if (response.featured != null) {
            items.add(response.featured!!)
        }
        response.categories?.forEach {
            items.add(it)
            it.channels.orEmpty().forEach { channel ->
                items.add(channel)
            }
        }
        response.channels?.forEach {
            items.add(it)
        }
    }

    private fun trackPageView() {
        val pageName = getPageName()
        val tags = mapOf(
            AnalyticsKey.SECTION.toString() to "audio",
            AnalyticsKey.SECTION_LEVEL_2.toString() to pageName
        )
        // The page name has the form "<prefix>|audio|<page>", for example
        // "<prefix>|audio|homepage" for the index category.
        val pageViewEvent = PodcastAnalyticsEvent(
            eventName = AnalyticsEventType.PAGE_VIEW,
            pageName = getString(R.string.analytics_page_name_prefix) + "|" +
                    "audio" + "|" +
                    pageName,
            data = tags
        )
        EventBus.getDefault().post(pageViewEvent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Lets binding expressions observe LiveData for as long as the view lives.
        binding?.setLifecycleOwner(viewLifecycleOwner)
        // Precedence is the nav-args category, then the "podcast_category" key written by
        // newInstance, then "index".
        category = when {
            arguments != null -> {
                val args = PodcastIndexArgs.fromBundle(requireArguments())
                args.category ?: arguments?.getString("podcast_category")
                ?: "index"
            }
            else -> "index"
        }
        directory = arguments?.getString("directory").toString()
        linkSlug = arguments?.getString("link_slug").toString()
        // Sets the trigger to the opposite of the view model's current loading flag before a new
        // load starts.
        viewModel.loadingTrigger.value = !viewModel.loading
        if (category == "saved") {
            viewModel.loadChannels()
        } else {
            viewModel.loadDirectory(directory, category)
        }
        // The safe call means no observer is attached when the view model has no LiveData to
        // observe.
        viewModel.directoryResponse?.observe(viewLifecycleOwner,
            object : Observer<ApiResource<PodcastIndexResponse>> {
                override fun onChanged(it: ApiResource<PodcastIndexResponse>) {
                    // Loading is reset for every delivered state, including errors.
                    viewModel.loadingTrigger.value = false
                    when (it) {
                        is ApiSuccess -> {
                            // A null adapter means this is the first result delivered to this
                            // view, so the list is built once here.
                            if (requireView().findViewById<RecyclerView>(R.id.channelList).adapter == null) {
                                requireView().findViewById<RecyclerView>(R.id.channelList)
                                    .adapter =
                                    PodcastIndexAdapter(it.data, context as PodcastIndexParent)
                                requireView().findViewById<RecyclerView>(R.id.channelList)
                                    .layoutManager =
                                    LinearLayoutManager(requireContext())
                                // Routing happens only on that first delivery. "null" is excluded
                                // because a missing argument is stored as that text.
                                if (linkSlug != "index" && linkSlug != "" && linkSlug != "null") {
                                    populateItems(it.data)
                                    routeSelection(linkSlug)
                                }
                            } else {
                                (requireView().findViewById<RecyclerView>(R.id.channelList).adapter as? PodcastIndexAdapter)?.updatePodcastIndex(
                                    it.data
                                )
                            }
                        }
                        is ApiError -> {
                            Log.e(tag, "error loading podcasts")
                        }
                        else -> {
                            // no-op
                        }
                    }
                }
            })
        // Only the "saved" category loads channels, so this stream feeds the library list.
        viewModel.channels?.observe(viewLifecycleOwner, object : Observer<List<ChannelInfo>> {
            override fun onChanged(it: List<ChannelInfo>) {
                viewModel.loadingTrigger.value = false
                // Follows the same pattern as the directory observer: create the adapter on the
                // first result, then update it.
                if (requireView().findViewById<RecyclerView>(R.id.channelList).adapter == null) {
                    requireView().findViewById<RecyclerView>(R.id.channelList).adapter =
                        PodcastIndexAdapter(it, context as PodcastIndexParent)
                    requireView().findViewById<RecyclerView>(R.id.channelList).layoutManager =
                        LinearLayoutManager(requireContext())
                } else {
                    (requireView().findViewById<RecyclerView>(R.id.channelList).adapter as? PodcastIndexAdapter)?.updateChannels(
                        it
                    )
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only when there is no binding yet, so the view model stays attached to a single
        // layout instance.
        if (binding == null) {
            val layoutBinding =
                DataBindingUtil.inflate<ListFragmentBinding>(
                    inflater,
                    R.layout.fragment_podcast_browse,
                    container,
                    false
                )
            layoutBinding.viewModel = viewModel
            binding = layoutBinding
        }
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Stores the page name in the activity-scoped view model, where other fragments of the
        // same activity can read it.
        trackerViewModel.previousEpisodeId = getPageName()
        trackPageView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Writes the same three keys that onActivityCreated reads back.
         */
        fun newInstance(
            directory: String,
            linkSlug: String,
            category: String = "index"
        ): PodcastBrowseFragment = PodcastBrowseFragment().apply {
            arguments = Bundle().apply {
                putString("podcast_category", category)
                putString("directory", directory)
                putString("link_slug", linkSlug)
            }
        }
    }
}
