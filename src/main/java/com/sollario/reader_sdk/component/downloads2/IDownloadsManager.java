/*
 * Declares the reader's download entry point. Downloads start from a prepared GenericRequest or
 * from a url with ContentOptions. The active request for a url can be looked up or cancelled, and
 * a separate manager handles large downloads. Results and progress go to listeners in a
 * three-level hierarchy.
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

public interface IDownloadsManager {
    void download(Context context, GenericRequest<?> request, IDownloaderListener cacheListener);
    void download(Context context, String url, ContentOptions options, IDownloaderListener downloaderListener);
    GenericRequest<?> getActiveRequest(String url);
    void cancelDownload(String url);
    /**
     * Same as the one-argument form except for the clearListeners flag.
     */
    void cancelDownload(String url, boolean clearListeners);
    SollarioDownloadManager getBigDownloadManager();
    DownloadStub queryBigDownloads(String targetUrl);

    /**
     * The base listener carries only failure, and each level below adds one callback, so a
     * progress listener must implement failed, downloadComplete and progressUpdate.
     */
    interface IBaseDownloaderListener {
        void failed(String url, GenericRequest<?> request, ContentException exception);
    }

    interface IDownloaderListener extends IBaseDownloaderListener {
        /**
         * Completion hands over the url, a CachedObject and the request that produced it.
         */
        void downloadComplete(String url, CachedObject cachedObject, GenericRequest<?> request);
    }

    interface IDownloaderWithProgressListener extends IDownloaderListener {
        /**
         * Progress reports an int together with a PSDownloadState from the edition manager and the
         * request.
         */
        void progressUpdate(String url, int progress, PSEditionManager.PSDownloadState state, GenericRequest<?> request);
    }
}
