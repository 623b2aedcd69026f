/*
 * Holder for a menu header row. After the base class applies height, background and border,
 * bindDataToViewHolder styles the title TextView from the same PSConfigItemState: text, color,
 * size, a bold system font and horizontal alignment. recycleViewHolder clears the base tag first
 * and then the title text.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class MenuViewHeaderVH extends MenuViewBaseVH {
    private static final String TAG = MenuViewHeaderVH.class.getSimpleName();

    /**
     * Null if the layout has no menu_title_tv; binding then skips all title styling.
     */
    private TextView mTitleTV;

    public MenuViewHeaderVH(View view, View.OnClickListener onClickListener, PSConfigMenuSettings menuSettings) {
        super(view, onClickListener, menuSettings);

        try {
            mTitleTV = view.findViewById(R.id.menu_title_tv);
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
            if (object instanceof PSConfigItemState && mTitleTV != null) {
                PSConfigItemState currentItem = (PSConfigItemState) object;

                //resolve label
                if (!TextUtils.isEmpty(currentItem.label)) {
                    String title = currentItem.label;

                    mTitleTV.setText(title);
                }

                // Applied unconditionally, so a textColor of 0 makes the title fully transparent.
                int textColor = currentItem.textColor;
                mTitleTV.setTextColor(textColor);

                // -1 means no font size was configured
                if (currentItem.fontSize != -1){
                    // setTextSize(float) treats the value as scaled pixels (sp).
                    mTitleTV.setTextSize(currentItem.fontSize);
                }

                if(!TextUtils.isEmpty(currentItem.font)){
                    String font = currentItem.font;
                    // Only the name System is handled, as bold sans-serif; any other font name
                    // leaves the current typeface in place.
                    if(font.equalsIgnoreCase("System")) {
                        mTitleTV.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                    }
                }

                if(!TextUtils.isEmpty(currentItem.mTextAlignment)){
                    // The cast needs the title's parent to be a ConstraintLayout. Otherwise the
                    // exception is caught and reported, and the rest of binding stops.
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams)mTitleTV.getLayoutParams();
                    // Bias places the title between its horizontal constraints. start gives 0 and
                    // pins it to the start side, end gives 1 and pins it to the end side, and
                    // center or any other value, such as left, gives 0.5.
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
                    // Setting the params back makes the new bias take effect in the next layout
                    // pass.
                    mTitleTV.setLayoutParams(constraintParams);
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void recycleViewHolder(){
        super.recycleViewHolder();

        try {
            if (mTitleTV != null) {
                mTitleTV.setText("");
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }
}
