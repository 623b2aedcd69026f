/*
 * Shows bookmarked content as RecyclerView rows, with popup articles and other pages split by view
 * type, each with its own layout and holder. Binding runs the base class's binding first, then
 * adds a publication title, a popup title and a share-button tag. Titles are looked up in
 * mEditionMap and mPublicationsMap, so those maps must be filled before rows are bound or the
 * lookups find nothing. The download button works as a bookmark toggle: removal goes through
 * onHandleDelete, which also updates the list, so deletionCompleted has nothing left to do. Many
 * methods catch exceptions and report them through NewsstandManager instead of throwing.
 */
package com.sollario.readerui.component.adapter

import android.text.TextUtils
import android.view.View

import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.PopupPage
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.BookmarkViewHolder
import com.sollario.readerui.component.viewholder.ContentViewHolder
import com.sollario.readerui.component.viewholder.PopupViewHolder

import java.util.Locale

open class BookmarksAdapter : BasicContentAdapter<BaseContent> {

    /**
     * Called with the row's content when its share button is tapped; when null, taps do nothing.
     */
    protected val shareClickHandler: ((BaseContent?) -> Unit)?

    var mEditionMap: Map<String, PageCollection>? = null
    /**
     * Put before the page number or display name in getTitle, with a space between; for example,
     * prefix "Page" and page number 5 give "Page 5".
     */
    var mTitlePrefix: String? = null

    /**
     * Thumbnail height in pixels, as a string, read from the bookmark-specific dimension resource.
     */
    override fun getImageHeight(): String =
        mReaderManager.applicationContext.resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_bookmark_imageHeight).toString()

    // View types: 1 = bookmarked page, 2 = popup article
    override fun getLayout(type: Int): Int {
        return when (type) {
            1 -> R.layout.ps_item_bookmark
            2 -> R.layout.ps_item_bookmark_article
            else -> R.layout.view_simple_text
        }
    }

    /**
     * Any PopupPage gets type 2 and everything else gets type 1, so the types this method returns
     * never reach getLayout's fallback layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (items[position] is PopupPage)
            return 2
        return 1
    }

    constructor(clickListener: View.OnClickListener, listener: View.OnClickListener? = null, shareClickHandler: ((BaseContent?) -> Unit)? = null) : super(clickListener, listener) {
        this.shareClickHandler = shareClickHandler
    }

    override fun onHandleDelete(holder: ContentViewHolder, content: BaseContent) {
        try {
            // Drops the bookmark from the manager first, then removes the row. The index is read
            // before removal so notifyItemRemoved gets the old position; the rows after it are
            // rebound so the positions their clicks read follow the removal.
            mReaderManager?.bookmarkManager?.removeBookmark(content, null, true, null)
            // -1 when the content is no longer in the list; in that case nothing is removed or
            // notified.
            val index = items?.indexOf(content) ?: -1
            if (index != -1) {
                items?.remove(content)
                notifyItemRemoved(index)
                // The range covers every row after the removed one; for example, with 5 items and
                // a removal at index 2, the list drops to 4 and rows 2 to 3 are rebound (4 - 2 = 2
                // rows).
                notifyItemRangeChanged(index, (items?.size ?: index) - index)
            }
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    protected override fun getViewHolder(itemView: View, viewType: Int): ContentViewHolder {
        val viewHolder : BookmarkViewHolder
        // PopupViewHolder is held in a BookmarkViewHolder variable, so both kinds get the same
        // download icons and the same share-button listener.
        if (viewType == 2)
            viewHolder = PopupViewHolder(itemView, mItemClickListener)
        else
            viewHolder = BookmarkViewHolder(itemView, mItemClickListener)

        //Set images
        if (mDownloadImage != null)
            // Custom icons are copied onto the download button only when they are set; otherwise
            // the button keeps its own images.
            viewHolder.mDownloadsBtn?.mDownloadImage = mDownloadImage
        if (mDownloadCompleteImage != null)
            viewHolder.mDownloadsBtn?.mDownloadCompleteImage = mDownloadCompleteImage
        if (mDownloadSelectorImage != null)
            viewHolder.mDownloadsBtn?.mDownloadSelector = mDownloadSelectorImage

        viewHolder.mShareButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The position is the holder's current adapter position. A holder with no
                // position reads as -1 and does nothing.
                val metaPosition: Int = viewHolder.adapterPosition
                if (metaPosition != -1) {
                    // The content comes from the current position, not from the tag that
                    // updateShareButton stores.
                    val content = items?.get(metaPosition)
                    if (content != null)
                        shareClickHandler?.invoke(content)
                }
            }
        })

        return viewHolder
    }

    override fun updateDownloadButtonState(holder: ContentViewHolder, content: BaseContent) {
        try {
            // The download button shows bookmark state: complete when bookmarked, not downloaded
            // otherwise.
            if (content?.isBookmarked == true)
                holder?.mDownloadsBtn?.setDownloadComplete()
            else
                holder?.mDownloadsBtn?.setNotDownloaded()
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    override fun handleDownloadButtonClick(holder: ContentViewHolder, content: BaseContent) {
        try {
            //Add or Remove Bookmark via bookmark manager
            if (content?.isBookmarked == true)
                // Removal goes through onHandleDelete so the row disappears at once. Adding only
                // tells the bookmark manager and leaves the list unchanged.
                onHandleDelete(holder, content)
            else
                mReaderManager?.bookmarkManager?.addBookmark(content, null, true, null)
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    override fun deletionCompleted(content: BaseContent) {
        //Do Nothing, we deleted it ourselves
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // The base binding runs first, and the title and share steps below are applied after it.
        super.onBindViewHolder(holder, position)
        try {
            val content = items[position]
            updatePublicationTitle(holder, content)
            if (content is BaseContent)
                updatePopupTitle(holder, content)

            updateShareButton(holder, position)
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    protected fun updateShareButton(holder: ContentViewHolder?, position: Int) {
        try {
            if (holder is BookmarkViewHolder)
                // Stores the bound position under tag_metaPosition. The share listener in
                // getViewHolder reads adapterPosition instead of this tag.
                holder.mShareButton?.setTag(R.id.tag_metaPosition, position)
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    protected open fun updatePopupTitle(holder: ContentViewHolder?, content: BaseContent?) {
        try {
            if (holder is PopupViewHolder)
                // Only popup rows get a popup title, taken from the content's displayName.
                holder.getMPopupTitle()?.text = content?.displayName
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    protected open fun updatePublicationTitle(holder: ContentViewHolder?, content: BaseContent?) {
        try {
            if (holder is BookmarkViewHolder) {
                // Only reader pages get a publication title. The steps start from pubGuid. When
                // pubGuid is empty and mEditionMap holds the page's edition, a ReaderEdition sets
                // its publicationName directly, while any other collection supplies its
                // publicationId. For example, with an empty pubGuid and a ReaderEdition entry, the
                // edition's name is set and publicationId stays empty, so the lookup below is
                // skipped.
                if (content is BaseReaderPage) {
                    var publicationId = content?.pubGuid
                    if (TextUtils.isEmpty(content.pubGuid)) {
                        if (mEditionMap?.containsKey(content.editionGuid) == true) {
                            val collection = mEditionMap?.get(content.editionGuid)
                            if (collection is ReaderEdition)
                                holder.getMContentTitle()?.text = collection.publicationName
                            else
                                publicationId = mEditionMap?.get(content.editionGuid)?.publicationId
                        }
                    }

                    // Keys are matched after lowercasing with the default locale, so IDs that
                    // differ only in case find the same publication. When an entry is found, its
                    // name overwrites any title set above.
                    if (!TextUtils.isEmpty(publicationId) && mPublicationsMap?.containsKey(publicationId!!.lowercase(Locale.getDefault())) == true)
                        mPublicationsMap?.get(publicationId!!.lowercase(Locale.getDefault()))?.let {
                            holder.getMContentTitle()?.text = it.name
                        }
                }
            }
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
    }

    override fun getImagePath(content: BaseContent): String {
        try {
            if (content is BaseReaderPage) {
                // Reader-page thumbnails live in the "thumbnails" temp directory of the page's
                // publication. Other content, or a failure, returns an empty string.
                return ReaderManager.getInstance().pathManager.getTempDirFor(content.pubGuid, "thumbnails")
            }
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
        return ""
    }

    override fun getImageUrl(content: BaseContent): String {
        try {
            // Popups use their own thumbnailUrl when it is non-empty, and otherwise the page JPG
            // endpoint for their pageId. Other reader pages use the image-by-page-number endpoint,
            // built from the edition guid, the display name and mImageHeight. Anything else
            // returns an empty string.
            if (content is PopupPage) {
                if (!TextUtils.isEmpty(content.thumbnailUrl))
                    return content.thumbnailUrl
                else
                    return mReaderManager.endpointManager.getPageJpgEndpoint(content.pageId).toString()
            } else if (content is BaseReaderPage)
                return mReaderManager.endpointManager.getImageByPnumEndpoint(content.editionGuid, content.displayName, mImageHeight).toString()
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }

        return ""
    }

    override fun getTitle(content: BaseContent): String {
        if (content is PopupPage)
            // Popups are titled by page number; all other content is titled by displayName.
            return "$mTitlePrefix ${content.pageNum}"

        return "$mTitlePrefix ${content?.displayName}"
    }

    override fun getSubTitle(content: BaseContent): String? {
        try {
            if (content is BaseReaderPage)
                // The edition's name is passed through getFormattedDate. An empty string is
                // returned when the content is not a page, its edition is not in mEditionMap, or
                // the name is null.
                mEditionMap?.get(content.editionGuid)?.name?.let { return getFormattedDate(it) }
        } catch (e: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = e
            NewsstandManager.reportError(ce)
        }
        return ""
    }
}
