/*
 * Shows bookmarked reader pages in a RecyclerView, built on BaseRecyclerViewAdapter, which
 * supplies the item list (mList), the selection state (mSelectedItems), the selection colour and
 * the click listeners. getItemViewType sorts each item by its page type into code 1 or 2, or 100
 * for anything else, and getLayout maps those codes to layout resources. onBindViewHolder sets the
 * row title, starts loading a thumbnail whose URL comes from the page's edition and page number,
 * and stores the position and item as tags on the row view. Failures are reported through
 * ReaderManager rather than thrown.
 */
package com.sollario.reader_sdk.adapter.bookmarks;

import android.graphics.Color;
import android.view.View;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;

/**
 * Provides implementation of BaseRecyclerViewAdapter for Bookmarks
 */
public class PSBookmarksListAdapter extends BaseRecyclerViewAdapter<IContent, BookmarkVH> {

    /**
     * Passed as the source to every ContentException this adapter reports.
     */
    private final static String TAG = "PS_"+PSBookmarksListAdapter.class.getSimpleName();


    /**
     * @param onItemClickListener the listener for responding to item click events
     * @param onLongClickListener the listener for responding to item long click events
     */
    public PSBookmarksListAdapter(View.OnClickListener onItemClickListener, View.OnLongClickListener onLongClickListener){
        super(onItemClickListener, onLongClickListener);
    }


    @Override
    public int getItemViewType(int position) {
        // A "normal" page gives 1 and a "popup" page gives 2. Any other page type, an item that is
        // not a BaseReaderPage, or an exception falls through to 100, which getLayout maps to the
        // simple text layout. A null page type or a bad position throws inside the try and is
        // caught.
        try {
            IContent item = mList.get(position);
            if(item instanceof BaseReaderPage){
                BaseReaderPage page = (BaseReaderPage) item;
                if(page.getPageType().equals("normal")){
                    return 1;
                }else if(page.getPageType().equals("popup")){
                    return 2;
                }
            }
        }catch (Exception ex) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
        return 100;
    }

    @Override
    public int getLayout(int layoutType) {
        switch (layoutType){
            case 1:
                return R.layout.bookmarks_normal_item;
            case 2:
                return R.layout.bookmarks_popup_item;
            default:
                return R.layout.view_simple_text;
        }
    }

    /**
     *
     * @param v view from inflated layout to pass into ViewHolder
     * @param viewType the type of viewholder to return
     */
    @Override
    protected BookmarkVH getViewHolder(View v, int viewType) {
        // Every view type gets a BookmarkVH wired to the item click listener.
        return new BookmarkVH(v, mItemClickListener);
    }

    /**
     *
     * @param holder the viewholder to bind the items to
     * @param position index of the item from list stored within the adapter
     */
    @Override
    public void onBindViewHolder(BookmarkVH holder, int position) {
        try {
            //obtain data from the list of items within the adapter
            IContent item = mList.get(position);
            // Only ReaderPage items get a title, a thumbnail and tags. Other items only get the
            // selection background below.
            if (item instanceof ReaderPage) {
                ReaderPage bookmarkedPage = (ReaderPage) item;
                holder.mTitle.setText(bookmarkedPage.getDisplayName());
                if (holder.mImageView != null) {
                    // Both callbacks are empty, so this adapter does nothing with a delivered
                    // image or a failed load.
                    IContentManager.IContentListener listener = new IContentManager.IContentListener<ByteContent>(){
                        @Override
                        public void deliverContent(ByteContent object) {}
                        @Override
                        public void failed(ContentException contentException) {}
                    };
                    ImageOptions options = new ImageOptions();
                    options.placeholderResource = R.drawable.cover_placeholder;
                    // The page number is passed as text, so page 12 becomes "12", together with
                    // the edition guid and the fixed "400" argument.
                    String imageURL = mReaderManager.getEndpointManager().getImageByPnumEndpoint(bookmarkedPage.getEditionGuid(), String.valueOf(bookmarkedPage.getPageNum()),  "400").toString();
                    holder.mImageView.setTag(R.id.tag_imageUrl, imageURL);
                    mReaderManager.getImageManager().loadImage(holder.mImageView, imageURL, options, listener);
                }
                // Click listeners receive only the View, so these tags are how they find the
                // clicked position and bookmark.
                holder.itemView.setTag(R.id.tag_metaPosition, position);
                holder.itemView.setTag(R.id.tag_metaItem, bookmarkedPage);
            }

            // The background is set in both branches because recycled rows keep whatever colour an
            // earlier bind gave them.
            if(mSelectedItems.get(position)) {
                holder.itemView.setBackgroundColor(mSelectionColour);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }//end if selected item
        }catch (Exception ex) {
            // A failure partway through leaves the row partly bound and is reported instead of
            // crashing the list.
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(ex);
            ReaderManager.getInstance().reportError(error);
        }
    }
}
