/*
 * Shows a paged list of saved articles, built from the articles a view model emits. onCreateView
 * creates the view model, adapter, layout manager and scroll listener, and onViewCreated adds
 * spacing and starts the observers. Scrolling near the end calls requestPage, which sets the
 * shared loading flag and writes the view model's startIndex. The articles observer clears that
 * flag, turns each usable story into a row and appends the rows. Read-id and saved-id updates mark
 * or remove rows, and after every update the empty message and the list visibility are recomputed
 * from the row count and loading.
 */
package app.ui2

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylavel.android_analytics.Analytics
import com.sylavel.android_analytics.VidoraTracker
import com.sylavel.api.article.component.ArticleCard
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.component.SectionCard
import com.sylavel.api.article.component.StandfirstRow
import com.sylavel.api.article.component.ThumbnailRow
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.content.model.AbstractContent
import com.sylavel.api.content.model.Image
import com.sylavel.api.content.model.ImageGallery
import com.sylavel.api.content.model.ImageType
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.PaidStatus
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.DeepLinkedArticleActivity
import com.sylavel.handset.R as HandsetR
import com.dorvinor.newspaper.cairnspost.R
import app.analytics.AnalyticsHelper
import app.article.rows.ItemClickListener
import app.article.rows.ItemLongClickListener
import app.peltavio.ArticleSectionAdapter
import app.prefs.AppPrefs
import app.push.setVisible
import app.sports.viewmodel.SavedArticlesViewModel
import app.sports.viewmodel.SavedArticlesViewModelFactory
import feed.FeedLoader
import app.dialogs.ArticleMenuDialog
import wd.Resource

class SavedArticlesFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ArticleSectionAdapter
    private lateinit var viewModel: SavedArticlesViewModel
    /**
     * True from requestPage until the next articles emission; it blocks further page requests from
     * the scroll listener and keeps the list shown while no rows exist yet.
     */
    private var loading = false
    /**
     * Number of positions from the end at which a page request fires; e.g. with 20 items and
     * position 18 as the last completely visible one, 20 <= 18 + 2 holds and a page is requested.
     */
    private var prefetchThreshold = 2
    private lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * Reads and writes the fragment's private state directly; observeViewModel registers it
     * against the view lifecycle, so requireView is available while it runs.
     */
    private class SavedArticlesObserver(
        private val viewModel: SavedArticlesViewModel,
        private val fragment: SavedArticlesFragment
    ) : Observer<List<Resource<AbstractContent>>> {
        /**
         * Each emission is treated as a new page, so loading is cleared first and the progress bar
         * is hidden to match.
         */
        override fun onChanged(stories: List<Resource<AbstractContent>>) {
            fragment.loading = false
            val progressBar = fragment.requireView().findViewById<ProgressBar>(HandsetR.id.savedArticlesProgressBar)
            progressBar.setVisible(fragment.loading)

            // The adapter's loading flag mirrors hasMore; a null hasMore leaves it unchanged.
            viewModel.hasMore.value?.let {
                fragment.adapter.loading = it
            }

            // Rows are appended, not replaced, so earlier pages stay in the list.
            stories?.let { fragment.adapter.addRows(fragment.buildRows(it)) }

            // Runs after the rows are added and loading is cleared, so the empty message can
            // appear when a page brought no rows.
            fragment.updateEmptyState(fragment.adapter.rows.isEmpty())
        }
    }

    // Falls back to the first image; a hero image takes precedence, the last one winning.
    private fun findHeroImage(story: NewsStory?): Image? {
        // A null story or a story with no primary video gives null images, so the result is null.
        val images = story?.primaryVideo?.images
        var image = images?.firstOrNull()
        if (images != null && images.isNotEmpty()) {
            for (candidate in images) {
                if (candidate.imageType == ImageType.HERO) {
                    image = candidate
                }
            }
        }
        return image
    }

    /**
     * Each row's position is its index in the input, and ERROR resources or null data are skipped,
     * so positions can have gaps; e.g. input [ok, error, ok] yields two rows with positions 0 and
     * 2.
     */
    private fun buildRows(input: List<Resource<AbstractContent>>): List<ArticleCard> {
        val rows = mutableListOf<ArticleCard>()

        input.forEachIndexed { index, resource ->
            if (resource.status != Resource.Status.ERROR) {
                resource.data?.let {
                    val story = it as NewsStory
                    // Stories with any image get a thumbnail row; the rest get a standfirst row.
                    val articleCard = if (story.hasImage()) {
                        ThumbnailRow(
                            context,
                            story,
                            null
                        )
                    } else {
                        StandfirstRow(
                            context,
                            story,
                            null
                        )
                    }

                    articleCard.position = index
                    applyCommentEndpoint(articleCard)
                    // Rows are compact on phones and full size on tablets.
                    articleCard.isCompact = !BaseApplication.isTablet()

                    rows.add(articleCard)
                }
            }
        }

        return rows
    }

    /**
     * Checks the substitute image, then the primary image, then the video images; any non-null
     * result counts. A null story fails all three checks and gives false.
     */
    private fun NewsStory?.hasImage() = (this?.substituteImage ?: this?.primaryImage ?: findHeroImage(this)) != null

    private fun requestPage(startIndex: Int) {
        // A request is only made while the view model's hasMore flag is true. Otherwise loading
        // stays false and nothing is requested.
        if (viewModel.hasMore.value == true) {
            loading = true
            // Writing startIndex is the only request made here; results arrive through the
            // articles observer, which resets loading.
            viewModel.startIndex.value = startIndex
        }
    }

    /**
     * Galleries are opened through the gallery path and other stories through the article path,
     * with the story id appended after the app scheme.
     */
    private fun openArticle(articleRow: ArticleCard) {
        val intent = Intent(
            context,
            DeepLinkedArticleActivity::class.java
        )

        if (articleRow.story is ImageGallery) {
            intent.data = Uri.parse("${getString(R.string.app_scheme)}://gallery/${articleRow.story?.id?.value}")
        } else {
            intent.data = Uri.parse("${getString(R.string.app_scheme)}://article/${articleRow.story?.id?.value}")
        }

        // Sent with every article opened from this screen.
        intent.putExtra(
            "SLUG_FOR_READ_ARTICLES_KEY",
            "predefined_reading_list"
        )
        startActivity(intent)
        // The view is recorded after the activity has been started.
        trackView(articleRow.story)
    }

    /**
     * Nothing is recorded when the fragment has no context. A premium story viewed without a
     * refresh token counts as a paywall view; any other view counts as an article view, plus a
     * VidoraTracker view when the user has a thinkId.
     */
    private fun trackView(articleStory: NewsStory) {
        val articleType = if (articleStory is ImageGallery) "gallery" else "story"
        val slug = AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLES_SECTION_NAME.value

        context?.let { context ->
            val authApi = AuthAPI.getInstanceFor(context)
            if (!authApi.hasRefreshToken() && articleStory.paidStatus == PaidStatus.PREMIUM) {
                Analytics.getInstance().trackPaywallArticleView(
                    context,
                    context.getString(R.string.analytics_brand_name),
                    context.getString(R.string.analytics_site_name),
                    context.getString(R.string.analytics_page_name_prefix),
                    AnalyticsHelper.toSectionInfoFromSlug(slug),
                    AnalyticsHelper.toArticleInfo(articleStory),
                    articleType,
                    null
                )
            } else {
                Analytics.getInstance().trackArticleView(
                    context,
                    context.getString(R.string.analytics_brand_name),
                    context.getString(R.string.analytics_site_name),
                    context.getString(R.string.analytics_page_name_prefix),
                    AnalyticsHelper.toSectionInfoFromSlug(slug),
                    AnalyticsHelper.toArticleInfo(articleStory),
                    articleType,
                    null
                )

                AuthAPI.getInstanceFor(context).getUser()?.let { user ->
                    user.thinkId?.let {
                        VidoraTracker.trackView(
                            it,
                            articleStory.id.value,
                            BaseApplication.isTablet(),
                            resources.getString(R.string.vidora_api_key)
                        )
                    }
                }
            }
        }
    }

    /**
     * Only ArticleCard rows that have a story open the dialog; any other row is ignored.
     */
    private fun showArticleMenu(articleRow: BaseComponentRow?) {
        articleRow?.let {
            if (articleRow is ArticleCard) {
                articleRow.story?.let {
                    ArticleMenuDialog(
                        context!!,
                        it,
                        AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLES_SECTION_NAME.value
                    ).show()
                }
            }
        }
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. It
     * relies on the adapter and recyclerView created in onCreateView.
     */
    private fun observeViewModel() {
        viewModel.articles.observe(viewLifecycleOwner, SavedArticlesObserver(viewModel, this))

        viewModel.readArticleIds.observe(
            viewLifecycleOwner,
            Observer { tags ->
                adapter.markAsRead(tags)
                // The row count is checked again after rows are marked as read.
                updateEmptyState(adapter.rows.isEmpty())
            }
        )

        viewModel.savedArticleIds.observe(
            viewLifecycleOwner,
            Observer {
                // Rows matching the emitted saved ids are removed, which can empty the list.
                adapter.removeRows(it)
                updateEmptyState(adapter.rows.isEmpty())
            }
        )
    }

    /**
     * The two states are complementary, so exactly one of the message and the list is visible.
     * While a page is pending, the list stays shown even with no rows, rather than the empty
     * message.
     */
    private fun updateEmptyState(rowsEmpty: Boolean) {
        (requireView().findViewById<TextView>(HandsetR.id.savedArticlesEmptyMessage)).setVisible(rowsEmpty && !loading)
        recyclerView.setVisible(!rowsEmpty || loading)
    }

    private fun applyCommentEndpoint(baseComponentRow: BaseComponentRow) {
        // The endpoint is picked by using the environment mode as an index into comment_endpoints.
        val commentEndpoint = resources.getStringArray(R.array.comment_endpoints)[AppPrefs.getEnvMode(context)]
        // A SectionCard passes the URL to each of its cards, and an ArticleCard takes it directly;
        // other rows are left unchanged.
        if (baseComponentRow is SectionCard) {
            for (articleCard in baseComponentRow.cards) {
                articleCard.setCommentsUrl(commentEndpoint)
            }
        } else if (baseComponentRow is ArticleCard) {
            baseComponentRow.setCommentsUrl(commentEndpoint)
        }
    }

    /**
     * Tablets get a grid whose column count comes from a resource; phones get a single-column
     * list.
     */
    private fun getLayoutManager(): RecyclerView.LayoutManager {
        if (BaseApplication.isTablet()) {
            val spanCount = resources.getInteger(R.integer.grid_num_of_columns)
            val layoutManager = GridLayoutManager(context, spanCount)
            layoutManager.spanSizeLookup = GridSpanSizeLookup(spanCount)
            return layoutManager
        } else {
            return LinearLayoutManager(context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_saved_articles, container, false)

        // Scoped to this fragment, so the same view model is returned when the view is recreated.
        val factory = SavedArticlesViewModelFactory(FeedLoader())
        viewModel = ViewModelProviders.of(this, factory)
            .get(SavedArticlesViewModel::class.java)

        // The sign-in state, taken from the refresh token, is read once when the adapter is built.
        adapter = ArticleSectionAdapter(
            activity!!,
            mutableListOf(),
            AuthAPI.getInstance().hasRefreshToken()
        )
        adapter.itemClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, articleRow: BaseComponentRow, position: Int) {
                if (articleRow is ArticleCard) {
                    openArticle(articleRow)
                }
            }
        }

        // Requests the next page once the last visible item comes within the prefetch threshold.
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Treated as 0 when no layout manager is set.
                val totalItemCount = recyclerView.layoutManager?.itemCount ?: 0

                // GridLayoutManager extends LinearLayoutManager, so the first branch also matches
                // grids. Any other manager gives position 0.
                val lastVisibleItemPosition = when (recyclerView.layoutManager) {
                    is LinearLayoutManager -> (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    is GridLayoutManager -> (recyclerView.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                    else -> 0
                }

                if (!loading && totalItemCount <= lastVisibleItemPosition + prefetchThreshold) {
                    // The current row count is passed as the start index, so the request follows
                    // the rows already shown.
                    requestPage(adapter.rows.size)
                }
            }
        }

        recyclerView = view.findViewById<RecyclerView>(R.id.savedArticlesRecyclerView)
        recyclerView.layoutManager = getLayoutManager()
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(scrollListener)

        adapter.itemLongClickListener = object : ItemLongClickListener {
            override fun onItemLongClick(view: View?, articleRow: BaseComponentRow, position: Int) {
                showArticleMenu(articleRow)
            }
        }

        return view
    }

    /**
     * Every item takes half the spans; e.g. a spanCount of 4 gives 2, so there are two items per
     * row, and a spanCount of 3 gives 1 by integer division, so there are three per row.
     */
    class GridSpanSizeLookup(private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return spanCount / 2
        }
    }

    /**
     * Applies the same offset on all four sides, so neighbouring items end up twice the spacing
     * apart.
     */
    class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = spacing
            outRect.right = spacing
            outRect.top = spacing
            outRect.bottom = spacing
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spacing is the dimension resource converted to pixels.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.saved_article_list_item_padding)
            )
        )
        // Observers start only after the view exists, because they call requireView.
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SavedArticlesFragment = SavedArticlesFragment().apply {
            arguments = Bundle().apply {
                putString("TAG", "SavedArticles")
            }
        }
    }
}
