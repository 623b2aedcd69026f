/*
 * Loads either a URL or an HTML string into a WebView row and shares login and analytics data with
 * the page. Each bind resets the holder's touch tracking, installs a fresh WebViewClient and
 * reloads the content. That client passes the access token and analytics page data as each load
 * starts, and after the first page finishes it hands further navigations to other apps when one
 * can open them. The holder configures the WebView once and exposes two JavaScript objects that
 * forward page events to the listener.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.article.fragment.ArticleEventListener;
import app.article.rows.TextStyle;
import app.ui.DnaBridge;

import com.sylavel.api.article.R;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.content.model.NewsStory;

/**
 * Shows web content, from a URL or HTML, inside the article.
 */
public class WebViewComponent extends BaseComponentRow {

    public final ArticleEventListener analytics;
    private boolean useUrl;
    /**
     * Matters only for HTML content: it is the base for relative links, and its host decides
     * whether pages reached by navigation also get the token.
     */
    private String baseUrl;
    private String content;
    /**
     * Set through setAnalyticsPage; it and newsStory stay null until that is called, and they are
     * read each time a page starts loading.
     */
    private String analyticsPageName;
    private final String pageKey;
    private boolean scrollable;
    private NewsStory newsStory;

    public WebViewComponent(Context context, String content, boolean useUrl, String baseUrl, TextStyle titleStyle, final String pageKey, final ArticleEventListener analytics, boolean scrollable){
        super(context, SectionType.WEBVIEW, R.layout.row_web, titleStyle);
        this.useUrl = useUrl;
        this.content = content;
        this.pageKey = pageKey;
        this.analytics = analytics;
        this.scrollable = scrollable;
        if (baseUrl == null) {
            this.baseUrl = "http://www.google.com/";
        } else {
            this.baseUrl = baseUrl;
        }
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        final WebViewHolder vh = (WebViewHolder) holder;
        vh.bind(analytics, pageKey);
        vh.webView.setWebViewClient(new WebViewClient(){

            // Starts false on every bind because a new client is created each time; it turns true
            // at the first finished page and stays true.
            private boolean pageLoaded;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                vh.progressBar.setVisibility(View.GONE);
                view.clearCache(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                //set javascript variables, only for the page this row was asked to show
                // (HTML loaded with a base URL reports about:blank or its data: URL)
                if ((!useUrl && ("about:blank".equals(url) || (url != null && url.startsWith("data:"))))
                        || isSameHost(url, useUrl ? content : baseUrl)) {
                    DnaBridge.setJwt(view, AuthAPI.getInstanceFor(view.getContext()).getAccessToken());
                }

                // Pass the analytics page data to the page
                DnaBridge.inject(view, view.getResources().getString(R.string.analytics_page_name_prefix), analyticsPageName, newsStory);
                vh.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Hands the request off only after the first page has finished; returning false
                // lets the WebView load the URL itself, such as redirects during the first load.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if(pageLoaded){
                        return openExternalUri(view, request.getUrl());
                    }
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if(pageLoaded){
                    return openExternalUri(view, Uri.parse(url));
                }else{
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        });

        if(useUrl){
            vh.webView.loadUrl(content);
        }else{
            // HTML is loaded with the stored base URL so relative links resolve against it.
            vh.webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new WebViewHolder(view, scrollable);
    }

    public void setAnalyticsPage(String analyticsPageName, NewsStory newsStory) {
        this.analyticsPageName = analyticsPageName;
        this.newsStory = newsStory;
    }

    /**
     * Compares hosts only, ignoring case, scheme, port and path. Null inputs or a URL without a
     * host, such as a data URL, give false.
     */
    private static boolean isSameHost(String url, String expectedUrl) {
        if (url == null || expectedUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(expectedUrl).getHost());
    }

    /**
     * Returns true only after starting an activity that can view the URI, which stops the WebView
     * from loading it. With no such activity it returns false, and the WebView loads the page
     * itself.
     */
    private boolean openExternalUri(WebView view, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        PackageManager packageManager = view.getContext().getPackageManager();

        if (packageManager != null && packageManager.queryIntentActivities(intent, 0).size() > 0) {
            view.getContext().startActivity(intent);
            return true;
        }

        return false;
    }

    public static class WebViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;
        public ProgressBar progressBar;

        /**
         * Reset by bind, so the first touch is counted once per binding rather than once per
         * holder.
         */
        private boolean iframeTracked = false;
        private ArticleEventListener analytics;
        private String pageKey;

        public WebViewHolder(View view, boolean scrollable) {
            super(view);
            webView = (WebView) view.findViewById(R.id.webviewrow);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            // The application cache (setAppCacheEnabled, setAppCachePath) was removed from WebSettings in
            // API 33; the cache mode below still lets pages come from the HTTP cache.
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // Touches are only observed; onTouch returns false so the WebView still scrolls and
            // handles clicks.
            webView.setOnTouchListener((v, event) -> onTouch(v, event));

            //Need to cast to specific webview implementation
            if (webView instanceof ScrollableWebview){
                ((ScrollableWebview) webView).setScrollable(scrollable);
            }

            // The injected objects read the holder's analytics field at call time, so they report
            // to the listener set by the latest bind and do nothing before any bind.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void sendNativeLoginAction(String action){
                    if (analytics != null) {
                        analytics.onTap(action);
                    }
                }
            }, "login");

            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void sendNativeRegisterAction(String action){
                    if (analytics != null) {
                        analytics.onLinkClicked(action);
                    }
                }
            }, "register");


            progressBar = (ProgressBar) view.findViewById(R.id.progressBarWebviewRow);
        }

        private boolean onTouch(View v, MotionEvent event) {

            // Only track first 'touch down' action on iframe
            if (event.getAction() == MotionEvent.ACTION_DOWN && !iframeTracked) {

                if (analytics != null) {
                    analytics.onTrackEvent(pageKey, "iframe");
                    // The flag is set only when a listener exists, so a touch before any listener
                    // is bound does not use up the one tracked event.
                    iframeTracked = true;
                }
            }
            return false;
        }

        public void bind(ArticleEventListener analytics, String pageKey) {
            this.analytics = analytics;
            this.pageKey = pageKey;
            this.iframeTracked = false;
        }

    }
}
