/*
 * Decides for each content request whether to answer it from ICacheManager or fetch it, then
 * drives retries, the cache fallback and the completion of the caller's IDownloaderListener. Both
 * download entry points lead to attemptDownload, which records the url in the active-request map,
 * parks later requests for the same url as duplicates, and sends the first either to the Volley
 * queue or onto the big-download stack that checkZipQueue drains one zip at a time. Results come
 * back through wrapper listeners into completion handlers, which store the data, notify the caller
 * and then answer or fail the parked duplicates, while failures go through onRequestFailed. Both
 * network clients are set up on a private HandlerThread, and requests made before both are ready
 * wait in the active map until doEarlyDownloads replays them. Most methods catch their own
 * exceptions and either report them through ReaderManager.reportError or turn them into listener
 * failures.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.downloads.components.DownloadConsts;
import com.sollario.downloads.components.DownloadStub;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.manager.SollarioDownloadManager;
import com.sollario.downloads.objects.QueueStub;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.downloads2.request.BytesRequest;
import com.sollario.reader_sdk.component.downloads2.request.GenericRequest;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ZipStubWithRequest;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.io.FilenameUtils;

/**
 * Routes content requests between the cache and the network. Small requests go through the Volley
 * RequestQueueSingleton; requests flagged isGonnaBeBig go through SollarioDownloadManager, one at
 * a time. Only one request per url is active, and later ones are parked as duplicates and
 * completed from its result.
 */
public class PSDownloadsManager implements IDownloadsManager {
    /**
     * Passed as the source tag to every ContentException built in this class.
     */
    private static final String TAG = "PS_"+PSDownloadsManager.class.getSimpleName();

    private final Application mApplication;

    /**
     * Runs the two init runnables posted by the constructor, in the order they were posted, and is
     * also given to SollarioDownloadManager.
     */
    private final Handler mHandler;
    private final HandlerThread mHandlerThread;

    /**
     * Read for the init endpoint url in onCacheFound and for the package name and context used to
     * build the default download title.
     */
    private ReaderManager mReaderManager;

    private IPathManager mPathManager;

    private ICacheManager mCacheManager;

    private RequestQueueSingleton mRequestQueue;
    private SollarioDownloadManager mBigDownloadManager;

    /**
     * One entry per url that is in flight, keyed by that url. attemptDownload treats an existing
     * key as "already running" and parks the newcomer as a duplicate, so each path that finishes
     * or retries a request must remove its key first. Before init finishes, entries here also
     * serve as the waiting list that doEarlyDownloads replays.
     */
    private HashMap<String, GenericRequest> mActiveRequests;
    /**
     * Requests that arrived while the same url was already active, in arrival order. The whole
     * list for a url is removed at once by finishDuplicateRequests or cancelDuplicateRequests, so
     * no duplicate is answered twice.
     */
    private HashMap<String, List<GenericRequest>> mAllDuplicateRequests;

    /**
     * Header name sent with the api key, added only when ContentOptions.apiKey is non-empty.
     */
    private static final String HEADER_APIKEY = "x-api-key";
    /**
     * Zips waiting for SollarioDownloadManager. doBigDownload inserts at index 0 while Stack.pop
     * removes the last element, so the queue works first in, first out: after adding A and then B
     * the stack is [B, A], and pop returns A.
     */
    private static Stack<ZipStubWithRequest> mBigDownloadQueue;

    /**
     * True while one zip is with the big download manager. It is set under the stack lock in
     * checkZipQueue and cleared in the listener's downloadComplete and downloadFailed and in
     * doQueuedDownload's catch, and a new zip is only started when it is false.
     */
    private boolean mIsDownloadingZip;
    /**
     * Set on the handler thread once initaliseMeOnce returns without throwing; isInitDone requires
     * it.
     */
    private boolean mRequestQueueInitDone;
    /**
     * Set on the handler thread once the SollarioDownloadManager constructor returns; isInitDone
     * requires it.
     */
    private boolean mBigDownloadManagerInitDone;

    /**
     * The constructor only posts the slow setup to the handler thread and returns. Because both
     * runnables run on one looper in post order, the request queue is initialised before the big
     * download manager is built. If either step throws, its done flag stays false, isInitDone
     * never passes, and requests stay parked in the active map.
     */
    public PSDownloadsManager(Application application, ICacheManager cacheManager, IPathManager pathManager) {
        mApplication = application;

        //Create a thread to place all calls onto
        mHandlerThread = new HandlerThread(ReaderManager.class.getSimpleName() + application.getPackageName());
        // The thread is started before getLooper, which waits for the looper to exist. The Handler
        // built on it runs both init steps and is also handed to SollarioDownloadManager.
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        mHandler = new Handler(looper);

        try {
            mReaderManager = ReaderManager.getInstance();

            mCacheManager = cacheManager;

            mPathManager = pathManager;

            mRequestQueue = RequestQueueSingleton.getInstance();

            // Its doEarlyDownloads call finds the big manager not yet ready and does nothing; the
            // second runnable's call does the replay.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mRequestQueue.initaliseMeOnce(mApplication, mApplication.getCacheDir().getAbsolutePath());
                        mRequestQueueInitDone = true;
                        doEarlyDownloads();
                    } catch(Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                }
            });

            // These maps are assigned after the first runnable has already been posted.
            // getActiveRequest, addActiveRequest and the other map helpers check for null, so a
            // call that comes before this assignment finds nothing instead of throwing.
            mActiveRequests = new HashMap<String, GenericRequest>();
            mAllDuplicateRequests = new HashMap<String, List<GenericRequest>>();

            mBigDownloadQueue = new Stack<ZipStubWithRequest>();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mBigDownloadManager = new SollarioDownloadManager(application, mHandler);
                        mBigDownloadManagerInitDone = true;
                        doEarlyDownloads();
                    } catch(Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                }
            });

            DownloadConsts.SHOW_IN_DOWNLOADS_UI = PSUtils.isDebug();
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Replays requests that were parked in mActiveRequests while init was pending. Both init
     * runnables call this, and only the one that finishes second passes isInitDone. Each url is
     * removed from active requests with clearListeners false, so the request keeps its listener,
     * and is then submitted again. Duplicates parked for that url stay parked and are answered
     * from its result.
     */
    private void doEarlyDownloads() {
        try {
            // Both runnables reach this point, and only the call made after both init steps have
            // succeeded gets past this check.
            if(isInitDone()) {
                //Try to download requests in active requests

                if (mActiveRequests != null && mActiveRequests.size() > 0) {
                    //Iterate over a copy, the loop body removes and re-adds active requests
                    for (String url : new ArrayList<String>(mActiveRequests.keySet())) {

                        // The request is read before removal because removeActiveRequest discards
                        // the map entry that holds it.
                        final GenericRequest request = getActiveRequest(url);

                        try {
                            // The entry must go before download runs again: attemptDownload would
                            // otherwise find the url still active and park the request as a
                            // duplicate of itself.
                            removeActiveRequest(url, false);
                            download(mApplication, request, request.getDownloaderListener());
                        } catch (Exception e) {
                            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
                        }
                    }
                }
            }
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Requires both objects to exist and both init runnables to have finished without error;
     * either one alone is not enough.
     */
    private boolean isInitDone() {
        return mRequestQueue != null && mRequestQueueInitDone && mBigDownloadManager != null && mBigDownloadManagerInitDone;
    }

    @Override
    public void download(Context context, GenericRequest<?> request, IDownloaderListener cacheListener) {
        try {
            final String url = request.getUrl();

            // An invalid url fails straight to the listener, without an active entry and without
            // touching the duplicate map.
            if (PSUtils.isValidUrl(url)) {
                final ContentOptions options = request.getContentOptions();
                if ((request.isCacheChecked() || request.getMethod() != Request.Method.GET || options.cacheStrategy.equals("network_only") || options.cacheStrategy.equals("prefer_network")) && !options.cacheStrategy.equals("cache_only")) {
                    //Go into network
                    attemptDownload(request, cacheListener);
                } else {
                    //Check to see if in cache
                    getCachedObject(request, null, cacheListener);
                    return;
                }
            } else {
                //Report bad url back
                cacheListener.failed(url, request, new ContentException(ContentException.Reason.INVALID_URL, TAG));
            }
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), cacheListener);
        }
    }

    /**
     * The exception is carried into the cache listener so that a miss reports the earlier network
     * failure instead of a plain MISSING_CACHE. With network_only the lookup is skipped and
     * failure is called directly, which takes the same miss path.
     */
    protected void getCachedObject(final GenericRequest<?> request, final ContentException exception, final IDownloaderListener downloaderListener) {
        try {
            ICacheManager.CacheDaoListener listener = getCacheListener(request, exception, downloaderListener);

            if (!request.getContentOptions().cacheStrategy.equals("network_only")) {
                mCacheManager.getCached(request, listener);
            } else {
                listener.failure(request.getUrl());
            }
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
        }
    }

    @Override
    public void download(Context context, String url, ContentOptions options, final IDownloaderListener downloaderListener) {
        try {
            int method = options.httpRequestMethod;

            if (options.cacheStrategy.equals("network_only") || options.cacheStrategy.equals("prefer_network")) {
                method = Request.Method.GET;
            }

            Map<String, String> headers = null;
            if (!TextUtils.isEmpty(options.apiKey)) {
                headers = new HashMap<String, String>();
                headers.put(HEADER_APIKEY, options.apiKey);
            }

            final String requestUrl = url;

            final BytesRequest request = new BytesRequest(method, requestUrl, headers, options, downloaderListener, null);

            Response.ErrorListener errorListener = (VolleyError error) -> {
                if (downloaderListener != null) {
                    downloaderListener.failed(requestUrl, request, new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG, error));
                }
            };

            try {
                download(context, request, downloaderListener);
            } catch(Exception e) {
                onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
            }
        } catch(Exception e) {
            // Here no request exists yet, so onCacheError takes its no-request branch and the
            // listener gets INVALID_REQUEST with a null url.
            onCacheError(null, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
        }
    }

    /**
     * Called when a cached entry has expired and was not unpacked from a zip. The active entry is
     * dropped with clearListeners false so the request keeps its listener, and cacheChecked is set
     * so a later failure does not send it back to the cache before it gives up. attemptDownload
     * then fetches it again.
     */
    private void onCacheExpired(final GenericRequest request, CachedObject cachedObject, final IDownloaderListener downloaderListener) {
        try {
            //Cache item expired - remove from disk and database
            removeActiveRequest(request.getUrl(), false);
            request.setCacheChecked(true);
            attemptDownload(request, downloaderListener);
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            onCacheError(request, cachedObject, exception, downloaderListener);
            removeActiveRequest(request.getUrl());
        }
    }

    /**
     * Three cases. With a request and a cached object, the cached file is deleted and the request
     * is retried over the network whether deletion succeeds or fails. With a request but no cached
     * object, the listener gets the exception and duplicates for the url are failed. With no
     * request, the listener gets INVALID_REQUEST and duplicates for the url are failed.
     */
    private void onCacheError(GenericRequest request, final CachedObject cachedObject, final ContentException exception, final IDownloaderListener downloaderListener) {
        // url starts as the request url and is replaced by the cached object's url when there is
        // one; the catch block below uses whichever value it holds at that point.
        String debugMessage = "cache error";
        String url = null;
        try {
            if (request != null) {
                url = request.getUrl();
                if(cachedObject != null) {
                    url = cachedObject.getUrl();
                    debugMessage +=": "+url;
                    ICacheManager.CacheDaoListener finalListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                //Now try to grab from network
                                attemptDownload(request, downloaderListener);
                            } catch(Exception e) {
                                ContentException newException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                newException.setInternalException(e);
                                ReaderManager.getInstance().reportError(newException);
                            }
                        }

                        @Override
                        public void failure(String url) {
                            try {
                                //Now try to grab from network
                                attemptDownload(request, downloaderListener);
                            } catch(Exception e) {
                                ContentException newException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                newException.setInternalException(e);
                                ReaderManager.getInstance().reportError(newException);
                            }
                        }
                    };

                    // The active entry is dropped without clearing listeners, so the network retry
                    // started from either callback is neither parked as a duplicate nor left
                    // without its listener.
                    removeActiveRequest(request.getUrl(), false);
                    mCacheManager.deleteCachedFile(cachedObject.getKey(), finalListener);
                } else if (downloaderListener != null) {
                    // Clearing the request's listeners here does not stop the next line, because
                    // downloaderListener is the parameter and not a field of the request.
                    // Duplicates then fail with FAILED_DUPLICATE_REQUESTS.
                    removeActiveRequest(url);
                    downloaderListener.failed(url, request, exception);
                    finishDuplicateRequests(null, url);
                }
                // Leaves before the no-request handling below. When there is no cached object and
                // no listener, nothing is done here.
                return;
            }

            // With no request and no listener nobody can be told, so the failure is dropped.
            if(downloaderListener == null) {
                return;
            }
            if(cachedObject != null) {
                url = cachedObject.getUrl();
            }
            removeActiveRequest(url);
            downloaderListener.failed(url, null, new ContentException(ContentException.Reason.INVALID_REQUEST, TAG));
            finishDuplicateRequests(cachedObject, url);
        } catch(Exception e) {
            try {
                removeActiveRequest(url);

                if(downloaderListener != null) {
                    downloaderListener.failed(url, request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }

                finishDuplicateRequests(cachedObject, url);

                request.debug(debugMessage);
            } catch(Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Both callbacks set cacheChecked before routing, so a later pass through download or
     * onRequestFailed goes to the network or gives up instead of looking in the cache again. An
     * expired hit goes to onCacheExpired unless it came from a zip, and zip entries are served
     * even when expired. null is returned only if building the listener throws.
     */
    private ICacheManager.CacheDaoListener getCacheListener(final GenericRequest request, final ContentException exception, final IDownloaderListener downloaderListener) {
        try {
            final ICacheManager.CacheDaoListener cacheDaoListener = new ICacheManager.CacheDaoListener() {
                @Override
                public void success(final CachedObject cachedObject) {
                    try {
                        request.setCacheChecked(true);
                        if (cachedObject.isExpired() && !cachedObject.isFromZip()) {
                            //Cache expired - re-request and remove old entry from disk and db
                            onCacheExpired(request, cachedObject, downloaderListener);
                        } else {
                            onCacheFound(request, cachedObject, downloaderListener);
                        }
                    } catch(Exception e) {
                        ContentException newException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        newException.setInternalException(e);
                        ReaderManager.getInstance().reportError(newException);
                    }
                }

                @Override
                public void failure(String url) {
                    try {
                        request.setCacheChecked(true);
                        onCacheMissed(request, exception, downloaderListener);
                    } catch(Exception e) {
                        ContentException newException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        newException.setInternalException(e);
                        ReaderManager.getInstance().reportError(newException);
                    }
                }
            };

            return cacheDaoListener;
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
        }

        return null;
    }

    /**
     * Without an earlier exception the miss is reported as MISSING_CACHE. onRequestFailed then
     * decides between retrying, failing, or (for MISSING_CACHE while offline) reporting
     * CONNECTION_ERROR.
     */
    private void onCacheMissed(final GenericRequest request, ContentException exception, IDownloaderListener downloaderListener) {
        try {
            request.debug("cache missed: "+request.getUrl());
            if(exception == null) {
                exception = new ContentException(ContentException.Reason.MISSING_CACHE, TAG);
            }
            onRequestFailed(request, exception, downloaderListener);
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
        }
    }

    /**
     * Serves a cache hit. An object that already holds data is returned at once. Otherwise the
     * bytes are read from disk into cachedObject.data and checked first. Any gap, such as a null
     * object, an empty directory path or missing bytes, becomes CACHE_ERROR through onCacheError,
     * which deletes the entry and refetches whenever a cached object is present.
     */
    private void onCacheFound(final GenericRequest request, final CachedObject cachedObject, final IDownloaderListener originalListener) {
        try {

            if(cachedObject != null) {
                //Found it!
                cachedObject.setIsFromCache(true);
                final String originalUrl = request.getUrl();
                // Data already in memory is returned directly. As on the disk path below, the
                // active entry is removed first and duplicates are answered afterwards.
                if (cachedObject.data != null) {
                    request.debug("cache found: "+cachedObject.getUrl());
                    removeActiveRequest(originalUrl);
                    originalListener.downloadComplete(originalUrl, cachedObject, request);
                    finishDuplicateRequests(cachedObject, originalUrl);
                } else {
                    if (!TextUtils.isEmpty(cachedObject.getDirPath())) {

                        byte[] data = mCacheManager.getCachedBytesFromDisk(cachedObject);

                        cachedObject.data = data;

                        // Zero bytes are accepted only for the init endpoint url. Example: a
                        // zero-length file stored for any other url fails this check, so the entry
                        // is deleted and fetched again over the network.
                        if (data != null && (data.length > 0 || cachedObject.getUrl().equalsIgnoreCase(mReaderManager.getEndpointManager().getInitEndpoint().toString()))) {

                            request.debug("cache found: "+cachedObject.getUrl());

                            final ContentOptions contentOptions = request.getContentOptions();

                            String originalDir = null;
                            boolean forceMove = false;

                            if (contentOptions != null) {
                                originalDir = contentOptions.requestedPath;
                                forceMove = contentOptions.forceMove;
                            }

                            final String currentPath = cachedObject.getDirPath();

                            // A move needs all three conditions. Example: with the file in "/a/"
                            // and requestedPath "/b/" it moves only if forceMove is true, and with
                            // requestedPath empty or equal to "/a/" it never moves.
                            if (!TextUtils.isEmpty(originalDir) && !currentPath.equals(originalDir) && forceMove) {
                                //only move if we need to move to new location
                                request.debug("moving: "+cachedObject.getUrl()+" to: "+originalDir);
                                // The listener is null, so the caller is notified below without
                                // waiting for the move to finish.
                                mCacheManager.updateCache(cachedObject, originalDir, null);
                            }

                            //Now finish request up
                            removeActiveRequest(originalUrl);
                            originalListener.downloadComplete(originalUrl, cachedObject, request);
                            finishDuplicateRequests(cachedObject, originalUrl);
                        } else {
                            // Also reached when the bytes are empty for a url other than the init
                            // endpoint.
                            onCacheError(request, cachedObject, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), originalListener);
                        }
                    } else {
                        onCacheError(request, cachedObject, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), originalListener);
                    }
                }
            } else {
                onCacheError(request, null, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), originalListener);
            }
        } catch(Exception e) {
            onCacheError(request, cachedObject, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), originalListener);
        }
    }

    /**
     * Decides what happens after a failure. Below the retry limit, and unless the strategy is
     * cache_only, the counter goes up and the request is either fetched again or, for
     * CONNECTION_ERROR, looked up in the cache. At the limit an unchecked request gets one cache
     * lookup before failing. Example with limit 2 and a non-connection error: counters 0 and 1
     * each retry, and at 2 the cache is tried; a miss comes back here with cacheChecked set and
     * fails the listener and its duplicates.
     */
    private void onRequestFailed(final GenericRequest request, final ContentException exception, final IDownloaderListener listener) {
        try {
            final int retryCounter = request.getRetryCounter();
            final String cacheStrategy = request.getContentOptions().cacheStrategy;
            // cache_only always takes this branch, so such a request is never retried over the
            // network here.
            if (retryCounter >= (request.getRetryLimit()) || cacheStrategy.equals("cache_only")) {
                //Too many retries - just give up
                if (request.isCacheChecked() || cacheStrategy.equals("network_only")) {
                    final String debugMethod = (request.getMethod() == Request.Method.HEAD) ? "HEAD" : "GET";
                    String cacheChecked = "";
                    if(request.isCacheChecked()) {
                        cacheChecked = " - not cached";
                    } else {
                        if(cacheStrategy.equals("network_only")) {
                            cacheChecked = " - network only request";
                        }
                    }

                    request.debug(debugMethod+" request: failed after "+request.getRetryCounter()+" attempts"+cacheChecked+", url: "+request.getUrl());

                    //Get the internal exception to see if we can determine what type of exception we are dealing with here
                    final Exception innerException = exception.getInternalException();

                    // A cache miss while the device is offline is reported as a connection problem
                    // instead of a missing entry.
                    if (exception.getReason() == ContentException.Reason.MISSING_CACHE) {
                        if (!NetworkUtils.isConnected(mApplication)) {
                            exception.setReason(ContentException.Reason.CONNECTION_ERROR);
                        }
                    } else {
                        if (innerException != null) {

                            // The entry is removed first so the new GET, which has the same url,
                            // is not parked as a duplicate. The listener is passed on explicitly
                            // to the new request's attemptDownload.
                            if (request.getMethod() == Request.Method.HEAD && innerException instanceof AuthFailureError) {
                                //Failed HEAD because of incorrect creds - retry as GET
                                removeActiveRequest(request.getUrl());
                                GenericRequest newsRequest = new BytesRequest(request, Request.Method.GET);
                                attemptDownload(newsRequest, listener);
                                return;
                            } else if (request.getMethod() == Request.Method.HEAD && innerException instanceof NoConnectionError && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                //HEAD request without connection on old Android - retry as GET
                                removeActiveRequest(request.getUrl());
                                GenericRequest newsRequest = new BytesRequest(request, Request.Method.GET);
                                attemptDownload(newsRequest, listener);
                                return;
                            } else if (innerException instanceof TimeoutError) {
                                // Only the generic EXCEPTION reason is changed; a timeout that
                                // already has a more specific reason keeps it.
                                if (exception.getReason() == ContentException.Reason.EXCEPTION) {
                                    //Time out so is a connection error
                                    exception.setReason(ContentException.Reason.CONNECTION_ERROR);
                                }
                            }
                        }
                    }

                    // Order matters: the entry is removed before the caller is notified, and
                    // duplicates are failed last with FAILED_DUPLICATE_REQUESTS instead of
                    // receiving this exception.
                    removeActiveRequest(request.getUrl());
                    listener.failed(request.getUrl(), request, exception);
                    finishDuplicateRequests(null, request.getUrl());

                } else {
                    // Passing the exception along means that if the cache also misses, the failure
                    // reported later is this network error.
                    getCachedObject(request, exception, listener);
                }
            } else {
                // The counter goes up before either branch below, so a connection error that falls
                // back to the cache still uses up one attempt.
                request.setRetryCounter(request.getRetryCounter() + 1);
                // Connection errors do not go back to the network. They fall back to the cache,
                // and once the cache has been checked the request fails.
                if (exception.getReason() != ContentException.Reason.CONNECTION_ERROR) {
                    GenericRequest retryRequest = request;
                    // A HEAD that missed the cache is retried as a GET, since a HEAD response
                    // carries no body to serve.
                    if (request.getMethod() == Request.Method.HEAD && exception.getReason() == ContentException.Reason.MISSING_CACHE) {
                        //Just retry as GET
                        retryRequest = new BytesRequest(request, Request.Method.GET);
                    }
                    //Not connection error - just retry
                    removeActiveRequest(request.getUrl());
                    attemptDownload(retryRequest, listener);
                } else {
                    //Connection error - check cache instead
                    if (!request.isCacheChecked()) {
                        getCachedObject(request, exception, listener);
                    } else {
                        removeActiveRequest(request.getUrl());
                        listener.failed(request.getUrl(), request, exception);
                        finishDuplicateRequests(null, request.getUrl());
                    }
                }
            }
        } catch(Exception e) {
            // Any failure while deciding ends the request: its entry is removed, the listener gets
            // EXCEPTION and duplicates are failed.
            removeActiveRequest(request.getUrl());
            listener.failed(request.getUrl(), request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            finishDuplicateRequests(null, request.getUrl());
        }
    }

    /**
     * The active entry is added before the init check, so a request made during startup is parked
     * there with its listener and replayed by doEarlyDownloads. After init an offline device fails
     * at once with CONNECTION_ERROR, which onRequestFailed turns into a cache lookup or a final
     * failure. A request for a url that is already active is only parked and never sent.
     */
    public void attemptDownload(GenericRequest<?> request, IDownloaderListener downloaderListener) {
        try {
            if (request != null) {
                final String url = request.getUrl();
                final GenericRequest activeRequest = getActiveRequest(url);
                if (activeRequest == null) {
                    // The caller's listener is attached only when the request has none, so a
                    // replayed or retried request keeps the listener it already carries.
                    if (request.getDownloaderListener() == null) {
                        request.setDownloaderListener(downloaderListener);
                    }
                    addActiveRequest(url, request);
                    if (isInitDone()) {
                        final String methodText = (request.getMethod() == Request.Method.HEAD) ? "HEAD" : "GET";
                        request.debug(methodText+" request, attempt: #"+(request.getRetryCounter() + 1)+", for: "+url);
                        if (NetworkUtils.isConnected(mApplication)) {
                            // isGonnaBeBig picks the route: the big-download queue, one zip at a
                            // time, or the Volley queue.
                            if (request.getContentOptions().isGonnaBeBig) {
                                doBigDownload(request, downloaderListener);
                            } else {
                                doSmallDownload(request, downloaderListener);
                            }
                        } else {
                            //Offline - report as connection error
                            onRequestFailed(request, new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG), downloaderListener);
                        }
                    } else {
                        request.debug("Request for "+url+" has been delayed until DownloadsManager has finished init");
                    }
                } else {
                    addDuplicateRequest(url, request);
                }
            } else {
                onRequestFailed(null, new ContentException(ContentException.Reason.UNKNOWN, TAG), downloaderListener);
            }
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
        }
    }

    /**
     * Replaces the request's retry listener with one that routes Volley results back into this
     * class: a finished HEAD goes to onHeadRequestCompleted, a finished GET to
     * onGetRequestCompleted, and a failure to onRequestFailed. The caller's listener is captured
     * and passed on, so it is the one finally notified.
     */
    public void doSmallDownload(GenericRequest<?> request, final IDownloaderListener downloaderListener) {
        try {
            request.setRetryListener(new IDownloaderListener() {
                @Override
                public void downloadComplete(final String url, CachedObject cachedObject, final GenericRequest request) {
                    try {

                        if (request.getMethod() == Request.Method.HEAD) {
                            onHeadRequestCompleted(request, cachedObject, downloaderListener);
                        } else {
                            onGetRequestCompleted(request, cachedObject, downloaderListener);
                        }
                    } catch(Exception e) {
                        onCacheError(request, cachedObject, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
                    }
                }

                @Override
                public void failed(String url, GenericRequest request, ContentException exception) {
                    try {
                        onRequestFailed(request, exception, downloaderListener);
                    } catch(Exception e) {
                        onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
                    }
                }
            });

            //Now process the request
            mRequestQueue.addToRequestQueue(request);
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
        }
    }

    /**
     * Treats a finished HEAD as a freshness check. The etag from the response is copied onto the
     * request and the cache is read again, so getCacheListener serves the stored entry, refetches
     * it if expired, or goes down the miss path. A null response object fails with CANT_RECOVER
     * through onCacheError.
     */
    private void onHeadRequestCompleted(final GenericRequest request, final CachedObject cachedObject, final IDownloaderListener downloaderListener) {
        try {
            if(cachedObject != null) {

                if (request != null) {

                    request.setEtag(cachedObject.etag);

                    request.debug("HEAD request complete for: "+cachedObject.getUrl());

                    ICacheManager.CacheDaoListener cacheDaoListener = getCacheListener(request, downloaderListener);


                    mCacheManager.getCached(request, cacheDaoListener);
                } else {
                    onRequestFailed(request, new ContentException(ContentException.Reason.CANT_RECOVER, TAG), downloaderListener);
                }
            } else {
                ContentException exception = new ContentException(ContentException.Reason.CANT_RECOVER, TAG);
                onCacheError(request, cachedObject, exception, downloaderListener);
            }
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
        }
    }

    /**
     * Stores a GET result and then completes the request. The object the cache manager returns,
     * not the raw response, goes to the listener and to every duplicate. A null result is handed
     * to onCacheError, and finishDuplicateRequests then fails the duplicates. If storing fails,
     * CACHE_ERROR goes through onRequestFailed and counts as one attempt.
     */
    private void onGetRequestCompleted(final GenericRequest request, final CachedObject cachedObject, final IDownloaderListener downloaderListener) {
        try {
            //Add to cache and complete
            ICacheManager.CacheDaoListener listener = new ICacheManager.CacheDaoListener() {
                @Override
                public void success(CachedObject result) {
                    try {
                        String url = request.getUrl();
                        removeActiveRequest(url);

                        if(result != null) {
                            downloaderListener.downloadComplete(url, result, request);
                        } else {
                            //Got null for some reason - report cache error
                            onCacheError(request, cachedObject, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), downloaderListener);
                        }

                        finishDuplicateRequests(result, url);
                    } catch(Exception e) {
                        onCacheError(request, cachedObject, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
                    }
                }

                @Override
                public void failure(String url) {
                    try {
                        onRequestFailed(request, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), downloaderListener);
                    } catch(Exception e) {
                        ContentException newException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        newException.setInternalException(e);
                        ReaderManager.getInstance().reportError(newException);
                    }
                }
            };

            //Make sure we set new options on the object, then add to cache
            cachedObject.setContentOptions(request.getContentOptions());

            request.debug("GET request complete for: "+cachedObject.getUrl());

            mCacheManager.addToCache(cachedObject, request.getUrl(), listener);

        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
        }
    }

    /**
     * Passes a null exception, so a cache miss after a HEAD is reported as MISSING_CACHE.
     */
    private ICacheManager.CacheDaoListener getCacheListener(final GenericRequest request, final IDownloaderListener listener) {
        return getCacheListener(request, null, listener);
    }

    /**
     * Queues a large download instead of starting it directly. The target file is the directory
     * string followed by the hashed url name, joined with no separator, so requestedPath must end
     * with one: "/data/x/" plus "abc" gives "/data/x/abc". When requestedPath is empty the temp
     * directory for "zip" is used. Missing directories are created before the zip is queued.
     */
    public void doBigDownload(final GenericRequest<?> request, IDownloaderListener listener) {
        try {
            final String url = request.getUrl();

            //Wrap downloader listener with another layer
            request.setRetryListener(new IDownloaderWithProgressListener() {
                @Override
                public void progressUpdate(String url, int progress, PSEditionManager.PSDownloadState state, GenericRequest request) {
                    try {
                        final IDownloaderListener downloaderListener = request.getDownloaderListener();
                        if (downloaderListener != null && downloaderListener instanceof IDownloaderWithProgressListener) {
                            ((IDownloaderWithProgressListener) downloaderListener).progressUpdate(url, progress, state, request);
                        }
                    } catch(Exception e) {
                        onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
                    }
                }

                @Override
                public void downloadComplete(String downloadUrl, final CachedObject cachedObject, final GenericRequest retryRequest) {
                    try {
                        final IDownloaderListener downloaderListener = retryRequest.getDownloaderListener();
                        // The active entry and the duplicates are keyed on the cached object's
                        // url, while the listener is given the url the download reported.
                        final String url = cachedObject.getUrl();
                        removeActiveRequest(url);
                        if (downloaderListener != null) {
                            downloaderListener.downloadComplete(downloadUrl, cachedObject, retryRequest);
                        }
                        finishDuplicateRequests(cachedObject, url);
                    } catch(Exception e) {
                        onCacheError(retryRequest, cachedObject, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), retryRequest.getDownloaderListener());
                    }
                }

                @Override
                public void failed(String failedUrl, GenericRequest failedRequest, ContentException exception) {
                    try {
                        final IBaseDownloaderListener downloaderListener = failedRequest.getDownloaderListener();
                        removeActiveRequest(failedUrl);
                        if (downloaderListener != null) {
                            downloaderListener.failed(failedUrl, failedRequest, exception);
                        }
                        finishDuplicateRequests(null, failedUrl);
                    } catch(Exception e) {
                        onCacheError(failedRequest, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), failedRequest.getDownloaderListener());
                    }
                }
            });

            request.getDownloaderListener();

            QueueStub queueStub = new QueueStub();
            queueStub.mEditionStub = request;

            ContentOptions options = request.getContentOptions();
            String originalDir = null;

            if (options != null && !TextUtils.isEmpty(options.requestedPath)) {
                originalDir = options.requestedPath;
            }

            if (TextUtils.isEmpty(originalDir)) {
                originalDir = mPathManager.getTempDirFor("zip");
            }

            final String cachePath = originalDir + mCacheManager.getHashedName(request.getUrl());


            final File cacheDir = new File(originalDir);

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            final ZipStubWithRequest zip = new ZipStubWithRequest();
            zip.mEditionStub = queueStub.mEditionStub;
            zip.mFileName = cachePath;
            zip.mZipUrl = url;
            zip.mDownloadId = 0L;
            zip.mProgress = -1;
            zip.setRequest(request);

            // Inserting at the bottom of the stack, combined with pop taking from the top, starts
            // the oldest queued zip first.
            mBigDownloadQueue.add(0, zip);

            request.debug("Added to download queue: "+request.getUrl());

            // Starts this zip at once only if no other zip is downloading; otherwise it waits for
            // the next checkZipQueue call.
            checkZipQueue();
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
        }
    }

    /**
     * Starts at most one zip. The flag is set and the zip popped while holding the stack's lock,
     * so two callers cannot start two zips. An empty stack, or a zip already downloading, leaves
     * everything unchanged.
     */
    public void checkZipQueue() {
        try {
            synchronized (mBigDownloadQueue) {
                //If there is a zip in the queue, and we are not downloading one...
                if (mBigDownloadQueue.size() > 0 && !mIsDownloadingZip) {
                    //...do it
                    mIsDownloadingZip = true;

                    final ZipStubWithRequest zipRequest = mBigDownloadQueue.pop();

                    if(PSUtils.isDebug()) {
                        Log.d(TAG, "Starting download for: " + zipRequest.mEditionStub);
                    }

                    // doQueuedDownload runs while this thread still holds the stack lock.
                    doQueuedDownload(zipRequest);
                }
            }
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Fills in a default title and description, reports 0 percent progress, and hands the zip to
     * SollarioDownloadManager. The defaults are written into the request's own ContentOptions. The
     * manager is given the zip stub, and the callbacks below recover the request only from a stub
     * that is a ZipStubWithRequest.
     */
    public void doQueuedDownload(final ZipStubWithRequest zipRequest) {
        try {
            Listeners.ManagedDownloadListener managedListener = new Listeners.ManagedDownloadListener() {

                @Override
                public void progressUpdate(int pcComplete, ZipDownloadStub stub) {
                    try {
                        if (stub instanceof ZipStubWithRequest) {
                            final GenericRequest request = ((ZipStubWithRequest) stub).getRequest();
                            if(request != null) {
                                final IDownloaderListener downloaderListener = request.getDownloaderListener();
                                if (downloaderListener instanceof IDownloaderWithProgressListener) {
                                    ((IDownloaderWithProgressListener) downloaderListener).progressUpdate(stub.mZipUrl, pcComplete, PSEditionManager.PSDownloadState.DOWNLOADING, request);
                                }
                            }
                        }
                    } catch(Exception e) {
                        try {
                            GenericRequest request = null;
                            IDownloaderListener downloaderListener = null;
                            if (stub instanceof ZipStubWithRequest) {
                                request = ((ZipStubWithRequest) stub).getRequest();
                                downloaderListener = request.getDownloaderListener();
                            }
                            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
                        } catch(Exception r) {
                            r.printStackTrace();
                        }
                    }
                }

                @Override
                public void downloadComplete(long downloadId, final String fileName, final ZipDownloadStub stub) {
                    // Cleared first so the checkZipQueue call inside the cache callbacks below can
                    // start the next zip. That call is made only from those callbacks, and they
                    // run only when the request has a listener.
                    mIsDownloadingZip = false;
                    try {
                        if (stub instanceof ZipStubWithRequest) {

                            final GenericRequest request = ((ZipStubWithRequest) stub).getRequest();

                            if(request != null) {
                                final String url = request.getUrl();

                                request.debug("Big download complete: "+stub.mZipUrl);

                                final IDownloaderListener downloaderListener = request.getDownloaderListener();

                                if (downloaderListener != null) {

                                    try {
                                        final CachedObject cachedObject = new CachedObject();
                                        // Splits the saved file path with FilenameUtils. Example:
                                        // "/sdcard/tmp/zip/abc" gives prefix "/" and path
                                        // "sdcard/tmp/zip/", so dirPath is "/sdcard/tmp/zip/" and
                                        // the filename is "abc".
                                        cachedObject.setDirPath(FilenameUtils.getPrefix(stub.mFileName) + FilenameUtils.getPath(stub.mFileName));
                                        cachedObject.setFilename(FilenameUtils.getName(stub.mFileName));

                                        cachedObject.setUrl(stub.mZipUrl);
                                        cachedObject.setDownloadId(downloadId);

                                        ICacheManager.CacheDaoListener finalListener = new ICacheManager.CacheDaoListener() {
                                            @Override
                                            public void success(CachedObject cachedObject) {
                                                try {
                                                    ContentOptions options = cachedObject.getContentOptions();
                                                    if (options == null) {
                                                        options = new ContentOptions();
                                                    }
                                                    // requestedPath on the stored object's options is
                                                    // set to the full file path, so the caller learns
                                                    // where the zip was saved.
                                                    options.requestedPath = fileName;

                                                    cachedObject.setContentOptions(options);

                                                    downloaderListener.downloadComplete(url, cachedObject, request);
                                                    finishDuplicateRequests(cachedObject, url);
                                                    checkZipQueue();
                                                } catch(Exception e) {
                                                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                    exception.setInternalException(e);
                                                    ReaderManager.getInstance().reportError(exception);
                                                }
                                            }

                                            @Override
                                            public void failure(String failedUrl) {
                                                try {
                                                    downloaderListener.failed(url, request, new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                                                    finishDuplicateRequests(cachedObject, url);
                                                    checkZipQueue();
                                                } catch(Exception e) {
                                                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                    exception.setInternalException(e);
                                                    ReaderManager.getInstance().reportError(exception);
                                                }
                                            }
                                        };

                                        // The cache callbacks above notify the caller, answer the
                                        // duplicates and start the next queued zip.
                                        mCacheManager.addToCache(cachedObject, url, finalListener);
                                    } catch(Exception e) {
                                        onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
                                    }
                                }

                                //Remove this from active requests
                                removeActiveRequest(url);
                            }
                        }
                    } catch(Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                }

                @Override
                public void downloadFailed(ZipDownloadStub stub, DownloaderException exception) {
                    //Download failed - report this back with small file cache fallback retry
                    mIsDownloadingZip = false;
                    try {
                        if (stub instanceof ZipStubWithRequest) {

                            final GenericRequest request = ((ZipStubWithRequest) stub).getRequest();
                            request.debug("Big download failed: "+stub.mZipUrl);

                            final IDownloaderListener downloaderListener = request.getDownloaderListener();

                            ContentException.Reason reason = ContentException.Reason.CONNECTION_ERROR;

                            if(exception.error() == DownloaderException.ERROR.REQUEST_TIMEOUT || exception.error() == DownloaderException.ERROR.REQUEST_TIMEOUT_SLOW || exception.error() == DownloaderException.ERROR.REQUEST_TOO_SLOW) {
                                reason = ContentException.Reason.TIMEOUT;
                            }

                            // The listener passed here is the caller's own listener.
                            onRequestFailed(request, new ContentException(reason, TAG, exception.innerException()), downloaderListener);
                        }
                    } catch(Exception e) {
                        GenericRequest request = null;
                        if(stub instanceof ZipStubWithRequest) {
                            request = ((ZipStubWithRequest)stub).getRequest();
                        }
                        onCacheError(request, (CachedObject)request.getCacheEntry(), new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
                    }

                    // Kept in its own try, so the next zip is still started even if reporting the
                    // failure threw.
                    try {
                        checkZipQueue();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            ContentOptions options = zipRequest.getRequest().getContentOptions();

            if (options.downloadTitle == null) {
                // The default title is the package name followed by the
                // downloadManager_downloadingEdition string.
                options.downloadTitle = mReaderManager.PACKAGE_NAME + " " + mReaderManager.getApplicationContext().getString(R.string.downloadManager_downloadingEdition);
            }

            if (options.downloadDescription == null) {
                options.downloadDescription = "";
            }

            IDownloaderListener listener = zipRequest.getRequest().getDownloaderListener();

            if (listener instanceof IDownloaderWithProgressListener) {
                ((IDownloaderWithProgressListener) listener).progressUpdate(zipRequest.mZipUrl, 0, PSEditionManager.PSDownloadState.DOWNLOADING, zipRequest.getRequest());
            }

            mBigDownloadManager.download(zipRequest.mZipUrl, options.downloadDescription, options.downloadTitle, zipRequest.mCookies, managedListener, zipRequest, false);

        } catch(Exception e) {
            try {
                // Clearing the flag lets the next checkZipQueue call start another zip.
                mIsDownloadingZip = false;
                GenericRequest request = null;
                IDownloaderListener listener = null;
                if(zipRequest instanceof ZipStubWithRequest) {
                    request = zipRequest.getRequest();
                    listener = request.getDownloaderListener();
                }
                onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
            } catch(Exception r) {
                r.printStackTrace();
            }
        }
    }

    @Override
    public GenericRequest<?> getActiveRequest(String url) {
        try {
            if (mActiveRequests != null && !TextUtils.isEmpty(url)) {
                return mActiveRequests.get(url);
            }
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }

    /**
     * Returns the map's own list, not a copy, or null when nothing is parked for the url.
     */
    public List<GenericRequest> getDuplicateRequests(String url) {
        try {
            if (mAllDuplicateRequests != null) {
                return mAllDuplicateRequests.get(url);
            }
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }

    /**
     * put replaces any request already stored for the url. attemptDownload checks getActiveRequest
     * before calling this.
     */
    public void addActiveRequest(String url, GenericRequest request) {
        try {
            if (mActiveRequests != null) {
                mActiveRequests.put(url, request);
            }
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
        }
    }

    /**
     * The list for a url is created on first use, and later requests are appended in arrival
     * order.
     */
    public void addDuplicateRequest(String url, GenericRequest request) {
        try {
            if (mAllDuplicateRequests != null) {

                List<GenericRequest> duplicates = mAllDuplicateRequests.get(url);

                if (duplicates != null) {
                    duplicates.add(request);
                } else {
                    duplicates = new ArrayList<GenericRequest>();
                    duplicates.add(request);
                    mAllDuplicateRequests.put(url, duplicates);
                }
            }
        } catch(Exception e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
        }
    }

    /**
     * clearListeners false keeps the request's listeners for a resubmission, as in
     * doEarlyDownloads, onCacheExpired and onCacheError's retry branch. true clears them. Callers
     * that notify afterwards pass their listener separately, so the notification still happens.
     */
    public void removeActiveRequest(String url, boolean clearListeners) {
        try {
            if (mActiveRequests != null) {
                GenericRequest request = mActiveRequests.remove(url);
                if(request != null && clearListeners) {
                    request.clearAllListeners();
                }
            }
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Always clears the removed request's listeners.
     */
    public void removeActiveRequest(String url) {
        try {
            removeActiveRequest(url, true);
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * With a cached object, every parked request for the url gets that same object. With null,
     * each gets FAILED_DUPLICATE_REQUESTS. The list is taken out of the map before the loop, so a
     * listener that starts a new request for this url makes a new entry instead of changing the
     * list being read. Requests without a listener are skipped, and an empty url does nothing.
     */
    public void finishDuplicateRequests(CachedObject cachedObject, String originalUrl) {
        try {
            //Now do duplicate requests
            if (!TextUtils.isEmpty(originalUrl)) {
                List<GenericRequest> requests = getDuplicateRequests(originalUrl);
                if (requests != null) {
                    mAllDuplicateRequests.remove(originalUrl);
                    for (GenericRequest request : requests) {
                        IDownloaderListener listener = request.getDownloaderListener();
                        if (listener != null) {
                            try {
                                request.debug("duplicate request completed: "+request.getUrl());
                                if (cachedObject != null) {
                                    listener.downloadComplete(originalUrl, cachedObject, request);
                                } else {
                                    listener.failed(originalUrl, request, new ContentException(ContentException.Reason.FAILED_DUPLICATE_REQUESTS, TAG));
                                }
                            } catch(Exception e) {
                                onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Each parked request is cancelled and told CANCELLED, and its listeners are cleared in the
     * finally block even if notifying it threw.
     */
    public void cancelDuplicateRequests(String url) {
        try {
            //Now do duplicate requests
            if (!TextUtils.isEmpty(url)) {
                List<GenericRequest> requests = getDuplicateRequests(url);
                if (requests != null) {
                    mAllDuplicateRequests.remove(url);
                    for (GenericRequest request : requests) {
                        try {
                            request.cancel();
                            IBaseDownloaderListener listener = request.getDownloaderListener();
                            if (listener != null) {
                                request.debug("duplicate request cancelled: "+request.getUrl());
                                listener.failed(url, request, new ContentException(ContentException.Reason.CANCELLED, TAG));
                            }
                        } catch(Exception e) {
                            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
                        } finally {
                            request.clearAllListeners();
                        }
                    }
                }
            }
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Clears the listeners of the active request for the url.
     */
    @Override
    public void cancelDownload(String url) {
        try {
            cancelDownload(url, true);
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public void cancelDownload(String url, boolean clearListeners) {
        try {
            if (!TextUtils.isEmpty(url)) {
                //Cancel queued requests if not started
                mRequestQueue.cancelDownload(url, url);

                //Cancel big manager request is started
                mBigDownloadManager.cancelDownload(url, new DownloaderException(DownloaderException.ERROR.REQUEST_CANCELLED));

                //Remove from active requests
                removeActiveRequest(url, clearListeners);

                //Cancel duplicates
                cancelDuplicateRequests(url);
            }
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public SollarioDownloadManager getBigDownloadManager() {
        return mBigDownloadManager;
    }

    @Override
    public DownloadStub queryBigDownloads(String targetUrl) {
        try {
            final HashMap<Long, DownloadStub> downloads = mBigDownloadManager.queryExistingDownloads();
            if (downloads != null && downloads.size() > 0) {
                //We have some downloads!
                final ArrayList<DownloadStub> waitingDownloads = mBigDownloadManager.queryForWaitingDownloads("downloadmanager");
                if (waitingDownloads != null && waitingDownloads.size() > 0) {
                    //We have some waiting in limbo!

                    final String packageName = mReaderManager.PACKAGE_NAME;
                    mReaderManager.getApplicationContext().getString(R.string.downloadManager_downloadingEdition);

                    for (DownloadStub download : waitingDownloads) {
                        if (download.status == DownloadManager.STATUS_PENDING) {
                            DownloadStub actualDownload = downloads.get(download.id);
                            if (actualDownload != null && (actualDownload.status == DownloadManager.STATUS_RUNNING || actualDownload.status == DownloadManager.STATUS_PAUSED || actualDownload.status == DownloadManager.STATUS_SUCCESSFUL)) {
                                //Running, paused or finished download found - match on the zip name
                                String[] fragments = actualDownload.uri.split("/");
                                String remoteName = fragments[fragments.length - 1].replace("_and.zip", "");

                                if (remoteName.equalsIgnoreCase(targetUrl)) {
                                    return actualDownload;
                                }
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return null;
    }
}
