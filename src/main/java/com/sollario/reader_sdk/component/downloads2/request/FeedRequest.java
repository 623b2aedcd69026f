/*
 * Turns a network response into a Feed that holds the body as a string together with the request
 * URL. The parent's parsing runs first and builds the cache entry. The Feed is then made from that
 * entry's bytes and returned along with the entry. On an exception the error is reported and the
 * parent's result is returned instead.
 */
package com.sollario.reader_sdk.component.downloads2.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;

import java.util.Map;

public class FeedRequest extends GenericRequest<Feed> {

    private static final String TAG = FeedRequest.class.getSimpleName();

    public FeedRequest(GenericRequest<?> request, int method) {
        super(request, method);
    }

    public FeedRequest(int method, String url, Map<String, String> requestHeaders, ContentOptions contentOptions, IDownloadsManager.IDownloaderListener downloaderListener, Response.ErrorListener responseListener) {
        super(method, url, requestHeaders, contentOptions, downloaderListener, responseListener);
    }


    /**
     * Wraps the body of the cache entry built by the parent class in a Feed.
     * Falls back to the parent's response when there is no cached body.
     *
     * @param response Response from the network
     * @return The parsed response
     */
    @Override
    protected Response<Feed> parseNetworkResponse(NetworkResponse response) {
        // Must run first: the parent's parsing stores the cache entry that getCacheEntry reads
        // below.
        Response<Feed> parsedResponse = super.parseNetworkResponse(response);
        try {
            Cache.Entry entry = getCacheEntry();
            if (entry != null) {
                byte[] byteArray = entry.data;
                if (byteArray != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String json = new String(byteArray);
                    Feed feed = new Feed();
                    feed.setContent(json);
                    String url = getUrl();
                    if (url != null) {
                        feed.setUrl(url);
                    }
                    return Response.success(feed, entry);
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return parsedResponse;
    }

}
