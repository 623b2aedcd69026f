/*
 * Drives each reader edition's zip download through a chain of states stored as DownloadEntry
 * rows, and removes downloaded editions. Each state change is written to the edition database on a
 * background thread. The database observer then copies changed rows into mDownloads and, through
 * updateDownloadsMap, reloads the edition and calls onDownloadStateChanged. That method performs
 * the step for the new state and writes the next one. Progress goes to per-edition listeners on
 * one 0–100 scale: download 0–50, extraction 50–75, processing 75–100. Unzips are serialized
 * through a queue, and per-item callbacks are counted down in per-edition AtomicIntegers.
 */
package com.sollario.reader_sdk.component.downloads2.edition;

import android.app.Application;
import android.app.DownloadManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.downloads.components.DownloadStub;
import com.sollario.httputils.filemanager.PS_UnZipper;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListListener;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListener;
import com.sollario.reader_sdk.component.content.IContentManager.IContentProgressListener;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.db.EditionDatabase;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;

public class PSEditionManager implements IEditionManager{

    private static final String TAG = "PS_" + PSEditionManager.class.getSimpleName();
    private final Application mApplication;

    /**
     * Progress listeners per edition GUID. The map is created by the database observer on its
     * first delivery; until then addDownloadListener registers nothing and lookups return null. A
     * list may hold a null element, which onDownloadStateChanged adds as a marker that a resumed
     * download already has its callbacks; the notify methods skip it.
     */
    private HashMap<String, ArrayList<IContentProgressListener>> mDownloadListeners;
    /**
     * In-memory copy of the persisted entries keyed by edition GUID, filled only by
     * updateDownloadsMap from database deliveries and emptied by removeEntry. addEntry writes the
     * database but not this map, so getState keeps returning the previous state until the observer
     * has delivered the new row.
     */
    private ConcurrentHashMap<String, DownloadEntry> mDownloads;

    /**
     * File total and last percentage of the running unzip. All editions share them, which works
     * because unzips are serialized through mExtractionQueue; deleteEditionZip resets both to -1.
     */
    private int totalFiles, oldProgress;
    /**
     * Outstanding item callbacks of processPagesArticles and remove(PageCollection), and the item
     * total that processing progress divides by, per edition, keyed by edition GUID.
     */
    private final ConcurrentHashMap<String, AtomicInteger> mProcessingCounts = new ConcurrentHashMap<>();
    /**
     * Item total per edition GUID, stored once all pages and articles are counted;
     * onContentReceived divides by it to place processing progress.
     */
    private final ConcurrentHashMap<String, Integer> mProcessingTotals = new ConcurrentHashMap<>();
    /**
     * Outstanding move and cache callbacks of remove(PageCollection) per edition GUID;
     * onEditionContentRemoved finishes the removal when its count drops below 1.
     */
    private final ConcurrentHashMap<String, AtomicInteger> mRemovalCounts = new ConcurrentHashMap<>();

    /**
     * Collaborators are taken from ReaderManager in the constructor, except the path manager,
     * which is passed in; any that come after a failing step in the constructor's try block stay
     * null.
     */
    private IEndpointManager mEndpointManager;
    private ICacheManager mCacheManager;
    private IPathManager mPathManager;
    private IContentManager mContentManager;
    private EditionDatabase mEditionDatabase;

    private ReaderManager mReaderManager;
    /**
     * Unzippers waiting for the running one. New ones go in at index 0 and pop() takes from the
     * end, so they run oldest first: queuing A then B gives [B, A], and pop returns A.
     */
    private Stack<PS_UnZipper> mExtractionQueue = new Stack<>();
    /**
     * True from the start of an unzip until finishedExtraction finds the queue empty; read and
     * written only while holding mExtractionQueue's lock.
     */
    private boolean isExtractionInProgress = false;


    /**
     * Builds the database and subscribes to its distinct entries with observeForever; each
     * delivered list goes to updateDownloadsMap. Any exception is reported, and the fields after
     * the failing step stay unassigned.
     */
    public PSEditionManager(Application application, IPathManager pathManager) {
        mApplication = application;

        try {
            mReaderManager = ReaderManager.getInstance();
            mEditionDatabase = EditionDatabase.create(application);
            mEditionDatabase.editionDao().getDistinctEntries().observeForever(list -> {
                if (mDownloadListeners == null) {
                    mDownloadListeners = new HashMap<>();
                }
                updateDownloadsMap(list);
            });
            mPathManager = pathManager;
            mEndpointManager = mReaderManager.getEndpointManager();
            mCacheManager = mReaderManager.getCacheManager();
            mContentManager = mReaderManager.getContentManager();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Returns the live list for the GUID, or null when the listener map does not exist yet, the id
     * is empty or nothing is registered.
     */
    private ArrayList<IContentProgressListener> getDownloadListeners(String id) {
        try {
            if (mDownloadListeners != null && !TextUtils.isEmpty(id)) {
                return mDownloadListeners.get(id);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }

    /**
     * Null for a null id, before the first database delivery, or for an edition that has no mapped
     * entry.
     */
    private DownloadEntry getEntry(String id) {
        try{
            if (mDownloads != null && id != null) {
                return mDownloads.get(id);
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }

    /**
     * Returns the mapped entry's options, or a fresh ContentOptions when the edition has no entry;
     * a fresh object is stored only if a caller passes it on to addEntry.
     */
    private ContentOptions getOptions(String id) {
        try{
            DownloadEntry entry = getEntry(id);
            if (entry != null) {
                return entry.getContentOptions();
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return new ContentOptions();
    }

    /**
     * Sends the failure to each non-null listener; an exception thrown by one listener ends the
     * loop for the rest and is reported.
     */
    private void notifyDownloadFailure(String id, ContentException e) {
        try{
            ArrayList<IContentProgressListener> listeners = getDownloadListeners(id);
            if (listeners != null && listeners.size() > 0) {
                for (IContentProgressListener listener : listeners) {
                    if (listener != null) {
                        listener.failed(e);
                    }
                }
            }
        } catch (Exception ex){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Forwards an already scaled 0–100 value; each caller does the scaling for its own phase.
     */
    private void notifyDownloadProgressUpdate(String id, String url, int progress, PSDownloadState state) {
        try{
            ArrayList<IContentProgressListener> listeners = getDownloadListeners(id);
            if (listeners != null && listeners.size() > 0) {
                for (IContentProgressListener listener : listeners) {
                    if (listener != null) {
                        listener.progressUpdate(url, progress, state);
                    }
                }
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Hands the finished edition to each registered listener; onDownloadSuccess calls this before
     * it drops the listeners.
     */
    private void notifyDownloadSuccess(String id, PageCollection pageCollection) {
        try{
            ArrayList<IContentProgressListener> listeners = getDownloadListeners(id);
            if (listeners != null && listeners.size() > 0) {
                for (IContentProgressListener listener : listeners) {
                    if (listener != null) {
                        listener.deliverContent(pageCollection);
                    }
                }
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Performs the step for the edition's mapped state and, when that step finishes, writes the
     * next state, which comes back here through the database observer. The DOWNLOADED step reads
     * the zip through its stored location, and the later steps find it through the cache record
     * keyed by options.additionalUrl. FAILURE, CANCELLED and DELETED have no branch, and an
     * edition without an entry does nothing. An exception anywhere ends in onDownloadFailure with
     * the EXCEPTION reason.
     */
    private void onDownloadStateChanged(final PageCollection edition) {
        try {
            final String editionGuid = edition.getEditionGuid();
            // Listener for the zip download. It records the state the download reports, maps
            // download progress onto the first half of the bar, and on arrival stores the zip
            // location and writes DOWNLOADED.
            final IContentProgressListener zipListener = new IContentProgressListener() {
                @Override
                public void progressUpdate(String url, int progress, PSDownloadState state) {
                    try {
                        final String id = edition.getEditionGuid();
                        // getState reads the map, which lags behind writes, so several progress
                        // calls in a row can each write the same reported state before the
                        // observer delivers it.
                        if (getState(id) != state) {
                            addEntry(edition.getEditionGuid(), state, getOptions(id));
                        }

                        // Download progress fills 0–50 of the overall bar: 80% downloaded is shown
                        // as 40.
                        progress /= 2;
                        notifyDownloadProgressUpdate(id, url, progress, state);
                    } catch (Exception e) {
                        failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }

                @Override
                public void deliverContent(final IContent content) {
                    try {
                        // The later steps read these options: uniqueId is parsed as the temporary
                        // zip's long id, additionalUrl is the cache key for the zip, and
                        // requestedPath becomes the full target file once the zip's file name is
                        // appended.
                        final ContentOptions options = getOptions(editionGuid);
                        options.uniqueId = content.getId();
                        options.additionalUrl = content.getUrl();
                        if (options.requestedPath != null) {
                            options.requestedPath += content.getFileName();
                        }

                        // The cast expects the delivered content to be ByteContent; any other type
                        // throws and ends in failed().
                        addEntry(editionGuid, PSDownloadState.DOWNLOADED, ((ByteContent) content).getZipLocation(), options);
                    } catch (Exception e) {
                        failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }

                @Override
                public void failed(ContentException e) {
                    try {
                        // The argument's static type is ContentException, so the ContentException
                        // overload of onDownloadFailure is chosen and the exception is passed on
                        // unwrapped.
                        PSEditionManager.this.onDownloadFailure(null, edition, e);
                    } catch (Exception ex) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(ex);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            };

            // Without a mapped entry nothing happens; the state comes from the map, not straight
            // from the database.
            DownloadEntry entry = getEntry(edition.getEditionGuid());
            if (entry != null) {
                PSDownloadState state = entry.getState();
                final ContentOptions options = getOptions(editionGuid);

                // Status of the system download job for this edition; null is treated as no job.
                // Only the DOWNLOADING branch reads it.
                DownloadStub downloadStub = mReaderManager.getDownloadsManager().queryBigDownloads(editionGuid);

                if (matchesState(state, PSDownloadState.DOWNLOADING)) {
                    boolean process = false;
                    // An empty list means nothing in this process follows the download, for
                    // example once the map has been rebuilt. A null listener is then registered,
                    // so the next DOWNLOADING delivery takes the else branch instead of starting
                    // the download again.
                    ArrayList<IContentProgressListener> listeners = mDownloadListeners.get(edition.getEditionGuid());
                    if (listeners == null || listeners.isEmpty()) {
                        process = true;
                        addDownloadListener(editionGuid, null);
                    }

                    if (process) {
                        // With no system download, the download is started. A running or finished
                        // one is requested again so that zipListener receives its callbacks. Any
                        // other system status leaves the edition in DOWNLOADING.
                        if (downloadStub == null) {
                            download(edition, options, zipListener);
                        } else if(downloadStub.status == DownloadManager.STATUS_RUNNING
                                || downloadStub.status == DownloadManager.STATUS_SUCCESSFUL) {
                            download(edition, getOptions(editionGuid), zipListener);
                            Log.d(TAG, "recovering download: " + edition.getDisplayName() + ", " + edition.getUrl());
                        }
                    } else {
                        // Listeners are already attached; a system job that has completed moves
                        // the edition straight to DOWNLOADED, with the job's local URI as the zip
                        // location.
                        if (downloadStub != null && downloadStub.status == DownloadManager.STATUS_SUCCESSFUL) {
                            addEntry(editionGuid, PSDownloadState.DOWNLOADED, downloadStub.localUri, options);
                        }
                    }
                } else if (matchesState(state, PSDownloadState.QUEUED)) {
                    // A queued edition starts its zip download. The first progressUpdate that
                    // download() sends carries the stored QUEUED state, so zipListener writes
                    // nothing for it.
                    download(edition, options, zipListener);
                } else if (matchesState(state, PSDownloadState.DOWNLOADED)) {
                    // The zip location is a URI string read through the content resolver. Its
                    // bytes are copied to options.requestedPath, which deliverContent extended
                    // with the zip's file name; an existing file there is deleted first.
                    InputStream iStream = mApplication.getContentResolver().openInputStream(Uri.parse(entry.getZipLocation()));
                    File modifiedFile = new File(options.requestedPath);

                    if (modifiedFile.exists()) {
                        FileUtils.deleteQuietly(modifiedFile);
                    }

                    // When the resolver returns no stream, nothing is written, and the edition
                    // stays DOWNLOADED.
                    if (iStream != null) {
                        FileUtils.copyInputStreamToFile(iStream, modifiedFile);

                        try {
                            // Long.parseLong throws NumberFormatException for a null or
                            // non-numeric uniqueId; that case is logged, and the edition still
                            // moves to EXTRACTING.
                            mReaderManager.getContentManager().deleteTempZip(Long.parseLong(options.uniqueId), null);
                        } catch (NumberFormatException numberFormatException) {
                            Log.e(TAG, "download id was null when attempting to delete the temporary zip", numberFormatException);
                        }
                        addEntry(editionGuid, PSDownloadState.EXTRACTING);
                    }
                } else if (matchesState(state, PSDownloadState.EXTRACTING)) {
                    // The zip is found again through the cache record keyed by additionalUrl; a
                    // missing record fails the edition with ZIP_ERROR.
                    mCacheManager.getCachedObjectByUrl(options.additionalUrl, new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                ByteContent content = new ByteContent(cachedObject);
                                // extractZipFile starts or queues the unzip; its success callback
                                // writes EXTRACTED.
                                PSEditionManager.this.extractZipFile(edition, content);
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }

                        @Override
                        public void failure(String s) {
                            try {
                                PSEditionManager.this.onExtractionFailure(null, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    });
                } else if (matchesState(state, PSDownloadState.EXTRACTED)) {
                    mCacheManager.getCachedObjectByUrl(options.additionalUrl, new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                BaseContent content = new ByteContent(cachedObject);
                                // onExtractionSuccess checks that the content directory exists and
                                // writes PROCESSING.
                                PSEditionManager.this.onExtractionSuccess(content.getContentDir(), content, edition);
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }

                        @Override
                        public void failure(String s) {
                            try {
                                PSEditionManager.this.onExtractionFailure(null, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    });
                } else if (matchesState(state, PSDownloadState.PROCESSING)) {
                    mCacheManager.getCachedObjectByUrl(options.additionalUrl, new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                BaseContent content = new ByteContent(cachedObject);
                                // processDownload reloads the edition from the extracted directory
                                // and counts down each page and article until onContentReceived
                                // writes SUCCESS; a missing record fails with PARSE_FAILED
                                // instead.
                                PSEditionManager.this.processDownload(content.getContentDir(), content, edition.getEditionGuid());
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }

                        @Override
                        public void failure(String s) {
                            try {
                                PSEditionManager.this.onDownloadFailure(null, edition, new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    });
                } else if (matchesState(state, PSDownloadState.SUCCESS)) {
                    mCacheManager.getCachedObjectByUrl(options.additionalUrl, new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                ByteContent content = new ByteContent(cachedObject);
                                // onDownloadSuccess deletes the zip and temporary files and drops
                                // the edition's entry; a missing record fails with CACHE_ERROR
                                // instead.
                                PSEditionManager.this.onDownloadSuccess(content, edition);
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }

                        @Override
                        public void failure(String s) {
                            try {
                                PSEditionManager.this.onDownloadFailure(null, edition, new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            try {
                // A plain Exception selects the wrapping overload, so the failure is recorded with
                // the EXCEPTION reason.
                PSEditionManager.this.onDownloadFailure(null, edition, e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Called once for each finished move or cache lookup of remove(PageCollection). Each call
     * decrements the edition's removal count, and a call that leaves it below 1 finishes the
     * removal. That call moves the edition's own content to newPath and deletes the old content
     * directory, except the paths in pathsToOmit. It then deletes the directory at the updated
     * path, writes DELETED, and notifies the caller and the action manager.
     */
    private void onEditionContentRemoved(final PageCollection pageCollection, final String newPath, final IContentListener<PageCollection> listener, final List<String> pathsToOmit) {
        try {
            // get() returns null when no count was stored for this GUID; the resulting
            // NullPointerException is reported by the catch, and nothing is removed.
            int count = mRemovalCounts.get(pageCollection.getEditionGuid()).decrementAndGet();
            Log.d(TAG, "onEditionContentRemoved: " + count);
            if (count < 1) {
                // The first path lookup sees both flags set to true; the move and the second
                // lookup see both false, and the flags are left false.
                pageCollection.setIsBookmarked(true);
                pageCollection.setIsDownloaded(true);

                String contentDir = mPathManager.getCurrentPathForContent(pageCollection);

                pageCollection.setIsBookmarked(false);
                pageCollection.setIsDownloaded(false);
                mReaderManager.getContentManager().moveContent(pageCollection, newPath, null);
                String updatedPathForContent = mPathManager.getCurrentPathForContent(pageCollection);

                // The old directory is deleted except for kept pages and articles and the cached
                // JPG and PXML files found for kept pages, whose paths were collected while the
                // count ran down.
                mCacheManager.deleteCachedDir(contentDir, pathsToOmit, null);
                mCacheManager.deleteCachedDir(updatedPathForContent, null);

                // The DELETED row reaches updateDownloadsMap, which removes the entry and row and
                // sends its own DELETED_EDITION action besides the one below.
                addEntry(pageCollection.getEditionGuid(), PSDownloadState.DELETED);
                if (listener != null) {
                    listener.deliverContent(pageCollection);
                }

                Action onDownloadFinished = new Action(Action.ActionName.DELETED_EDITION, TAG);
                onDownloadFinished.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
                onDownloadFinished.addParam(Action.ActionParam.EDITION_GUID, pageCollection.getEditionGuid());
                mReaderManager.getActionManager().notify(onDownloadFinished);
            }
        } catch(Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Drops every listener of the edition, the null marker included, so the next DOWNLOADING
     * delivery again finds an empty list.
     */
    private void removeDownloadListener(String id) {
        try{
            if (mDownloadListeners != null && !TextUtils.isEmpty(id)) {
                mDownloadListeners.remove(id);
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Deletes the temporary zip's cache record by key and relays the result to the optional
     * listener; with a null listener the result is discarded.
     */
    private void removeTempZipCacheEntry(String key, final ICacheManager.CacheDaoListener listener) {
        try{
            mCacheManager.deleteCachedRecordByKey(key, new ICacheManager.CacheDaoListener() {
                @Override
                public void success(CachedObject cachedObject) {
                    try {
                        if (listener != null) {
                            listener.success(cachedObject);
                        }
                    } catch(Exception e){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void failure(String s) {
                    try {
                        if (listener != null) {
                            listener.failure(s);
                        }
                    } catch(Exception e){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            });
        } catch(Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Merges a database delivery into mDownloads. A row without options takes the options of the
     * entry it replaces. DELETED and CANCELLED rows are dropped from map and database and
     * announced as DELETED_EDITION. Any other row whose state differs from the mapped one replaces
     * it and is resumed: the edition is loaded, then its articles, and the merged edition goes to
     * onDownloadStateChanged. Rows with an unchanged state are ignored, and entries missing from
     * the list stay in the map.
     */
    private void updateDownloadsMap(List<DownloadEntry> list) {
        if (list != null) {
            try {
                if (mDownloads == null) {
                    mDownloads = new ConcurrentHashMap<>();
                }

                for (DownloadEntry entry : list) {
                    boolean shouldRepair = false;
                    String editionGuid = entry.getEditionGuid();
                    PSDownloadState state = entry.getState();

                    DownloadEntry oldEntry = mDownloads.get(editionGuid);
                    PSDownloadState oldState = null;

                    if (oldEntry != null) {
                        oldState = oldEntry.getState();
                        if (entry.getContentOptions() == null) {
                            entry.setContentOptions(oldEntry.getContentOptions());
                        }
                    }

                    // removeEntry also deletes the database row, on a background thread.
                    if (state.equals(PSDownloadState.DELETED) || state.equals(PSDownloadState.CANCELLED)) {
                        //clean up the map
                        removeEntry(entry);
                        Action onDownloadFinished = new Action(Action.ActionName.DELETED_EDITION, TAG);
                        onDownloadFinished.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
                        onDownloadFinished.addParam(Action.ActionParam.EDITION_GUID, editionGuid);
                        mReaderManager.getActionManager().notify(onDownloadFinished);
                    } else if (oldState != state) {
                        shouldRepair = true;
                    }

                    if (shouldRepair) {
                        mDownloads.put(editionGuid, entry);
                        // The stored state changed, so load the edition and continue from that state
                        IContentListener<PageCollection> editionListener = new IContentListener<PageCollection>() {
                            @Override
                            public void deliverContent(final PageCollection editionWithPages) {
                                IContentListener<PageCollection> articlesListener = new IContentListener<PageCollection>() {
                                    @Override
                                    public void deliverContent(PageCollection pageCollection) {
                                        try {
                                            // The article load returns its own collection. Its
                                            // articles are copied onto the edition loaded with
                                            // pages, and a failed article load still resumes with
                                            // the pages alone.
                                            if (editionWithPages instanceof ReaderEdition && pageCollection instanceof ReaderEdition) {
                                                ReaderEdition repairEdition = (ReaderEdition) editionWithPages;
                                                repairEdition.setArticles(((ReaderEdition) pageCollection).getArticles());
                                                PSEditionManager.this.onDownloadStateChanged(repairEdition);
                                            } else {
                                                PSEditionManager.this.onDownloadStateChanged(editionWithPages);
                                            }
                                        } catch(Exception e){
                                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            contentException.setInternalException(e);
                                            ReaderManager.getInstance().reportError(contentException);
                                        }
                                    }

                                    @Override
                                    public void failed(ContentException e) {
                                        try {
                                            PSEditionManager.this.onDownloadStateChanged(editionWithPages);
                                        } catch(Exception ex){
                                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            contentException.setInternalException(ex);
                                            ReaderManager.getInstance().reportError(contentException);
                                        }
                                    }
                                };
                                mReaderManager.getContentManager().getEditionArticlesOnly(editionWithPages, articlesListener);
                            }

                            @Override
                            public void failed(ContentException e) {
                                try {
                                    // A failed edition load writes FAILURE through a bare
                                    // ReaderEdition whose id is the GUID.
                                    ReaderEdition edition = new ReaderEdition();
                                    edition.setId(editionGuid);
                                    PSEditionManager.this.onDownloadFailure(null, edition, e);
                                } catch(Exception ex){
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(ex);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }
                        };
                        mReaderManager.getContentManager().getEdition(editionGuid, editionListener);
                    }
                }
            } catch (Exception e) {
                // An exception stops the rest of the list. Rows after it were not put in the map,
                // so a later delivery still sees them as changed.
                Log.e(TAG, "Something went wrong when updating the download entry map", e);
            }
        }
    }

    /**
     * Adds the listener unless contains() already finds it, creating the list on first use.
     * Nothing happens while the listener map does not exist or the id is empty. A null listener is
     * stored like any other and skipped when notifying.
     */
    @Override
    public void addDownloadListener(final String contentId, IContentProgressListener listener) {
        try{
            if (mDownloadListeners != null && !TextUtils.isEmpty(contentId)) {
                ArrayList<IContentProgressListener> listenerList = mDownloadListeners.get(contentId);

                if (listenerList == null) {
                    listenerList = new ArrayList<>();
                }

                if (!listenerList.contains(listener)) {
                    listenerList.add(listener);
                    listenerList.trimToSize();
                }

                mDownloadListeners.put(contentId, listenerList);
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Each addEntry overload ends in addEntry(DownloadEntry), an asynchronous upsert; this one
     * keeps the mapped options and clears the zip location.
     */
    public void addEntry(String editionGuid, PSDownloadState state) {
        try {
            addEntry(editionGuid, state, getOptions(editionGuid));
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void cancelDownload(String uniqueId, String publicationId) {
        if (uniqueId != null && publicationId != null) {
            try {
                DownloadEntry entry = getEntry(publicationId);
                ContentOptions options = getOptions(publicationId);

                if (entry == null) {
                    entry = new DownloadEntry();
                } else {
                    entry = (DownloadEntry) entry.clone();
                }
                entry.setZipLocation(null);
                entry.setEditionGuid(publicationId);
                entry.setState(PSDownloadState.CANCELLED);
                entry.setContentOptions(options);

                this.cancelDownload(uniqueId, entry);
            } catch (Exception e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
    }

    @Override
    public void deleteEditionZip(final IContent Izip) {
        try {
            // Both extraction counters are reset on success and failure alike, before the file is
            // removed.
            totalFiles = -1;
            oldProgress = -1;
            // getFullPath() is the zip file on disk; a missing file is skipped, and a null Izip
            // throws into the catch after the counters were reset.
            File zipFile = FileUtils.getFile(Izip.getFullPath());
            if (zipFile.exists()) {
                zipFile.delete();
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * This will download content to a cached destination
     * @param pageCollection to download zip file for
     * @param options additional options for the content manager to use
     * @param listener will report progress, and failure.
     */
    @Override
    public void download(PageCollection pageCollection, ContentOptions options, final IContentProgressListener listener) {
        try{
            String urlToUse = pageCollection.getZipUrl();

            // An edition without a zip URL fails at once with INVALID_URL; with zipListener, that
            // writes FAILURE.
            if (!TextUtils.isEmpty(urlToUse)) {
                //...edition download started
                Action onDownloadStarted = new Action(Action.ActionName.DOWNLOAD_EDITION_STARTED, TAG);
                onDownloadStarted.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.ACTIVE);
                onDownloadStarted.addParam(Action.ActionParam.EDITION_GUID, pageCollection.getEditionGuid());
                mReaderManager.getActionManager().notify(onDownloadStarted);

                //Show a toast to the user.
                PSUtils.displayToast(mApplication, mApplication.getString(R.string.downloadManager_downloadingEdition));

                if (listener != null) {
                    // This first update carries the stored state and progress 0, so zipListener
                    // writes no state for it and shows 0.
                    listener.progressUpdate(urlToUse, 0, getState(pageCollection.getEditionGuid()));
                }
                // The progress listener is cast to the content manager's listener type. An object
                // that is not one throws ClassCastException into the catch, which reports it
                // without calling failed().
                mReaderManager.getContentManager().getZip(urlToUse, options, (IContentManager.IContentListener) listener);
            } else {
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.INVALID_URL, TAG));
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Unzips zip.getFullPath() into zip.getContentDir(), or queues the unzip when another is
     * running. The listener scales file counts onto 50–75 of the bar, writes EXTRACTED on success
     * and fails the edition on error. Both outcomes call finishedExtraction, so the next queued
     * unzip starts.
     */
    protected void extractZipFile(final PageCollection edition, final IContent zip) {
        try {
            final PS_UnZipper.PS_UnZipListener unZipListener = new PS_UnZipper.PS_UnZipListener() {

                @Override
                public void setTotal(int i) {
                    try {
                        // The total is stored on the manager, not per edition, so setCurrent
                        // divides by the count from the most recent setTotal.
                        PSEditionManager.this.totalFiles = i;
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void setCurrent(int i) {
                    try {
                        // A call is skipped when i equals oldProgress, the last percentage stored
                        // below.
                        if (PSEditionManager.this.oldProgress != i) {
                            String id = edition.getEditionGuid();
                            PSDownloadState state = PSEditionManager.this.getState(id);
                            // Worked example: totalFiles 200 and i 100 give 50%, a quarter of that
                            // is 12 after integer division, and plus 50 gives 62.
                            int progress = ((int) (((double) i / (double)PSEditionManager.this.totalFiles) * 100)),
                                progressBase = (progress / 4), progress2 = progressBase + 50;

                            PSEditionManager.this.notifyDownloadProgressUpdate(id, edition.getZipUrl(), progress2, state);
                            PSEditionManager.this.oldProgress = progress;
                        }
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                // Bar callbacks are ignored here and in progressBarUpdate; progress comes only
                // from setCurrent.
                @Override
                public void progressBarMax(int i) {

                }

                @Override
                public void progressBarUpdate(int i) {

                }

                @Override
                public void finishedSuccessfully() {
                    try{
                        // EXTRACTED is written before the next queued unzip is started.
                        PSEditionManager.this.addEntry(edition.getEditionGuid(), PSDownloadState.EXTRACTED);
                        PSEditionManager.this.finishedExtraction();
                    } catch(Exception e){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void unZipError(Exception e) {
                    // The raw error is reported here; onExtractionFailure then fails the edition
                    // with the ZIP_ERROR reason, and finishedExtraction runs after it.
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.getInstance().reportError(contentException);

                    try {
                        PSEditionManager.this.onExtractionFailure(zip, edition, e);
                        PSEditionManager.this.finishedExtraction();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            };

            PS_UnZipper unZipper = new PS_UnZipper("", zip.getFullPath(), zip.getContentDir(), unZipListener);
            // The check and the start happen under one lock, so two callers cannot both see no
            // extraction in progress and start at once.
            synchronized(mExtractionQueue) {
                if (!isExtractionInProgress) {
                    isExtractionInProgress = true;
                    unZipper.unzip();
                } else {
                    mExtractionQueue.add(0, unZipper);
                }
            }
        } catch(Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Starts the oldest queued unzip, or clears the in-progress flag when none is waiting. Each
     * finished unzip must call this once, or queued ones never start.
     */
    protected void finishedExtraction() {
        try {
            synchronized (mExtractionQueue) {
                if (mExtractionQueue.size() > 0) {
                    mExtractionQueue.pop().unzip();
                } else {
                    isExtractionInProgress = false;
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void get(String requestedPath, String domain, IContentProgressListener listener) {
        try{
            this.get(requestedPath, domain, new ContentOptions(), listener);
        } catch(Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public ConcurrentHashMap<String, DownloadEntry> getDownloads() {
        // Returns the map field itself, which is null until the first database delivery.
        return mDownloads;
    }

    @Override
    public PSDownloadState getState(String id) {
        try{
            DownloadEntry entry = getEntry(id);
            if (entry != null) {
                return entry.getState();
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }

    @Override
    public boolean isDownloaded(PageCollection pageCollection) {
        PSDownloadState state = getState(pageCollection.getEditionGuid());
        return matchesState(state, PSDownloadState.SUCCESS);
    }

    @Override
    public boolean isDownloadedOrDownloading(PageCollection pageCollection) {
        return isDownloaded(pageCollection) || isInProgress(pageCollection);
    }

    @Override
    public boolean isDownloadedOrDownloadingOrQueued(PageCollection pageCollection) {
        return isDownloadedOrDownloading(pageCollection) || isQueued(pageCollection);
    }

    @Override
    public boolean isInProgress(PageCollection pageCollection) {
        PSDownloadState state = getState(pageCollection.getEditionGuid());
        return  matchesState(state, PSDownloadState.DOWNLOADING) |
                matchesState(state, PSDownloadState.DOWNLOADED) |
                matchesState(state, PSDownloadState.EXTRACTING) |
                matchesState(state, PSDownloadState.EXTRACTED) |
                matchesState(state, PSDownloadState.PROCESSING);
    }

    @Override
    public boolean isQueued(PageCollection pageCollection) {
        PSDownloadState state = getState(pageCollection.getEditionGuid());
        return matchesState(state, PSDownloadState.QUEUED);
    }

    /**
     * Called once for each page or article lookup of processPagesArticles, hit or miss. The call
     * that reaches zero sends 100 and writes SUCCESS. Earlier calls map the finished share onto
     * 75–100: with a total of 8 and 6 left, 2/8 is 25%, a quarter is 6.25, plus 75 gives 81.25,
     * sent as 81.
     */
    public void onContentReceived(IContent content, PageCollection pc) {
        try {
            String editionGuid = pc.getEditionGuid();
            // With no stored count the NullPointerException is caught, and the edition fails
            // through onDownloadFailure.
            int count = mProcessingCounts.get(editionGuid).decrementAndGet();

            // Only the call that leaves exactly zero writes SUCCESS.
            if (count == 0) {
                notifyDownloadProgressUpdate(editionGuid, pc.getZipUrl(), 100, PSDownloadState.SUCCESS);
                addEntry(editionGuid, PSDownloadState.SUCCESS);
            } else {
                PSDownloadState state = getState(editionGuid);
                int total = mProcessingTotals.get(editionGuid);
                double progress = ((total - count) / (double)total) * 100;
                progress /= 4;
                progress += 75;

                notifyDownloadProgressUpdate(editionGuid, pc.getZipUrl(), (int)progress, state);
            }
        } catch (Exception e) {
            try {
                onDownloadFailure(content, pc, e);
            } catch(Exception ex){
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(ex);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
    }

    /**
     * Wraps any exception as a ContentException with the EXCEPTION reason. Overloads are chosen by
     * static type, so a ContentException held in an Exception variable lands here and is wrapped
     * too.
     */
    public void onDownloadFailure(IContent content, PageCollection pc, Exception e) {
        try{
            onDownloadFailure(content, pc, new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        } catch (Exception e1){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e1);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Last step of a download: removes the zip file, its temporary cache record and the edition's
     * temp directory, and hands the edition to the listeners. It then drops the listeners and the
     * entry and announces DOWNLOAD_EDITION_FINISHED. Listeners are notified before they are
     * dropped.
     */
    public void onDownloadSuccess(IContent zip, PageCollection pc) {
        try {
            String id = pc.getEditionGuid();
            Log.d(TAG, "onDownloadSuccess: " + pc.getDisplayName() + ", " + pc.getUrl() + ", " + id);
            // This also resets the shared extraction counters.
            deleteEditionZip(zip);

            removeTempZipCacheEntry(zip.getKey(), null);

            //Remove temp dir
            String tempDir = mPathManager.getTempDirFor(pc.getPublicationId(), id);
            mCacheManager.deleteCachedDir(tempDir, null);

            notifyDownloadSuccess(id, pc);
            removeDownloadListener(id);
            // removeEntry deletes the database row as well, so the edition is left with no
            // download state.
            removeEntry(id);

            Action onDownloadFinished = new Action(Action.ActionName.DOWNLOAD_EDITION_FINISHED, TAG);
            onDownloadFinished.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.INACTIVE);
            onDownloadFinished.addParam(Action.ActionParam.EDITION_GUID, id);
            mReaderManager.getActionManager().notify(onDownloadFinished);
        } catch (Exception e) {
            // Any exception here writes FAILURE with the EXCEPTION reason.
            onDownloadFailure(zip, pc, e);
        }
    }

    /**
     * Wraps with the ZIP_ERROR reason even when e is already a ContentException.
     */
    public void onExtractionFailure(IContent zip, PageCollection pc, Exception e) {
        try{
            onDownloadFailure(zip, pc, new ContentException(ContentException.Reason.ZIP_ERROR, TAG, e));
        } catch (Exception e1){
            e1.printStackTrace();
        }
    }

    /**
     * Checks that the extracted directory exists, reports 75 with the current state and writes
     * PROCESSING; a missing directory fails the edition with ZIP_ERROR.
     */
    public void onExtractionSuccess(final String pathname, final IContent zip, final PageCollection pc) {
        try{
            File cacheDir = new File(pathname);
            if (cacheDir.exists()) {
                //Extraction succeeded, move on to processing the content.
                String id = pc.getEditionGuid();
                notifyDownloadProgressUpdate(id, pc.getUrl(), 75, getState(id));
                addEntry(id, PSDownloadState.PROCESSING);
            } else {
                onDownloadFailure(zip, pc, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
            }
        } catch (Exception e) {
            onDownloadFailure(zip, pc, e);
        }
    }

    /**
     * Reloads the edition from the extracted directory, then again with pageType popup for its
     * articles, and passes the merged edition to processPagesArticles. A missing directory fails
     * the edition with ZIP_ERROR, and a failed edition load fails it with the loader's exception.
     * When manifest.json is found in the directory, nothing further happens here.
     */
    public void processDownload(final String path, final IContent zip, final String id) {
        try {
            File tempFile = new File(path);
            //Make sure the extracted content exists
            if (tempFile.exists()) {
                boolean modifiedExists = false;

                try {
                    // The manifest file is built by appending its name to path, so path must end
                    // with a separator for the check to look inside the directory. An IOException
                    // is reported, and processing goes on as if the file were absent.
                    modifiedExists = FileUtils.directoryContains(tempFile, new File(path + "manifest.json"));
                } catch (IOException e) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.getInstance().reportError(contentException);
                }

                if (!modifiedExists) {
                    // requestedPath points the edition load at the extracted directory; forceMove
                    // and downloaded are handed to the content manager with it.
                    ContentOptions options = new ContentOptions();
                    options.requestedPath = path;
                    options.forceMove = true;
                    options.downloaded = true;

                    IContentListener editionListener = new IContentListener<PageCollection>() {
                        @Override
                        public void deliverContent(final PageCollection editionWithPages) {
                            IContentListener popupListener = new IContentListener<PageCollection>() {
                                @Override
                                public void deliverContent(PageCollection pageCollection) {
                                    try {
                                        if (editionWithPages instanceof ReaderEdition && pageCollection instanceof ReaderEdition) {
                                            ReaderEdition edition = (ReaderEdition) editionWithPages;
                                            edition.setArticles(((ReaderEdition) pageCollection).getArticles());
                                            PSEditionManager.this.processPagesArticles(path, zip, id, edition);
                                        } else {
                                            PSEditionManager.this.processPagesArticles(path, zip, id, editionWithPages);
                                        }
                                    } catch (Exception e) {
                                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        contentException.setInternalException(e);
                                        ReaderManager.getInstance().reportError(contentException);
                                    }
                                }

                                @Override
                                public void failed(ContentException e) {
                                    try {
                                        // If the popup load fails, processing goes on with the
                                        // pages alone.
                                        PSEditionManager.this.processPagesArticles(path, zip, id, editionWithPages);
                                    } catch (Exception ex) {
                                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        contentException.setInternalException(ex);
                                        ReaderManager.getInstance().reportError(contentException);
                                    }
                                }
                            };
                            // The same options object is reused for the second load, with pageType
                            // set inside the first load's callback.
                            options.pageType = "popup";
                            PSEditionManager.this.mReaderManager.getContentManager().getEdition(id, options, popupListener);
                        }

                        @Override
                        public void failed(ContentException e) {
                            try {
                                ReaderEdition pc = new ReaderEdition();
                                pc.setId(id);
                                PSEditionManager.this.onDownloadFailure(zip, pc, e);
                            } catch (Exception ex) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(ex);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    };

                    mReaderManager.getContentManager().getEdition(id, options, editionListener);
                }
            } else {
                ReaderEdition pc = new ReaderEdition();
                pc.setId(id);
                onDownloadFailure(zip, pc, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Registers every page and article of the extracted edition with the cache from the directory
     * at path, counting one callback per item. The count and total are stored per GUID before any
     * lookup starts, so onContentReceived can divide even if callbacks arrive at once. Pages also
     * cache their JPG and PXML entries, and an edition with articles caches its popup list; those
     * lookups only log and are not counted.
     */
    public void processPagesArticles(final String path, final IContent zip, final String id,
                                                final PageCollection editionWithPages) {
        try {
            // Logs hits and misses only when PSUtils.isDebug() is true; a miss that is a valid URL
            // is reworded to name the entry missing from the zip.
            final ICacheManager.CacheDaoListener zipLookupListener = new ICacheManager.CacheDaoListener() {
                @Override
                public void success(CachedObject cachedObject) {
                    if (PSUtils.isDebug()) {
                        Log.d(TAG, "zip contains: " + cachedObject.getUrl());
                    }
                }

                @Override
                public void failure(String s) {
                    if (PSUtils.isDebug()) {
                        if (PSUtils.isValidUrl(s)) {
                            s = "Entry for: " + s + " was not found in the zip";
                        }
                        Log.e(TAG, s);
                    }
                }
            };

            // Example: 10 pages and 4 articles give a count and total of 14; each page or article
            // callback, hit or miss, decrements once, and the fourteenth reaches zero.
            final AtomicInteger semaphoreCount = new AtomicInteger();
            mProcessingCounts.put(editionWithPages.getEditionGuid(), semaphoreCount);

            final IContentManager contentManager = mReaderManager.getContentManager();
            List<BaseReaderPage> pages = editionWithPages.getPages();
            if (pages != null) {
                semaphoreCount.addAndGet(pages.size());
            }

            List<BaseReaderPage> articles = null;
            if (editionWithPages instanceof ReaderEdition){
                PageGroups articlesContainer = ((ReaderEdition)editionWithPages).getArticles();
                if(articlesContainer != null){
                    articles = articlesContainer.getPageList();
                    if (articles != null) {
                        semaphoreCount.addAndGet(articles.size());
                    }
                }
            }

            // An edition with no pages and no articles stores 0 and registers no counted lookup,
            // so onContentReceived is not reached from here.
            mProcessingTotals.put(editionWithPages.getEditionGuid(), semaphoreCount.get());

            if (pages != null) {
                for (final BaseReaderPage page : pages) {
                    ICacheManager.CacheDaoListener pageListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                // A hit rebinds the page to the cached file from the zip and saves
                                // it before the count goes down.
                                page.setFileName(cachedObject.getFilename());
                                page.setContentDir(cachedObject.getDirPath());
                                page.setKey(cachedObject.getKey());
                                page.setIsFromZip(true);

                                contentManager.updatePage(page, null);
                                PSEditionManager.this.onContentReceived(zip, editionWithPages);
                            } catch(Exception e){
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }

                        @Override
                        public void failure(String s) {
                            try{
                                zipLookupListener.failure(s);
                                // A miss counts down as well, so the download can still reach
                                // SUCCESS with that page left unchanged.
                                PSEditionManager.this.onContentReceived(zip, editionWithPages);
                            } catch(Exception e){
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    };

                    String urlToUse = page.getUrl();
                    // A page without a URL gets the PDF endpoint URL, stored on the page so the
                    // cache lookup and later uses see it.
                    if(TextUtils.isEmpty(urlToUse)) {
                        urlToUse = mEndpointManager.getPdfEndpoint(page).toString();
                        page.setUrl(urlToUse);
                    }
                    mCacheManager.addToCache(path, urlToUse, pageListener);
                    mCacheManager.addToCache(path, mEndpointManager.getPageJpgEndpoint(page.getIosPid(), page.isEncrypted()).toString(), zipLookupListener);
                    mCacheManager.addToCache(path, mEndpointManager.getPXMLEndpoint(page).toString(), zipLookupListener);
                }
            }

            if (articles != null) {
                // articles is non-null only for a ReaderEdition, so this cast holds.
                mCacheManager.addToCache(path, ((ReaderEdition) editionWithPages).getPopupListUrl(), new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject cachedObject) {

                    }

                    @Override
                    public void failure(String s) {
                        try{
                            zipLookupListener.failure(s);
                        } catch(Exception e){
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }
                    }
                });

                for (final BaseReaderPage article : articles) {
                    ICacheManager.CacheDaoListener articleListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                article.setFileName(cachedObject.getFilename());
                                article.setContentDir(cachedObject.getDirPath());
                                article.setKey(cachedObject.getKey());
                                article.setIsFromZip(true);

                                contentManager.updatePage(article, null);
                                PSEditionManager.this.onContentReceived(zip, editionWithPages);
                            } catch(Exception e){
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }

                        @Override
                        public void failure(String s) {
                            try{
                                zipLookupListener.failure(s);
                                PSEditionManager.this.onContentReceived(zip, editionWithPages);
                            } catch(Exception e){
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    };

                    // Articles are looked up by their own URL only, with no endpoint fallback.
                    mCacheManager.addToCache(path, article.getUrl(), articleListener);
                }
            }
        } catch (Exception e) {
            // A failure while registering is reported and fails the edition with ZIP_ERROR through
            // a bare ReaderEdition carrying the id.
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);

            try {
                ReaderEdition pc = new ReaderEdition();
                pc.setId(id);
                onDownloadFailure(zip, pc, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
            } catch(Exception e1) {
                ContentException contentException1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException1.setInternalException(e1);
                ReaderManager.getInstance().reportError(contentException1);
            }
        }
    }

    @Override
    public void remove(String requestedPath, final IContentListener<PageCollection> listener) {
        try{
            if (!TextUtils.isEmpty(requestedPath) ) {
                final IContentListener<PageCollection> editionListener = new IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(final PageCollection edition) {
                        try {
                            // An edition that still has no pages after loading cannot be removed.
                            if (edition.getPages().isEmpty()) {
                                if (listener != null) {
                                    listener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                                }
                                return;
                            }
                            IContentListener articlesListener = new IContentListener<PageCollection>() {
                                @Override
                                public void deliverContent(PageCollection pageCollection) {
                                    try {
                                        if (edition instanceof ReaderEdition && pageCollection instanceof ReaderEdition) {
                                            ReaderEdition doWorkEdition = (ReaderEdition) edition;
                                            doWorkEdition.setArticles(((ReaderEdition) pageCollection).getArticles());
                                            PSEditionManager.this.remove(doWorkEdition, listener);
                                        } else {
                                            PSEditionManager.this.remove(edition, listener);
                                        }
                                    } catch(Exception e){
                                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        contentException.setInternalException(e);
                                        ReaderManager.getInstance().reportError(contentException);
                                    }
                                }

                                @Override
                                public void failed(ContentException e) {
                                    try {
                                        PSEditionManager.this.remove(edition, listener);
                                    } catch (Exception ex) {
                                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        contentException.setInternalException(ex);
                                        ReaderManager.getInstance().reportError(contentException);
                                    }
                                }
                            };
                            mReaderManager.getContentManager().getEditionArticlesOnly(edition, articlesListener);
                        } catch(Exception e){
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }
                    }

                    @Override
                    public void failed(ContentException e) {
                        try {
                            if (listener != null) {
                                listener.failed(e);
                            }
                        } catch (Exception ex) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(ex);
                            ReaderManager.getInstance().reportError(contentException);
                        }
                    }
                };
                // When called from remove(PageCollection), requestedPath is the edition GUID.
                mReaderManager.getContentManager().getEdition(requestedPath, editionListener);
            } else {
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void removeAllDownloadedEditions(final IContentListListener<List<PageCollection>> listener) {
        try{
            // Answers are counted by list size, not by value: three editions finish on the third
            // answer even if two of them failed.
            final List<Boolean> deleted = new ArrayList<>();
            mContentManager.getEditionListFromDb(true, new IContentListListener<List<PageCollection>>() {
                @Override
                public void deliverContent(List<PageCollection> collectionsList) {
                    if (collectionsList != null) {
                        try {
                            final int editionCount = collectionsList.size();
                            if (editionCount > 0) {
                                for (final PageCollection edition : collectionsList) {
                                    PSEditionManager.this.remove(edition, new IContentListener<PageCollection>() {
                                        @Override
                                        public void deliverContent(PageCollection collectionItem) {
                                            deleted.add(Boolean.TRUE);
                                            if (listener != null && deleted.size() == editionCount) {
                                                listener.deliverContent(collectionsList);
                                            }
                                        }

                                        @Override
                                        public void failed(ContentException e) {
                                            deleted.add(Boolean.FALSE);
                                            if (listener != null && deleted.size() == editionCount) {
                                                listener.deliverContent(collectionsList);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Here deleted is empty and editionCount is 0, so this test always
                                // holds.
                                if (listener != null && deleted.size() == editionCount) {
                                    listener.deliverContent(collectionsList);
                                }
                            }
                        } catch(Exception e){
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }
                    }
                }

                @Override
                public void failed(ContentException e) {
                    try {
                        if (listener != null) {
                            listener.failed(e);
                        }
                    } catch(Exception ex){
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(ex);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            });
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Builds an entry holding only the GUID and removes it from map and database.
     */
    public void removeEntry(String uuid) {
        try {
            DownloadEntry entry = new DownloadEntry();
            entry.setEditionGuid(uuid);
            removeEntry(entry);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Keeps the mapped options and stores the given zip location.
     */
    public void addEntry(String editionGuid, PSDownloadState state, String zipLocation) {
        try {
            addEntry(editionGuid, state, zipLocation, getOptions(editionGuid));
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Ends a download as FAILURE: writes the state and tells the listeners, using ZIP_ERROR when
     * no exception is given. It then drops the listeners, deletes the zip and its temporary cache
     * record, and announces DOWNLOAD_EDITION_FAILED.
     */
    public void onDownloadFailure(IContent content, PageCollection pc, ContentException e) {
        try {
            String id = pc.getEditionGuid();
            addEntry(id, PSDownloadState.FAILURE);

            if (e == null) {
                e = new ContentException(ContentException.Reason.ZIP_ERROR, TAG);
            }
            notifyDownloadFailure(id, e);

            removeDownloadListener(id);

            // deleteEditionZip resets the shared extraction counters even when content is null.
            deleteEditionZip(content);

            if (content != null) {
                removeTempZipCacheEntry(content.getKey(), null);
            }

            Action onDownloadFinished = new Action(Action.ActionName.DOWNLOAD_EDITION_FAILED, TAG);
            onDownloadFinished.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
            onDownloadFinished.addParam(Action.ActionParam.EDITION_GUID, id);
            mReaderManager.getActionManager().notify(onDownloadFinished);

        } catch (Exception catchException) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(catchException);
            ReaderManager.getInstance().reportError(contentException);
        }

        // Runs even when the steps above threw, so the zip file is removed whenever content is
        // given.
        if (content != null) {
            deleteEditionZip(content);
        }
    }

    /**
     * Builds a PageCollection from the GUID and publication id and continues in
     * get(PageCollection, …).
     */
    public void get(String requestedPath, String domain, ContentOptions options,
                    IContentProgressListener listener) {
        try{
            PageCollection pc = new PageCollection();
            pc.setEditionGuid(requestedPath);
            pc.setPublicationId(domain);
            this.get(pc, options, listener);
        } catch(Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Removes the entry from the map at once and deletes its row on a background thread; unlike
     * addEntry, the map change is visible immediately.
     */
    public void removeEntry(final DownloadEntry entry) {
        try {
            if (mDownloads != null && entry != null) {
                mDownloads.remove(entry.getEditionGuid());

                PSThreadManager.getInstance().submit(() -> {
                    try {
                        mEditionDatabase.editionDao().delete(entry);
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }, true);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }


    @Override
    public void remove(final PageCollection editionProvidedTest, final IContentListener<PageCollection> listener) {
        if(editionProvidedTest != null) {
            try {
                List<BaseReaderPage> pages = editionProvidedTest.getPages();

                // An edition without pages is loaded again by its GUID, with articles, through
                // remove(String); that call comes back here only if the loaded edition has pages.
                if (!pages.isEmpty()) {
                    final String newPath = mPathManager.getUpdatedPathForContent(editionProvidedTest);

                    if (!TextUtils.isEmpty(newPath)) {
                        final AtomicInteger semaphoreCount = new AtomicInteger();
                        mRemovalCounts.put(editionProvidedTest.getEditionGuid(), semaphoreCount);
                        final List<String> pathsToOmit = new ArrayList<>();

                        semaphoreCount.addAndGet(pages.size());

                        List<BaseReaderPage> articles = null;
                        if(editionProvidedTest instanceof ReaderEdition) {
                            ReaderEdition provided = (ReaderEdition) editionProvidedTest;
                            PageGroups articlesContainer = provided.getArticles();
                            if (articlesContainer != null) {
                                articles = articlesContainer.getPageList();
                                if (articles != null) {
                                    semaphoreCount.addAndGet(articles.size());
                                }
                            }
                        }

                        final ICacheManager.CacheDaoListener cacheListener = new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject cachedObject) {
                                try{
                                    // The cached path is URL-decoded and parsed so that only its
                                    // path part is kept out of the deletion.
                                    pathsToOmit.add(Uri.parse(Uri.decode(cachedObject.getFullPath())).getPath());
                                    onEditionContentRemoved(editionProvidedTest, newPath, listener, pathsToOmit);
                                } catch(Exception e){
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }

                            @Override
                            public void failure(String s) {
                                try{
                                    onEditionContentRemoved(editionProvidedTest, newPath, listener, pathsToOmit);
                                } catch(Exception e){
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }
                        };

                        IContentListener<IContent> moveListener = new IContentListener<IContent>() {
                            @Override
                            public void deliverContent(IContent content) {
                                try{
                                    onEditionContentRemoved(editionProvidedTest, newPath, listener, pathsToOmit);
                                } catch(Exception e){
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }

                            @Override
                            public void failed(ContentException e) {
                                try{
                                    onEditionContentRemoved(editionProvidedTest, newPath, listener, pathsToOmit);
                                } catch(Exception ex){
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(ex);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }
                        };

                        for (BaseReaderPage page : pages) {
                            if (!page.isBookmarked() && !page.isDownloaded()) {
                                mReaderManager.getContentManager().moveContent(page, newPath, moveListener);
                            } else {
                                // The JPG and PXML lookups below count down as well.
                                semaphoreCount.addAndGet(2);
                                // A kept page stays on disk: its path is kept out of the deletion,
                                // and its own count step is taken at once.
                                pathsToOmit.add(page.getFullPath());
                                onEditionContentRemoved(editionProvidedTest, newPath, listener, pathsToOmit);

                                mCacheManager.getCachedObject(mEndpointManager.getPageJpgEndpoint(page.getIosPid()).toString(), cacheListener);
                                mCacheManager.getCachedObject(mEndpointManager.getPXMLEndpoint(page).toString(), cacheListener);
                            }
                        }

                        if (articles != null) {
                            for (BaseReaderPage page : articles) {
                                // Articles lose the downloaded flag before the check, so only
                                // bookmarked ones are kept.
                                page.setIsDownloaded(false);
                                if (!page.isBookmarked()) {
                                    mReaderManager.getContentManager().moveContent(page, newPath, moveListener);
                                } else {
                                    pathsToOmit.add(page.getFullPath());
                                    onEditionContentRemoved(editionProvidedTest, newPath, listener, pathsToOmit);
                                }
                            }
                        }
                    }
                } else {
                    this.remove(editionProvidedTest.getEditionGuid(), listener);
                }
            } catch (Exception e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
    }

    /**
     * Writes the state with the given options and no zip location.
     */
    public void addEntry(String editionGuid, PSDownloadState state, ContentOptions options) {
        try {
            addEntry(editionGuid, state, null, options);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * On a background thread, this writes the edition's CANCELLED row, which updateDownloadsMap
     * then removes, and cancels the system download together with its files.
     */
    private void cancelDownload(final String uniqueId, final DownloadEntry entry) {
        if (entry != null) {
            try {
                PSThreadManager.getInstance().submit(() -> {
                    try {
                        // The CANCELLED row is written before the system download is cancelled,
                        // within the same background task.
                        mEditionDatabase.editionDao().upsert(entry);
                        mReaderManager.getDownloadsManager().cancelDownload(uniqueId, true);
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                });
            } catch (Exception e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
    }

    /**
     * Identity comparison of enum constants; false when either side is null, so an edition without
     * an entry matches no state.
     */
    public boolean matchesState(PSDownloadState state, PSDownloadState matcher) {
        return !(matcher == null || state == null) && matcher == state;
    }

    /**
     * Builds the row from entry.clone() of the mapped entry, or from a new one, then sets all four
     * fields, so a null zipLocation or options clears the stored value.
     */
    public void addEntry(String editionGuid, PSDownloadState state, String zipLocation, ContentOptions options) {
        try {
            DownloadEntry entry = getEntry(editionGuid);
            if (entry == null) {
                entry = new DownloadEntry();
            } else {
                entry = (DownloadEntry) entry.clone();
            }
            entry.setZipLocation(zipLocation);
            entry.setEditionGuid(editionGuid);
            entry.setState(state);
            entry.setContentOptions(options);

            addEntry(entry);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void get(PageCollection pageCollection, IContentProgressListener listener) {
        try{
            get(pageCollection, new ContentOptions(), listener);
        } catch(Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void get(final PageCollection editionProvidedTest, ContentOptions options, final IContentProgressListener listener) {
        try{
            if (editionProvidedTest != null && !TextUtils.isEmpty(editionProvidedTest.getId())) {
                addDownloadListener(editionProvidedTest.getEditionGuid(), listener);

                PSDownloadState state = getState(editionProvidedTest.getEditionGuid());
                if (matchesState(state, PSDownloadState.SUCCESS)) {
                    // A finished edition is not queued again; the SUCCESS step runs
                    // onDownloadSuccess, which delivers the edition to the listener registered
                    // above.
                    this.onDownloadStateChanged(editionProvidedTest);
                } else {
                    if (TextUtils.isEmpty(options.requestedPath)) {
                        options.requestedPath = mPathManager.getUpdatedPathForContent(editionProvidedTest);
                    }

                    // Unset flags default to the inverse of the edition's current flags: an
                    // edition not yet bookmarked gets bookmarked = true.
                    if (options.bookmarked == null) {
                        options.bookmarked = !editionProvidedTest.isBookmarked();
                    }

                    if (options.downloaded == null) {
                        options.downloaded = !editionProvidedTest.isDownloaded();
                    }

                    // This write reaches onDownloadStateChanged through the observer, which calls
                    // download() for QUEUED.
                    addEntry(editionProvidedTest.getEditionGuid(), PSDownloadState.QUEUED, options);
                }
            } else {
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Upserts the row on a background thread and leaves mDownloads alone; the map, and so
     * getState, changes only when the observer delivers the row. Upsert errors are only printed.
     */
    public void addEntry(final DownloadEntry entry) {
        if(entry != null) {
            try {
                PSThreadManager.getInstance().submit(() -> {
                    try{
                        mEditionDatabase.editionDao().upsert(entry);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }, true);
            } catch (Exception e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
    }

    /**
     * States stored per edition. A download runs QUEUED, DOWNLOADING, DOWNLOADED, EXTRACTING,
     * EXTRACTED, PROCESSING, SUCCESS; DOWNLOADING is written when the zip download reports it.
     * FAILURE has no step of its own, and CANCELLED and DELETED make updateDownloadsMap drop the
     * entry.
     */
    public enum PSDownloadState {
        SUCCESS,
        FAILURE,
        DOWNLOADING,
        DOWNLOADED,
        EXTRACTING,
        EXTRACTED,
        PROCESSING,
        QUEUED,
        CANCELLED,
        DELETED
    }
}
