/*
 * Base class for the SDK's fragments. It checks that ReaderManager is alive, creates handlers and
 * runs the subclass hooks in lifecycle order: setupArguments in onCreate, setupViews in
 * onCreateView and setupComponents in onViewCreated. It keeps a first-load flag that survives
 * saved state and is reset on every onStop. It also offers usable() as a guard before any toast or
 * other activity work. A hook that throws is reported instead of propagated, so the lifecycle goes
 * on.
 */
package com.sollario.reader_sdk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "PS_" +BaseFragment.class.getSimpleName();


    protected ViewGroup mParentContainer;
    /**
     * Created in onCreate on the main thread's looper and nulled in onDestroy, so it is null
     * before creation and after destruction.
     */
    protected Handler mHandler;
    protected ViewGroup mRootView;

    /**
     * Starts true and is set true again by each onStop; nothing in this class sets it false.
     */
    protected boolean mIsFirstLoad = true;
    /**
     * True only once setupViews has returned without throwing, and false again after
     * onDestroyView.
     */
    protected boolean mOnCreateViewCalled = false;

    /**
     * Static, so every fragment shares it; onCreate and onResume reassign it for all instances.
     */
    public static ReaderManager mReaderManager = ReaderManager.getInstance();

    /**
     * Bound to the main looper and, unlike mHandler, not cleared in onDestroy.
     */
    public Handler mUIHandler;

    public BaseFragment() {
    }

    public abstract int getLayout();

    public boolean isFirstLoad() {
        return mIsFirstLoad;
    }

    public void displayToast(String message) {
        displayToast(message, Toast.LENGTH_SHORT);
    }


    public void displayToast(String message, int length) {
        try {
            if (usable() && !TextUtils.isEmpty(message)) {
                PSUtils.displayToast(getActivity(), message, length);
            }
        } catch(Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    public void displayUnknownErrorToast() {
        displayToast(getString(R.string.error_unknown));
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    /**
     * An exception is reported only when it wraps an internal exception, while the debug log and
     * toast appear whether it does or not.
     */
    public void onContentException(ContentException exception) {
        Exception e = exception.getInternalException();
        if(e != null){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

        try {
            if (PSUtils.isDebug()) {
                String message = null;
                ContentException.Reason reason = exception.getReason();
                // For reason EXCEPTION with an internal message "x" and source "S", the text is
                // "Source: S", a line separator, then "x"; other reasons, or a missing message,
                // use the reason's name.
                if (reason == ContentException.Reason.EXCEPTION && e != null) {
                    message = e.getMessage();
                }
                if (message == null) {
                    message = reason.name();
                }
                message = "Source: " + exception.getSource() + System.lineSeparator() + message;

                Log.w(TAG, message);

                if (usable()) {
                    PSUtils.displayToast(getActivity(), message);
                }
            }
        } catch (Exception exp) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(exp);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // If this throws, for example because getActivity() returns null, the error is
            // reported and the next line still picks up the current instance.
            ReaderManager.checkReaderManagerAlive(getActivity().getApplication());
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        mReaderManager = ReaderManager.getInstance();
        mHandler = new Handler();
        mUIHandler = new Handler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);
        try {
            // Runs after super.onCreate so that argument-derived fields are set before
            // onCreateView and the hooks that follow.
            setupArguments(getArguments());
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentContainer = container;
        // getLayout() must name a layout with a ViewGroup root; the cast is outside the try, so
        // any other root throws out of onCreateView.
        mRootView = (ViewGroup) inflater.inflate(getLayout(), container, false);
        try {
            setupViews(mRootView);
            mOnCreateViewCalled = true;
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        mHandler = null;
        mRootView = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mOnCreateViewCalled = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Liveness is checked again on each resume because the static manager may need
            // replacing after the fragment was in the background.
            ReaderManager.checkReaderManagerAlive(getActivity().getApplication());
            mReaderManager = ReaderManager.getInstance();
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewStateRestored; a bundle without this key restores false.
        outState.putBoolean("firstload", mIsFirstLoad);
    }

    @Override
    public void onStop() {
        try {
            // Resetting on each stop makes the next start count as a first load again.
            resetFirstLoad();
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            setupComponents();
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null) {
            try {
                mIsFirstLoad = savedInstanceState.getBoolean("firstload");
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }
    }

    public void resetFirstLoad(){
        mIsFirstLoad = true;
    }

    public void setupArguments(final Bundle arguments) {}

    public void setupComponents() {}

    public void setupViews(final View parent) {}

    public boolean usable() {
        // isStateSaved() is included so that no toast or activity work is attempted once state has
        // been saved.
        return isAdded() && getActivity() != null && !isRemoving() && !isStateSaved();
    }

    public boolean usableAndResumed() {
        return usable() && isResumed();
    }

}
