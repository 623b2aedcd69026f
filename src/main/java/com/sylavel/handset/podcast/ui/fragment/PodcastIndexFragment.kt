/*
 * Shows a three-tab ViewPager for the podcast index: two PodcastBrowseFragment pages built from
 * the navigation arguments directory and linkSlug (the second with "saved"), and a ChannelFragment
 * for the downloads channel. The root view is inflated once and reused. onViewCreated rebuilds
 * tabFragments before it attaches the adapter, which reads that list on demand, so the list must
 * be set before the pager uses the adapter.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.navigation.NavArgsLazy
import androidx.viewpager.widget.ViewPager
import com.sylavel.handset.podcast.R
import navigation.PodcastIndexArgs
import navigation.PodcastIndexParent

class PodcastIndexFragment : Fragment() {

    companion object {

    }

    /**
     * Kept across view recreation and created only on the first onViewCreated; after that it keeps
     * serving whatever tabFragments currently holds.
     */
    private var tabsAdapter: TabsAdapter? = null
    private var rootView: View? = null
    private lateinit var directory: String
    private lateinit var linkSlug: String

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws IllegalArgumentException at attach time when the host does not implement
        // PodcastIndexParent.
        require(context is PodcastIndexParent) {
            "The parent context should implement ${PodcastIndexParent::class.java.simpleName}"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // After the first inflation, every later onCreateView returns the same View, so the pager
        // view lives as long as this fragment instance.
        if (rootView == null) {
            rootView =
                inflater.inflate(R.layout.fragment_podcasts_index, container, false)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When an argument is null, the value stored by an earlier onViewCreated is kept.
        directory = navArgs.directory ?: directory
        linkSlug = navArgs.linkSlug ?: linkSlug

        // Create the fragments that should be loaded in the view pager
        val fragments: List<Fragment> = listOf(
            /*first tab*/PodcastBrowseFragment.newInstance(directory, linkSlug),
            /*second tab*/PodcastBrowseFragment.newInstance(directory, linkSlug, "saved"),
            /*third tab*/ChannelFragment.createWithChannelId("DOWNLOADS_CHANNEL")
        )

        // Replaced with fresh instances on every onViewCreated; the adapter reads this list each
        // time it asks for a count or a page.
        tabFragments = fragments

        if (tabsAdapter == null) {
            // Create an adapter to hold all the pages and attach it to the tabs
            tabsAdapter = TabsAdapter(requireContext(), childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        }

        val viewPager: ViewPager =
            requireView().findViewById(R.id.fragment_podcasts_index_view_pager)
        viewPager.adapter = tabsAdapter
    }

    /**
     * Built from the arguments Bundle on first read; a fragment without arguments throws
     * IllegalStateException at that point.
     */
    val navArgs by NavArgsLazy(PodcastIndexArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    var tabFragments: List<Fragment>? = null
        private set

    inner class TabsAdapter(
        private val context: Context,
        fragmentManager: FragmentManager,
        behavior: Int
    ) : FragmentPagerAdapter(fragmentManager, behavior) {
        override fun getCount(): Int = tabFragments!!.size
        override fun getItem(position: Int): Fragment = tabFragments!![position]
        /**
         * Titles follow the fixed tab order built in onViewCreated; any position past 1 gets the
         * third title.
         */
        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> context.getString(R.string.index_tab1)
            1 -> context.getString(R.string.index_tab2)
            else -> context.getString(R.string.index_tab3)
        }
    }

}
