/*
 * Base holder for menu rows built from PSConfigItemState items. bindDataToViewHolder runs
 * applyHeight, applyBackground and applyBorder in that order, then tags the item view with the
 * item; recycleViewHolder removes that tag. Subclasses call super first and then style their own
 * views, and applyBorder is the hook left empty here. The menu-wide settings and the screen
 * density are captured once in the constructor.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class MenuViewBaseVH extends BaseRecyclerViewVH {
    private static final String TAG = MenuViewBaseVH.class.getSimpleName();

    /**
     * Menu-wide styling shared by all rows. It may be null, so subclasses check it before use.
     */
    protected PSConfigMenuSettings mSettings;
    /**
     * Pixels per dp taken from the view's display metrics; for example 3.0 on a 480 dpi screen.
     */
    protected float mScreenDensity;

    public MenuViewBaseVH(View view, PSConfigMenuSettings menuSettings) {
        super(view);

        try {
            this.mSettings = menuSettings;
            mScreenDensity = view.getContext().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public MenuViewBaseVH(View view, View.OnClickListener onClickListener, PSConfigMenuSettings menuSettings) {
        super(view, onClickListener);

        try {
            this.mSettings = menuSettings;
            mScreenDensity = view.getContext().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * A null item leaves the current background. Otherwise the color is set even when it is 0,
     * which is fully transparent in ARGB.
     */
    protected void applyBackground(PSConfigItemState itemState){
        try {
            if (itemState != null) {
                itemView.setBackgroundColor(itemState.backgroundColor);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Takes the row's current RecyclerView.LayoutParams and sets them back, which makes the view
     * request a new layout. If the view is not laid out by a RecyclerView, the cast throws and the
     * exception is reported.
     */
    protected void applyHeight(PSConfigItemState itemState){
        try {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            itemView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    //Override in subclass
    protected void applyBorder(PSConfigItemState itemState){

    }

    /**
     * Non-item objects, including null, fail the instanceof check and change nothing.
     */
    public void bindDataToViewHolder(Object object, int position){
        try {
            if (object instanceof PSConfigItemState) {
                PSConfigItemState currentItem = (PSConfigItemState) object;

                applyHeight(currentItem);

                applyBackground(currentItem);

                applyBorder(currentItem);

                // Stores the bound item on the row under tag_itemConfig, so code holding only the
                // view can read which item it shows.
                itemView.setTag(R.id.tag_itemConfig, currentItem);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Clears the item tag so that a reused row no longer points at its previous item.
     */
    public void recycleViewHolder(){
        try {
            itemView.setTag(R.id.tag_itemConfig, null);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }
}
