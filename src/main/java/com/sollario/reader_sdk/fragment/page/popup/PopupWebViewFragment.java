/*
 * Popup article viewer built on a WebView fragment. loadUrl reads the article id and cache
 * directory from the fragment arguments; when the device is offline and a cached Article.html
 * exists it loads that file, otherwise it defers to the superclass. Scrolling down hides the
 * navigation bar, scrolling up or over-scrolling at the top shows it, and a block flag cleared by
 * a delayed runnable limits scroll toggles to one per 2500 ms. Links with the custom infinity
 * scheme go to the article interaction listener, http and https links open in an external
 * activity, and errors in every step are reported through ReaderManager.
 */
package com.sollario.reader_sdk.fragment.page.popup;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.fragment.WebViewFragment;
import com.sollario.utilities.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

public class PopupWebViewFragment extends WebViewFragment {

    /**
     * Argument keys read by loadUrl: the first holds the cache directory, the second the article
     * id.
     */
    public static final String ARGS_POPUP_CONTENT_DIR = "popupContentDir";
    public static final String ARGS_POPUP_CONTENT = "popupContent";
    private static final String TAG = "PS_" + PopupWebViewFragment
            .class.getSimpleName();


    protected ArrayList<String> mCacheFolder;
    protected String mArticleId;
    private PopupPageFragment.ArticleInteractionListener mArticleInteractionListener;

    /**
     * While true, onWebViewScroll ignores scroll events; it is set on each toggle and cleared by
     * mScrollListener.
     */
    protected boolean mBlockScrollEvents = false;
    protected Runnable mScrollListener = () -> mBlockScrollEvents = false;


    protected boolean checkArticleFolderExists() {
        try {
            // Returns true only when both the cache path and article id are non-empty and
            // Article.html exists on disk; empty values or any exception give false.
            if (!TextUtils.isEmpty(mCachePath) && !TextUtils.isEmpty(mArticleId)) {
                // Plain concatenation means mCachePath must end with a separator: "/data/cache/"
                // and "a1" give "/data/cache/a1/Article.html".
                File file = new File(mCachePath + mArticleId + "/Article.html");
                return file.exists();
            }
        } catch (Exception e){
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION,
                    TAG
            );
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return false;
    }

    public PopupPageFragment.ArticleInteractionListener getArticleInteractionListener() {
        return mArticleInteractionListener;
    }

    @Override
    protected void loadUrl() {
        try {
            mArticleId = getArguments().getString(ARGS_POPUP_CONTENT);
            mCachePath = getArguments().getString(ARGS_POPUP_CONTENT_DIR);
            // The cached file is used only when there is no network connection and the file
            // exists; otherwise the superclass loads its usual URL.
            if (!NetworkUtils.isConnected(mReaderManager.getApplicationContext()) && checkArticleFolderExists()) {
                // WebView calls must run on the main thread, so from any other thread the load is
                // posted to the WebView's queue.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    mWebView.loadUrl("file://" + mCachePath + mArticleId + "/Article.html");
                } else {
                    mWebView.post(() -> {
                        mWebView.loadUrl("file://" + mCachePath + mArticleId + "/Article.html");
                    });
                }
            } else {
                super.loadUrl();
            }
        } catch (Exception e){
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION,
                    TAG
            );
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean
            clampedY) {
        try {
            //Check if the user is at top of webview to toggle nav bar to visible
            if (scrollY == 0) {
                if (mReaderManager != null) {
                    Action action = new Action(Action.ActionName.TOGGLE_NAVBAR_VISIBILITY, TAG);
                    action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                    mReaderManager.getActionManager().notify(action);
                }
            }
        } catch (Exception e){
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION,
                    TAG
            );
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    protected void onWebViewScroll(int x, int y, int oldx, int oldy) {
        try {
            if(mWebView != null && !mBlockScrollEvents) {
                // Scrolling down, e.g. y going from 100 to 180, hides the bar; scrolling up shows
                // it; equal values change nothing.
                if (y > oldy) {
                    mBlockScrollEvents = true;
                    if(mReaderManager != null) {
                        Action action = new Action(Action.ActionName.TOGGLE_NAVBAR_VISIBILITY, TAG);
                        action.addParam(Action.ActionParam.VISIBILITY, View.GONE);
                        mReaderManager.getActionManager().notify(action);
                        // After 2500 ms the runnable clears the block flag, so further scrolls
                        // within that window send no more toggles.
                        mHandler.postDelayed(mScrollListener, 2500L);
                    }
                } else if (y < oldy) {
                    mBlockScrollEvents = true;
                    if(mReaderManager != null) {
                        Action action = new Action(Action.ActionName.TOGGLE_NAVBAR_VISIBILITY, TAG);
                        action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                        mReaderManager.getActionManager().notify(action);
                        mHandler.postDelayed(mScrollListener, 2500L);
                    }
                }
            }
        } catch (Exception e){
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION,
                    TAG
            );
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    protected boolean overrideUrl(WebView view, Uri uri) {
        try {
            if("infinity".equalsIgnoreCase(uri.getScheme())) {
                String action = uri.getHost();
                if("share".equalsIgnoreCase(action)) {
                    if (mArticleInteractionListener != null) {
                        mArticleInteractionListener.share();
                    }
                } else if("print".equalsIgnoreCase(action)) {
                    if (mArticleInteractionListener != null) {
                        mArticleInteractionListener.print();
                    }
                } else if("texttospeech".equalsIgnoreCase(action)) {
                    if (mArticleInteractionListener != null) {
                        mArticleInteractionListener.textToSpeech();
                    }
                }
                // Returning true stops the WebView from trying to load the custom-scheme URL
                // itself.
                return true;
            }
            else if(uri.getScheme() != null
                            && (uri.getScheme().equalsIgnoreCase("http")
                            || uri.getScheme().equalsIgnoreCase("https"))){
                // Web links open outside the popup; if starting the activity throws, the error is
                // reported and the superclass decides.
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                return true;
            }
        } catch (Exception e){
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION,
                    TAG
            );
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        // Reached for every other scheme, a null scheme, or after an exception.
        return super.overrideUrl(view, uri);
    }

    /**
     * The listener receives share, print and text-to-speech requests from overrideUrl; without
     * one, those links are consumed silently.
     */
    public void setArticleInteractionListener(PopupPageFragment.ArticleInteractionListener listener) {
        mArticleInteractionListener = listener;
    }

}
