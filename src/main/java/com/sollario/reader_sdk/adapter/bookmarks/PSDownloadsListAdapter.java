/*
 * Lists downloaded content in a RecyclerView, using the bookmark row layout and the BookmarkVH
 * holder. Every non-null item gets view type 1, and a null item or a failed lookup gets 100.
 * getViewHolder applies mTextColour to the title when one is set. onBindViewHolder fills in the
 * title, thumbnail, tags and selection background. A BaseReaderPage item uses its own edition and
 * page number for the thumbnail, and any other content is treated as a whole edition shown by its
 * page 1.
 */
package com.sollario.reader_sdk.adapter.bookmarks;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;

/**
 * Provides implementation of BaseRecyclerViewAdapter for Downloads
 */
public class PSDownloadsListAdapter extends BaseRecyclerViewAdapter<IContent, BookmarkVH> {

    /**
     * Passed as the source to every ContentException this adapter reports.
     */
    private final static String TAG = "PS_" + PSDownloadsListAdapter.class.getSimpleName();


    /**
     * Class constructor
     */
    public PSDownloadsListAdapter(View.OnClickListener onItemClickListener, View.OnLongClickListener onLongClickListener) {
        super(onItemClickListener, onLongClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // A null item or an exception such as a bad position falls through to 100, which getLayout
        // maps to the simple text layout.
        try {
            IContent content = mList.get(position);
            if (content != null) {
                return 1;
            }
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return 100;
    }

    @Override
    public int getLayout(int layoutType) {
        switch (layoutType) {
            case 1:
                return R.layout.bookmarks_normal_item;
            default:
                return R.layout.view_simple_text;
        }
    }

    /**
     * @param v        view from inflated layout to pass into ViewHolder
     * @param viewType the type of viewholder to return
     */
    @Override
    protected BookmarkVH getViewHolder(View v, int viewType) {
        // Colour is applied once, when the holder is created, not on every bind.
        BookmarkVH holder = new BookmarkVH(v, mItemClickListener);
        try {
            // A value of 0 means no colour is set. Because Color.TRANSPARENT is also 0, a fully
            // transparent text colour cannot be applied this way.
            if (mTextColour != 0) {
                holder.mTitle.setTextColor(mTextColour);
            }
        } catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return holder;
    }

    /**
     * @param holder   the viewholder to bind the items to
     * @param position index of the item from list stored within the adapter
     */
    @Override
    public void onBindViewHolder(BookmarkVH holder, int position) {
        try {
            //obtain data from the list of items within the adapter
            IContent content = mList.get(position);
            // A null item skips the title, image and tags, but it still gets the selection
            // background below.
            if (content != null) {
                TextView title = holder.mTitle;
                // Without a title view, the thumbnail and tags are also skipped.
                if (title != null) {
                    title.setText(content.getDisplayName());
                    if (holder.mImageView != null) {
                        // Both callbacks are empty, so load results and failures are ignored here.
                        IContentManager.IContentListener listener = new IContentManager.IContentListener<ByteContent>() {
                            @Override
                            public void deliverContent(ByteContent object) {
                            }

                            @Override
                            public void failed(ContentException contentException) {
                            }
                        };
                        ImageOptions options = new ImageOptions();
                        options.placeholderResource = R.drawable.cover_placeholder;

                        // These are the defaults for plain content: the content id is used as the
                        // edition and page 1 as the thumbnail. For a BaseReaderPage on page 5 of
                        // edition "E", the request becomes ("E", "5", "400").
                        int pageNum = 1;
                        String editionId = content.getId();
                        if (content instanceof BaseReaderPage) {
                            BaseReaderPage page = (BaseReaderPage) content;
                            pageNum = page.getPageNum();
                            editionId = page.getEditionGuid();
                        }
                        String imageURL = mReaderManager.getEndpointManager().getImageByPnumEndpoint(editionId, String.valueOf(pageNum), "400").toString();
                        // The URL tag is written before loadImage is called, so it is already on
                        // the view when loading starts.
                        holder.mImageView.setTag(R.id.tag_imageUrl, imageURL);
                        mReaderManager.getImageManager().loadImage(holder.mImageView, imageURL, options, listener);
                    }
                    // Click listeners receive only the View and read the position and item back
                    // from these tags.
                    holder.itemView.setTag(R.id.tag_metaPosition, position);
                    holder.itemView.setTag(R.id.tag_metaItem, content);
                }
            }

            // Both branches set a colour because recycled rows keep the background from their
            // previous bind.
            if (mSelectedItems.get(position)) {
                holder.itemView.setBackgroundColor(mSelectionColour);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }//end if selected item
        } catch (Exception ex) {
            // Binding errors are reported and the row may be left partly filled.
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
    }
}
