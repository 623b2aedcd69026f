/*
 * Shows two lists, the user's downloaded editions and bookmarked pages, and opens or shares an
 * item when it is tapped. setupViews finds the two containers, and setupComponents builds the
 * adapters and attaches them to the containers' recycler views. onResume, action events and
 * loadPublicationGroups all schedule reloads on mUIHandler with a short delay, so bursts of
 * triggers collapse into one load. Each load queries the reader SDK asynchronously and pushes the
 * result into its adapter. Both loads do nothing while mPublicationsMap is null, and every failure
 * is caught and passed to NewsstandManager.reportError instead of being thrown.
 */
package com.sollario.readerui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.fragment.BaseFragment
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.adapter.BookmarksAdapter
import com.sollario.readerui.component.adapter.DownloadsAdapter
import com.sollario.readerui.component.sharing.NewsstandSharingManager
import com.sollario.readerui.widget.PSTitledContentRecycler

/**
 * Library of downloaded editions and bookmarks.
 */
open class LibraryFragment : BaseFragment() {

    /**
     * Assigned only in loadPublicationGroups; while it is null, loadBookmarks and loadDownloads
     * return without querying anything. The bookmarks adapter gets it again on every bookmark
     * load, but the downloads adapter only gets the value held when setupDownloadsAdapter runs.
     */
    protected open var mPublicationsMap: Map<String, ReaderEdition>? = null
    /**
     * Found in setupDownloads; it stays null before setupViews or if the layout lacks the id, and
     * loadDownloads is skipped while it is null.
     */
    protected open var mDownloadsContainer: PSTitledContentRecycler? = null
    protected open var mDownloadsAdapter: DownloadsAdapter? = null
    /**
     * Found in setupBookmarks; loadBookmarks is skipped while this is null.
     */
    protected open var mBookmarksContainer: PSTitledContentRecycler? = null
    protected open var mBookmarksAdapter: BookmarksAdapter? = null
    /**
     * Kept in a field so that onDestroy can remove the same instance that onCreate registered.
     */
    protected open var mActionListener: IActionListener? = null
    /**
     * MOST_RECENT keeps the order in which the content manager delivered the editions, DATE sorts
     * newest first and DATE_ASC sorts oldest first.
     */
    enum class SORTORDER {
        MOST_RECENT, DATE, DATE_ASC
    }

    /**
     * Read on every downloads load, so a change takes effect at the next postDownloadsUpdate.
     */
    protected open var mSortOrder: SORTORDER = SORTORDER.MOST_RECENT
    /**
     * Created in onCreate and keyed by editionGuid; bookmark loads add or replace entries, and
     * this class never removes any. The bookmarks adapter shares this same map instance.
     */
    protected open var mEditionMap: HashMap<String, PageCollection>? = null
    /**
     * Copied into both adapters when they are built, so it must be set before setupComponents for
     * clicks to open editions.
     */
    open var mNewsstandManager: NewsstandManager? = null

    override fun getLayout(): Int {
        return R.layout.ps_fragment_library
    }

     /**
      * Drops every entry that is not a ReaderEdition, then sorts by date according to mSortOrder.
      * For example, with editions A (date 1), B (date 3) and C (date 2), DATE gives B, C, A,
      * DATE_ASC gives A, C, B, and MOST_RECENT keeps A, B, C. Returns null on any exception, and
      * loadDownloads passes that null straight to the adapter.
      */
     protected  fun getSortedDownloadsList(pageCollections: List<PageCollection>): List<ReaderEdition>?{
         try {
             val output: ArrayList<ReaderEdition> = arrayListOf()
             for (o in pageCollections) {
                 if (o is ReaderEdition) {
                     output.add(o)
                 }
             }
             // Only shrinks the backing array to the filtered size; the contents stay the same.
             output.trimToSize()
             // Identity comparison is enough here because each enum constant is a single instance.
             if (mSortOrder === LibraryFragment.SORTORDER.DATE) {
                 // Lists with zero or one element are already in order, so the sort is skipped for
                 // them.
                 if (output.size > 1) {
                     output.sortByDescending { it.date }
                 }
             } else if (mSortOrder === LibraryFragment.SORTORDER.DATE_ASC) {
                 if (output.size > 1) {
                     output.sortBy { it.date }
                 }
             }
             return output
         }catch (e: Exception){
             NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
             return null
         }
    }

    /**
     * A single stored Runnable instance is required because postBookmarksUpdate cancels pending
     * runs with removeCallbacks, which matches by identity.
     */
    protected open val mLoadBookmarksRunner = object : Runnable {
        override fun run() {
            try {
                loadBookmarks()
            }catch (e: Exception){
                NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
            }
        }

    }

    /**
     * Runs in two asynchronous stages: first it fetches every bookmark, then it fetches the
     * editions those bookmarks belong to, and only then does it hand the bookmarks to
     * updateBookmarks so the adapter can look up each page's edition in mEditionMap.
     */
    protected open fun loadBookmarks() {
        try {
            if (mBookmarksContainer != null && mPublicationsMap != null) {
                // Gives the adapter the current publications map before the asynchronous fetch
                // starts.
                mBookmarksAdapter?.mPublicationsMap = mPublicationsMap
                val readerManager = ReaderManager.getInstance()
                val bM = readerManager.getBookmarkManager()
                bM?.getAllBookmarks(object : IContentManager.IContentListListener<List<BaseReaderPage>?> {
                    override fun deliverContent(p0: List<BaseReaderPage>?) {
                        try {
                            //Need to first load all the various editions that there are bookmarks for
                            var guids: ArrayList<String?>? = null
                            if (p0 != null) {
                                guids = ArrayList(p0.size)
                                for (bookmark in p0) {
                                    // Several bookmarks in the same edition add the same guid more
                                    // than once.
                                    guids!!.add(bookmark.editionGuid)
                                }
                            }
                            // Uses the inherited mReaderManager rather than the local
                            // readerManager; if it is null, the !! throws and the catch at the end
                            // of this callback reports it.
                            mReaderManager!!.getContentManager().getEditionListFromDb(guids, object : IContentManager.IContentListListener<List<PageCollection?>?> {
                                override fun deliverContent(pageCollections: List<PageCollection?>?) {
                                    try {
                                        // If no editions come back, the bookmark list is cleared
                                        // even when bookmarks exist. For example, 3 bookmarks
                                        // whose editions are missing from the database show as an
                                        // empty list.
                                        if (pageCollections != null && !pageCollections.isEmpty()) {
                                            for (pageCollection in pageCollections) {
                                                // A later edition with the same guid replaces the
                                                // earlier entry. A null element makes the !! throw,
                                                // and updateBookmarks is then skipped for that
                                                // delivery.
                                                mEditionMap?.put(pageCollection!!.editionGuid, pageCollection)
                                            }
                                            // Passes the full bookmark list, not only the
                                            // bookmarks whose editions were found.
                                            updateBookmarks(p0)
                                        } else {
                                            //Pass in empty list
                                            updateBookmarks(ArrayList<BaseReaderPage>())
                                        }
                                    }catch (e: Exception){
                                        ReaderManager.getInstance().reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                    }
                                }

                                override fun failed(e: ContentException) {
                                    NewsstandManager.reportError(e)
                                }
                            })
                        }catch (e: Exception){
                            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                        }
                    }

                    override fun failed(e: ContentException) {
                        // Logs under the literal tag string shown here, not under TAG.
                        Log.e("javaClass", "Failed to get bookmarks")
                        NewsstandManager.reportError(e)
                    }
                })
            }
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    /**
     * The same stored-instance rule as mLoadBookmarksRunner applies, for postDownloadsUpdate.
     */
    protected open val mLoadDownloadsRunner = object : Runnable {
        override fun run() {
            try {
                loadDownloads()
            }catch (e: Exception){
                NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
            }
        }

    }

    /**
     * Reads the edition list from the content manager's database and replaces the adapter's items
     * with the filtered, sorted result. The redraw is posted to the container so that it runs on
     * the UI thread.
     */
    protected open fun loadDownloads() {
        try {
            if (mDownloadsContainer != null && mPublicationsMap != null) {
                val readerManager = ReaderManager.getInstance()
                val contentManager = readerManager.getContentManager()
                contentManager?.getEditionListFromDb(true, object : IContentManager.IContentListListener<List<PageCollection?>?> {
                    override fun deliverContent(list: List<PageCollection?>?) {
                        try {
                            if (list != null && !list.isEmpty()) {
                                // Null elements pass this unchecked cast, and
                                // getSortedDownloadsList's ReaderEdition type check drops them.
                                mDownloadsAdapter?.setItems(getSortedDownloadsList(list as List<PageCollection>))
                            } else {
                                // A null or empty result clears the downloads list.
                                mDownloadsAdapter?.setItems(ArrayList<ReaderEdition>())
                            }
                            if (mDownloadsContainer != null) {
                                // View.post runs the notify on the main thread after the items
                                // have been replaced.
                                mDownloadsContainer!!.post(object : Runnable {
                                    override fun run() {
                                        mDownloadsAdapter?.notifyDataSetChanged()
                                    }
                                })
                            }
                        }catch (e: Exception){
                            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                        }
                    }

                    override fun failed(e: ContentException) {
                        NewsstandManager.reportError(e)
                    }
                })
            }
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    /**
     * Stores the map that gates both loads and schedules both reloads. Passing null turns the next
     * loads into no-ops.
     */
    open fun loadPublicationGroups(publicationsMap: HashMap<String, ReaderEdition>?){
        try {
            mPublicationsMap = publicationsMap
            //Force the update
            postBookmarksUpdate()
            postDownloadsUpdate()
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            //Add the action listener
            mActionListener = object : IActionListener {
                override fun handleAction(action: Action?): Boolean {
                    try {
                        if (action != null) {
                            when (action.name) {
                                Action.ActionName.BOOKMARK_REMOVED, Action.ActionName.BOOKMARK_ADDED -> {
                                    postBookmarksUpdate()
                                }
                                Action.ActionName.DOWNLOAD_EDITION_FINISHED, Action.ActionName.DELETED_EDITION -> {
                                    postDownloadsUpdate()
                                }
                                else -> {}
                            }
                        }
                    }catch (e: Exception){
                        NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                    }
                    return false
                }
            }
            // Registered here and removed in onDestroy; nothing is registered if mReaderManager is
            // null.
            mReaderManager?.getActionManager()?.addObserver(mActionListener)
            // Created after registration, so if an earlier line throws, this map stays null and
            // the mEditionMap?.put calls in loadBookmarks silently store nothing.
            mEditionMap = HashMap<String, PageCollection>()
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }
    override fun onDestroy() {
        try {
            //Destroy and clean up
            mReaderManager?.getActionManager()?.removeObserver(mActionListener)
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
        super.onDestroy()
    }

    /**
     * Both lists reload every time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        try {
            postDownloadsUpdate()
            postBookmarksUpdate()
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    /**
     * Debounces reloads: any pending run is cancelled, then a new one is posted 333 ms later. For
     * example, BOOKMARK_ADDED at 0 ms and BOOKMARK_REMOVED at 100 ms produce one load at 433 ms.
     * Nothing is scheduled while mUIHandler is null.
     */
    protected open fun postBookmarksUpdate(){
        try {
            if (mUIHandler != null) {
                mUIHandler!!.removeCallbacks(mLoadBookmarksRunner)
            }
            if (mUIHandler != null) {
                mUIHandler!!.postDelayed(mLoadBookmarksRunner, 333)
            }
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    protected open fun postDownloadsUpdate(){
        try {
            if (mUIHandler != null) {
                mUIHandler!!.removeCallbacks(mLoadDownloadsRunner)
            }
            if (mUIHandler != null) {
                mUIHandler!!.postDelayed(mLoadDownloadsRunner, 333)
            }
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    /**
     * A null rootView leaves the container null, which disables bookmark loading.
     */
    protected open fun setupBookmarks(rootView: View?) {
        mBookmarksContainer = rootView?.findViewById(R.id.ps_library_bookmarksContainer)
    }

    /**
     * Builds the bookmarks adapter with three callbacks. A tap opens the bookmarked page in its
     * edition, the second listener does nothing, and the lambda shares the page. The adapter is
     * then configured from resources and attached to the recycler on a post.
     */
    protected open fun setupBookmarksAdapter() {
        try {
            mBookmarksAdapter = BookmarksAdapter(View.OnClickListener {v ->
                //Open page?
                var position: Any? = null
                var item:BaseContent? = null
                try {
                    if (v != null) {
                        // The item position comes from the view's tag; a tag that is missing or
                        // not an Int makes the tap do nothing.
                        position = v.getTag(R.id.tag_metaPosition)
                    }
                    if (position is Int) {
                        //The page
                        item = mBookmarksAdapter?.getItems()?.get(position)
                        if (item is BaseReaderPage) {
                            //Load in the edition?
                            mReaderManager?.getContentManager()?.getEdition(item.editionGuid, object : IContentManager.IContentListener<PageCollection?> {
                                override fun deliverContent(edition: PageCollection?) {
                                    try {
                                        if (edition is ReaderEdition) {
                                            // Checked inside the callback because the fragment may
                                            // have lost its activity while the fetch was running.
                                            val a = activity
                                            if (a != null) {
                                                //So Launch the reader screen
                                                mNewsstandManager?.loadEdition(a, edition, null, item as BaseReaderPage)
                                            }
                                        }
                                    }catch (e: Exception){
                                        NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                    }
                                }

                                // A failed fetch is only printed, not reported, so the tap
                                // silently does nothing.
                                override fun failed(e: ContentException?) {
                                    if (e != null) {
                                        try {
                                            e.printStackTrace()
                                        } catch (e: Exception) {
                                            ReaderManager.getInstance().reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                        }
                                    }
                                }
                            })
                        }
                    }
                }catch (e: Exception){
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                }
            }, NoOpBookmarksClickListener, { baseContent ->
                //Or share them?
                try {
                    // Sharing happens only for BaseReaderPage items, and only when the SDK's
                    // sharing manager is a NewsstandSharingManager; otherwise the call does
                    // nothing.
                    if (baseContent is BaseReaderPage){
                        val smA = mReaderManager!!.getSharingManager()
                        if (smA is NewsstandSharingManager){
                            // The activity is captured before the fetch, and that reference is
                            // used when sharing.
                            val a = activity
                            if (a != null) {
                                mReaderManager?.getContentManager()?.getEdition(baseContent.editionGuid, object : IContentManager.IContentListener<PageCollection?> {
                                    override fun deliverContent(edition: PageCollection?) {
                                        try {
                                            if (edition is ReaderEdition) {
                                                // The edition supplies the publication name and
                                                // display name that the share call needs alongside
                                                // the page.
                                                smA
                                                        .sharePage(a, baseContent, edition.publicationName
                                                                ,baseContent.editionGuid, edition.displayName);
                                            }
                                        }catch (e: Exception){
                                            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                        }
                                    }

                                    override fun failed(e: ContentException?) {
                                        if (e != null) {
                                            try {
                                                e.printStackTrace()
                                            } catch (e: Exception) {
                                                NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                }catch (e: Exception){
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                }
            })
            if (mBookmarksAdapter != null) {
                // The three formats, in order, are an input format, a second input format and an
                // output format, all taken from string resources.
                mBookmarksAdapter!!.setDateFormats(getString(R.string.ps_dateFormat_bookmarks_input)
                        , getString(R.string.ps_dateFormat_bookmarks_inputSecond)
                        , getString(R.string.ps_dateFormat_bookmarks_output))
            }
            mBookmarksAdapter?.mNewsstandManager = mNewsstandManager
            mBookmarksAdapter?.mTitlePrefix = getString(R.string.ps_prefixes_library_page)
            // Attaching is posted so that it runs on the UI thread. If the container or its
            // recycler is still null, the adapter is attached later by updateBookmarks.
            if (mBookmarksContainer != null) {
                mBookmarksContainer!!.post(object : Runnable{
                    override fun run() {
                        val rv = mBookmarksContainer?.mRecyclerView
                        if (rv != null){
                            rv.adapter = mBookmarksAdapter
                        }
                    }
                })
            }
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }



    /**
     * Builds the downloads adapter before the bookmarks adapter. Each is attached only if
     * setupViews has already found its container.
     */
    override fun setupComponents() {
        try {
            setupDownloadsAdapter()
            setupBookmarksAdapter()

        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }
    /**
     * A null rootView leaves the container null, which disables downloads loading.
     */
    protected open fun setupDownloads(rootView:  View?) {
        mDownloadsContainer = rootView?.findViewById(R.id.ps_library_downloadsContainer)
    }

    /**
     * Builds the downloads adapter; a tap opens the tapped edition from its start.
     */
    protected open fun setupDownloadsAdapter() {
        try {
            mDownloadsAdapter = DownloadsAdapter(
                    View.OnClickListener { v ->
                        //Open page?
                        var position: Any? = null
                        var item: ReaderEdition? = null
                        try {
                            if (v != null) {
                                // Reads the same position tag that the bookmarks listener uses.
                                position = v.getTag(R.id.tag_metaPosition)
                            }
                            if (position is Int) {
                                //The page
                                item = mDownloadsAdapter?.getItems()?.get(position)
                                if (item is ReaderEdition) {
                                    val a = activity
                                    if (a != null) {
                                        //So Launch the reader screen
                                            mNewsstandManager?.loadEdition(a, item)
                                    }
                                }
                            }
                        }catch (e: Exception){
                            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                        }
                    },
                    NoOpDownloadsClickListener)
            if (mDownloadsAdapter != null) {
                mDownloadsAdapter!!.setDateFormats(getString(R.string.ps_dateFormat_downloads_input)
                        , getString(R.string.ps_dateFormat_downloads_inputSecond)
                        , getString(R.string.ps_dateFormat_downloads_output))
            }
            mDownloadsAdapter?.mNewsstandManager = mNewsstandManager
            mDownloadsAdapter?.mPublicationsMap = mPublicationsMap
            // The downloads adapter is attached only here; loadDownloads only notifies it and
            // never reattaches it.
            if (mDownloadsContainer != null) {
                mDownloadsContainer!!.post(object : Runnable {
                    override fun run() {
                        val rv = mDownloadsContainer?.mRecyclerView
                        if (rv != null) {
                            rv.adapter = mDownloadsAdapter
                        }
                    }

                })
            }
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    /**
     * Finds downloads before bookmarks; the order does not matter because the two lookups are
     * independent.
     */
    override fun setupViews(rootView: View?) {
        try {
            setupDownloads(rootView)
            setupBookmarks(rootView)
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

    }

    /**
     * Replaces the items and shares mEditionMap with the adapter. Reassigning the adapter on a
     * post makes the RecyclerView rebind every row, and it also attaches the adapter if the post
     * in setupBookmarksAdapter found no recycler.
     */
    protected open fun updateBookmarks(bookmarks: List<BaseReaderPage>?) {
        try {
            mBookmarksAdapter?.setItems(bookmarks)
            mBookmarksAdapter?.mEditionMap = mEditionMap
            if (mBookmarksContainer != null) {
                mBookmarksContainer!!.post(object : Runnable{
                    override fun run() {
                        val rv = mBookmarksContainer?.mRecyclerView
                        if (rv != null){
                            rv.adapter = mBookmarksAdapter
                        }
                    }
                })
            }
        }catch (e: Exception){
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    /**
     * Click listener for downloads that does nothing.
     */
    private object NoOpDownloadsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            //Nothing required here as it's no op
        }
    }
    /**
     * Click listener for bookmarks that does nothing.
     */
    private object NoOpBookmarksClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            //Nothing required here as it's no op
        }
    }

    companion object {
        /**
         * Uses LibraryFragment explicitly, so subclasses report under this same tag.
         */
        val TAG: String = LibraryFragment::class.java.getSimpleName()
    }
}
