/*
 * Binds a menu header row whose only changing element is an optional icon loaded from a URL. The
 * constructor finds the two guidelines and the icon, attaches the refresh listener to the icon,
 * and clears the row's own click listener. bindDataToViewHolder takes a PSConfigItemState and
 * either hides the icon or places it beside a guideline, tags it with the state and URL, and
 * starts an image load. The load listener sends success to onImageDownloaded, which tints the icon
 * from that tag, and sends failure to onImageFailed. Errors are wrapped in a ContentException and
 * passed to ReaderManager.reportError rather than thrown.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class MenuViewTopVH extends MenuViewBaseVH {

    private static final String TAG = MenuViewTopVH.class.getSimpleName();

    /**
     * May be null when the inflated layout has no icon view, so each use checks it first.
     */
    private ImageView mIconIV;
    /**
     * Anchors for the Left and Right placements; bind uses them without a null check whenever
     * originates is Left or Right.
     */
    private Guideline mGuildline1;
    private Guideline mGuildline2;

    public MenuViewTopVH(View view, final View.OnClickListener refreshListener, PSConfigMenuSettings settings) {
        super(view, settings);
        try {
            mGuildline1 = view.findViewById(R.id.guideline1);
            mGuildline2 = view.findViewById(R.id.guideline2);

            mIconIV = view.findViewById(R.id.menu_icon_iv);
            if (mIconIV != null) {
                mIconIV.setOnClickListener(refreshListener);
            }
            // Drops any click listener the row had, including one set by the superclass
            // constructor, so the refresh listener is attached only to the icon.
            view.setOnClickListener(null);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void bindDataToViewHolder(Object item, int position) {
        // The superclass binding runs first for every item, and only a PSConfigItemState gets the
        // icon handling below.
        super.bindDataToViewHolder(item, position);
        try {
            if (item instanceof PSConfigItemState) {
                final PSConfigItemState state = (PSConfigItemState) item;
                String url = state.url;

                if (mIconIV != null) {
                    // A null or empty URL hides the icon without touching its tags, so no load
                    // starts and no tint is applied.
                    if (TextUtils.isEmpty(url)) {
                        mIconIV.setVisibility(View.GONE);
                    } else {
                        if(mSettings != null) {
                            // The cast assumes the icon's parent is a ConstraintLayout; any other
                            // parent throws, and the catch below reports it and skips the load.
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)mIconIV.getLayoutParams();
                            // A value other than "Left" or "Right" (case ignored) leaves endToStart and startToEnd
                            // unchanged, though the params are still reapplied.
                            if(mSettings.originates.equalsIgnoreCase("Left")){
                                // Left pins the icon's start to guideline1's end and clears the
                                // opposite constraint, so the two placements never both apply.
                                params.endToStart = ConstraintLayout.LayoutParams.UNSET;
                                params.startToEnd = mGuildline1.getId();
                            } else if(mSettings.originates.equalsIgnoreCase("Right")){
                                // Right is the mirror case: the icon's end goes to guideline2's
                                // start and its start constraint is cleared.
                                params.endToStart = mGuildline2.getId();
                                params.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                            }
                            mIconIV.setLayoutParams(params);
                        }

                        // Set before the load starts so that onImageDownloaded, which reads this
                        // tag rather than the bound item, finds the state when the image arrives.
                        mIconIV.setTag(R.id.tag_itemConfig, state);
                        mIconIV.setVisibility(View.VISIBLE);

                        // Each callback has its own try because it may run after bind has
                        // returned, outside the enclosing catch.
                        IContentManager.IContentListener<ByteContent> iconListener = new IContentManager.IContentListener<ByteContent>() {

                            @Override
                            public void deliverContent(ByteContent byteContent) {
                                try {
                                    onImageDownloaded(byteContent);
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }

                            @Override
                            public void failed(ContentException e) {
                                try {
                                    onImageFailed(e);
                                } catch (Exception ex) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(ex);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }
                        };

                        // only set this when loading image
                        mIconIV.setTag(R.id.tag_imageUrl, url);
                        ReaderManager.getInstance().getImageManager().loadImage(mIconIV, url, iconListener);
                    }
                }
                // Clears the config tag on the row view itself, while the state stays on the icon
                // for the tint lookup.
                itemView.setTag(R.id.tag_itemConfig, null);
            }
        } catch(Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Tints the icon with the tagged state's tint, or a tagged PSConfigItem's DEFAULT state's tint,
     * once the image arrives. Nothing happens unless the icon's config tag holds a
     * PSConfigItemState or a PSConfigItem with a DEFAULT state.
     */
    protected void onImageDownloaded(BaseContent content) {
        try {
            if (mIconIV != null) {
                Object o = mIconIV.getTag(R.id.tag_itemConfig);
                if (o instanceof PSConfigItem) {
                    PSConfigItem item = (PSConfigItem) o;
                    // This class's bind only tags a PSConfigItemState, so this branch handles a
                    // PSConfigItem tag placed some other way and tints from its DEFAULT state.
                    PSConfigItemState state = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
                    if (state != null) {
                        ReaderManager.getInstance().getStylingManager().setViewTint(mIconIV, state.tintColor);
                    }
                } else if (o instanceof PSConfigItemState) {
                    ReaderManager.getInstance().getStylingManager().setViewTint(mIconIV, ((PSConfigItemState) o).tintColor);
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Empty hook, so a failed load here changes neither the icon's visibility nor its tint.
     */
    protected void onImageFailed(ContentException e) {
    }

    @Override
    public void recycleViewHolder() {
        try {
            if (mIconIV != null) {
                // Resource id 0 clears the drawable so a reused holder does not show the previous
                // row's icon while a new load runs.
                mIconIV.setImageResource(0);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }
}
