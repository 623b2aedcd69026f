/*
 * A draggable floating menu button that can be sent back to a saved spot. setInitialPosition
 * records its current x and y, and resetPosition animates it back there over the platform's long
 * animation time. A finished drag is passed on to an optional DragListener after the superclass
 * handles it. setup styles the button from the item config's current state and loads its image
 * through the shared image manager.
 */
package com.sollario.reader_sdk.component.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.widget.MovableFloatingActionButton;

public class PSMenuFAB extends MovableFloatingActionButton {

    /**
     * Lets an owner react when the user drops the button; it is called only after the superclass's
     * own drag-complete handling has run.
     */
    public interface DragListener {
        void notifyDragComplete();
    }

    private static final String TAG = PSMenuFAB.class.getSimpleName();

    private PSConfigItem mFabConfig;

    /**
     * Milliseconds from config_longAnimTime, read in init. It stays 0 if that lookup fails, and
     * resetPosition then moves the button with no visible animation.
     */
    private int mDuration;

    /**
     * Both stay 0 until setInitialPosition is called, so an earlier resetPosition moves the button
     * to its parent's top-left corner.
     */
    private float initialX;
    private float initialY;

    public DragListener mListener;

    public PSMenuFAB(Context context) {
        super(context);
    }

    public PSMenuFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PSMenuFAB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //<editor-fold desc="Public Methods">
    public float[] getInitialPosition() {
        // Each call returns a new array with x at index 0 and y at index 1, so changing it leaves
        // the stored position alone.
        return new float[]{initialX, initialY};
    }
    //</editor-fold>

    @Override
    protected void init(Context context) {
        super.init(context);
        try {
            mDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    @Override
    protected void notifyDragComplete() {
        super.notifyDragComplete();
        try {
            if (mListener != null) {
                mListener.notifyDragComplete();
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    public void resetPosition() {
        try {
            // Animates the absolute x and y back to the saved spot, undoing any drag offset
            // regardless of how far the button moved.
            animate().x(initialX).y(initialY).setDuration(mDuration).start();
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    public void setInitialPosition() {
        // getX and getY include any translation already applied, so call this once layout has
        // placed the button and before any drag moves it.
        this.initialX = getX();
        this.initialY = getY();
    }

    //<editor-fold desc="Lifecycle Methods">
    public void setup(PSConfigItem config) {

        // A null config is ignored, leaving the previous styling and image in place.
        if (config != null) {

            try {

                /*
                 * Set Properties
                 */
                mFabConfig = config;

                /*
                 * Setup Image If Applicable
                 */
                PSConfigItemState currentState = config.getCurrentConfigItemState();
                if (currentState != null) {

                    /*
                     * Setup Colors
                     */
                    if (currentState.backgroundColor != 0) {
                        // Zero color values count as unset and leave the current background tint
                        // as it is.
                        setBackgroundTintList(ColorStateList.valueOf(currentState.backgroundColor));
                    }

                    if (currentState.tintColor != 0) {
                        // SRC_ATOP tints only the opaque pixels of the icon and keeps its
                        // transparency; like the background, a zero value skips this.
                        setColorFilter(currentState.tintColor, PorterDuff.Mode.SRC_ATOP);
                    }

                    /*
                     * Setup Image if Available
                     */
                    if (!TextUtils.isEmpty(currentState.url)) {
                        updateImage(currentState.url);
                    }
                }
            } catch (Exception e) {
                ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exeception.setInternalException(e);
                ReaderManager.getInstance().reportError(exeception);
            }
        }
    }
    //</editor-fold>

    public void updateImage(String url) {
        try {
            // Null or empty URLs are skipped, so the previous image and its tag stay in place.
            if (!TextUtils.isEmpty(url)) {
                setTag(R.id.tag_imageUrl, url);
                ReaderManager.getInstance().getImageManager().loadImage(this, url);
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }
}
