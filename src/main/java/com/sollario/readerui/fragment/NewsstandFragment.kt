/*
 * Runs a newsstand screen with three sections (a lead edition, a magazines list and an archive
 * list) inside a scroll container under a swipe-to-refresh layout. setupViews looks up the views,
 * setupComponents turns the refresh spinner on and makes a pull start
 * NewsstandManager.downloadPubGroups, and loadPublicationGroups then stops the spinner, shows the
 * scroll container and binds each section from mNewsstandManager's publication group. A magazine
 * tap marks the row as loading and asks the content manager for the edition: a downloaded edition
 * opens at once, while a failed or not-downloaded one falls back to fetching its publication and
 * opening the first edition there. Download updates come back through updateDownloads, which
 * redraws the lead view and the matching list rows. Most failures are wrapped in a
 * ContentException tagged with TAG and sent to NewsstandManager.reportError instead of being
 * thrown.
 */
package com.sollario.readerui.fragment

import android.view.View
import android.widget.ScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.content.ReaderPublication
import com.sollario.reader_sdk.fragment.BaseFragment
import com.sollario.reader_sdk.util.PSUtils
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.adapter.ArchiveAdapter
import com.sollario.readerui.component.adapter.BasicNewsstandAdapter
import com.sollario.readerui.component.adapter.MagazinesAdapter
import com.sollario.readerui.component.model.PublicationGroup
import com.sollario.readerui.widget.PSLeadEditionView
import com.sollario.readerui.widget.PSTitledContentRecycler
import com.sollario.utilities.NetworkUtils

open class NewsstandFragment : BaseFragment() {

    /**
     * Created anew on each loadArchive call and read back by updateDownloads to find which archive
     * row to redraw.
     */
    protected open var mArchiveAdapter: ArchiveAdapter? = null
    protected open var mArchiveContainer: PSTitledContentRecycler? = null
    protected open var mLeadEditionContainer: PSLeadEditionView? = null
    /**
     * Typed as the base adapter but filled with a MagazinesAdapter; its mLoadingItem holds the row
     * being opened, and -1 means no row.
     */
    protected open var mMagazinesAdapter: BasicNewsstandAdapter? = null
    protected open var mMagazinesContainer: PSTitledContentRecycler? = null
    /**
     * Nothing here assigns this field, and every use goes through ?., so while it is null,
     * refreshing, opening editions and reading the publication group are all skipped.
     */
    open var mNewsstandManager: NewsstandManager? = null

    /**
     * Found in setupScrollContainer; downloadsComplete makes it visible once content has arrived.
     */
    protected open var mScrollContainer: ScrollView?=null

    open var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    companion object {

        /**
         * Passed as the message of every ContentException built here, so reports can be traced to
         * this fragment.
         */
        val TAG: String = NewsstandFragment::class.java.simpleName
    }

    /**
     * Requests the edition's publication with the date filter cleared. On success the listener
     * runs before downloadsComplete. On failure the listener is never called; the magazine
     * loading marker is cleared and downloadsComplete runs.
     */
    protected open fun downloadEditions(publication: ReaderEdition?, listener: ((ReaderPublication) -> Unit)?) {

        // Failures thrown while starting the request are reported here; failures that arrive later
        // are handled in the listener.
        try {
            //Download the edition's publication without a date filter
            mReaderManager.getContentManager().getPublication(PSUtils.createDefaultPublicationContentOptions(publication?.getPublicationId()).apply { date = null }, object : IContentManager.IContentListener<ReaderPublication> {
                // Cleanup comes first; even if it throws, that error gets its own report and the
                // request error ex is still reported after it, so one failure can give two
                // reports.
                override fun failed(ex: ContentException) {
                    try {
                        resetLoadingStatus()
                        downloadsComplete()
                    }catch(e: java.lang.Exception){
                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ce.setInternalException(e)
                        NewsstandManager.reportError(ce)
                    }
                    val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ce.setInternalException(ex)
                    NewsstandManager.reportError(ce)
                }

                // If the listener throws, downloadsComplete is skipped and the refresh spinner
                // stays on.
                override fun deliverContent(component: ReaderPublication) {
                    try {
                        listener?.invoke(component)
                        downloadsComplete()
                    }catch(e: java.lang.Exception){
                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ce.setInternalException(e)
                        NewsstandManager.reportError(ce)
                    }
                }
            })
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Ends a load round: stops the refresh spinner and reveals the scroll container. Both changes
     * are posted to the views, so calling it from a content callback is fine.
     */
    protected open fun downloadsComplete(){
        try {
            if(mSwipeRefreshLayout!=null) {
                mSwipeRefreshLayout?.post {
                    try {
                        mSwipeRefreshLayout?.isRefreshing = false
                    }catch(e: java.lang.Exception){
                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ce.setInternalException(e)
                        NewsstandManager.reportError(ce)
                    }
                }
            }

            // A null container fails the first test, but the ?.post then does nothing, so the post
            // happens only for an existing container that is not yet VISIBLE (for example GONE).
            if(mScrollContainer==null || mScrollContainer?.visibility!=View.VISIBLE){
                mScrollContainer?.post {
                    try {
                        mScrollContainer?.visibility = View.VISIBLE
                    }catch(e: java.lang.Exception){
                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ce.setInternalException(e)
                        NewsstandManager.reportError(ce)
                    }
                }
            }
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    override fun getLayout(): Int {
        return R.layout.ps_fragment_newsstand
    }

    /**
     * The row position is read from the view's R.id.tag_metaPosition tag; a missing or non-Int tag
     * throws on the cast and ends up in the outer catch.
     */
    protected open fun handleMagazineClick(view: View?) {
        try {
            val position: Int = view?.getTag(R.id.tag_metaPosition) as Int
            if (position != -1) {
                // A position outside the item list throws here and is reported, so no loading
                // marker is set.
                val edition: ReaderEdition? = mMagazinesAdapter?.getItems()?.get(position)
                if (edition is ReaderEdition) {
                    //Load Edition/Download Edition
                    mMagazinesAdapter?.mLoadingItem = position

                    // Posted so the redraw runs through the UI handler even though the click path
                    // may go on to callbacks.
                    mUIHandler?.post {
                        try {
                            mMagazinesAdapter?.notifyItemChanged(position)
                        } catch (e: Exception) {
                            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ce.setInternalException(e)
                            NewsstandManager.reportError(ce)
                        }
                    }

                    // Asks for the edition by its GUID; the two listener methods choose between
                    // opening it now and the publication fallback.
                    mReaderManager.getContentManager().getEdition(edition.getEditionGuid(), object : IContentManager.IContentListener<PageCollection?> {

                        // Whatever made the lookup fail, the code falls back to fetching the
                        // publication and opening its first edition instead of giving up.
                        override fun failed(e: ContentException?) {
                            try {
                                e?.printStackTrace()
                                downloadEditions(edition){
                                    try{
                                        // An empty publication has nothing to open, so the marker
                                        // is cleared right away; otherwise it is cleared by the
                                        // loadEdition completion callback.
                                        if(it!=null && it.getEditionCount()>0) {
                                            val activity = activity
                                            if (activity != null) {
                                                mNewsstandManager?.loadEdition(activity, it.getEditions()?.get(0), {
                                                    resetLoadingStatus()
                                                })
                                            }
                                        }else{
                                            resetLoadingStatus()
                                        }
                                    }catch(e: java.lang.Exception){
                                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        ce.setInternalException(e)
                                        NewsstandManager.reportError(ce)
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                ce.setInternalException(e)
                                NewsstandManager.reportError(ce)
                            }
                        }

                        // Only a ReaderEdition is handled; any other PageCollection, or null,
                        // leads to no action.
                        override fun deliverContent(pageCollection: PageCollection?) {
                            try {
                                if (pageCollection is ReaderEdition) {
                                    // A downloaded edition opens with no completion callback, so
                                    // the marker is cleared before the call instead of after it.
                                    if (pageCollection.isDownloaded()) {
                                        resetLoadingStatus()
                                        val activity = activity
                                        if (activity != null) {
                                            mNewsstandManager?.loadEdition(activity, pageCollection, null)
                                        }
                                    } else {
                                        // A not-downloaded edition takes the same publication
                                        // fallback as the failure path, with the same marker
                                        // handling.
                                        downloadEditions(edition){
                                            try {
                                                if(it!=null && it.getEditionCount()>0) {
                                                    val activity = activity
                                                    if (activity != null) {
                                                        mNewsstandManager?.loadEdition(activity, it.getEditions()?.get(0), {
                                                            try {
                                                                resetLoadingStatus()
                                                            } catch (e: java.lang.Exception) {
                                                                val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                                                ce.setInternalException(e)
                                                                NewsstandManager.reportError(ce)
                                                            }
                                                        })
                                                    }
                                                }else{
                                                    resetLoadingStatus()
                                                }
                                            }catch(e: java.lang.Exception){
                                                val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                                ce.setInternalException(e)
                                                // This catch reports through the ReaderManager
                                                // instance, not through NewsstandManager.reportError
                                                // as the others do.
                                                ReaderManager.getInstance().reportError(ce)
                                            }
                                        }
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                ce.setInternalException(e)
                                NewsstandManager.reportError(ce)
                            }
                        }
                    })
                }
            }
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Builds the archive list adapter. Each call replaces the old adapter, so earlier row
     * positions and state are dropped.
     */
    protected open fun loadArchive(){
        try {
            // Opens the tapped archive item straight away, with no loading marker; this listener
            // has no try/catch of its own, so its tag must hold a valid Int position.
            mArchiveAdapter = ArchiveAdapter(View.OnClickListener { v: View ->
                var position: Int = v.getTag(R.id.tag_metaPosition) as Int
                //Load Edition/Download Edition
                var activity = activity
                if (activity != null) {
                    mNewsstandManager?.loadEdition(activity, mArchiveAdapter?.getItems()?.get(position))
                }
            }, View.OnClickListener { v: View? ->
                //Do Nothing Blocked
            })

            // The adapter gets the same manager as the fragment, presumably so rows can reflect
            // its state; it is null if the fragment's manager is null.
            mArchiveAdapter?.mNewsstandManager = mNewsstandManager

            // Taps on blocked items go through this handler and show the snackbar; the second
            // click listener above does nothing.
            mArchiveAdapter?.blockedClickHandler = {
                try {
                    showDownloadBlocked()
                } catch (e: Exception) {
                    val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ce.setInternalException(e)
                    NewsstandManager.reportError(ce)
                }
            }

            // Three formats are passed: a first and a second input pattern, then the output
            // pattern, all from string resources.
            mArchiveAdapter?.setDateFormats(resources.getString(R.string.ps_dateFormat_editions_input), resources.getString(R.string.ps_dateFormat_editions_inputSecond), resources.getString(R.string.ps_dateFormat_editions_output))
            // The items come from the manager's current publication group, not from the
            // loadPublicationGroups argument.
            mArchiveAdapter?.setItems(mNewsstandManager?.mPublicationGroup?.getMArchive())
            mArchiveContainer?.setAdapter(mArchiveAdapter)
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Wires and renders the lead edition view from the group's main publication.
     */
    protected open fun loadLeadEdition(){
        try {
            // A tap on the image opens the main publication read fresh from the manager at tap
            // time, not the one rendered below.
            mLeadEditionContainer?.imageClickListener = {
                //Load Edition/Download Edition
                val activity = activity
                if (activity != null) {
                    mNewsstandManager?.loadEdition(activity, mNewsstandManager?.mPublicationGroup?.getMMainPublication())
                }
            }

            mLeadEditionContainer?.mNewsstandManager = mNewsstandManager

            // Unlike the list adapters' handlers, this one has no try/catch of its own around
            // showDownloadBlocked.
            mLeadEditionContainer?.blockedClickHandler = {
                showDownloadBlocked()
            }

            mLeadEditionContainer?.loadLeadEdition(mNewsstandManager?.mPublicationGroup?.getMMainPublication())
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Builds the magazines adapter, whose row taps go through handleMagazineClick with its loading
     * marker and fallback.
     */
    protected open fun loadMagazines() {
        try {
            mMagazinesAdapter = MagazinesAdapter(View.OnClickListener { v: View? ->
                try {
                    // Wrapped so that a failure in the click flow is reported instead of reaching
                    // the click dispatcher.
                    handleMagazineClick(v)
                }catch(e: java.lang.Exception){
                    val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ce.setInternalException(e)
                    NewsstandManager.reportError(ce)
                }
            }, View.OnClickListener { v: View? ->
                //Do Nothing
            })

            mMagazinesAdapter?.blockedClickHandler = {
                try {
                    showDownloadBlocked()
                } catch (e: Exception) {
                    val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ce.setInternalException(e)
                    NewsstandManager.reportError(ce)
                }
            }

            mMagazinesAdapter?.mNewsstandManager = mNewsstandManager
            // Items come from the manager's publication group, as in loadArchive.
            mMagazinesAdapter?.setItems(mNewsstandManager?.mPublicationGroup?.getMMagazines())
            mMagazinesAdapter?.setDateFormats(resources.getString(R.string.ps_dateFormat_magazines_input), resources.getString(R.string.ps_dateFormat_magazines_inputSecond), resources.getString(R.string.ps_dateFormat_magazines_output))
            mMagazinesContainer?.setAdapter(mMagazinesAdapter)
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * The argument is only checked for null; the sections are filled from
     * mNewsstandManager.mPublicationGroup.
     */
    open fun loadPublicationGroups(pubGroup: PublicationGroup?) {
        try {
            if (pubGroup != null) {
                // Registered on each call, so download progress for any PageCollection is routed
                // into updateDownloads.
                mNewsstandManager?.setUpdatesListener {
                    //Update Downloaded - View Changed etc
                    try {
                        updateDownloads(it)
                    }catch(e: java.lang.Exception){
                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ce.setInternalException(e)
                        NewsstandManager.reportError(ce)
                    }
                }

                // Called before the sections are bound, so the spinner stops and the scroll
                // container is shown even if a later load step fails.
                downloadsComplete()
                loadLeadEdition()
                loadArchive()
                loadMagazines()
            }
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Clears the magazine loading marker and redraws the row that held it.
     */
    protected open fun resetLoadingStatus() {
        try {
            // The old position is read before it is cleared; if row 3 was loading, mLoadingItem
            // becomes -1 and row 3 is redrawn without the marker.
            val lastLoadingPosition: Int = mMagazinesAdapter?.mLoadingItem ?: -1
            mMagazinesAdapter?.mLoadingItem = -1
            // With no adapter the saved position is -1 and the posted call is skipped by ?..
            mUIHandler?.post {
                try {
                    mMagazinesAdapter?.notifyItemChanged(lastLoadingPosition)
                } catch (e: Exception) {
                    val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ce.setInternalException(e)
                    NewsstandManager.reportError(ce)
                }
            }
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Each setup helper stores a view found by id; a null root view leaves the field null, so
     * later calls on it are skipped.
     */
    protected open fun setupArchive(view: View?) {
        try {
            mArchiveContainer = view?.findViewById(R.id.ps_newsstand_archiveContainer)
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Depends on setupViews having set mSwipeRefreshLayout; if the field is null, both the spinner
     * and the refresh listener are skipped.
     */
    override fun setupComponents() {
        try {
            // The spinner stays on until downloadsComplete posts its reset.
            mSwipeRefreshLayout?.isRefreshing = true
            mSwipeRefreshLayout?.setOnRefreshListener {
                //Trigger Download of Pub Groups
                mNewsstandManager?.downloadPubGroups()
            }
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    protected open fun setupLeadEdition(view: View?) {
        try {
            mLeadEditionContainer = view?.findViewById(R.id.ps_newsstand_leadEditionContainer)
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    protected open fun setupMagazines(view: View?) {
        try {
            mMagazinesContainer = view?.findViewById(R.id.ps_newsstand_magazinesContainer)
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    protected open fun setupScrollContainer(view: View?){
        try {
            mScrollContainer = view?.findViewById(R.id.ps_newsstand_scrollContainer)
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    protected open fun setupSwipeRefresh(view: View?) {
        try {
            mSwipeRefreshLayout = view?.findViewById(R.id.ps_newsstand_swipeRefresh)
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Each helper catches its own errors, so a failed lookup does not stop the remaining views
     * from being found.
     */
    override fun setupViews(view: View?) {
        try {
            setupSwipeRefresh(view)
            setupScrollContainer(view)
            setupLeadEdition(view)
            setupMagazines(view)
            setupArchive(view)
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Tells the user a download cannot start, choosing the message by network state.
     */
    protected open fun showDownloadBlocked() {
        try {
            //Snackbar
            var msg: String = if(!NetworkUtils.isConnected(context)){
                getString(R.string.error_download_notConnected)
            }else{
                getString(R.string.error_download_disabled)
            }

            // Anchored on mRootView from BaseFragment; LENGTH_LONG keeps it up until it times out
            // or OK is pressed.
            val snackbar = Snackbar.make(mRootView, msg, Snackbar.LENGTH_LONG)
            snackbar.setAction(android.R.string.ok, {
                snackbar.dismiss()
            }).show()
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Redraws what shows the updated edition. GUIDs are compared ignoring case, and anything that
     * is not a ReaderEdition is ignored.
     */
    protected open fun updateDownloads(updatedPageCollection: PageCollection?) {
        try {
            if (updatedPageCollection is ReaderEdition) {
                // The lead view is reloaded only when its current publication has the same GUID as
                // the update.
                if (mLeadEditionContainer != null && (mLeadEditionContainer?.mLeadPublication?.getEditionGuid() ?: "").equals(updatedPageCollection.getEditionGuid(), true)) {
                    mLeadEditionContainer?.loadLeadEdition(mLeadEditionContainer?.mLeadPublication)
                }

                if (mMagazinesAdapter != null) {
                    val items: List<*>? = mMagazinesAdapter?.getItems()
                    if (items != null) {
                        // An empty list gives the range 0..-1, which has no steps; the loop stops
                        // at the first matching row, so a GUID that appears twice redraws only its
                        // first row.
                        for (index in 0..(items.size - 1)) {
                            // An item that is not a ReaderEdition throws on this cast; the outer
                            // catch reports it and skips the archive pass too.
                            val edition: ReaderEdition? = items?.get(index) as ReaderEdition?
                            if (edition != null && edition.getEditionGuid() != null && edition.getEditionGuid()!!.equals(updatedPageCollection.getEditionGuid(), true)) {
                                // Uses mHandler, while the loading-marker redraws use mUIHandler.
                                mHandler.post {
                                    try {
                                        mMagazinesAdapter?.notifyItemChanged(index)
                                    } catch (e: Exception) {
                                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        ce.setInternalException(e)
                                        NewsstandManager.reportError(ce)
                                    }
                                }
                                break
                            }
                        }
                    }
                }

                // Same search as for magazines, applied to the archive adapter's items.
                if (mArchiveAdapter != null) {
                    val items: List<*>? = mArchiveAdapter?.getItems()
                    if (items != null) {
                        for (index in 0..(items.size - 1)) {
                            // The cast has the same rule as the magazines loop: a
                            // non-ReaderEdition item ends the whole update.
                            val edition: ReaderEdition? = items?.get(index) as ReaderEdition?
                            if (edition != null && edition.getEditionGuid() != null && edition.getEditionGuid()!!.equals(updatedPageCollection.getEditionGuid(), true)) {
                                mHandler.post {
                                    try {
                                        mArchiveAdapter?.notifyItemChanged(index)
                                    } catch (e: Exception) {
                                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        ce.setInternalException(e)
                                        NewsstandManager.reportError(ce)
                                    }
                                }
                                break
                            }
                        }
                    }
                }
            }
        }catch(e: java.lang.Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(e)
            NewsstandManager.reportError(ce)
        }
    }
}
