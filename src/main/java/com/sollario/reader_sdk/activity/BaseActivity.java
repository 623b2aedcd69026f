/*
 * Provides the shared lifecycle for reader screens. onCreate makes sure the reader manager exists,
 * then inflates the layout and runs setupComponents, setupArguments and setupViews in that order.
 * It then calls loadContent, unless the intent asked for a manual load. Content results arrive
 * through a LoadingCallback that fans out to onContentLoaded, onContentUpdated and onFirstLoad.
 * Errors are funnelled into onContentException, which logs, reports and toasts them only when
 * PSUtils.isDebug() is true. Subclasses can opt in to being closed by a local kill broadcast.
 */
package com.sollario.reader_sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "PS_" + BaseActivity.class.getSimpleName();

    /**
     * Created in setupComponents, unless a subclass has already set one.
     */
    protected LoadingCallback mContentLoadCallback;
    protected ReaderManager mReaderManager;

    protected Handler mHandler;

    protected View mContentView;
    private ProgressBar mProgressBar;
    private View mProgressBarContainer;

    /**
     * Read from the arg_manual_load extra. When true, onCreate skips loadContent and the subclass
     * must start loading itself.
     */
    private boolean mManualLoad;
    protected boolean mWasLoadedFromReader;

    /**
     * Cleared after the first loaded() callback, so onFirstLoad runs once per activity instance.
     */
    protected boolean mFirstLoad = true;

    /**
     * Track lifecycle state: set after the super call in onStart and onResume, cleared before it
     * in onStop and onPause.
     */
    protected boolean mIsStarted;
    protected boolean mIsResumed;

    protected boolean mWasKilled;

    protected BroadcastReceiver mBroadcastReceiver;


    /**
     * Posts to the view's queue, so it can be called from any thread. It does nothing when the
     * layout has no progressBarContainer.
     */
    protected void hideProgressBar(){
        try {
            final View progressBarContainer = mProgressBarContainer;
            if(progressBarContainer != null){
                progressBarContainer.post(() -> {
                    mProgressBarContainer.setVisibility(View.GONE);
                });
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only the manager's kill action is handled, by finishing the activity; other actions are
     * ignored here.
     */
    protected void onBroadcastMessageReceived(Context context, Intent intent){
        try {
            if(!TextUtils.isEmpty(intent.getAction())){
                if(intent.getAction().equals(mReaderManager.getBroadcastKillActivityAction())){
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
    /**
     * Called after the content for the activity has been loaded
     */
    public void onContentLoaded(){

    }

    /***
     * Called if content has been updated (even if it had been previously loaded)
     */
    public void onContentUpdated(){

    }

    /**
     * Whatever you want to do the first time your content really loads
     */
    public void onFirstLoad(){

    }

    /**
     * Wraps a plain exception so it follows the same reporting path as a ContentException.
     */
    public void onContentException(Exception e){
        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
    }

    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Ensures a ReaderManager exists for this application before getInstance is read.
        ReaderManager.checkReaderManagerAlive(getApplication());
        mReaderManager = ReaderManager.getInstance();
        mHandler = new Handler();
        super.onCreate(savedInstanceState);

        try {
            // The layout comes first because setupViews looks its views up by id. setupArguments
            // must run before the mManualLoad check below.
            setContentView(getLayout());

            setupComponents();

            setupArguments();

            setupViews();

            // Created whether or not it gets registered; onDestroy unregisters it unconditionally.
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadcastMessageReceived(context, intent);
                }
            };
            if(canBroadcastKillActivity()){
                setupBroadcastActivityKillReceiver();
            }
            if(!mManualLoad)
                loadContent();

        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void onDestroy() {
        try{
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                // The toolbar's up arrow arrives as android.R.id.home and behaves like the back
                // button.
                case android.R.id.home:
                    onBackPressed();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        mIsResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-checked on every resume, and the cached instance is refreshed.
        ReaderManager.checkReaderManagerAlive(getApplication());
        mReaderManager = ReaderManager.getInstance();
        super.onResume();
        mIsResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStarted = true;
    }

    @Override
    protected void onStop() {
        mIsStarted = false;
        super.onStop();
    }

    /**
     * Parse arguments passed through intent
     */
    public void setupArguments(){
        try {
            Intent arguments = getIntent();
            if(arguments != null){
                Bundle argumentsBundle = arguments.getExtras();
                if(argumentsBundle != null){
                    // Both extras default to false when missing, and nothing is read when the
                    // intent has no extras.
                    mWasLoadedFromReader = argumentsBundle.getBoolean("arg_loadedFromReader", false);
                    mManualLoad = argumentsBundle.getBoolean("arg_manual_load", false);
                }
            }
        } catch (Exception e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void setupBroadcastActivityKillReceiver(){
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(mReaderManager.getBroadcastKillActivityAction());
            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);

        } catch (Exception e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Create any components that will be needed (e.g. a callback object for the loaded content)
     */
    public void setupComponents(){
        try {
             if(mContentLoadCallback == null){
                mContentLoadCallback = new LoadingCallback() {
                    @Override
                    public void failed(ContentException reason) {
                        onContentException(reason);
                    }

                    @Override
                    public void loaded(boolean updated) {
                        // Order per call: onContentLoaded, then onContentUpdated if updated, then
                        // onFirstLoad once. For example, loaded(true) followed by loaded(false)
                        // runs loaded, updated and first load, then loaded only.
                        onContentLoaded();

                        if(updated){
                            onContentUpdated();
                        }

                        if(mFirstLoad){
                            onFirstLoad();
                            mFirstLoad = false;
                        }
                    }
                };
            }
        } catch (Exception e){
            onContentException(e);
        }
    }

    /**
     * setup any views needed
     */
    public void setupViews(){
        try {
            mContentView = findViewById(R.id.contentView);
            mProgressBar = findViewById(R.id.progressBar);
            mProgressBarContainer = findViewById(R.id.progressBarContainer);
            if (mProgressBarContainer != null) {
                // Consuming every touch on the container keeps the views beneath the progress
                // overlay from reacting while it is shown.
                mProgressBarContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        } catch (Exception e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Load the necessary content
     */
    public void loadContent(){

    }

    protected void showProgressBar(){
        try {
            final View progressBarContainer = mProgressBarContainer;
            if(progressBarContainer != null){
                progressBarContainer.post(() -> {
                    mProgressBarContainer.setVisibility(View.VISIBLE);
                });
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Builds the message from the internal exception when the reason is EXCEPTION and one is
     * attached, else from the exception's own message, else from the reason name. For example,
     * reason EXCEPTION with an internal IOException("timeout") logs "Source: " plus the source, a
     * line break, and "timeout".
     */
    public void onContentException(ContentException e){
        Exception internalException = e.getInternalException();
        try {
            if(PSUtils.isDebug()) {
                String errorMessage;
                ContentException.Reason reason = e.getReason();

                if (reason == ContentException.Reason.EXCEPTION && internalException != null) {
                    errorMessage = internalException.getMessage();
                } else if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else {
                    errorMessage = reason.name();
                }
                errorMessage = "Source: " + e.getSource() + System.lineSeparator() + errorMessage;
                Log.w(TAG, errorMessage);

                // Reports a new ContentException carrying only the internal exception. Reasons
                // without one are logged and toasted but not reported.
                if(internalException != null) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(internalException);
                    ReaderManager.getInstance().reportError(ce);
                }

                PSUtils.displayToast(this, errorMessage);
            }
        } catch (Exception exception){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(exception);
            ReaderManager.getInstance().reportError(contentException);
        }

    }
    /**
     * Subclasses return true to register for the manager's kill broadcast in onCreate, which then
     * finishes them.
     */
    protected boolean canBroadcastKillActivity(){
        return false;
    }
}
