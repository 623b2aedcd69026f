/*
 * Declares the cache layer for downloaded content. CachedObject records are added, looked up by
 * url, etag or key, updated and deleted, and their bytes are read from disk. Calls that return
 * nothing report through a CacheDaoListener, except dbCleanup, which reports through a
 * ReaderManager.StartupListener. Only getCachedBytesFromDisk, getFilePathFromKey and getHashedName
 * return their result directly.
 */
package com.sollario.reader_sdk.component.downloads2.cache;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.android.volley.Cache;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.downloads2.request.GenericRequest;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.db.CacheDatabase;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.MiscUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public interface ICacheManager {
    void addToCache(String path, String url, CacheDaoListener listener);
    void dbCleanup(ReaderManager.StartupListener startupListener);
    void deleteCachedDir(String dirPath, CacheDaoListener listener);
    void deleteCachedFile(String key, CacheDaoListener listener);
    void deleteCachedRecordByKey(String key, CacheDaoListener listener);
    void getCached(GenericRequest<?> genericRequest, CacheDaoListener listener);
    byte[] getCachedBytesFromDisk(CachedObject object);
    /**
     * This overload takes a second listener, so a caller can handle a miss apart from a hit.
     */
    void getCachedObject(String urlOrEtag, CacheDaoListener listener, CacheDaoListener failedListener);
    void getCachedObjectByEtag(String etag, CacheDaoListener listener);
    void getCachedObjectByKey(String key, CacheDaoListener listener);
    void getCachedObjectByUrl(String url, CacheDaoListener listener);
    String getFilePathFromKey(String key, String path);
    String getHashedName(String key);
    void updateCache(CachedObject cachedObject, String path, CacheDaoListener listener);
    /**
     * The files named in excludedFiles are to be kept when the directory is deleted.
     */
    void deleteCachedDir(String dir, List<String> excludedFiles, CacheDaoListener listener);
    void getCached(GenericRequest<?> request, String key, CacheDaoListener listener);
    void getCachedObject(String urlOrEtag, CacheDaoListener listener);
    void addToCache(CachedObject cachedObject, String url, CacheDaoListener listener);
    void updateCachedObject(CachedObject cachedObject, CacheDaoListener listener);
    /**
     * isZip tells the implementation whether the path points into a zip archive.
     */
    byte[] getCachedBytesFromDisk(String path, boolean isZip);

    /**
     * Each request hears either success with the CachedObject found or written, or failure with a
     * reason as text.
     */
    interface CacheDaoListener {
        void success(CachedObject cachedObject);

        void failure(String reason);
    }
}
