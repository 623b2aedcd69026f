/*
 * Tells DiffUtil how two snapshots of menu config item lists differ, so a RecyclerView adapter
 * redraws only the changed rows. Items match by mGuid, contents match by PSConfigItem.equals, and
 * a null list counts as empty.
 */
package com.sollario.reader_sdk.component.menu;

import androidx.recyclerview.widget.DiffUtil;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.List;

public class MenuItemsDiffCallback extends DiffUtil.Callback {

    private static final String TAG = MenuItemsDiffCallback.class.getSimpleName();

    private List<PSConfigItem> mOldList;
    private List<PSConfigItem> mNewList;

    public MenuItemsDiffCallback(List<PSConfigItem> oldList, List<PSConfigItem> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only calls this for pairs that areItemsTheSame already matched, and that only
        // happens when both lists are non-null.
        return mOldList.get(oldItemPosition).equals(mNewList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            if (mOldList != null && mNewList != null) {
                // If the old item's mGuid is null, this throws; the error is reported and the pair
                // is treated as two different items.
                return mOldList.get(oldItemPosition).mGuid.equals(mNewList.get(newItemPosition).mGuid);
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
        return false;
    }

    @Override
    public int getNewListSize() {
        return (mNewList == null) ? 0 : mNewList.size();
    }

    @Override
    public int getOldListSize() {
        return (mOldList == null) ? 0 : mOldList.size();
    }
}
