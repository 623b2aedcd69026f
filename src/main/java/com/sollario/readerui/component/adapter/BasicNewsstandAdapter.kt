/*
 * A list adapter base for newsstand editions that drives each row's download button through
 * download, progress, failure and delete. A button click either starts a download, calls the
 * blocked handler, or starts a delete. onHandleDownload keeps one progress listener per edition
 * guid and an ArchiveDownloadPacket keyed by that listener. The listener's callbacks use the
 * packet to find the edition, position and holder, update mDownloadProgress and the button, and on
 * delivery or failure clear all three maps and post a row refresh. updateDownloadButtonState
 * redraws a bound button from mDownloadProgress and mItemState, reattaching a listener while a
 * download is in progress.
 */
package com.sollario.readerui.component.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.IContent
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.packet.ArchiveDownloadPacket
import com.sollario.reader_sdk.component.threading.PSThreadManager
import com.sollario.reader_sdk.util.PSUtils
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.ContentViewHolder
import com.sollario.readerui.component.viewholder.LoadingContentViewHolder
import java.util.Locale

/**
 * The generic argument fixes the item type to ReaderEdition, so every override below receives
 * editions directly.
 */
abstract class BasicNewsstandAdapter : BasicContentAdapter<ReaderEdition> {
    /**
     * Last reported percent per edition guid. updateDownloadButtonState reads it to restore a
     * downloading button after a rebind, and removeArchiveListeners clears it.
     */
    protected var mDownloadProgress: HashMap<String, Int>? = null
    /**
     * Edition guid to progress listener, stored as Any and cast back in onHandleDownload, so
     * repeated binds of one edition reuse a single listener.
     */
    protected var mDownloadListeners: HashMap<String, Any>? = null
    /**
     * Keyed by the listener object itself; anonymous listeners compare by identity, so each
     * callback finds its own packet by passing `this`.
     */
    protected var mDownloadListenersMap: HashMap<Any, ArchiveDownloadPacket>? = null

    /**
     * Invoked by onHandleDownloadBlocked when a download click is refused; while null, such clicks
     * do nothing.
     */
    var blockedClickHandler: (() -> Unit)? = null

    constructor(itemClickListener: View.OnClickListener, favIconListener: View.OnClickListener? = null) : super(itemClickListener, favIconListener)

    /**
     * Replaces the three download maps with empty ones after the superclass resets its own. A
     * listener still attached to a running download keeps firing, but its packet lookups then
     * return null, so its callbacks skip the row updates.
     */
    override fun freshHashMaps(){
        super.freshHashMaps()

        try {
            this.mDownloadProgress = HashMap<String, Int>()
            this.mDownloadListeners = HashMap<String, Any>()
            this.mDownloadListenersMap = HashMap<Any, ArchiveDownloadPacket>()
        }catch (e:Exception){
            // Failures are wrapped as an EXCEPTION-reason ContentException with TAG as source and
            // reported rather than thrown; the same pattern ends almost every method below.
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }



    /**
     * With autoStart true a new download is submitted; with false the listener only joins a
     * download already running for the edition. A null holder, a non-Int position tag or a
     * non-edition item leaves it doing nothing.
     */
    protected open fun onHandleDownload(holder: ContentViewHolder?, autoStart: Boolean){
        if(holder == null){
            return
        }

        try {
            // The position comes from the view tag, not from the holder itself, so the tag must
            // match the row currently bound; an out-of-range index throws and is reported by the
            // outer catch.
            val position = holder.itemView.getTag(R.id.tag_metaPosition)
            if(position is Int) {

                val edition = if (mList != null) mList!![position] else null
                if (edition is ReaderEdition) {
                    val editionGuid = edition.editionGuid

                    // Reuses the listener registered for this guid. Binding the same edition twice
                    // therefore leaves one listener and one packet rather than two.
                    var contentListener : IContentManager.IContentProgressListener? = this.mDownloadListeners?.get(editionGuid) as IContentManager.IContentProgressListener?
                    if (contentListener == null) {

                        // Each callback hands `this` to the handlers so they can look up the
                        // packet stored under this listener.
                        contentListener = object : IContentManager.IContentProgressListener {
                            override fun failed(exception: ContentException) {
                                onContentException(exception, this)
                            }

                            override fun progressUpdate(url: String?, progress: Int, state: PSEditionManager.PSDownloadState) {
                                try {
                                    onContentProgressed(url, progress, state, this)
                                } catch (e: Exception) {
                                    val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                    ce.internalException = e
                                    NewsstandManager.reportError(ce)
                                }
                            }

                            override fun deliverContent(content: IContent) {
                                try {
                                    onContentDownloaded(content, this)
                                } catch (e: Exception) {
                                    val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                    ce.internalException = e
                                    // This callback reports through ReaderManager, while the
                                    // others in this class report through NewsstandManager.
                                    ReaderManager.getInstance().reportError(ce)
                                }
                            }
                        }
                        this.mDownloadListeners?.put(editionGuid, contentListener!!)
                    }


                    // The packet is reused per listener and refreshed on every call, so the holder
                    // and position stored in it always belong to the most recent bind of the
                    // edition.
                    var packet: ArchiveDownloadPacket? = this.mDownloadListenersMap?.get(contentListener!!)

                    if (packet == null) {
                        packet = ArchiveDownloadPacket()
                    }
                    packet.setContent(edition)
                    packet.setPosition(position)
                    packet.setProgressListener(contentListener)
                    packet.setViewHolder(holder)

                    this.mDownloadListenersMap?.put(contentListener!!, packet)

                        if(autoStart) {
                            // The download runs as a task on PSThreadManager, so its exceptions
                            // are caught inside the Runnable; the surrounding try cannot see them.
                            PSThreadManager.getInstance().submit(Runnable {
                                try {
                                    ReaderManager.getInstance().editionManager.get(edition, contentListener!!);
                                } catch (e: Exception) {
                                    val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                    ce.internalException = e
                                    NewsstandManager.reportError(ce)
                                }
                            })

                            //Set Downloading...
                            holder.getMDownloadsBtn()?.setShowWorking()
                        }else{
                            // No download is started here; the listener is attached by guid so an
                            // existing download reports its progress to this row.
                            ReaderManager.getInstance().editionManager.addDownloadListener(edition.editionGuid, contentListener)
                         }

                }
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Reached from handleDownloadButtonClick when downloads are not allowed; an exception thrown
     * by the handler is reported, not propagated.
     */
    protected open fun onHandleDownloadBlocked(){
        try{
            this.blockedClickHandler?.invoke()
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Detaches the listener first, then merges the downloaded edition into the matching list item,
     * stores it with insertEdition and refreshes that row.
     */
    protected open fun onContentDownloaded(content: IContent, listener: IContentManager.IContentProgressListener){
        try{

            if(content is ReaderEdition) {

                val guid = content.editionGuid
                removeArchiveListeners(guid, listener)

                // Matches the guid case-insensitively; a null item list or no match gives -1, and
                // the list update is skipped.
                val result = items?.indexOfFirst {
                    if(it != null) {
                        it.editionGuid?.equals(guid, true) ?: false
                    }else false
                } ?: -1

                if (result != -1) {
                    val contentFavourites = items?.get(result)
                    // The list item's publicationName is saved before mergeWith and written back
                    // after it, so the merge cannot replace the name the list already shows.
                    val publicationName = contentFavourites?.publicationName
                    contentFavourites?.mergeWith(content)
                    contentFavourites?.publicationName = publicationName
                    if (contentFavourites != null) {
                        items?.set(result, contentFavourites)
                    }

                    val ed = contentFavourites
                    mReaderManager.contentManager.insertEdition(ed, null)
                    // The refresh is posted through mHandler, so notifyItemChanged runs on that
                    // handler's thread rather than on the thread that delivered the callback.
                    mHandler.post {
                        notifyItemChanged(result)
                    }
                }
            }

            if(PSUtils.isDebug()){
                Log.d(TAG, "Downloaded and unzipped: "+content.getUrl())
            }
        }catch(e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * On failure, drops the listener's maps and refreshes the row at the position stored in its
     * packet at the last bind, so the button is redrawn from current state.
     */
    protected open fun onContentException(ce: ContentException, listener: IContentManager.IContentProgressListener){
        try{
            if(mDownloadListenersMap != null){
                val p = mDownloadListenersMap!!.get(listener)
                if(p != null){
                    // The cast holds because onHandleDownload only ever puts a ReaderEdition into
                    // a packet.
                    val path = (p.getContent() as ReaderEdition).getEditionGuid()
                    removeArchiveListeners(path, listener)
                    mHandler.post {
                        notifyItemChanged(p.getPosition())
                    }
                }
            }

            // Only in debug builds is the source and reason logged and shown as a toast.
            if(PSUtils.isDebug()){
                val msg = "Source: "+ce.source + System.lineSeparator() +ce.reason.name
                Log.w(TAG, msg)
                PSUtils.displayToast(ReaderManager.getInstance().applicationContext, msg)
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Records the percent under the edition guid, then updates the button only if the packet's
     * holder still shows that same edition.
     */
    protected open fun onContentProgressed(url: String?, progress: Int, state: PSEditionManager.PSDownloadState, listener: IContentManager.IContentProgressListener){
        try{
            if(mDownloadListenersMap != null){
                val p = mDownloadListenersMap!!.get(listener)
                if(p != null){
                    val path = (p.getContent() as ReaderEdition).getEditionGuid()
                    mDownloadProgress?.put(path, progress)

                    val vh = p.getViewHolder()
                    if(vh is ContentViewHolder){
                        val index = vh.itemView.getTag(R.id.tag_metaPosition)
                        if(index is Int) {
                            val edition = if (mList != null) mList!![index!!] else null
                            if (edition != null && edition is ReaderEdition) {
                                // This guards against reused holders. If the holder is now bound
                                // to another edition, the guids differ and its button is left
                                // alone, while the stored percent still restores the right row on
                                // its next bind.
                                if (edition.editionGuid.contentEquals(path)) {
                                    if (vh.getMDownloadsBtn() != null) {
                                        // QUEUED shows the working state; every other state
                                        // switches to a downloading button showing the percent.
                                        if(state == PSEditionManager.PSDownloadState.QUEUED){
                                            vh.getMDownloadsBtn()?.setShowWorking()
                                        }else {
                                            vh.getMDownloadsBtn()?.setIsDownloading()
                                            vh.getMDownloadsBtn()?.updateProgress(progress)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if(PSUtils.isDebug()){
                Log.d(TAG, url + ", Downloading: "+progress+"%")
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }


    /**
     * Clears the stored progress, the guid's listener and that listener's packet. The next
     * onHandleDownload for this edition then builds a fresh listener and packet.
     */
    protected open fun removeArchiveListeners(editionGUID: String, apl: IContentManager.IContentProgressListener){
        try{
            mDownloadProgress?.remove(editionGUID)
            mDownloadListeners?.remove(editionGUID)
            mDownloadListenersMap?.remove(apl)
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Thumbnails go under a "thumbnails" temp directory for the edition's publication id; on
     * failure an empty string is returned.
     */
    override fun getImagePath(content: ReaderEdition): String {
        try{
            if(content is ReaderEdition){
                return ReaderManager.getInstance().pathManager.getTempDirFor(content.getPublicationId(), "thumbnails")
            }else {
                return ReaderManager.getInstance().pathManager.getTempDirFor("thumbnails")
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
            return ""
        }
    }

    /**
     * With usePublicationNameInAdapters off, the edition name is returned. With it on, a
     * publication found in mPublicationsMap supplies the name; with no id, no map or no entry,
     * publicationName is used, falling back to the name. A map entry with a null value falls
     * through to the plain name. After an exception the display name or "" is returned.
     */
    override fun getTitle(content: ReaderEdition): String? {
        try{
            if(content is ReaderEdition){
                if(NewsstandManager.usePublicationNameInAdapters) {
                    if (TextUtils.isEmpty(content!!.getPublicationId())) {
                        return if (content!!.getPublicationName() != null) content!!.getPublicationName() else content!!.getName()
                    }else{
                        if(mPublicationsMap == null){
                            return if (content!!.getPublicationName() != null) content!!.getPublicationName() else content!!.getName()
                        }else{
                            // Lookups use the id lowercased in the default locale, so keys in
                            // mPublicationsMap must be stored lowercased the same way to match.
                            if(!mPublicationsMap!!.containsKey(content!!.getPublicationId().lowercase(Locale.getDefault()))){
                                return if (content!!.getPublicationName() != null) content!!.getPublicationName() else content!!.getName()
                            }else{
                                val publication = mPublicationsMap?.get(content!!.getPublicationId().lowercase(Locale.getDefault()))
                                if(publication != null){
                                    return publication.getPublicationName()
                                }
                            }
                        }
                    }
                }

                return content!!.getName()
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }

        return if(content != null){
            if(content.getDisplayName() != null) content.getDisplayName()
            else ""
        }else ""
    }

    /**
     * The subtitle is the edition date when that is non-empty, otherwise the name, either way
     * passed through getFormattedDate; after an exception it is "".
     */
    override fun getSubTitle(content: ReaderEdition): String?{
        try {
            if (content is ReaderEdition) {
                if(!TextUtils.isEmpty(content.getDate())){
                    return getFormattedDate(content.getDate())
                }
                return getFormattedDate(content.getName())
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
        return ""
    }

    /**
     * Any failure building the endpoint URL is reported and yields an empty string.
     */
    override fun getImageUrl(content: ReaderEdition): String {
        try{
            // The image is page "1" of the edition, requested at mImageHeight.
            return mReaderManager.endpointManager.getImageByPnumEndpoint(content?.getId(), "1", mImageHeight).toString()
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }

        return ""
    }

    /**
     * Type 2 maps to the loading row layout and type 1 to the archive item; any other type is
     * resolved by the superclass.
     */
    override fun getLayout(viewType: Int): Int{
        return when(viewType){
            2 -> R.layout.ps_item_archive_loading
            1 -> R.layout.ps_item_archive
            else -> return super.getLayout(viewType)
        }
    }

    // 2 marks the loading row, 1 a regular content row
    override fun getItemViewType(position: Int): Int{
        // Only the position equal to mLoadingItem gets type 2; every other position is type 1.
        if(position == mLoadingItem){
            return 2
        }
        return 1
    }

    /**
     * Every type other than 1 gets a LoadingContentViewHolder. The custom download images, when
     * set, are copied onto the holder's download button.
     */
    override fun getViewHolder(view: View, viewType: Int): ContentViewHolder{
        var vh : ContentViewHolder?
        if(viewType == 1){
            vh = ContentViewHolder(view, mItemClickListener)
        }else{
            vh = LoadingContentViewHolder(view, mItemClickListener, mBlockedClickListener)
        }

        if(mDownloadImage != null){
            vh.getMDownloadsBtn()?.mDownloadImage = mDownloadImage
        }
        if(mDownloadCompleteImage != null){
            vh.getMDownloadsBtn()?.mDownloadCompleteImage = mDownloadCompleteImage
        }
        if(mDownloadSelectorImage != null){
            vh.getMDownloadsBtn()?.mDownloadSelector = mDownloadSelectorImage
        }

        return vh
    }

    /**
     * For an edition not yet downloaded, the download runs only when
     * getDownloadsAllowedOnCellularStatus returns true; false or a null manager sends the click to
     * onHandleDownloadBlocked. For a downloaded edition the guid is marked DELETING before the
     * delete starts, so a rebind meanwhile shows the working state.
     */
    override fun handleDownloadButtonClick(holder: ContentViewHolder, edition: ReaderEdition){
        try {
            if (edition is ReaderEdition) {
                if (!edition.isDownloaded()) {
                    if (mNewsstandManager?.getDownloadsAllowedOnCellularStatus() == true) {
                        onHandleDownload(holder, true)
                    } else {
                        onHandleDownloadBlocked()
                    }
                } else {
                    mItemState?.put(edition.getEditionGuid(), BasicContentAdapter.ITEM_STATE.DELETING)
                    onHandleDelete(holder, edition)
                }
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }


    /**
     * Shows the working state and asks the edition manager to remove the edition. Failure clears
     * the DELETING mark and puts the captured holder's button back to complete; success clears the
     * mark and hands the edition to deletionCompleted.
     */
    override fun onHandleDelete(holder: ContentViewHolder, content: ReaderEdition){

        try{
            if(holder != null && content != null) {
                holder.getMDownloadsBtn()?.setShowWorking()
                ReaderManager.getInstance().editionManager?.remove(content.getEditionGuid(), object: IContentManager.IContentListener<PageCollection> {
                    override fun failed(exception: ContentException) {
                        try{
                            mItemState?.remove(content.getEditionGuid())
                            holder.getMDownloadsBtn()?.setDownloadComplete()
                        }catch(e:java.lang.Exception){
                            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ce.internalException = e
                            NewsstandManager.reportError(ce)
                        }
                    }

                    override fun deliverContent(collection: PageCollection?) {
                        try{
                            //remove deleting marker...
                            mItemState?.remove(content.getEditionGuid())
                            deletionCompleted(content)
                        }catch (e:java.lang.Exception){
                            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ce.internalException = e
                            NewsstandManager.reportError(ce)
                        }
                    }
                })
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * While a download is in progress, the button shows the stored percent, or the working state
     * if none is stored, and the listener is reattached without starting a new download. Otherwise
     * an edition with no item state shows complete or not downloaded, a DELETING one shows
     * working, and any other state leaves the button as it is.
     */
    override fun updateDownloadButtonState(holder: ContentViewHolder, edition: ReaderEdition){
        try {
            if (holder != null && holder.getMDownloadsBtn() != null) {
                if (edition is ReaderEdition) {
                    if(ReaderManager.getInstance().editionManager.isInProgress(edition) ){
                        //Defaut is working...
                        if(this.mDownloadProgress != null && this.mDownloadProgress!!.containsKey(edition.editionGuid)){
                            holder.getMDownloadsBtn()?.setIsDownloading()
                            val progress = this.mDownloadProgress!!.get(edition.editionGuid)
                            if(progress != null) {
                                holder.getMDownloadsBtn()?.updateProgress(progress)
                            }
                        }else{
                            holder.getMDownloadsBtn()?.setShowWorking()
                        }
                        // Reattaching also points the packet at this holder, so later progress
                        // callbacks update the row now on screen.
                        onHandleDownload(holder, false)
                    }else{
                        if (mItemState?.get(edition.editionGuid) == null) {
                            if(edition.isDownloaded()){
                                holder.getMDownloadsBtn()?.setDownloadComplete()
                            }else{
                                holder.getMDownloadsBtn()?.setNotDownloaded()
                            }
                        }else if (mItemState?.get(edition.editionGuid) == BasicContentAdapter.ITEM_STATE.DELETING) {
                            holder.getMDownloadsBtn()?.setShowWorking()
                        }
                    }
                }
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Puts the given edition back into the list at its case-insensitive guid match and posts a
     * refresh, so updateDownloadButtonState redraws that row's button; no match leaves the list
     * unchanged.
     */
    override fun deletionCompleted(content: ReaderEdition){

        try {
            if (content is ReaderEdition) {
                val result = items?.indexOfFirst {
                    if(it != null) {
                        it.editionGuid?.equals(content.editionGuid, true) ?: false
                    }else false
                } ?: -1

                if (result != -1) {
                    items?.set(result, content)
                    mHandler.post {
                        notifyItemChanged(result)
                    }
                }
            }
        }catch (e:Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

}
