/*
 * Generic RecyclerView adapter base. It inflates item views from a per-view-type layout, hands
 * them to subclasses to build view holders, and wires click and long-click handling onto each one.
 * It keeps a toggle set of selected positions. A long click on a view carrying its position under
 * tag_metaPosition flips that position, redraws the row, and then forwards the event to the
 * caller's long-click listener. getSelection maps selected positions back to items in the current
 * list. A main-thread Handler is available to subclasses and is released by onAdapterDestroyed.
 */
package com.sollario.reader_sdk.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.viewholders.BaseRecyclerViewVH;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for RecyclerView Adapters
 */

public abstract class BaseRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    private static final String TAG = "BaseRecyclerViewAdapter";

    //region Fields

    protected List<T> mList;
    public boolean mIsVisible = true;
    protected Handler mHandler;
    protected int mSelectionColour;
    protected int mTextColour = 0;
    //Listener to insulate view holder click event
    protected View.OnClickListener mItemClickListener;
    protected View.OnLongClickListener mItemLongClickListener;
    /**
     * Wraps the caller's long-click listener so that selection is toggled first. It is only built
     * by the two-listener constructor.
     */
    protected View.OnLongClickListener mInternalLongClickListener;
    /**
     * Keys are adapter positions. Deselecting deletes the key rather than storing false, so size()
     * equals the number of selected items.
     */
    protected SparseBooleanArray mSelectedItems;
    protected ReaderManager mReaderManager;

    //endregion

    //region Constructor

    public BaseRecyclerViewAdapter() {
        init();
    }

    public BaseRecyclerViewAdapter(View.OnClickListener listener) {
        try {
            mItemClickListener = listener;
            init();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public BaseRecyclerViewAdapter(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        try {
            mItemClickListener = clickListener;
            mInternalLongClickListener = v -> {

                // The position is read from a view tag. A holder that never sets tag_metaPosition
                // still forwards the long click but is never selected.
                Object tagObject = v.getTag(R.id.tag_metaPosition);
                if (tagObject instanceof Integer) {
                    int tag = (int) tagObject;
                    selectItem(tag);
                }

                if (mItemLongClickListener != null) {
                    return mItemLongClickListener.onLongClick(v);
                }

                return false;//No long click listener set, event not consumed
            };

            // The lambda reads this field when the click happens, not when the lambda is created,
            // so assigning it after building the lambda is fine.
            mItemLongClickListener = longClickListener;
            init();

        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Called by every constructor. The Handler is bound to the main looper, so posted work runs on
     * the UI thread whichever thread builds the adapter.
     */
    private void init() {
        mReaderManager = ReaderManager.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
        mSelectedItems = new SparseBooleanArray();
    }

    //endregion

    //region Abstract Methods

    protected abstract S getViewHolder(View view, int viewType);

    public abstract int getLayout(int viewType);

    @Override
    public abstract int getItemViewType(int position);

    //endregion

    //region Public Methods

    @Override
    public S onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate using the item layout
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayout(viewType), parent, false);
        //Pass off to subclass for view holder creation
        S holder = getViewHolder(view, viewType);
        //Set the onClickListener and onLongClickListener on the new view holder
        setListeners(holder);
        return holder;
    }

    public void onAdapterDestroyed() {
        try {
            if (mHandler != null) {
                // Passing null removes every pending callback and message. The field is then
                // nulled so that a second call does nothing.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void onViewRecycled(S holder) {
        super.onViewRecycled(holder);
        try {
            // Only holders derived from BaseRecyclerViewVH get their own recycle hook; others get
            // just the default recycling.
            if (holder instanceof BaseRecyclerViewVH) {
                BaseRecyclerViewVH baseHolder = (BaseRecyclerViewVH) holder;
                baseHolder.recycleViewHolder();
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public void setTextColour(int colourInt) {
        mTextColour = colourInt;
    }

    //region Selection Methods

    //Toggle item selection
    public void selectItem(int pos) {
        try {
            // SparseBooleanArray.get returns false for absent keys, so an unseen position becomes
            // selected. Long-clicking position 4 twice selects it and then deselects it.
            if (mSelectedItems.get(pos)) {//Item is selected, remove
                mSelectedItems.delete(pos);
            } else {//Item isn't selected, add
                mSelectedItems.put(pos, true);
            }
            // Only the toggled row is rebound, so its holder can redraw its selected state.
            notifyItemChanged(pos);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public void cancelSelections() {
        try {
            mSelectedItems.clear();
            // Every row is rebound because any number of positions may have been cleared.
            notifyDataSetChanged();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public List<T> getSelection() {
        List<T> retVal = null;

        if (mList != null && mList.size() > 0) {

            int selectionSize = mSelectedItems.size();

            if (selectionSize > 0) {
                retVal = new ArrayList<>();
                for (int counter = 0; counter < selectionSize; counter++) {
                    // keyAt walks keys in ascending order, so items come back in list order. A
                    // position at or beyond the list size is skipped: selected {1, 5} with a
                    // 3-item list returns only item 1.
                    int position = mSelectedItems.keyAt(counter);
                    if (position < mList.size()) {
                        retVal.add(mList.get(position));
                    }
                }
                // Callers get null rather than an empty list whenever nothing resolves, and also
                // when there is no list or no selection.
                if (retVal.isEmpty()) {
                    retVal = null;
                }
            }
        }

        return retVal;
    }

    //endregion

    //Sets the click and long click listeners on the view holder
    public void setListeners(S holder) {
        // Click handling is attached only when the holder itself implements OnClickListener.
        if (holder instanceof View.OnClickListener) {
            holder.itemView.setOnClickListener((View.OnClickListener) holder);
        }

        // Installs the wrapping long-click listener from the two-listener constructor, so
        // selection is toggled before the caller's listener runs.
        holder.itemView.setOnLongClickListener(mInternalLongClickListener);
    }

    public void setSelectionColour(int colourInt) {
        mSelectionColour = colourInt;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public List<T> getItems() {
        return mList;
    }

    public void setItems(List<T> list) {
        try {
            // The list is stored by reference and no notify call is made, so callers must trigger
            // a refresh themselves after swapping lists.
            mList = list;
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public List<T> getList() {
        return mList;
    }

    //endregion
}
