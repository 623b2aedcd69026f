/*
 * Adds action handling to a content fragment by making it an observer of the reader's action
 * manager and following the fragment's lifecycle. It registers in setupComponents, which
 * BaseFragment calls from onViewCreated. The observer is enabled in onResume and when the fragment
 * becomes visible, and disabled in onPause and when it is hidden. It is removed in onDestroy
 * before the superclass clears its state. handleAction answers only NOT_SUPPORTED and returns
 * false for a null action or any other name.
 */
package com.sollario.reader_sdk.fragment;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;

public abstract class ActionContentFragment<T extends IContent> extends BaseContentFragment<T> implements IActionListener{

    private static final String TAG = ActionContentFragment.class.getSimpleName();

    @Override
    public boolean handleAction(Action action) {
        if (action != null){
            try{
                Action.ActionName name = action.getName();
                action.getParams();

                // A null name throws inside the switch, and the catch reports it so the method
                // returns false.
                switch (name) {
                    case NOT_SUPPORTED:{
                        boolean usable = usable();
                        if (usable) {
                            mReaderManager.getActionManager().handleNotSupported(getActivity(), action);
                        }
                        // The return value says whether the action was handled: an unusable
                        // fragment does nothing and reports false.
                        return usable;
                    }
                }
            }catch(Exception e){
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        try{
            IActionManager menuManager = mReaderManager.getActionManager();
            if (menuManager != null){
                // Removal comes before super.onDestroy, while the fragment's fields are still set.
                menuManager.removeObserver(this);
            }
        } catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try{
            IActionManager manager = mReaderManager.getActionManager();
            if (manager != null){
                // Disabled before the superclass pause runs, so no action reaches a pausing
                // fragment.
                manager.disableObserver(this);
            }
        } catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // super.onResume runs first because BaseFragment refreshes the shared mReaderManager
        // there, so the observer is enabled on the current instance.
        super.onResume();
        try{
            IActionManager manager = mReaderManager.getActionManager();
            if (manager != null){
                manager.enableObserver(this);
            }
        } catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try{
            IActionManager manager = mReaderManager.getActionManager();
            if (manager != null){
                // This hint and onResume/onPause both switch the observer, so its state follows
                // whichever of them ran last.
                if (isVisibleToUser) {
                    manager.enableObserver(this);
                } else {
                    manager.disableObserver(this);
                }
            }
        } catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void setupComponents() {
        // This runs on every onViewCreated, so a recreated view registers again, and the manager
        // decides how a repeated add is treated.
        super.setupComponents();
        try{
            IActionManager manager = mReaderManager.getActionManager();
            if (manager != null){
                manager.addObserver(this);
            }
        } catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }
}
