/*
 * Shows comics in a swipeable pager and reports the current comic to its host through three
 * optional callbacks. Once the view exists, it observes the ComicsViewModel feed. Each emission
 * keeps only predefined features, merges them with the predefined list, and rebuilds the pager
 * adapter at the saved position. Page changes update currentPosition and call notifyPageChanged,
 * which sends the comic's feature name and avatar drawable to the feature listener. A feature
 * listener set after the first binding misses the initial report until the page changes.
 */
package com.sylavel.module.comics.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import comics.ComicsLoader
import comics.model.Comic
import comics.model.Features
import comics.ui.ComicsPagerAdapter
import com.sylavel.module.comics.R
import com.sylavel.module.comics.model.Comics
import com.sylavel.module.comics.view.ComicsViewPager
import viewmodel.ComicsViewModel

class ComicsFragment : Fragment() {

    private var featureListener: ((String?, Int) -> Unit)? = null
    private var clickListener: (() -> Unit)? = null
    private var scaleListener: ((Float) -> Unit)? = null
    /**
     * Index of the shown page, kept across adapter rebuilds so a new feed emission returns to the
     * same page.
     */
    var currentPosition = 0

    // the pager of fragment_comics
    private val viewPagerComics: ComicsViewPager get() = requireView().findViewById(R.id.viewPagerComics)
    private var comics: List<Comic>? = null
    /**
     * Kept so the next binding can remove it first, which leaves exactly one page listener on the
     * pager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    companion object

    private fun observeFeeds() {
        // Skips observing when the fragment is not attached to a context.
        if (context == null) return
        ViewModelProviders.of(this).get(ComicsViewModel::class.java).apply {
            // The fragment itself is the lifecycle owner, so this observer stays active until the
            // fragment is destroyed, not merely until its view is.
            feeds.observe(this@ComicsFragment, Observer { bindComics(it) })
        }
    }

    private fun bindComics(features: Features?) {
        if (!isAdded) return

        // If the feed or its features list is null, null is passed on to mergeWithPredefined.
        comics = ComicsLoader.mergeWithPredefined(
            context,
            features?.features?.filter { ComicsLoader.isPredefined(it) }
        )

        val adapter = ComicsPagerAdapter(context, childFragmentManager, comics)
        viewPagerComics.adapter = adapter
        // Restores the saved page: after swiping to index 2, a new emission rebuilds the adapter
        // and shows index 2 again.
        viewPagerComics.currentItem = currentPosition
        viewPagerComics.setOnClickListener { clickListener?.invoke() }
        viewPagerComics.setOnScaleChangeListener {
            scaleListener?.invoke(it)
        }
        pageChangeListener?.let { viewPagerComics.removeOnPageChangeListener(it) }
        viewPagerComics.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                notifyPageChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {}

        }.also { pageChangeListener = it })
        // Reports the starting page as well, since onPageSelected does not fire for it.
        notifyPageChanged()
    }

    fun notifyPageChanged() {
        val flagName = comics?.get(currentPosition)?.name
        // Comics without an avatar here, such as PEANUTS, map to 0, and so does a null name.
        val flagIcon = when (flagName) {
            Comics.Name.CALVIN_AND_HOBBES -> R.drawable.comics_avatar_calvin_hobbes
            Comics.Name.DILBERT -> R.drawable.comics_avatar_dilbert
            Comics.Name.GARFIELD -> R.drawable.comics_avatar_garfield
            Comics.Name.MARK_KNIGHT_CARTOONS -> R.drawable.comics_avatar_mark_knight
            Comics.Name.VALDMANS_VIEW -> R.drawable.comics_avatar_jos_valdman
            else -> 0
        }
        featureListener?.invoke(
            flagName?.featureName,
            flagIcon
        )

        // Only a comic with a non-null article id causes a reset call to the scale listener with
        // 0.
        comics?.get(currentPosition)?.articleId?.let {
            scaleListener?.invoke(0f)
        }
    }

    fun setFeatureListener(listener: (String?, Int) -> Unit) {
        featureListener = listener
    }

    fun setScaleListener(listener: (Float) -> Unit) {
        scaleListener = listener
    }

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_comics, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFeeds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
