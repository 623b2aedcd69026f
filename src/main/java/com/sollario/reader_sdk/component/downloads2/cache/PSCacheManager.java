/*
 * Keeps CacheDatabase records and the files they point to in step. Lookups, writes, moves and
 * deletions run on PSThreadManager and answer through a CacheDaoListener; dbCleanup,
 * deleteCachedRecordByKey and getCachedBytesFromDisk run on the caller's thread. A lookup string
 * goes to the hashed-URL query when it is a valid URL and to the etag query otherwise, and
 * getCached retries an etag miss with the request URL. addToCache picks a directory, writes the
 * file through RequestQueueSingleton and upserts the record, while updateCache moves an existing
 * file and then rewrites its record. Caught exceptions are reported through
 * ReaderManager.reportError and are not rethrown.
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

import org.apache.commons.io.filefilter.TrueFileFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class PSCacheManager implements ICacheManager {

    //
    //  Static members
    //
    private static final String TAG = "PS_" + PSCacheManager.class.getSimpleName();

    //
    //  Member variables
    //
    private final CacheDatabase mCacheDatabase;
    private final Application mApplication;
    private final IPathManager mPathManager;

    /**
     * CacheDatabase.initDb is called once per instance, and every DAO call below uses the handle
     * it returns. mPathManager supplies the fallback directories that addToCache uses when no path
     * is requested.
     */
    public PSCacheManager(Application application, IPathManager pathManager) {
        mApplication = application;
        mCacheDatabase = CacheDatabase.initDb(mApplication);
        mPathManager = pathManager;
    }
    /**
     * Registers a file that already sits in path. The record's filename is the SHA-1 of the URL
     * bytes, while its hashed URL comes from getHashedName, and both flags are true, so later
     * reads treat the file as raw zip content. updateCache then renames path/<sha1> to
     * path/<getHashedName(url)> when the two names differ, and saves the record.
     */
    @Override
    public void addToCache(String path, String url, CacheDaoListener listener) {

        try {


            CachedObject object = new CachedObject();
            object.setKey(url);
            object.setFilename(MiscUtils.toSHA1(url.getBytes()));
            object.setHashedUrl(getHashedName(url));
            object.setUrl(url);
            object.setIsFromZip(true);
            object.setIsFromCache(true);
            object.setDirPath(path);

            updateCache(object, path, listener);

        } catch (Exception e) {
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
        }
    }

    /**
     * Drops every record whose file is missing, or whose full path is null, and reports the
     * outcome to startupListener.
     */
    @Override
    public void dbCleanup(ReaderManager.StartupListener startupListener) {
        try {

            List<CachedObject> cachedObjects = mCacheDatabase.cacheDao().getAllCachedObjects();
            List<CachedObject> casualties = new ArrayList<>();
            String fullPath;

            for (CachedObject cachedObject : cachedObjects) {
                fullPath = cachedObject.getFullPath();
                if (fullPath != null) {
                    // getFullPath percent-encodes the file name, so the string is decoded before
                    // it is turned back into a filesystem path for the existence check.
                    if (!new File(Uri.parse(Uri.decode(fullPath)).getPath()).exists()) {
                        casualties.add(cachedObject);
                    }
                } else {
                    casualties.add(cachedObject);
                }
            }

            // Collects one entry per answer. deleteCachedRecordByKey answers synchronously on this
            // thread, so the list is filled in order without locking.
            final List<Boolean> deleted = new ArrayList<>();

            if (!casualties.isEmpty()) {
                for (CachedObject cachedObject : casualties) {
                    deleteCachedRecordByKey(cachedObject.getKey(), new CacheDaoListener() {
                        @Override
                        public void success(CachedObject obj) {
                            try {
                                deleted.add(true);
                                // The verdict fires once, when the answer count reaches the number
                                // of casualties, and carries that last answer's result. With three
                                // casualties answering true, false, true, the verdict is true.
                                if (deleted.size() == casualties.size()) {
                                    startupListener.startupVerdict(true);
                                }
                            } catch (Exception e) {
                                ReaderManager.getInstance().reportError(
                                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
                            }
                        }

                        @Override
                        public void failure(String url) {
                            try {
                                deleted.add(false);
                                if (deleted.size() == casualties.size()) {
                                    startupListener.startupVerdict(false);
                                }
                            } catch (Exception e) {
                                ReaderManager.getInstance().reportError(
                                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
                            }
                        }
                    });
                }
            } else {
                // With nothing to delete, startup is approved at once.
                startupListener.startupVerdict(true);
            }
        } catch (Exception e) {
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
        }
    }

    /**
     * An empty exclusion list means every file under dirPath, together with its record, is
     * deleted.
     */
    @Override
    public void deleteCachedDir(String dirPath, CacheDaoListener listener) {

        try {


            deleteCachedDir(dirPath, new ArrayList<String>(0), listener);

        } catch (Exception e) {
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
        }
    }

    /**
     * Looks the record up first so that its file path is known, then removes the record and the
     * file. deleteQuietly throws nothing and its result is ignored, so the listener gets success
     * whenever the record existed.
     */
    @Override
    public void deleteCachedFile(String key, CacheDaoListener listener) {
        PSThreadManager.getInstance().submit(() -> {

            try {


                CachedObject cachedObjecty = mCacheDatabase.cacheDao().getCachedObjectByKey(key);
                if (cachedObjecty != null) {
                    mCacheDatabase.cacheDao().deleteByKey(key);

                    FileUtils.deleteQuietly(new File(Uri.parse(Uri.decode(cachedObjecty.getFullPath())).getPath()));

                    if (listener != null) {
                        listener.success(cachedObjecty);
                    }

                } else {
                    // With no record for the key, nothing is deleted from disk.
                    if (listener != null) {
                        listener.failure(key);
                    }
                }
            } catch (Exception e) {
                ReaderManager.getInstance().reportError(
                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));

                if (listener != null) {
                    listener.failure(key);
                }
            }
        }, true);
    }

    /**
     * Synchronous. On success the listener gets null rather than the deleted object. On an
     * exception the error is reported and the listener gets failure with the key.
     */
    @Override
    public void deleteCachedRecordByKey(String key, CacheDaoListener listener) {

        try {

            // Only the database row goes. Any file the record points to stays on disk.
            mCacheDatabase.cacheDao().deleteByKey(key);

            if (listener != null) {
                listener.success(null);
            }

        } catch (Exception e) {
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
            if (listener != null) {
                listener.failure(key);
            }
        }
    }

    /**
     * Uses the request's etag as the key when it has one, and the URL otherwise. A null request
     * does nothing, and the listener is never called.
     */
    @Override
    public void getCached(GenericRequest<?> genericRequest, CacheDaoListener listener) {

        try {


            if (genericRequest != null) {

                String etag = genericRequest.getEtag();
                String url = genericRequest.getUrl();

                String key = etag != null ? etag : url;

                getCached(genericRequest, key, listener);
            }

        } catch (Exception e) {
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
        }
    }

    /**
     * isFromZip picks the read mode: raw file bytes, or a stored Volley entry whose data is
     * returned.
     */
    @Override
    public byte[] getCachedBytesFromDisk(CachedObject object) {
        return getCachedBytesFromDisk(object.getFullPath(), object.isFromZip());
    }

    /**
     * Valid URLs go to the hashed-URL lookup, which answers listener. Any other string is treated
     * as an etag and answered through failedListener. getCached relies on this split, so only etag
     * lookups reach its fallback.
     */
    @Override
    public void getCachedObject(String urlOrEtag, CacheDaoListener listener, CacheDaoListener failedListener) {

        try {


            if (PSUtils.isValidUrl(urlOrEtag)) {
                getCachedObjectByUrl(urlOrEtag, listener);
            } else {
                getCachedObjectByEtag(urlOrEtag, failedListener);
            }

        } catch (Exception e) {
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
        }
    }

    /**
     * Answers on the PSThreadManager thread, with the matching record or with failure carrying the
     * etag.
     */
    @Override
    public void getCachedObjectByEtag(String etag, CacheDaoListener listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {

                CachedObject cachedObject = mCacheDatabase.cacheDao().getCachedObjectByEtag(etag);
                if (listener != null) {
                    if (cachedObject != null) {
                        listener.success(cachedObject);
                    } else {
                        listener.failure(etag);
                    }
                }

            } catch (Exception e) {
                ReaderManager.getInstance().reportError(
                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));

                listener.failure(etag);
            }
        }, true);
    }

    /**
     * Matches the record key, which addToCache sets to the etag or, when there is none, to the
     * URL.
     */
    @Override
    public void getCachedObjectByKey(String key, CacheDaoListener listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {

                CachedObject cachedObject = mCacheDatabase.cacheDao().getCachedObjectByKey(key);
                if (listener != null) {
                    if (cachedObject != null) {
                        listener.success(cachedObject);
                    } else {
                        listener.failure(key);
                    }
                }

            } catch (Exception e) {
                ReaderManager.getInstance().reportError(
                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));

                listener.failure(key);
            }
        }, true);
    }

    @Override
    public void getCachedObjectByUrl(String url, CacheDaoListener listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {


                // The URL is hashed first because records keep the hashed URL separately from the
                // key, and the key may be an etag.
                String hashedUrl = getHashedName(url);
                CachedObject cachedObject = mCacheDatabase.cacheDao().getCachedObjectByHashedUrl(hashedUrl);
                if (listener != null) {
                    if (cachedObject != null) {
                        listener.success(cachedObject);
                    } else {
                        listener.failure(url);
                    }
                }

            } catch (Exception e) {
                ReaderManager.getInstance().reportError(
                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));

                listener.failure(url);
            }
        }, true);
    }

    @Override
    public String getFilePathFromKey(String key, String path) {
        // A slash goes in only when path is empty or doesn't end with one. "a/b" and "a/b/" both
        // give "a/b/<hash>", and "" gives "/<hash>".
        return path + (TextUtils.isEmpty(path) || !path.endsWith("/") ? "/" : "") + getHashedName(key);
    }

    @Override
    public String getHashedName(String key) {
        // Uses BufferedDiskBasedCache's key-to-filename mapping. Records get their hashed URL and
        // their default file name from this method.
        return BufferedDiskBasedCache.getFilenameForKey(key);
    }

    @Override
    public void updateCache(CachedObject cachedObject, String path, CacheDaoListener listener) {
        try {


            // A null filename makes the file keep the hashed form of the record key as its name.
            updateCache(cachedObject, path, null, listener);

        } catch (Exception e) {
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
        }
    }

    /**
     * The two TrueFileFilter arguments make listFiles walk every subdirectory, so nested files are
     * handled too.
     */
    @Override
    public void deleteCachedDir(String dir, List<String> excludedFiles, CacheDaoListener listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {

                File dirFile = new File(dir);
                if (dirFile.exists() && dirFile.isDirectory()) {

                    Collection<File> filesToDelete = FileUtils.listFiles(dirFile,
                            TrueFileFilter.TRUE, TrueFileFilter.TRUE);

                    boolean didWality = true;
                    String failedPath = null;
                    for (File file : filesToDelete) {
                        // Exclusions are compared with absolute paths, so entries must be absolute
                        // to match.
                        if (!excludedFiles.contains(file.getAbsolutePath())) {
                            // The record is removed using dir exactly as passed, plus the file's
                            // bare name, before the file is deleted. It goes even if the file
                            // deletion then fails.
                            mCacheDatabase.cacheDao().deleteByPathAndFilename(dir, file.getName());
                            boolean deleted = FileUtils.deleteQuietly(file);
                            // Only the first file that fails is remembered, and deletion of the
                            // remaining files continues.
                            if (didWality && !deleted) {
                                didWality = false;
                                failedPath = file.getAbsolutePath();
                            }
                        }
                    }
                    // The listener is called once: success, or failure with the first file that
                    // could not be deleted.
                    if (listener != null) {
                        if (didWality) {
                            listener.success(null);
                        } else {
                            listener.failure(failedPath);
                        }
                    }

                    try {
                        // The directory is removed only after the listener has been answered.
                        // Errors here are logged or reported and never reach the listener.
                        FileUtils.deleteDirectory(dirFile);
                    } catch (Throwable t) {
                        // A NoSuchMethodError is only logged as a warning. Any other Throwable is
                        // reported, with its message wrapped in a new Exception.
                        if (t instanceof NoSuchMethodError) {
                            Log.w(TAG, "NoSuchMethodError: " + t.getMessage());
                        } else {
                            ReaderManager.getInstance().reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(new Exception(t.getMessage())));
                        }
                    }
                } else {
                    // A missing path, or one that is not a directory, is answered with failure
                    // carrying dir.
                    if (listener != null) {
                        listener.failure(dir);
                    }
                }

            } catch (Exception e) {
                ReaderManager.getInstance().reportError(
                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
            }
        }, true);
    }

    /**
     * Wraps listener so that a success passes through unchanged and a miss retries the lookup by
     * the request's URL.
     */
    @Override
    public void getCached(GenericRequest<?> request, String key, CacheDaoListener listener) {

        try {

            CacheDaoListener daoListener = new CacheDaoListener() {
                @Override
                public void success(CachedObject obj) {
                    try {
                        listener.success(obj);
                    } catch (Exception e) {
                        ReaderManager.getInstance().reportError(
                                new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
                    }
                }

                @Override
                public void failure(String url) {

                    try {
                        if (request != null) {
                            String requestUrl = request.getUrl();
                            request.debug("cache not found: " + url + ", trying: " + requestUrl);
                            // For example, if key is an etag with no record, the request URL is
                            // looked up by its hash, and that result goes straight to listener.
                            getCachedObjectByUrl(requestUrl, listener);
                        }
                    } catch (Exception e) {
                        ReaderManager.getInstance().reportError(
                                new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
                    }
                }
            };

            request.debug("cache lookup for: " + key);

            // daoListener is only used on the etag branch, so a URL key that misses is not
            // retried.
            getCachedObject(key, listener, daoListener);

        } catch (Exception e) {
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
        }
    }

    @Override
    public void getCachedObject(String urlOrEtag, CacheDaoListener listener) {

        try {


            // Both branches answer the same listener, so an etag miss gets no URL fallback.
            getCachedObject(urlOrEtag, listener, listener);

        } catch (Exception e) {
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
        }
    }

    /**
     * Stores a freshly fetched entry. It sets the names, picks a directory, optionally writes the
     * file and saves the record, then answers success. Any exception is reported and answered with
     * failure carrying url.
     */
    @Override
    public void addToCache(CachedObject cachedObject, String url, CacheDaoListener listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // With etag "e1" and url "u", the key becomes "e1", the filename becomes
                // getHashedName("e1"), and the hashed URL becomes getHashedName("u").
                String cachedObjectKey = cachedObject.etag != null ? cachedObject.etag : url;
                cachedObject.setKey(cachedObjectKey);
                cachedObject.setFilename(getHashedName(cachedObjectKey));
                cachedObject.setHashedUrl(getHashedName(url));

                String requestedPath;
                ContentOptions contentOptions = cachedObject.getContentOptions();
                // requestedPath is consumed: it is read and then cleared on the options object the
                // record carries. When options are present, any existing dirPath is ignored.
                // Without options, dirPath is used and a default ContentOptions supplies the write
                // and save switches.
                if (contentOptions != null) {
                    requestedPath = contentOptions.requestedPath;
                    contentOptions.requestedPath = null;
                } else {
                    requestedPath = cachedObject.getDirPath();
                    contentOptions = new ContentOptions();
                }

                // With no path, zip content goes to the persistent cache directory and everything
                // else goes to the temp cache directory.
                if (TextUtils.isEmpty(requestedPath)) {
                    if (cachedObject.isFromZip()) {
                        requestedPath = mPathManager.getPersistentCacheDir();
                    } else {
                        requestedPath = mPathManager.getTempCacheDir();
                    }
                }

                cachedObject.setDirPath(requestedPath);

                File dirFile = new File(requestedPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                // Nothing is written when there is no data or when shouldWriteFile is off. The
                // directory has already been created by this point.
                if (cachedObject.data != null && contentOptions.shouldWriteFile) {
                    RequestQueueSingleton.getInstance().fileWasGood(cachedObjectKey, dirFile, cachedObject);
                }

                // The listener gets success even when the record is not saved.
                if (contentOptions.shouldSaveRecord) {
                    mCacheDatabase.cacheDao().upsert(cachedObject);
                }

                if (listener != null) {
                    listener.success(cachedObject);
                }

            } catch (Exception e) {
                ReaderManager.getInstance().reportError(
                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
                if (listener != null) {
                    listener.failure(url);
                }
            }
        }, true);
    }
    /**
     * Uses the DAO's update rather than the upsert used by addToCache and updateCache, and moves
     * no files.
     */
    @Override
    public void updateCachedObject(CachedObject cachedObject, CacheDaoListener listener) {

        // Runs on PSThreadManager. Errors are reported and answered with failure.
        Runnable runnable = () -> {
            try {

                mCacheDatabase.cacheDao().update(cachedObject);
                if (listener != null) {
                    listener.success(cachedObject);
                }

            } catch (Exception e) {
                ReaderManager.getInstance().reportError(
                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
                if (listener != null) {
                    listener.failure(cachedObject.getKey());
                }
            }
        };

        PSThreadManager.getInstance().submit(runnable, true);

    }
    /**
     * The result starts as an empty array, so a missing file or a caught exception returns zero
     * bytes.
     */
    @Override
    public byte[] getCachedBytesFromDisk(String path, boolean isZip) {

        byte[] bytes = new byte[0];

        try {


            // The path is decoded first because getFullPath output has a percent-encoded file
            // name.
            Uri uri = Uri.parse(Uri.decode(path));
            File file = new File(uri.getPath());
            if (file.exists()) {
                // Zip files are raw content, read whole. Other files hold a serialized Volley
                // entry, and only its data is returned.
                if (isZip) {
                    bytes = FileUtils.readFileToByteArray(file);
                } else {
                    RequestQueueSingleton requestQueueSingleton = RequestQueueSingleton.getInstance();
                    Cache.Entry entry = requestQueueSingleton.getEntryFromDisk(file);
                    bytes = entry.data;
                }
            }

        } catch (Exception e) {
            Log.w(TAG, "Error reading from: " + path + ", isFromZip: " + isZip);
            ReaderManager.getInstance().reportError(
                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
        }
        return bytes;
    }

    /**
     * Moves the record's file to path, named filename or, if that is empty, the hashed record key.
     * The record is then saved with the new location. A same-path call only checks that the file
     * exists.
     */
    public void updateCache(CachedObject cachedObject, String path, String filename, CacheDaoListener listener) {
        PSThreadManager.getInstance().submit(() -> {

            try {

                // The source is the record's current location, so dirPath and filename must still
                // describe where the file is now.
                Uri uri = Uri.parse(Uri.decode(cachedObject.getFullPath()));
                File oldFile = new File(uri.getPath());

                File newDirFile = FileUtils.getFile(path);
                //Can be destFilename or hashed file name
                File newFile;

                String destFilename = filename;
                if (TextUtils.isEmpty(destFilename)) {
                    destFilename = getHashedName(cachedObject.getKey());
                }

                newFile = FileUtils.getFile(newDirFile, destFilename);

                if (!newDirFile.exists()) {
                    newDirFile.mkdirs();
                }
                try {
                    boolean old = false;
                    // For example, a record at /c/tmp/h1 with path /c/persist and no filename
                    // moves to /c/persist/h1, and its dirPath becomes /c/persist.
                    if (!(newFile.getPath()).equals(oldFile.getPath())) {
                        if (oldFile.exists()) {
                            // An existing target is deleted first, because commons-io moveFile
                            // fails when the destination already exists.
                            if (newFile.exists()) {
                                //File with new file name already exists - delete
                                FileUtils.deleteQuietly(newFile);
                            }
                            //Old file exists - move
                            FileUtils.moveFile(oldFile, newFile);
                            old = true;
                        } else {
                            // Zip content whose source is gone but whose target exists counts as
                            // already moved, so the record is still updated. Any other missing
                            // source ends in failure.
                            if (cachedObject.isFromZip() && newFile.exists()) {
                                //file must have previously moved
                                old = true;
                                Log.d(TAG, "updateCache: file was already moved: " + oldFile.getAbsolutePath() + ", url: " + cachedObject.getKey());
                            } else {
                                old = false;
                            }
                        }
                        // The record is upserted only after a real or an already-completed move,
                        // so its path changes only when the file is at the new place.
                        if (old) {
                            //Save updated values to cachedModel
                            cachedObject.setDirPath(path);
                            cachedObject.setFilename(destFilename);
                            mCacheDatabase.cacheDao().upsert(cachedObject);
                            if (listener != null) {
                                listener.success(cachedObject);
                            }
                        } else {
                            if (listener != null) {
                                listener.failure(cachedObject.getKey());
                            }
                        }
                    } else {
                        // Same source and target: nothing is moved or saved, and the result
                        // depends only on whether the file exists.
                        if (oldFile.exists()) {
                            if (listener != null) {
                                listener.success(cachedObject);
                            }
                        } else {
                            if (listener != null) {
                                listener.failure(cachedObject.getKey());
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    // FileNotFoundException is caught before IOException because it is a subclass.
                    // Its failure message names the missing file instead of the bare key.
                    if (listener != null) {
                        listener.failure("File: " + oldFile.getAbsolutePath() + " not found, tried with: " + cachedObject.getKey());
                    }
                } catch (IOException e) {
                    // Other I/O errors go to the listener. With no listener, they are reported
                    // only in debug builds.
                    if (listener != null) {
                        listener.failure(cachedObject.getKey());
                    } else {
                        if (PSUtils.isDebug()) {
                            ReaderManager.getInstance().reportError(
                                    new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
                        }
                    }
                }

            } catch (Exception e) {
                ReaderManager.getInstance().reportError(
                        new ContentException(ContentException.Reason.EXCEPTION, TAG).setInternalException(e));
            }
        }, true);
    }
}
