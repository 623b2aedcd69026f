/*
 * A RelativeLayout that inflates menu_layout into itself when built, except in the layout editor
 * preview, then takes a PSMenuHelper, its config and a loading callback through setup. A loaded
 * flag is cleared by each setup and set by callers through setLoaded.
 */
package com.sollario.reader_sdk.component.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.navigation.NavigationItem;

import java.util.List;

public class PSMenuView extends RelativeLayout implements IMenuContentView {
    private final static String TAG = "PS_" + PSMenuView.class.getSimpleName();

    private PSMenuHelper mMenuHelper;
    private PSConfigMenu mConfig;

    private boolean mLoaded;
    private LoadingCallback mLoadingCallback;

    public PSMenuView(Context context) {
        super(context);
        init(context);
    }

    public PSMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A failed inflate is reported and leaves the view empty.
     */
    private void init(Context context) {
        try {
            if (!isInEditMode()) {
                inflate(context, R.layout.menu_layout, this);
            }
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);
        }
    }

    public PSMenuHelper getMenuHelper() {
        return mMenuHelper;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void setLoaded(boolean loaded) {
        this.mLoaded = loaded;
    }

    /**
     * menuHelper must not be null. The config is read once here, so a later updateConfig on the
     * helper does not reach mConfig until setup runs again.
     */
    @Override
    public void setup(PSMenuHelper menuHelper, LoadingCallback callback) {
        mLoaded = false; //Always reset at Setup!

        mMenuHelper = menuHelper;
        mConfig = menuHelper.getConfig();

        mLoadingCallback = callback;
    }

    @Override
    public List<NavigationItem> getItemsList() {
        return null;
    }

    @Override
    public void setItemsList(List<NavigationItem> items) {

    }
}
