/*
 * Shows downloaded editions as RecyclerView rows that all use one view type and the download
 * layout. Each new holder gets the adapter's custom download-button icons, and binding adds a
 * publication title after the base class's binding. deletionCompleted removes an edition once its
 * deletion finishes. When it is called off the main thread, it moves that list change onto the UI
 * thread. Errors are caught and reported through NewsstandManager instead of being thrown.
 */
package com.sollario.readerui.component.adapter

import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.threading.PSThreadManager
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.ContentViewHolder
import com.sollario.readerui.component.viewholder.DownloadViewHolder

import java.util.Locale

open class DownloadsAdapter : BasicNewsstandAdapter {

    override fun getImageHeight(): String =
        mReaderManager.applicationContext.resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_download_imageHeight).toString()

    /**
     * Both listeners are passed straight to the base adapter.
     */
    constructor(clickListener: View.OnClickListener, blockedClickListener: View.OnClickListener) : super(clickListener, blockedClickListener) {}

    // View type 3 = downloaded edition
    override fun getLayout(type: Int): Int {
        return when (type) {
            3 -> R.layout.ps_item_download
            else -> super.getLayout(type)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets type 3, so in this class getLayout and getViewHolder always take
        // their type-3 branch. Their super fallbacks run only for other types.
        return 3
    }


    override fun getViewHolder(itemView: View, viewType: Int): ContentViewHolder {

        val viewHolder = when (viewType) {
            3 -> DownloadViewHolder(itemView, mItemClickListener)
            else -> super.getViewHolder(itemView, viewType)
        }

        //Set images
        if (mDownloadImage != null)
            // Custom icons replace the button's defaults only when they are set. This applies to
            // the fallback holder too.
            viewHolder.mDownloadsBtn?.mDownloadImage = mDownloadImage
        if (mDownloadCompleteImage != null)
            viewHolder.mDownloadsBtn?.mDownloadCompleteImage = mDownloadCompleteImage
        if (mDownloadSelectorImage != null)
            viewHolder.mDownloadsBtn?.mDownloadSelector = mDownloadSelectorImage

        return viewHolder
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        try {
            if (holder is DownloadViewHolder) {
                val actualHighlight = items?.get(position)
                updatePublicationTitle(holder, actualHighlight)
            }
        } catch (e: java.lang.Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    protected fun updatePublicationTitle(holder: DownloadViewHolder?, content: BaseContent?) {
        try {
            // The title comes from the publication map entry, looked up by the lowercased ID.
            // Without a key match, the edition's own non-empty publicationName is used. Otherwise
            // the title is left as the base binding set it. A matched key whose value is null sets
            // no title and skips the fallback.
            if (holder is DownloadViewHolder && content is ReaderEdition) {
                if (!TextUtils.isEmpty(content.publicationId) && mPublicationsMap?.containsKey(content.publicationId.lowercase(Locale.getDefault())) == true)
                    mPublicationsMap?.get(content.publicationId.lowercase(Locale.getDefault()))?.let {
                        holder.getMContentTitle()?.text = it.publicationName
                    }
                else if (content.publicationName != null && content.publicationName!!.length > 0)
                    holder.getMContentTitle()?.text = content.publicationName
            }
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    override fun deletionCompleted(edition: ReaderEdition) {
        try {
            // -1 means the edition is already gone from the list, so nothing is removed or
            // notified.
            val metaPosition = items?.indexOf(edition) ?: -1
            if (metaPosition >= 0) {
                //Must put the update onto the main thread
                // RecyclerView notifications must run on the main thread. Off it, both the list
                // change and notifyItemRemoved are posted to the UI thread, with the index taken
                // again there.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    items?.remove(edition)
                    notifyItemRemoved(metaPosition)
                } else
                    PSThreadManager.getInstance().submitOnUiThread(object : Runnable {
                        override fun run() { // Code to run on the main/UI thread
                            // The index is read again on the UI thread because the list may have
                            // changed between posting and running. If the edition is gone by then,
                            // nothing happens.
                            val uiPosition = items?.indexOf(edition) ?: -1
                            if (uiPosition >= 0) {
                                items?.remove(edition)
                                notifyItemRemoved(uiPosition)
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }
}
