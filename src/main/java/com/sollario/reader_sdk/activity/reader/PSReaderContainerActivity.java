/*
 * Customises the reader container screen. It picks the overlay or standard layout from the config
 * settings, opens the page browser on the OPEN_PAGEBROWSER action, and blocks reader touches while
 * the page browser is visible. Each override catches its own exceptions, wraps them in a
 * ContentException reported through ReaderManager, and then carries on with its default path. The
 * page browser is placed by the reader fragment into the pageBrowser_container view. The
 * registered callback is cleared before the activity is torn down.
 */
package com.sollario.reader_sdk.activity.reader;

import android.util.Log;
import android.view.View;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.misc.ActionStateHolder;

import java.util.HashMap;

public class PSReaderContainerActivity extends ReaderContainerActivity {

    private static final String TAG = "PSReaderContainerActivity";

    @Override
    public int getLayout() {
        try {
            // A missing config counts as overlay mode, so with no settings the overlay layout is
            // used. If reading the settings throws, the error is reported and the standard layout
            // below is returned.
            if (getConfigSettings() == null || getConfigSettings().navbarOverlayMode) {
                return R.layout.psreader_container_activity_overlay;
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }

        return R.layout.psreader_container_activity;
    }

    @Override
    public boolean handleAction(Action action) {
        try {
            Log.d(TAG, "Action: " + action.getName());

            // Only OPEN_PAGEBROWSER is consumed here. Every other name, and any action whose
            // handling threw, goes to the superclass handler below.
            switch (action.getName()) {
                case OPEN_PAGEBROWSER:
                    showPageBrowser();
                    return true;
            }

        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }

        return super.handleAction(action);
    }

    @Override
    protected ActionStateHolder handlePageBrowserVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
        if (params != null) {

            try {
                Object visObj = params.get(Action.ActionParam.VISIBILITY);
                // Only an Integer visibility is acted on. A missing or differently typed value
                // skips the touch-block notice, but the superclass still runs afterwards.
                if (visObj instanceof Integer) {

                    int visibilityInt = (int) visObj;

                    // Reader touch is blocked while the page browser is VISIBLE and released for
                    // INVISIBLE or GONE. For example, 0 (VISIBLE) sends FLAG true and 8 (GONE)
                    // sends FLAG false.
                    Action blockTouch = new Action(Action.ActionName.BLOCK_READER_TOUCH, TAG);
                    if (visibilityInt == View.VISIBLE) {
                        blockTouch.addParam(Action.ActionParam.FLAG, true);
                    } else {
                        blockTouch.addParam(Action.ActionParam.FLAG, false);
                    }

                    mReaderManager.getActionManager().notify(blockTouch);

                }
            } catch (Exception e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }

        return super.handlePageBrowserVisibilityChange(action, params);
    }

    @Override
    protected void onDestroy() {
        try {
            // The registry's callback is cleared before super.onDestroy runs, so it is dropped
            // even if the base teardown later fails.
            callbacks.CallbackRegistry.getInstance().setCallback(null);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        super.onDestroy();
    }

    public void showPageBrowser() {
        try {
            // With no reader fragment attached, this call does nothing.
            if (mReaderFragment != null) {
                mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

}
