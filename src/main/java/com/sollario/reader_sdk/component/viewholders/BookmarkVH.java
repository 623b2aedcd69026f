/*
 * Holder for a bookmark row. Both constructors share init, which looks up a title TextView and an
 * ImageView by id and records the placeholder drawable; recycleViewHolder resets the image view
 * when the holder is reused.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class BookmarkVH extends BaseRecyclerViewVH {
    private static final String TAG = BookmarkVH.class.getSimpleName();

    /**
     * Public fields filled by init and written by the code that binds the row. Either one is null
     * if the layout lacks its id.
     */
    public TextView mTitle;
    public ImageView mImageView;
    /**
     * Drawable resource id of the cover placeholder, set in init.
     */
    public int mPlaceholder;

    public BookmarkVH(View view, View.OnClickListener onClickListener) {
        super(view, onClickListener);

        init(view);
    }

    public BookmarkVH(View view) {
        super(view);

        init(view);
    }

    private void init(View view){
        try {
            mTitle = view.findViewById(R.id.textView);
            mImageView = view.findViewById(R.id.imageView);
            mPlaceholder = R.drawable.cover_placeholder;
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void recycleViewHolder() {
        super.recycleViewHolder();

        try {
            if (mImageView != null) {
                // tag_imageUrl is the key MenuViewSimpleVH sets before loading an icon; clearing
                // it leaves no url attached to the reused view.
                mImageView.setTag(R.id.tag_imageUrl, null);
                mImageView.setImageDrawable(null);
                mImageView.setImageResource(mPlaceholder);
                mImageView.setImageBitmap(null);
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }
}
