/*
 * Shows content in a WebView, either by loading a URL or by rendering supplied HTML against that
 * URL, and routes each requested resource through an overridable hook. That hook serves
 * disk-cached copies when the device is offline, and fills the same cache in the background when
 * it is online. Configuration is spread over the overridden lifecycle hooks: setupArguments reads
 * the bundle, setupViews configures the WebView, setupComponents arms a ten-second timeout and
 * loads the offline message template, and onActivityCreated sets the cache directory and starts
 * loading. The cache path, offline template and loaded flag are shared between those hooks and the
 * WebView callbacks. Errors are either reported to ReaderManager or passed to a listener's failed
 * callback.
 */
package com.sollario.reader_sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.toolbox.HttpHeaderParser;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.downloads.cache.CacheEntryRequest;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.observablewebview.PSObservableWebView;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.FileManipUtils;
import com.sollario.utilities.MiscUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment wrapper for the content WebView.
 *
 * bundle argument options:
 *      @String url             (required) Content URL
 *      @Boolean disableRedirectPrompt  (optional) Default: false; returned by overrideUrl from shouldOverrideUrlLoading
 */

@SuppressWarnings("deprecation")
public class WebViewFragment extends BaseContentFragment {

    /**
     * Used both as the log tag and as the source label on every ContentException raised here.
     */
    private static final String TAG = "PS_" + WebViewFragment.class.getSimpleName();

    // Arguments
    public static final String ARGS_URL = "url";
    /**
     * Bundle key for the flag that overrideUrl returns to shouldOverrideUrlLoading; a missing key
     * reads as false.
     */
    public static final String ARGS_DISABLE_REDIRECT_PROMPT = "disableRedirectPrompt";
    /**
     * Bundle key for optional HTML; when it is present, loadUrl renders this markup with the URL
     * as base instead of fetching the URL.
     */
    public static final String ARGS_HTML_CONTENT = "htmlContent";

    // Web View's
    protected PSObservableWebView mWebView;

    // Offline messages
    protected String mWebViewOffline;

    // Arguments
    protected String mCachePath;
    /**
     * Set only when the ARGS_URL argument is non-empty.
     */
    protected String mUrl;
    protected boolean mDisableRedirectPrompt;
    /**
     * Null means "load mUrl"; non-null switches loadUrl to loadDataWithBaseURL.
     */
    protected String mHtmlContent;

    // Listeners
    private LoadingCallback mWebViewLoadListener, mWebViewContentLoadListener;

    // Loaded?
    private boolean mLoaded = false;

    /**
     * Adjust the font size based off the user settings.
     */
    public void adjustFontSize() {
        try {
            if (usable()) {
                // The stored value is a text zoom percentage with a default of 100 (normal size);
                // for example 150 shows text at 1.5 times normal. This needs mWebView to exist,
                // which is why setupWebSettings calls it.
                SharedPreferences prefs = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                int multiplerKey = prefs.getInt("popupfontsize", 100);
                mWebView.getSettings().setTextZoom(multiplerKey);
            }
        } catch (Exception e) {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    /**
     * Allows the App to intercept the url and potentially return a modified or override response
     * @param view
     * @param url
     */
    protected WebResourceResponse allowAppIntercept(WebView view, String url) {
        // A subclass can override this to return its own response; returning null lets the WebView
        // fetch the resource itself.
        return getResponse(url);
    }

    @Override
    public int getLayout() {
        return R.layout.ps_webview_fragment;
    }

    // Find the mime type of a file
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            switch (extension) {
                case "eot":
                    return "application/vnd.ms-fontobject";
                case "woff":
                    return "application/font-woff";
                case "woff2":
                    return "application/font-woff2";
                case "ttf":
                    return "application/x-font-ttf";
                case "svg":
                    return "image/svg+xml";
                case "js":
                    return "text/javascript";
            }
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Default implementation for requesting resources. Offline, cached files are served;
     * online, the resource is fetched and cached.
     *
     * @param url {@link String} to be opened.
     * @return the cached or offline response, or null to let the WebView load it
     */
    protected WebResourceResponse getResponse(String url) {
        try {
            // Only http and https URLs are handled; other schemes fall through to the final null,
            // so the WebView deals with them itself.
            if (usable() && (url.startsWith("http://") || url.startsWith("https://"))) {
                if (PSUtils.isDebug()) Log.w(TAG, "Requested: " + url);

                if (!NetworkUtils.isConnected(getActivity())) {
                    // Offline: try the cache
                    String sha1String = MiscUtils.toSHA1(url.getBytes());
                    File hashedFile = new File(mCachePath + sha1String);

                    if (hashedFile.exists()) {
                        // The type is picked from the URL suffix alone. A URL such as "app.js?v=2"
                        // does not end in ".js", so it is served as application/octet-stream.
                        String mime = "application/octet-stream";
                        if (url.endsWith(".js")) {
                            mime = "application/javascript";
                        } else if (url.endsWith(".css")) {
                            mime = "text/css";
                        }

                        InputStream inputStream = new FileInputStream(hashedFile);
                        // Script and stylesheet files are read back as a String and re-wrapped in
                        // a byte stream; the file stream opened above is closed first so it is not
                        // left open.
                        if (url.endsWith(".js") || url.endsWith(".css")) {
                            String content = FileManipUtils.loadFileAsString(getActivity(), hashedFile.getAbsolutePath());
                            inputStream.close();
                            inputStream = new ByteArrayInputStream(content.getBytes());
                        }

                        // From Lollipop, WebResourceResponse can carry a status and headers. The
                        // wildcard Access-Control-Allow-Origin header lets pages on other origins
                        // read the cached file. Older devices get only type, encoding and stream.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Access-Control-Allow-Origin", "*");
                            return new WebResourceResponse(mime, "UTF-8", 200, "OK", headers, inputStream);
                        } else {
                            return new WebResourceResponse(mime, "UTF-8", inputStream);
                        }
                    } else {
                        // With no cached copy, YouTube embeds and Facebook plugins get a
                        // placeholder page: the offline template's {CONTENTS} marker is replaced
                        // with a service-specific string. Any other uncached URL returns null and
                        // the WebView tries the network.
                        if (url.contains("youtube.com/embed/")) {
                            String html = "<div class=\"summary\">" + mWebViewOffline.replace("{CONTENTS}", getResources().getString(R.string.webview_offline_youtube)) + "</div>";
                            InputStream instream = new ByteArrayInputStream(html.getBytes());
                            return new WebResourceResponse("text/html", "utf-8", instream);
                        } else if (url.contains("facebook.com/plugins")) {
                            String html = "<div class=\"summary\">" + mWebViewOffline.replace("{CONTENTS}", getResources().getString(R.string.webview_offline_facebook)) + "</div>";
                            InputStream instream = new ByteArrayInputStream(html.getBytes());
                            return new WebResourceResponse("text/html", "utf-8", instream);
                        }
                    }

                } else {
                    // Online, the method still returns null, so the WebView loads the resource
                    // normally while this parallel request fetches the same URL for the cache. The
                    // callback runs later, so it checks usable() again and ignores a null
                    // response.
                    CacheEntryRequest mXRequest = new CacheEntryRequest(url, false, (requestUrl, response) -> {
                        if (usable() && response != null) {
                            try {
                                File cachableDir = new File(mCachePath);
                                // mkdirs creates the webcache folder on the first write and does
                                // nothing further once it exists.
                                cachableDir.mkdirs();
                                String filename = cachableDir.getAbsolutePath() + "/" + MiscUtils.toSHA1(requestUrl.getBytes());
                                // There are two outcomes. Any Content-Type is written as raw
                                // bytes. No headers, or no Content-Type, means the data is
                                // decoded and written as text.
                                if (response.responseHeaders != null && response.responseHeaders.size() > 0 && response.responseHeaders.containsKey("Content-Type")) {
                                    // Raw bytes are written exactly as received, so binary
                                    // resources such as images and fonts stay intact.
                                    FileOutputStream stream = new FileOutputStream(filename);
                                    stream.write(response.data);
                                    stream.flush();
                                    stream.close();
                                    File file = new File(filename);
                                } else {
                                    // Volley's parseCharset reads the charset from the headers,
                                    // defaulting to ISO-8859-1. The writer encodes with the same
                                    // charset, so the original bytes are kept.
                                    String responseString = new String(response.data, HttpHeaderParser.parseCharset(response.responseHeaders));
                                    // The writer is closed before the underlying stream; its flush
                                    // pushes the encoded text into the file.
                                    FileOutputStream stream = new FileOutputStream(filename);
                                    OutputStreamWriter outputWriter = new OutputStreamWriter(stream, HttpHeaderParser.parseCharset(response.responseHeaders));
                                    outputWriter.write(responseString);
                                    outputWriter.flush();
                                    stream.flush();
                                    outputWriter.close();
                                    stream.close();
                                    File file = new File(filename);
                                }
                                // Reached only after a file was written without an exception; a
                                // failed write jumps to the catch and skips this call. The call is
                                // handed to PSThreadManager instead of running inline.
                                PSThreadManager.getInstance().submit(() -> RequestQueueSingleton.getInstance().fileWasGood(requestUrl, response));
                            } catch (Exception iE) {
                                // Cache write failures are only reported; they do not affect the
                                // page, which has already been loaded by the WebView.
                                ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                cE.setInternalException(iE);
                                ReaderManager.getInstance().reportError(cE);
                            }
                        }
                    }, null);
                    // The request is queued and runs asynchronously; getResponse does not wait for
                    // it.
                    RequestQueueSingleton.getInstance().addToRequestQueue(mXRequest);
                }
            }
        } catch (Exception e) {
            // Failures while building a response go to the load listener, and the method still
            // returns null so the WebView falls back to a normal load.
            if (mWebViewLoadListener != null) {
                mWebViewLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
        // Let the system load it
        return null;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public LoadingCallback getWebViewContentLoadListener() {
        return mWebViewContentLoadListener;
    }

    public LoadingCallback getWebViewLoadListener() {
        return mWebViewLoadListener;
    }

    @Override
    public void loadContent() {
        try {
            // Cleared before each load so the timeout and pageFinished track the current load, not
            // an earlier one.
            mLoaded = false;
            loadUrl();
        } catch (Exception e) {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    /**
     * Load the Url
     */
    protected void loadUrl() {
        try {
            if(mHtmlContent == null) {
                mWebView.loadUrl(mUrl);
            } else {
                // Using mUrl as the base URL lets relative links and resources in the supplied
                // HTML resolve against it; the null history URL leaves the history entry to the
                // WebView.
                mWebView.loadDataWithBaseURL(
                        mUrl,
                        mHtmlContent,
                        "text/html",
                        "utf-8",
                        null);
            }
        } catch (Exception e) {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The load listener is told loaded(true) once the activity exists, before any page has
            // loaded; page completion is reported separately to the content load listener through
            // pageFinished.
            if (mWebViewLoadListener != null) mWebViewLoadListener.loaded(true);

            // Setup cache path
            try {
                // getCacheDir() is a File, so concatenation uses its path. The trailing "/"
                // matters because getResponse appends the hash directly to this string.
                mCachePath = getActivity().getCacheDir() + "/webcache/";
            } catch (Exception e) {
                ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                cE.setInternalException(e);
                ReaderManager.getInstance().reportError(cE);
            }

            // Loading starts here, after mCachePath is set, so intercepted requests can already
            // find the cache folder.
            loadContent();
        } catch (Exception e) {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the listener means the pending timeout and any later getResponse failure skip
        // their failed calls, because both check for null first.
        mWebViewLoadListener = null;
        super.onDestroy();
    }

    /**
     * Returning true stops the WebView from loading the URL itself. The default answers every URL
     * with the bundle flag; subclasses can inspect the Uri instead.
     */
    protected boolean overrideUrl(WebView view, Uri uri) {
        return mDisableRedirectPrompt;
    }

    /**
     * Marks the page as loaded and notifies the content load listener.
     * @param view
     * @param url
     */
    protected void pageFinished(WebView view, String url) {
        try {
            // Setting this stops the pending timeout from reporting a failure. onPageFinished can
            // fire more than once, for example after redirects, so the listener may hear
            // loaded(true) repeatedly.
            mLoaded = true;
            if (mWebViewContentLoadListener != null) {
                mWebViewContentLoadListener.loaded(true);
            }
        } catch (Exception e) {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    public void setWebViewContentLoadListener(LoadingCallback webViewContentLoadListener) {
        mWebViewContentLoadListener = webViewContentLoadListener;
    }

    public void setWebViewLoadListener(LoadingCallback mWebViewLoadListener) {
        this.mWebViewLoadListener = mWebViewLoadListener;
    }

    @Override
    public void setupArguments(Bundle args) {
        super.setupArguments(args);
        if (args != null) {
            try {
                // All three fields are set only when the URL is non-empty. An empty or missing URL
                // leaves every field unchanged, including any HTML content.
                String content = args.getString(ARGS_URL);
                if (!TextUtils.isEmpty(content)) {
                    mUrl = content;
                    // getBoolean defaults to false when the key is absent.
                    mDisableRedirectPrompt = args.getBoolean(ARGS_DISABLE_REDIRECT_PROMPT);
                    mHtmlContent = args.getString(ARGS_HTML_CONTENT, null);
                }
            } catch (Exception e) {
                ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                cE.setInternalException(e);
                ReaderManager.getInstance().reportError(cE);
            }
        }
    }

    @Override
    public void setupComponents() {
        super.setupComponents();
        try {
            // Runs once, 10,000 ms after being posted, and is never cancelled. It reports a
            // TIMEOUT only if no page has finished by then and the listener is still set.
            Runnable timeout = () -> {
                if (!mLoaded && mWebViewLoadListener != null) {
                    mWebViewLoadListener.failed(new ContentException(ContentException.Reason.TIMEOUT, TAG));
                }
            };
            mUIHandler.postDelayed(timeout, 10000L);

            // The template holds a {CONTENTS} marker that getResponse replaces for its offline
            // placeholders.
            mWebViewOffline = getResources().getString(R.string.webview_offline);
        } catch (Resources.NotFoundException e) {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    @Override
    public void setupViews(View rootView) {
        super.setupViews(rootView);
        try {
            // Find views
            mWebView = (PSObservableWebView) rootView.findViewById(R.id.webView);

            // Enable WebView debugging
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && PSUtils.isDebug()) {
                // Remote debugging of page contents is turned on only on KitKat or later and only
                // in debug builds.
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // Setup settings
            setupWebSettings();

            // Setup clients
            setupWebViewClient();
            // The client must be installed after settings are configured, and scroll callbacks
            // attach last to the same WebView.
            setupWebChromeClient();

            // Setup listeners
            setupWebScrollListener();

        } catch (Exception e) {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    protected void setupWebChromeClient() {
        try {
            WebChromeClient myWebChromeClient = new WebChromeClient();
            mWebView.setWebChromeClient(myWebChromeClient);
        } catch (Exception e) {
            if (mWebViewLoadListener != null) {
                mWebViewLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    protected void setupWebScrollListener() {
        try {
            if(mWebView != null) {
                // Scroll and over-scroll events are forwarded to the two stub methods at the end,
                // which subclasses can override.
                mWebView.setOnScrollChangedCallback(this::onWebViewScroll);
                mWebView.setOnOverScrolledCallback(this::onOverScrolled);
            }
        } catch (Exception e) {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebSettings() {
        try {
            // This is the root cache directory for the WebView's own app cache, not the webcache
            // subfolder that getResponse manages.
            String cachePath = getActivity().getCacheDir().getAbsolutePath();
            WebSettings webPreferences = mWebView.getSettings();

            // Enable Javascript
            webPreferences.setJavaScriptEnabled(true);

            // Allow window opening from Javascript
            webPreferences.setJavaScriptCanOpenWindowsAutomatically(true);

            // Enable database
            webPreferences.setDatabaseEnabled(true);

            webPreferences.setDomStorageEnabled(true);

            // Prevent Lazy loading
            webPreferences.setLoadsImagesAutomatically(true);
            webPreferences.setAppCacheEnabled(true);
            webPreferences.setAllowFileAccess(true);

            // Set cache location
            webPreferences.setAppCachePath(cachePath);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
                // blocking all of them.
                webPreferences.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // Text zoom is applied after the other settings, and only once mWebView has been
            // found.
            adjustFontSize();


        } catch (Exception e) {
            if (mWebViewLoadListener != null) {
                mWebViewLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    protected void setupWebViewClient() {
        try {
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        // An exception from pageFinished goes to the content load listener rather
                        // than to ReaderManager.
                        pageFinished(view, url);
                    }catch (Exception e) {
                        if(mWebViewContentLoadListener != null) mWebViewContentLoadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    try {
                        // The app hook is tried first. A null result or an exception falls through
                        // to the default client, which returns null so the WebView loads normally.
                        WebResourceResponse response = allowAppIntercept(view,url);
                        if(response != null) {
                            return response;
                        }
                    } catch (Exception iE) {
                        ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        cE.setInternalException(iE);
                        ReaderManager.getInstance().reportError(cE);
                    }
                    return super.shouldInterceptRequest(view, url);
                }

                @SuppressLint("NewApi")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    try {
                        return overrideUrl(view, request.getUrl());
                    } catch (Exception iE) {
                        ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        cE.setInternalException(iE);
                        ReaderManager.getInstance().reportError(cE);
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // The String URL is parsed into a Uri so both variants hand overrideUrl
                        // the same type.
                        return overrideUrl(view, Uri.parse(url));
                    } catch (Exception iE) {
                        ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        cE.setInternalException(iE);
                        ReaderManager.getInstance().reportError(cE);
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        } catch (Exception iE) {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(iE);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    @Override
    public boolean decrypt() {
        // Returns true without doing any work.
        return true;
    }

    /**
     * Empty hook for subclasses; it receives the new and old scroll offsets from
     * PSObservableWebView.
     */
    protected void onWebViewScroll(int l, int t, int oldl, int oldt) {
        // Stub
    }

    /**
     * Empty hook for subclasses; the clamped flags show whether the scroll hit an edge on each
     * axis.
     */
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Stub
    }
}
