/*
 * Base RecyclerView holder that stores an optional click listener and routes clicks to it. It also
 * supplies empty bind and recycle hooks that subclasses override.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.listener.OnClickedIndexListener;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class BaseRecyclerViewVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String TAG = BaseRecyclerViewVH.class.getSimpleName();

    private View.OnClickListener mClickListener;

    public BaseRecyclerViewVH(View view){
        super(view);
    }

    public BaseRecyclerViewVH(View view, View.OnClickListener onClickListener) {
        super(view);

        this.mClickListener = onClickListener;
    }

    /**
     * Runs only if this holder has been set as some view's click listener, since the constructors
     * just store the listener. An OnClickedIndexListener also gets getAdapterPosition(), which is
     * RecyclerView.NO_POSITION (-1) while the holder has no adapter position.
     */
    @Override
    public void onClick(View v) {
        try {
            if (mClickListener != null) {
                if (mClickListener instanceof OnClickedIndexListener) {
                    ((OnClickedIndexListener) mClickListener).onClick(v, getAdapterPosition());
                } else {
                    mClickListener.onClick(v);
                }
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Hook for subclasses to fill their views from an item; the base does nothing, and
     * recycleViewHolder below is the matching reset hook.
     */
    public void bindDataToViewHolder(Object object, int position) {   }

    public void recycleViewHolder(){    }
}
