/*
 * Adapts the bookmark list to search results, with one layout for every row. For SearchResult
 * items, the title, subtitle, thumbnail URL, thumbnail folder and popup title come from the
 * result's page number, display name and text. Other content falls back to the parent's behavior,
 * as do lookups that throw, after the error is reported through NewsstandManager.
 */
package com.sollario.readerui.component.adapter

import android.text.Html
import android.view.View

import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.SearchResult
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.BookmarkViewHolder
import com.sollario.readerui.component.viewholder.ContentViewHolder
import com.sollario.readerui.component.viewholder.PopupViewHolder

class SearchAdapter(clickListener: View.OnClickListener, listener: View.OnClickListener? = null, shareClickHandler: ((BaseContent?) -> Unit)?) : BookmarksAdapter(clickListener, listener, shareClickHandler)
{
    /**
     * Selects the temporary folder that getImagePath uses for search thumbnails.
     */
    var mPublicationGuid : String? = null

    override fun getLayout(viewType : Int) : Int
    {
        return R.layout.ps_item_search_result
    }

    override fun getItemViewType(position : Int) : Int
    {
        // Every row reports type 2, and getLayout ignores the type, so all rows share the search
        // result layout.
        return 2
    }

    override fun updatePopupTitle(holder : ContentViewHolder?, content : BaseContent?)
    {
        try
        {
            if(holder is PopupViewHolder) {
                 if(content is SearchResult) {
                     // The result text is parsed as HTML, so markup in it shows as styling rather
                     // than as raw tags.
                     holder.mPopupTitle?.setText(Html.fromHtml(content.text))
                }
            }
        }
        catch(e: Exception)
        {
            // A failure is reported rather than rethrown, and the popup title keeps its earlier
            // text.
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    override fun updatePublicationTitle(holder : ContentViewHolder?, content : BaseContent?)
    {
        if(holder is BookmarkViewHolder)
        {
            if(content is SearchResult)
            {
            }
        }
    }

    override fun getTitle(content : BaseContent) : String
    {
        if(content is SearchResult)
            // For example, a prefix of "Page" and page number 12 give "Page 12".
            return "$mTitlePrefix ${content.pageNum}"

        return super.getTitle(content)
    }

    override fun getSubTitle(content : BaseContent) : String?
    {
        if(content is SearchResult)
            return content.displayName

        return super.getSubTitle(content)
    }

    override fun getImageUrl(content : BaseContent) : String
    {
        try
        {
            if(content is SearchResult)
                // The URL is built from the content id, the page number as text and mImageHeight;
                // if this throws, the error is reported and the parent's URL is returned.
                return mReaderManager.getEndpointManager().getImageByPnumEndpoint(content.id, content.pageNum.toString(), mImageHeight).toString()
        }
        catch(e: Exception)
        {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

        return super.getImageUrl(content)
    }

    override fun getImagePath(content : BaseContent) : String
    {
        try
        {
            if(content is SearchResult)
                // All search thumbnails of one publication share its "thumbnails" temp folder.
                return mReaderManager.getPathManager().getTempDirFor(mPublicationGuid, "thumbnails")
        }
        catch(e: Exception)
        {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }

        return super.getImagePath(content)
    }

    override fun getImageHeight() : String
    {
        return mReaderManager.getApplicationContext().resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_search_imageHeight).toString()
    }
}
