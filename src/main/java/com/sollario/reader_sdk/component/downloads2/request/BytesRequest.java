/*
 * A Volley request whose result is the raw response body as a byte array; parsing, caching and
 * delivery all come from GenericRequest, and this class only fixes the body content type and sets
 * the retry limit to zero for cache-only options.
 */
package com.sollario.reader_sdk.component.downloads2.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;

import java.util.Map;

public class BytesRequest extends GenericRequest<byte[]>
{

    public BytesRequest(GenericRequest<?> request, int method) {
        super(request, method);
    }

    public BytesRequest(int method, String url, Map<String, String> requestHeaders, ContentOptions contentOptions, IDownloadsManager.IDownloaderListener downloaderListener, Response.ErrorListener responseListener)
    {
        super(method, url,requestHeaders,contentOptions, downloaderListener, responseListener);
        // The limit is only stored in GenericRequest and carried over to requests copied from this
        // one.
        if (contentOptions!=null && contentOptions.cacheStrategy.equals("cache_only")) {
            setRetryLimit(0);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }


    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
