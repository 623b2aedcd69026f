/*
 * Renders configured menu items as RecyclerView rows in three layouts: header for types header and
 * overflowHeader, top for menutop, and simple for every other type. At bind time, the state stored
 * at a row's position selects which PSConfigItemState of the item is drawn. DEFAULT is used when
 * no state is stored, and also when the item lacks the requested state. The state map can be
 * replaced with updateStates, but that call does not notify the adapter, so rows show new states
 * only once they are rebound.
 */
package com.sollario.reader_sdk.adapter;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.viewholders.MenuViewBaseVH;
import com.sollario.reader_sdk.component.viewholders.MenuViewHeaderVH;
import com.sollario.reader_sdk.component.viewholders.MenuViewSimpleVH;
import com.sollario.reader_sdk.component.viewholders.MenuViewTopVH;

public class MenuAdapter extends BaseRecyclerViewAdapter<PSConfigItem, MenuViewBaseVH> {

    private static final String TAG = "PS_" + MenuAdapter.class.getSimpleName();

    private PSConfigMenuSettings mConfigMenuSettings;
    /**
     * Keyed by adapter position rather than by item, so reordering the list without rebuilding
     * this map moves states onto other rows.
     */
    private SparseArray<PSConfigItemState.ITEM_STATE> mStates;

    @Override
    public int getItemViewType(int position) {
        try {
            PSConfigItem menuItem = mList.get(position);
            if (menuItem != null) {
                // Type names are matched without regard to case; a null type throws, which is
                // reported before falling through to 100.
                if(menuItem.type.equalsIgnoreCase("header") || menuItem.type.equalsIgnoreCase("overflowHeader") ) {
                    return 1;
                }
                else if (menuItem.type.equalsIgnoreCase("menutop")) {
                    return 2;
                }else{
                    return 3;
                }
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
        // 100 is returned for a null item or after an exception; getLayout and getViewHolder treat
        // it like the simple type.
        return 100;
    }

    @Override
    public int getLayout(int viewType) {

        if(viewType == 1){
            return R.layout.menu_header_vh;
        }
        else if(viewType == 2){
            return R.layout.menu_top_vh;
        }
        else if(viewType == 3){
            return R.layout.menu_simple_vh;
        }

        // Any other view type falls back to the simple layout
        return R.layout.menu_simple_vh;
    }

    public void updateStates(SparseArray<PSConfigItemState.ITEM_STATE> states){
        // The map is stored by reference, and nothing is rebound until the caller notifies the
        // adapter.
        mStates = states;
    }

    public MenuAdapter(PSConfigMenuSettings configMenuSettings, SparseArray<PSConfigItemState.ITEM_STATE> states, View.OnClickListener onClickListener) {
        super(onClickListener);
        try{
            mConfigMenuSettings = configMenuSettings;
            mStates = states;
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * This constructor starts with an empty state map, so every row is drawn as DEFAULT until
     * updateStates supplies a map.
     */
    public MenuAdapter(View.OnClickListener onClickListener, PSConfigMenuSettings configMenuSettings){
        super(onClickListener);
        mConfigMenuSettings = configMenuSettings;
        mStates = new SparseArray<>();
    }


    @Override
    protected MenuViewBaseVH getViewHolder(View view, int viewType) {

        if(viewType == 2){
            return new MenuViewTopVH(view, mItemClickListener, mConfigMenuSettings);
        }
        else if(viewType == 1){
            return new MenuViewHeaderVH(view, mItemClickListener, mConfigMenuSettings);
        }
        return new MenuViewSimpleVH(view, mItemClickListener, mConfigMenuSettings);
    }

    @Override
    public void onBindViewHolder(MenuViewBaseVH viewHolder, int position) {
        try {
            PSConfigItem menuItem = mList.get(position);
            if (menuItem != null) {

                // Positions with no stored state use DEFAULT. Example: a map holding only position
                // 2 gives row 2 its stored state and every other row DEFAULT.
                PSConfigItemState.ITEM_STATE selectedItemState = mStates.get(position);
                if (selectedItemState == null) {
                    selectedItemState = PSConfigItemState.ITEM_STATE.DEFAULT;
                }

                PSConfigItemState itemState = menuItem.getState(selectedItemState);
                // When the item has no entry for the requested state, DEFAULT is tried instead.
                if (itemState == null) {
                    Log.e(TAG, "State: " + selectedItemState.name() + " requested for type:"+menuItem.type+" at menu item index: " + position +" was not found, using "+ PSConfigItemState.ITEM_STATE.DEFAULT.name());
                    itemState = menuItem.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
                }

                // If DEFAULT is missing too, the row is not bound and a recycled holder keeps its
                // previous content.
                if (itemState != null) {
                    viewHolder.bindDataToViewHolder(itemState, position);
                }
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }
}
