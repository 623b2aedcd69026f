/*
 * Holder for a plain menu row with a title, an optional icon and a bottom divider.
 * bindDataToViewHolder first lets the base class size and colour the row. It then styles the title
 * from the PSConfigItemState, starts an icon load through ReaderManager's image manager when the
 * item has a url, and colours the divider from the menu settings. Each view is looked up once in
 * the constructor and may be null, so each step checks its own view. recycleViewHolder empties the
 * title and the icon.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class MenuViewSimpleVH extends MenuViewBaseVH {
    private static final String TAG = MenuViewSimpleVH.class.getSimpleName();

    private TextView mTitleTV;
    private ImageView mIconIV;
    private View mDividerBottomV;

    public MenuViewSimpleVH(View view, View.OnClickListener onClickListener, PSConfigMenuSettings menuSettings) {
        super(view, onClickListener, menuSettings);

        try {
            mTitleTV = view.findViewById(R.id.menu_title_tv);
            mIconIV = view.findViewById(R.id.menu_icon_iv);
            mDividerBottomV = view.findViewById(R.id.menu_divider_bottom);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void bindDataToViewHolder(Object object, int position) {
        super.bindDataToViewHolder(object, position);

        try {
            if (object instanceof PSConfigItemState) {
                PSConfigItemState currentItem = (PSConfigItemState) object;

                // Unlike the header row, the label is set even when empty, so a null label shows
                // no text.
                if (mTitleTV != null) {
                    mTitleTV.setText(currentItem.label);

                    // Zero counts as not configured, so the layout's own text color stays.
                    if (currentItem.textColor != 0) {
                        mTitleTV.setTextColor(currentItem.textColor);
                    }

                    // Only positive sizes apply, in sp; 0 or -1 keep the size from the layout.
                    if (currentItem.fontSize > 0){
                        mTitleTV.setTextSize(currentItem.fontSize);
                    }

                    // System maps to normal sans-serif. Any other name is passed to
                    // Typeface.create as a family name, which yields the default typeface if no
                    // such family exists.
                    if(!TextUtils.isEmpty(currentItem.font)){
                        String font = currentItem.font;
                        if(font.equalsIgnoreCase("System")) {
                            mTitleTV.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                        } else{
                            mTitleTV.setTypeface(Typeface.create(font, Typeface.NORMAL));
                        }
                    }

                    if(!TextUtils.isEmpty(currentItem.mTextAlignment)){
                        // Same alignment mapping as the header row: start gives 0, end gives 1,
                        // and anything else gives 0.5. It needs a ConstraintLayout parent.
                        ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams)mTitleTV.getLayoutParams();
                        switch (currentItem.mTextAlignment) {
                            case "start":
                                constraintParams.horizontalBias = (float)0;
                                break;
                            case "end":
                                constraintParams.horizontalBias = (float)1;
                                break;
                            case "center":
                            default:
                                constraintParams.horizontalBias = (float)0.5;
                                break;
                        }
                        mTitleTV.setLayoutParams(constraintParams);
                    }
                }

                String iconUrl = currentItem.url;

                // The icon view is shown only when there is a url; with no url, its visibility is
                // left as it was.
                if (mIconIV != null && !TextUtils.isEmpty(iconUrl)) {
                    mIconIV.setVisibility(View.VISIBLE);
                    //set icon for image
                    IContentManager.IContentListener listener = new IContentManager.IContentListener<ByteContent>() {
                        @Override
                        public void deliverContent(ByteContent content) {
                        }

                        @Override
                        public void failed(ContentException exception) {

                        }
                    };

                    // Records the requested url on the view under tag_imageUrl before the load
                    // starts; BookmarkVH clears the same key on recycle.
                    mIconIV.setTag(R.id.tag_imageUrl, iconUrl);
                    ReaderManager.getInstance().getImageManager().loadImage(mIconIV, iconUrl, listener);
                }

                if (mDividerBottomV != null && mSettings != null) {
                    // The divider color comes from the menu-wide settings rather than the item, so
                    // all rows share it.
                    mDividerBottomV.setBackgroundColor(mSettings.dividerColor);
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void recycleViewHolder() {
        try {
            if (mTitleTV != null) {
                mTitleTV.setText("");
            }

            if (mIconIV != null) {
                // Resource id 0 clears the drawable, so a reused row does not show its previous
                // icon while a new one loads.
                mIconIV.setImageResource(0);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }
}
