/*
 * Defines a Volley GET request whose result is the complete Cache.Entry, holding body, headers and
 * cache timing, rather than only the body. parseNetworkResponse builds the entry on a network
 * thread. deliverResponse then hands it to the listener together with the request URL.
 */
package com.sollario.downloads.cache;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A GET whose answer is the whole cache entry (body and headers).
 */
public class CacheEntryRequest extends Request<Cache.Entry> {

    public interface CacheEntryListener {
        void onResponse(String url, Cache.Entry response);
    }

    private final CacheEntryListener mListener;

    /**
     * shouldCache decides whether Volley's queue stores the response in its cache.
     */
    public CacheEntryRequest(String url, boolean shouldCache, CacheEntryListener listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        setShouldCache(shouldCache);
        mListener = listener;
    }

    @Override
    protected Response<Cache.Entry> parseNetworkResponse(NetworkResponse response) {
        // When Volley's header parser yields no entry, a bare entry is built from the raw response
        // instead, with zero ttl and softTtl.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
            entry.allResponseHeaders = response.allHeaders;
        }
        // The same entry object is both the result and the cache entry that Volley stores when
        // caching is on.
        return Response.success(entry, entry);
    }

    @Override
    protected void deliverResponse(Cache.Entry response) {
        // A null listener drops the response silently.
        if (mListener != null) {
            mListener.onResponse(getUrl(), response);
        }
    }
}
