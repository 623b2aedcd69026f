/*
 * Base Volley request for the downloads component; it carries caller headers, content options,
 * listeners and retry bookkeeping. Parsing returns the raw body as the result and also builds this
 * class's own cache entry with fixed lifetimes, which getCacheEntry exposes in place of Volley's.
 * Results and errors go only to the retry listener. The external listener is just held here and
 * copied into new requests by the copy constructors. Volley's own caching is turned off in init,
 * and most steps report failures as a ContentException through ReaderManager instead of throwing.
 */
package com.sollario.reader_sdk.component.downloads2.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.Map;

public class GenericRequest<T> extends Request<T> {

    private static final String TAG = "PS_"+ GenericRequest.class.getSimpleName();

    /**
     * Built by parseNetworkResponse and returned by getCacheEntry; it stays null until a response
     * is parsed, unless the copy constructor duplicated one from its source.
     */
    protected CachedObject mCacheEntry;
    /**
     * Only stored and copied; the copy constructor carries it over, while the method-changing
     * constructor leaves it at zero.
     */
    private int mRetryCounter = 0;
    protected IDownloadsManager.IDownloaderListener mExternalListener;
    /**
     * The only receiver of deliverResponse and deliverError; when it is null, both outcomes are
     * dropped.
     */
    protected IDownloadsManager.IDownloaderListener mRetryListener;
    protected ContentOptions mContentOptions;
    private String mDebugText;
    private Map<String, String> mHeaders;
    /**
     * Kept apart from the cache entry's etag, which parseNetworkResponse fills from the response
     * headers.
     */
    private String mEtag;
    private boolean mCacheChecked = false;
    /**
     * Stored and copied only; the Volley retry policy set in init does not read it.
     */
    private int mRetryLimit = 1;

    public void clearAllListeners() {
        this.mExternalListener = null;
        this.mRetryListener = null;
    }

    public void clearExternalListener() {
        this.mExternalListener = null;
    }

    /**
     * Copies everything the method-changing constructor does, plus a copy of the cache entry and
     * the retry counter; the retry listener and the cache-checked flag are not copied. If any step
     * throws, the later fields and init are skipped, so Volley's default retry policy and response
     * caching stay in force.
     */
    public GenericRequest(GenericRequest<?> request) {
        super(request.getMethod(), request.getUrl(), request.getErrorListener());

        try {
            this.mCacheEntry = new CachedObject(request.getCacheEntry());
            this.mExternalListener = request.getDownloaderListener();
            this.mContentOptions = request.getContentOptions();
            this.mDebugText = request.getDebugText();
            // The header map is shared with the source request by reference, not copied.
            this.mHeaders = request.mHeaders;
            this.mRetryCounter = request.getRetryCounter();
            this.mEtag = request.getEtag();
            this.mRetryLimit = request.getRetryLimit();

            init();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Rebuilds a request with a different HTTP method. The cache entry is left null and the retry
     * counter at zero, so nothing parsed by the source request carries over.
     */
    public GenericRequest(GenericRequest<?> request, int method) {
        super(method, request.getUrl(), request.getErrorListener());

        try {
            this.mExternalListener = request.getDownloaderListener();
            this.mContentOptions = request.getContentOptions();
            this.mDebugText = request.getDebugText();
            this.mHeaders = request.mHeaders;
            this.mEtag = request.getEtag();
            this.mRetryLimit = request.getRetryLimit();

            init();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public GenericRequest(int method, String url, Map<String, String> requestHeaders, ContentOptions contentOptions, IDownloadsManager.IDownloaderListener downloaderListener, Response.ErrorListener responseListener) {
        super(method, url, responseListener);

        try {
            this.mContentOptions = contentOptions;
            this.mExternalListener = downloaderListener;
            this.mHeaders = requestHeaders;

            init();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Turns off Volley's response cache and sets a policy with the options' timeout, one retry and
     * a backoff multiplier of 1. With a 5000 ms timeout, the retry waits up to 10000 ms. Null
     * options throw here and are reported, which leaves Volley's default policy in place.
     */
    private void init() {
        try {
            setShouldCache(false);
            setRetryPolicy(new DefaultRetryPolicy(mContentOptions.timeout, 1, 1f));
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public void debug(String debugText) {
        try {
            setDebugText(debugText);
            debug();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public void debug() {
        try {
            if (PSUtils.isDebug()) {
                Log.d(TAG, getDebugText());
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public IDownloadsManager.IDownloaderListener getDownloaderListener() {
        return mExternalListener;
    }

    public ContentOptions getContentOptions() {
        return mContentOptions;
    }

    public String getDebugText() {
        return mDebugText;
    }

    /**
     * Caller-supplied headers replace Volley's default map entirely rather than being merged with
     * it.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    /**
     * Returns the raw body as the result and keeps a cache entry for it,
     * with a 30 minute soft TTL and a 7 day TTL. Quotes are stripped from the ETag.
     *
     * @param response Response from the network
     * @return The parsed response
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The cast to T is not checked at runtime here, so for any T other than byte[] the result
        // only fits once a subclass replaces it.
        Response<T> parsed = Response.success((T) response.data,
                HttpHeaderParser.parseCacheHeaders(response));

        try {
            long now = System.currentTimeMillis();
            // 1000*60*60*24 = 86,400,000 fits in an int, so the product is exact before widening
            // to long; seven days comes to 604,800,000 ms and half an hour to 1,800,000 ms past
            // now.
            long mADay = 1000 * 60 * 60 * 24;

            long sevenDayTTL = now + (mADay * 7);
            long halfHourSoftTTL = now + (1000 * 60 * 30);

            // parseCacheHeaders returns null when the headers forbid caching. In that case the
            // entry is built by hand from the raw data and headers, so an entry exists either way.
            if (parsed.cacheEntry != null) {
                parsed.cacheEntry.softTtl = halfHourSoftTTL;
                parsed.cacheEntry.ttl = sevenDayTTL;
                mCacheEntry = new CachedObject(parsed.cacheEntry);
                mCacheEntry.setUrl(getUrl());
            } else {

                mCacheEntry = new CachedObject();
                mCacheEntry.data = response.data;
                mCacheEntry.responseHeaders = response.headers;
                if (mCacheEntry.responseHeaders != null) {
                    // The header lookup uses the exact key ETag.
                    mCacheEntry.etag = mCacheEntry.responseHeaders.get("ETag");
                }
                mCacheEntry.softTtl = halfHourSoftTTL;
                mCacheEntry.ttl = sevenDayTTL;
                mCacheEntry.setUrl(getUrl());
            }
            // Quote marks are stripped, so a header value of "v1" written with its quotes is
            // stored as v1.
            if (!TextUtils.isEmpty(mCacheEntry.etag)) {
                mCacheEntry.etag = mCacheEntry.etag.replace("\"","");
            }
        } catch(Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return parsed;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    /**
     * Ignores the parsed value and instead hands the retry listener the cache entry, marked as
     * coming from the network rather than from cache or zip. A null entry throws inside the try
     * and is reported.
     */
    @Override
    protected void deliverResponse(T response) {
        try {
            if (mRetryListener != null) {
                mCacheEntry.setIsFromCache(false);
                mCacheEntry.setIsFromZip(false);
                mRetryListener.downloadComplete(getUrl(), mCacheEntry, this);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        try {
            if (mRetryListener != null) {
                mRetryListener.failed(getUrl(), this, new ContentException(ContentException.Reason.EXCEPTION,TAG, error));
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    public int getRetryCounter() {
        return mRetryCounter;
    }

    public void setRetryCounter(int retryCounter) {
        mRetryCounter = retryCounter;
    }

    public void setDownloaderListener(IDownloadsManager.IDownloaderListener downloaderListener) {
        this.mExternalListener = downloaderListener;
    }

    public IDownloadsManager.IDownloaderListener getRetryListener() {
        return mRetryListener;
    }

    public void setRetryListener(IDownloadsManager.IDownloaderListener retryListener) {
        mRetryListener = retryListener;
    }

    public void setContentOptions(ContentOptions contentOptions) {
        mContentOptions = contentOptions;
    }

    public void setDebugText(String debugText) {
        mDebugText = debugText;
    }

    public boolean isCacheChecked() {
        return mCacheChecked;
    }

    /**
     * Only a flag for callers to read; nothing in this class uses it.
     */
    public void setCacheChecked(boolean cacheChecked) {
        mCacheChecked = cacheChecked;
    }

    public String getEtag() {
        return mEtag;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public int getRetryLimit() {
        return mRetryLimit;
    }

    public void setRetryLimit(int retryLimit) {
        mRetryLimit = retryLimit;
    }
}
