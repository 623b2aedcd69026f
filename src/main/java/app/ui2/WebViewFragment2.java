/*
 * Hosts a WebView that loads one configured URL and swaps to a retry button on page errors. The
 * factory chain ends in createFull, which sets the URL, viewport and scale flags, title and JS
 * items on the new instance. onViewCreated configures the WebView, loads the page and sets the
 * action bar title. The client shows progress while a page loads, passes the access token to
 * same-origin pages when a JWT item is listed, intercepts two Nielsen URLs and routes errors to
 * handleError. goBack lets the host step back through history while skipping blank entries left by
 * the retry screen.
 */
package app.ui2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;
import app.prefs.NielsenTracker;
import app.ui.DnaBridge;

import java.util.List;

public class WebViewFragment2 extends Fragment implements View.OnClickListener {

    private static final String TAG = WebViewFragment2.class.getSimpleName();

    private WebView webView;
    private View retryView;

    /**
     * These are set through setters by the factories rather than through arguments, so they exist
     * only on the instance the factory built.
     */
    private String url;
    /**
     * setupWebView turns the WebView's wide viewport on only when this flag is false.
     */
    private boolean useWideViewport;
    private String title;
    private boolean initialScale;
    private List<Section.JSItem> jsItems;

    WebViewClient webViewClient = new WebViewClient() {

        // Passes the current access token to the page through DnaBridge for each JWT item. It runs
        // on every page start from the fragment's own host, so each such navigation gets the token
        // current at that moment.
        private void injectJwt(WebView view) {
            if (jsItems != null) {
                for (Section.JSItem item : jsItems) {
                    switch (item) {
                        case JWT:
                            DnaBridge.setJwt(view, AuthAPI.getInstanceFor(view.getContext()).getAccessToken());
                            break;
                    }
                }
            }
        }

            @Override
        public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoading(WebViewFragment2.this, false);
                // Clears the cache, including disk files, after every finished page, so later
                // loads fetch resources again.
                view.clearCache(true);
        }

            @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setLoading(WebViewFragment2.this, true);
                // Only pages that pass isSameOrigin against the configured url receive the token.
                if (isSameOrigin(url, WebViewFragment2.this.url)) {
                    injectJwt(view);
                }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API 23 the request-based overload below handles errors, and its super call can
            // route main-frame errors back here, so this form reports only on older devices to
            // avoid double reports.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                reportError(WebViewFragment2.this, errorCode);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load. -11 equals
            // WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, so handleError shows the no-network toast
            // and the retry view.
            handler.cancel();
            reportError(WebViewFragment2.this, -11);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The two Nielsen URLs are passed to NielsenTracker unchanged, and returning true
            // keeps the WebView from loading them. Any other URL loads in this WebView.
            if ("nielsenappsdk://1".equals(url) || "nielsenappsdk://0".equals(url)) {
                NielsenTracker.getInstance(getActivity().getApplicationContext()).setAssetId(url);
                return true;
            }
            return false;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);

            // Subresource failures are only logged. Main-frame failures, or errors with no
            // request, go to handleError.
            if (request != null) {
                if (request.getUrl() != null) {
                    Log.e(TAG, String.format("Request failed for %s", request.getUrl().toString()));
                }
                if (request.isForMainFrame()) {
                    reportError(WebViewFragment2.this, error.getErrorCode());
                }
            } else {
                reportError(WebViewFragment2.this, error.getErrorCode());
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Same handling as the String overload above, for the request-based callback.
            if ("nielsenappsdk://1".equals(url) || "nielsenappsdk://0".equals(url)) {
                NielsenTracker.getInstance(getActivity().getApplicationContext()).setAssetId(url);
                return true;
            }
            return false;
        }
    };

    /**
     * @param errorCode error code returned
     */
    private void handleError(int errorCode) {
        // These failures show the no-network message
        if (errorCode == WebViewClient.ERROR_BAD_URL
                || errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            Toast.makeText(getActivity(), getResources().getString(R.string.dialog_msg_no_network), Toast.LENGTH_SHORT).show();
        }

        // Every error except an unsupported scheme switches to the retry view.
        if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            showRetry();
        }
    }

    private static boolean isSameOrigin(String pageUrl, String baseUrl) {
        if (pageUrl == null || baseUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(baseUrl);
        String scheme = page.getScheme();
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort()
                && scheme != null && (scheme.equalsIgnoreCase(base.getScheme()) || "https".equalsIgnoreCase(scheme));
    }

    private void showWebView() {
        retryView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void loadPage() {
        if (url != null) {
            // Cookies are cleared right after loadUrl is issued. From API 21, removeAllCookies
            // replaces removeAllCookie and runs asynchronously, here with no callback.
            webView.loadUrl(url);
            if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookie();
            }else{
                CookieManager.getInstance().removeAllCookies(null);
            }
        }


    }

    public WebViewFragment2() {
    }

    public static WebViewFragment2 createForUrl(String url) {
        return createForUrlWithFlag(url, false);
    }

    public static WebViewFragment2 createForUrlAndTitle(String url, String title) {
        return createWithFlags(url, title, false);
    }

    /**
     * Passes true for initialScale, so every factory except createWithRetain and createFull sets
     * initial scale 1. Only createFull can supply JS items.
     */
    public static WebViewFragment2 createWithFlags(String url, String title, boolean useWideViewport) {
        return createWithRetain(url, title, useWideViewport, true);
    }

    public static WebViewFragment2 createWithRetain(String url, String title, boolean useWideViewport, boolean initialScale) {
        return createFull(url, title, useWideViewport, initialScale, null);
    }

    public static WebViewFragment2 createFull(String url, String title, boolean useWideViewport, boolean initialScale, List<Section.JSItem> jsItems) {
        WebViewFragment2 fragment = new WebViewFragment2();
        fragment.setUrl(url);
        fragment.setUseWideViewport(useWideViewport);
        fragment.setTitle(title);
        fragment.setInitialScale(initialScale);
        fragment.setJsItems(jsItems);
        return fragment;
    }

    public static WebViewFragment2 createForUrlWithFlag(String url, boolean useWideViewport) {
        return createWithFlags(url, null, useWideViewport);
    }

    private void setupWebView(@NonNull View view) {
        webView = view.findViewById(R.id.webViewMainContent);

        webView.setWebViewClient(webViewClient);
        // JavaScript and DOM storage are enabled because pages may use DnaBridge and script-driven
        // content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (!useWideViewport) {
            webView.getSettings().setUseWideViewPort(true);
        }
        if (initialScale) {
            webView.setInitialScale(1);
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // File URLs cannot read other files or other origins, while file and content loads
        // themselves stay allowed.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
    }

    private void setProgressVisible(boolean visible) {
        // Looks the progress bar up on each call and does nothing once the view is gone, since
        // client callbacks can arrive late.
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.progressBarLoading).setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }
    private void showRetry() {
        retryView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        webView.clearHistory();
        // The blank page replaces the failed page in the WebView and can leave an about:blank
        // entry in history, which goBack skips.
        webView.loadUrl("about:blank");
    }

    public boolean goBack() {
        // Returns true only when it moved back, so the host can use its own back handling on
        // false, including while the retry view hides the WebView. Example: with history [A,
        // about:blank, B] and B current at index 2, rewind -1 finds the blank entry and continues.
        // Rewind -2 reaches A, so goBackOrForward(-2) jumps there.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            WebBackForwardList list = webView.copyBackForwardList();
            int index = list.getCurrentIndex();
            int rewind = 0;

            // Step back past any blank pages left by the retry screen
            while (webView.canGoBackOrForward(--rewind)) {
                if (!"about:blank".equals(list.getItemAtIndex(index + rewind).getUrl())) {
                    webView.goBackOrForward(rewind);
                    return true;
                }
            }
        }

        return false;
    }

    public void setJsItems(List<Section.JSItem> jsItems) {
        this.jsItems = jsItems;
    }

    public void setUseWideViewport(boolean useWideViewport) {
        this.useWideViewport = useWideViewport;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setInitialScale(boolean initialScale) {
        this.initialScale = initialScale;
    }

    @Override
    public void onClick(View view) {
        // Retry shows the WebView again and reloads the configured url from the start.
        if (view == retryView) {
            showWebView();
            loadPage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With no container no view is made, so onViewCreated does not run and webView stays null.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onDestroy() {
        // webView is null if no view was ever created.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Pausing the WebView stops its timers and media while the fragment is paused;
            // onResume restarts them.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupWebView must run first because loadPage uses webView.
        setupWebView(view);
        loadPage();
        setRetainInstance(true);

        // The title and up arrow are set only inside an AppCompatActivity; a null title leaves the
        // action bar untouched.
        if (getActivity() instanceof AppCompatActivity && title != null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().setTitle(title);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        retryView = view.findViewById(R.id.fabRetry);
        retryView.setOnClickListener(this);
    }

    /**
     * The client calls these with WebViewFragment2.this to reach the fragment's error and progress
     * handling.
     */
    static void reportError(@NonNull WebViewFragment2 fragment, int errorCode) {
        fragment.handleError(errorCode);
    }

    static void setLoading(@NonNull WebViewFragment2 webViewFragment, boolean loading) {
        webViewFragment.setProgressVisible(loading);
    }

}
