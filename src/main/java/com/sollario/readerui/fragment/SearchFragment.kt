/*
 * Lets the user search one edition's text and shows the hits in a grid that can open or share a
 * page. The flow runs from the search icon or the keyboard Enter key into doSearch. doSearch first
 * fetches and caches the edition for mEditionGuid, then asks the content manager for results. The
 * results reach mSearchListener and then loadSearchResults, which fills SearchAdapter. A set of
 * show/hide helpers switches between spinner, results and no-results views by posting visibility
 * changes to each view. An action observer added in onCreate and removed in onDestroy refreshes a
 * result row when a bookmark is added for its page.
 */
package com.sollario.readerui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.content.ContentOptions
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.listener.ReaderLoadListener
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.content.SearchResult
import com.sollario.reader_sdk.fragment.BaseFragment
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.adapter.SearchAdapter
import com.sollario.readerui.component.sharing.NewsstandSharingManager

/**
 * Open with protected open members so a subclass can swap views, the layout, the grid shape or any
 * show/hide step, while the search and bookmark flows stay here.
 */
open class SearchFragment : BaseFragment() {

    //region Search Controls
    protected open var mQueryText: EditText? = null
    /**
     * Stays null if the layout lacks this id; the click wiring in setupComponents is then skipped.
     */
    protected open var mSearchIcon: View? = null
    protected open var mSearchCloseIcon: View? = null
    //endregion

    //region Search Results
    protected open var mSearchResults: RecyclerView? = null
    /**
     * Created only in setupComponents, and only when mSearchResults was found, so every use goes
     * through ?. and does nothing when the list view is missing.
     */
    protected open var mSearchAdapter: SearchAdapter? = null
    /**
     * Shown while an edition fetch or search is in flight, and hidden when results, an empty list
     * or a failure arrive.
     */
    protected open var mLoadingSpinner: ProgressBar? = null
    /**
     * Shown only when a search ends with no items or fails, and hidden again at the start of every
     * new search.
     */
    protected open var mNoResultsContainer: ViewGroup? = null
    //endregion

    //region Layout Managers
    protected open var mLayoutManager: RecyclerView.LayoutManager? = null
    //endregion

    //region Search Listener
    protected open var mSearchListener: IContentManager.IContentListListener<List<SearchResult>>? = null
    //endregion

    //region Action Listener
    protected open var mActionListener: IActionListener? = null
    //endregion

    //region Layout
    override fun getLayout(): Int {
        // Layout inflated by the base fragment; it must contain every ps_search_* id looked up in
        // setupViews.
        return R.layout.ps_fragment_search
    }
    //endregion

    //region Content
    open var mEditionGuid: String? = null
    /**
     * Cached edition for mEditionGuid. While it is null, doSearch fetches the edition before
     * searching. Once set, later searches go straight to getSearchResults and never fetch it
     * again, even if mEditionGuid changes.
     */
    protected open var mEdition: PageCollection? = null
    //endregion

    //region Grid
    protected open var mSpanCount = 2
    //endregion

    //region Methods

    override fun setupViews(v: View?) {
        // Runs the base setup first, then looks up this fragment's own views. A null root leaves
        // every view field null, and all later code skips them through ?. calls.
        super.setupViews(v)

        try {
            v?.let {

                //region Search Controls
                mSearchIcon = it.findViewById(R.id.ps_search_icon)
                mSearchCloseIcon = it.findViewById(R.id.ps_search_closeIcon)
                mQueryText = it.findViewById(R.id.ps_search_queryText)
                //endregion

                //region Search Results
                mSearchResults = it.findViewById(R.id.ps_search_results)
                mLoadingSpinner = it.findViewById(R.id.ps_search_loadingSpinner)
                mNoResultsContainer = it.findViewById(R.id.ps_search_noResultsContainer)
                //endregion
            }
        } catch (ex: Exception) {
            // A failure while binding views is wrapped in a ContentException tagged with TAG and
            // reported, so the fragment keeps running with whatever fields were set.
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    /**
     * Wires the adapter, search listener, layout manager and input handlers. It reads the views
     * that setupViews stored, so it depends on them having been found first.
     */
    override fun setupComponents() {
        super.setupComponents()
        try {
            // Without a results view, neither the adapter nor mSearchListener is created. doSearch
            // can still run, but it passes a null listener to getSearchResults.
            mSearchResults?.let {
                // The first listener handles a tap on a result and opens the reader at that hit's
                // page; the third lambda handles the share request for a result.
                mSearchAdapter = SearchAdapter(View.OnClickListener { v ->
                    try {
                        // The row's position is stored as a view tag. A missing tag gives -1, so a
                        // tap on a view without one does nothing.
                        val ix = v.getTag(R.id.tag_metaPosition) as Int? ?: -1
                        if(ix != -1){
                            // Looks up the tapped result by that position in the adapter's current
                            // items; any exception from this step is caught below and reported.
                            val result = mSearchAdapter?.items?.get(ix) as SearchResult
                            val options = ContentOptions()
                            options.pageNum = result.pageNum
                            // Opens the reader for the result's id with options.pageNum set to the
                            // hit's page. For example, a hit with pageNum 7 opens that edition at
                            // page 7.
                            mReaderManager.loadReader(activity, result.id, options, object: ReaderLoadListener{
                                // Only hides the spinner, since the reader opening itself is
                                // handled by mReaderManager.
                                override fun loaded() {
                                    try {
                                        hideLoadingSpinner()
                                    } catch (ex: Exception) {
                                        val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        cEx.setInternalException(ex)
                                        ReaderManager.getInstance().reportError(cEx)
                                    }
                                }

                                // On a failed load the spinner is hidden and the exception is
                                // passed to onContentException so the base fragment can react to
                                // it.
                                override fun failed(ex: ContentException) {
                                    try {
                                        hideLoadingSpinner()
                                        onContentException(ex)
                                    } catch (ex: Exception) {
                                        val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        cEx.setInternalException(ex)
                                        ReaderManager.getInstance().reportError(cEx)
                                    }
                                }
                            })
                        }
                    } catch (ex: Exception) {
                        val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        cEx.setInternalException(ex)
                        NewsstandManager.reportError(cEx)
                    }
                }, View.OnClickListener {  }, { content ->
                    try {
                        if (content is SearchResult) {
                            // Sharing goes ahead only when the reader's sharing manager is a
                            // NewsstandSharingManager and the fragment still has an activity.
                            // Otherwise the share request is silently ignored.
                            val sharingManager = mReaderManager.sharingManager
                            if (sharingManager is NewsstandSharingManager) {
                                activity?.let { containingActivity ->
                                    mReaderManager?.contentManager?.getEdition(content.id, object: IContentManager.IContentListener<PageCollection>{
                                        override fun deliverContent(pageCollection: PageCollection?) {
                                            try {
                                                if (pageCollection is ReaderEdition) {
                                                    // Only a ReaderEdition carries these names, so any
                                                    // other PageCollection type, or null, leads to no
                                                    // share.
                                                    sharingManager.sharePage(containingActivity, content, pageCollection.publicationName, pageCollection.editionGuid, pageCollection.displayName)
                                                }
                                            } catch (ex: Exception) {
                                                val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                                cEx.setInternalException(ex)
                                                ReaderManager.getInstance().reportError(cEx)
                                            }
                                        }

                                        // A failed edition lookup for sharing is only reported;
                                        // nothing is shown to the user.
                                        override fun failed(p0: ContentException?) { ReaderManager.getInstance().reportError(p0) }
                                    })
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        cEx.setInternalException(ex)
                        NewsstandManager.reportError(cEx)
                    }
                })

                // Receives search results from getSearchResults in doSearch. Success hands the
                // list to loadSearchResults, and failure reports the error and leaves only the
                // no-results view showing.
                mSearchListener = object : IContentManager.IContentListListener<List<SearchResult>>{
                    override fun deliverContent(p0: List<SearchResult>?) {
                        try {
                            // The spinner is hidden before the list is applied, so it goes away
                            // whether loadSearchResults shows results or the empty view.
                            hideLoadingSpinner()
                            loadSearchResults(p0)
                        } catch (ex: Exception) {
                            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            cEx.setInternalException(ex)
                            NewsstandManager.reportError(cEx)
                        }
                    }

                    override fun failed(p0: ContentException?) {
                        // Reporting happens outside the try so the error is logged even if
                        // updating the views then throws.
                        NewsstandManager.reportError(p0)
                        try {
                            showOnlyNoResults()
                        } catch (ex: Exception) {
                            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            cEx.setInternalException(ex)
                            NewsstandManager.reportError(cEx)
                        }
                    }
                }

                mSearchAdapter?.apply {
                    // Prefix string that the adapter uses for result titles, read from resources
                    // here because the adapter has no context of its own.
                    mTitlePrefix = getString(R.string.ps_prefixes_search_page)
                }
                // createLayoutManager is open, so a subclass can return a different manager; the
                // default is a grid of mSpanCount columns.
                mLayoutManager = createLayoutManager()
                mSearchResults?.apply {
                    layoutManager = mLayoutManager
                }
                mSearchResults?.apply {
                    adapter = mSearchAdapter
                }
            }
            // Tapping the search icon runs the same doSearch as the keyboard Enter key.
            mSearchIcon?.apply {
                mSearchIcon?.setOnClickListener { v ->
                    try {
                        doSearch()
                    } catch (ex: Exception) {
                        val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        cEx.setInternalException(ex)
                        NewsstandManager.reportError(cEx)
                    }
                }
            }
            mSearchCloseIcon?.apply {
                // Clearing only empties the query field. The results or no-results view currently
                // shown stays as it is until the next search.
                mSearchCloseIcon?.setOnClickListener { v ->
                    try {
                        mQueryText?.apply {
                            setText("")
                        }
                    } catch (ex: Exception) {
                        val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        cEx.setInternalException(ex)
                        NewsstandManager.reportError(cEx)
                    }
                }
            }
            mQueryText?.apply {
                setOnEditorActionListener { v, actionId, event ->
                    when (actionId) {
                        // IME_NULL is the action id passed for a plain Enter key, rather than an
                        // IME action button such as Search or Done.
                        EditorInfo.IME_NULL -> try {
                            // Searches only on the key-down event, so the matching key-up does not
                            // start a second search. An exception from reading the event is caught
                            // below.
                            if (event.action == KeyEvent.ACTION_DOWN) {
                                doSearch()
                            }
                        } catch (ex: Exception) {
                            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            cEx.setInternalException(ex)
                            NewsstandManager.reportError(cEx)
                        }
                    }
                    // Always returns false, so the event is not consumed and the EditText's
                    // default handling still runs.
                    false
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    /**
     * With the default mSpanCount of 2, results are laid out two per row.
     */
    protected open fun createLayoutManager(): RecyclerView.LayoutManager? {
        return GridLayoutManager(activity, mSpanCount)
    }

    /**
     * Starts a search for the current query text. It does nothing if the field is empty or null,
     * so no view changes and no request is made.
     */
    protected open fun doSearch() {
        try {
            val searchText = mQueryText?.text?.toString()
            // TextUtils.isEmpty treats both null and "" as empty, which covers a missing
            // mQueryText as well as a blank field.
            if(!TextUtils.isEmpty(searchText)){
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.apply {
                    hideSoftInputFromWindow(mQueryText?.windowToken, 0)
                }
                // All three calls post to their views, so the old no-results view and results are
                // cleared and the spinner shown in the order they were posted.
                hideNoResults()
                hideResults()
                showLoadingSpinner()

                // The edition is fetched once, then doSearch runs again and re-reads the query
                // text at that point, so the search uses whatever the field holds when the edition
                // arrives. If the edition comes back null, the spinner is hidden and the
                // no-results view is shown.
                if(mEdition == null){
                    mReaderManager?.contentManager?.getEdition(mEditionGuid, object: IContentManager.IContentListener<PageCollection> {
                        override fun deliverContent(p0: PageCollection?) {
                            try {
                                p0?.let {
                                    mEdition = it
                                    mSearchAdapter?.apply { mPublicationGuid = it.publicationId }
                                }
                                if (mEdition != null) {
                                    doSearch()
                                } else {
                                    showOnlyNoResults()
                                }
                            } catch (ex: Exception) {
                                val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                cEx.setInternalException(ex)
                                NewsstandManager.reportError(cEx)
                            }
                        }

                        // On failure the error is reported, the spinner is hidden and the
                        // no-results view is shown.
                        override fun failed(p0: ContentException?) {
                            NewsstandManager.reportError(p0)
                            try {
                                showOnlyNoResults()
                            } catch (ex: Exception) {
                                val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                cEx.setInternalException(ex)
                                NewsstandManager.reportError(cEx)
                            }
                        }
                    })
                }else {
                    // The query is sent with mEditionGuid, not with the cached edition. The
                    // edition fetch only gates this call and sets the adapter's publication guid,
                    // and results come back through mSearchListener.
                    mReaderManager.contentManager.getSearchResults(
                        searchText,
                        mEditionGuid,
                        false,
                        mSearchListener
                    )
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    /**
     * Applies a delivered result list. A null or empty list counts as no results, and a non-empty
     * one replaces the adapter items and shows the list.
     */
    protected open fun loadSearchResults(results: List<SearchResult>?){
        try {
            // A list of size 0 and a null list take the same else-branch, so both end in the
            // no-results view.
            if(results != null && !results.isEmpty()){
                hideNoResults()
                showResults()

                // Items are replaced before the refresh is posted so that notifyDataSetChanged
                // sees the new list when it runs.
                mSearchAdapter?.apply {
                    items = results
                }

                // The refresh is posted through mUIHandler, so it runs on that handler's thread.
                // If mUIHandler is null, the items are set but no refresh happens here.
                mUIHandler?.post {
                    try {
                        mSearchAdapter?.apply {
                            notifyDataSetChanged()
                        }
                    } catch (ex: Exception) {
                        val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        cEx.setInternalException(ex)
                        NewsstandManager.reportError(cEx)
                    }
                }
            }else {
                // Clearing the results also empties the adapter items, so a stale list is not left
                // behind the no-results view.
                hideResults()
                showNoResults()
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    /**
     * Each show/hide helper posts its change to the view itself. This lets callers run on any
     * thread, including content-manager callbacks, and the change runs later on the UI thread.
     */
    protected open fun showLoadingSpinner(){
        try {
            // The posted block reads mLoadingSpinner again when it runs, so it acts on the field's
            // value at that time, not when it was posted.
            mLoadingSpinner?.post {
                try {
                    mLoadingSpinner?.apply {
                        visibility = View.VISIBLE
                    }
                } catch (ex: Exception) {
                    val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    cEx.setInternalException(ex)
                    NewsstandManager.reportError(cEx)
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    /**
     * Called on every path that ends a request: results delivered, search failure, edition
     * failure, null edition, and reader loaded or failed.
     */
    protected open fun hideLoadingSpinner(){
        try {
            mLoadingSpinner?.post {
                try {
                    mLoadingSpinner?.apply {
                        visibility = View.GONE
                    }
                } catch (ex: Exception) {
                    val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    cEx.setInternalException(ex)
                    NewsstandManager.reportError(cEx)
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    protected open fun showResults(){
        try {
            mSearchResults?.post {
                try {
                    mSearchResults?.apply {
                        visibility = View.VISIBLE
                    }
                } catch (ex: Exception) {
                    val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    cEx.setInternalException(ex)
                    NewsstandManager.reportError(cEx)
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    /**
     * Clears the data and hides the list view. It is called at the start of each search and
     * whenever the no-results view is shown.
     */
    protected open fun hideResults(){
        try {
            // Items are nulled at once, but the adapter is told to refresh only inside the posted
            // block, together with the visibility change.
            mSearchAdapter?.apply {
                items = null
            }
            // Posted through the list view, so the refresh and hide run on the UI thread in order
            // after any earlier posts to this view.
            mSearchResults?.post {
                try {
                    mSearchAdapter?.apply { notifyDataSetChanged() }
                    mSearchResults?.apply {
                        visibility = View.GONE
                    }
                } catch (ex: Exception) {
                    val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    cEx.setInternalException(ex)
                    NewsstandManager.reportError(cEx)
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    // A search or edition fetch that ends with nothing to list: the spinner and results go, the
    // no-results view shows.
    private fun showOnlyNoResults(){
        hideLoadingSpinner()
        hideResults()
        showNoResults()
    }

    /**
     * Makes the no-results container visible; callers hide the results and spinner themselves or
     * go through showOnlyNoResults.
     */
    protected open fun showNoResults(){
        try {
            mNoResultsContainer?.post {
                try {
                    mNoResultsContainer?.apply {
                        visibility = View.VISIBLE
                    }
                } catch (ex: Exception) {
                    val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    cEx.setInternalException(ex)
                    NewsstandManager.reportError(cEx)
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    /**
     * Called at the start of every search so an earlier empty result does not stay on screen while
     * the new one loads.
     */
    protected open fun hideNoResults(){
        try {
            mNoResultsContainer?.post {
                try {
                    mNoResultsContainer?.apply {
                        visibility = View.GONE
                    }
                } catch (ex: Exception) {
                    val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    cEx.setInternalException(ex)
                    NewsstandManager.reportError(cEx)
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    /**
     * Creates the action observer and registers it with the reader's action manager. onDestroy
     * removes the same instance, so the field must not be replaced in between.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Reacts only to BOOKMARK_ADDED and ignores every other action or a null action.
            mActionListener = object : IActionListener {
                override fun handleAction(p0: Action?): Boolean  {
                    p0?.let { action ->
                        try {
                            //Check for event name
                            action.name?.let { name ->
                                when(name) {
                                    Action.ActionName.BOOKMARK_ADDED -> {
                                        //Get page guid
                                        var pageGuidNullable: String? = null
                                        action.params?.let {
                                            if(it.containsKey(Action.ActionParam.PAGE_GUID)) {
                                                val pageGuidValue = action.params?.get(Action.ActionParam.PAGE_GUID)
                                                if (pageGuidValue is String) {
                                                    pageGuidNullable = pageGuidValue
                                                }
                                            }
                                        }
                                        //First check guid - abort if null
                                        pageGuidNullable?.let { pageGuid ->
                                            //Locate the item in the currently shown results by page guid
                                            val index = mSearchAdapter?.items?.indexOfFirst {
                                                // Matches a result whose id equals the page guid. A
                                                // null item or id never matches, and a null item
                                                // list gives -1.
                                                it?.id?.contentEquals(pageGuid) == true
                                            } ?: -1

                                            //If found - refresh item
                                            if (index != -1)
                                            {
                                                mSearchAdapter?.notifyItemChanged(index)
                                            }
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        } catch (ex: Exception) {
                            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            cEx.setInternalException(ex)
                            NewsstandManager.reportError(cEx)
                        }
                    }

                    // Always returns false, whether or not a row was refreshed.
                    return false
                }
            }
            // If there is no reader manager or action manager, no observer is added, and the
            // matching removal in onDestroy is likewise skipped.
            mReaderManager?.let {
                it.actionManager?.let {
                    it.addObserver(mActionListener)
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
    }

    /**
     * Unregisters the observer before the base onDestroy runs, so no more actions reach this
     * fragment's adapter after it is destroyed.
     */
    override fun onDestroy() {
        try {
            mReaderManager?.let {
                it.actionManager?.let {
                    // Passes the same listener instance that onCreate added; this may be null if
                    // onCreate failed before creating it.
                    it.removeObserver(mActionListener)
                }
            }
        } catch (ex: Exception) {
            val cEx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cEx.setInternalException(ex)
            NewsstandManager.reportError(cEx)
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Simple class name used as the message of every ContentException this fragment reports,
         * so the errors can be traced back to this fragment.
         */
        val TAG = SearchFragment::class.java.simpleName
    }
    //endregion
}
