package com.sollario.downloads;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.sollario.downloads.cache.BufferedDiskBasedCache;

import java.io.File;
import java.io.IOException;

/**
 * The one Volley queue of the app, with its disk cache, and the files that keep cache entries.
 */
public class RequestQueueSingleton {
    private static RequestQueueSingleton sInstance;

    private RequestQueue mRequestQueue;
    private File mCacheDir;

    public static synchronized RequestQueueSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new RequestQueueSingleton();
        }
        return sInstance;
    }

    /** Starts the queue, caching into cacheDir; later calls do nothing. */
    public synchronized void initaliseMeOnce(Context context, String cacheDir) {
        if (mRequestQueue == null) {
            mCacheDir = new File(cacheDir, "volley");
            mRequestQueue = new RequestQueue(new DiskBasedCache(mCacheDir), new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (request.getTag() == null) {
            request.setTag(request.getUrl());
        }
        mRequestQueue.add(request);
    }

    /** Cancels the queued requests tagged with tag (or, when the tag is empty, with url). */
    public void cancelDownload(String tag, String url) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag != null ? tag : url);
        }
    }

    /** Keeps a good answer as a file under the key in the directory. */
    public void fileWasGood(String key, File dir, Cache.Entry entry) {
        try {
            BufferedDiskBasedCache.write(dir, key, entry);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a good answer in the queue's own cache. */
    public void fileWasGood(String key, Cache.Entry entry) {
        if (mRequestQueue != null) {
            mRequestQueue.getCache().put(key, entry);
        }
    }

    /** Reads an entry kept by fileWasGood. */
    public Cache.Entry getEntryFromDisk(File file) throws IOException {
        return BufferedDiskBasedCache.read(file);
    }
}
