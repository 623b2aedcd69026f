/*
 * Fetches, caches and stores reader content (config, publications, editions, pages, popups,
 * images, zips and search results) behind IContentManager. Requests go through the downloads
 * manager, and the caller's listener is parked in mContentListeners under the URL and under a
 * per-request downloader listener. The downloader callbacks use that pair to find the caller,
 * forward the result and drop the entry. Reads of downloaded or zipped content ask the cache
 * manager first and fall back to the network when the entry is expired, empty or missing. Parsed
 * editions and pages are merged with their database rows by checkReaderPages and written only when
 * insertEditionIfNeeded sees a changed hash. Most work runs as tasks submitted to PSThreadManager,
 * results come back through listener callbacks, and caught exceptions are mostly passed to
 * ReaderManager.reportError.
 */
package com.sollario.reader_sdk.component.content;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.android.volley.Request;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.downloads2.request.GenericRequest;
import com.sollario.reader_sdk.component.listener.BaseListener;
import com.sollario.reader_sdk.component.livedata.DistinctLiveData;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SearchResults;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.object.db.dao.BaseReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.PageCollectionDao;
import com.sollario.reader_sdk.component.object.db.dao.PopupPageDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderPageDao;
import com.sollario.reader_sdk.component.parser.IParserListener;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.ListParser;
import com.sollario.reader_sdk.component.parser.config.ConfigItemStateParser;
import com.sollario.reader_sdk.component.parser.config.ConfigParser;
import com.sollario.reader_sdk.component.parser.content.PopupContentParser;
import com.sollario.reader_sdk.component.parser.content.PopupParser;
import com.sollario.reader_sdk.component.parser.content.ReaderEditionParser;
import com.sollario.reader_sdk.component.parser.content.ReaderPublicationParser;
import com.sollario.reader_sdk.component.parser.content.SearchResultsParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.FileManipUtils;
import com.sollario.utilities.Listeners;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Api Handler
 *
 * @see IContentManager
 */

public class PSContentManager implements IContentManager {
    /**
     * Prefix that marks a config URI as pointing into the app's assets. getConfig does not
     * download such a URI: it strips this prefix and reads the remaining name as an asset file.
     */
    private static final String ASSETS_PATH = "file:///android_asset/";

    /**
     * Taken from ReaderManager.getInstance() in the constructor. It supplies the cache, config,
     * comparison, endpoint and parser managers that several methods below read on each call, next
     * to the injected fields.
     */
    private final ReaderManager mReaderManager;
    /**
     * Registry of requests in flight: URL → (downloader listener made for one request → the
     * caller's content listener). Two requests for the same URL get two inner entries, because
     * each getFeed or getBytesFromUrl call creates its own downloader listener. A callback then
     * finds its own caller by passing itself as the key. addToContentListeners fills the map,
     * removeContentListener empties it, and the URL key is dropped once its inner map is empty.
     */
    private final HashMap<String, HashMap<IDownloadsManager.IDownloaderListener, IContentListener>> mContentListeners;
    /**
     * Kept only in memory and starts empty, so the first insertEditionIfNeeded call for each key
     * after construction always writes. deleteEdition clears both the "normal" and "popup" keys of
     * an edition so that its next fetch is written again.
     */
    private final HashMap<String, Integer> mEditionHashes; //hash codes of inserted editions, keyed by edition id and page type
    /**
     * The Api manager.
     */
    private IEndpointManager mEndpointManager;
    /**
     * The Downloads manager.
     */
    private IDownloadsManager mDownloadsManager;
    /**
     * The Cache manager.
     */
    private ICacheManager mCacheManager;
    /**
     * The parser manager.
     */
    private IParserManager mParserManager;
    /**
     * The Path manager.
     */
    private final IPathManager mPathManager;
    /**
     * The Application.
     */
    private Application mApplication;

    /**
     * The three DAOs come from the ContentDatabase built in the constructor. getPageDao chooses
     * between the page DAO and the popup DAO by page type, while edition rows always go through
     * mReaderEditionDao.
     */
    private ReaderPageDao mReaderPageDao;
    private PopupPageDao mPopupDao;
    private ReaderEditionDao mReaderEditionDao;
    /**
     * Public and static. It is set to the id of the publication most recently parsed in
     * getPublication, and getEdition(guid, pageType, listener) reads it to build the temp
     * directory. Until a publication has been parsed it holds null.
     */
    public static String sCurrentPubGuid;

    /**
     * Used as the log tag and as the source string passed into most ContentExceptions created in
     * this class.
     */
    private static final String TAG = "PS_" + PSContentManager.class.getSimpleName();
    protected int total = 0;

    /**
     * Instantiates a new Content manager.
     *
     * @param application     the application
     * @param endpointManager the api manager
     * @param parserManager   the parser manager
     * @param downloadManager the download manager
     * @param pathManager     the path manager
     */
    public PSContentManager(Application application, IEndpointManager endpointManager, IDownloadsManager downloadManager, IParserManager parserManager, IPathManager pathManager) {
        // The database and its DAOs are set up first, then the collaborators. mCacheManager is
        // read from ReaderManager instead of being passed in, so ReaderManager's cache manager has
        // to exist when this constructor runs. Otherwise the field stays null for the object's
        // lifetime.
        ContentDatabase db = ContentDatabase.create(application);
        this.mReaderPageDao = db.getReaderPageDao();
        this.mPopupDao = db.getPopupDao();
        this.mReaderEditionDao = db.getReaderEditionDao();
        this.mReaderManager = ReaderManager.getInstance();
        this.mDownloadsManager = downloadManager;
        this.mEndpointManager = endpointManager;
        this.mParserManager = parserManager;
        this.mPathManager = pathManager;
        this.mApplication = application;
        // Every cache lookup and deletion below that uses mCacheManager depends on this single
        // read. Some other paths call mReaderManager.getCacheManager() again at call time instead.
        this.mCacheManager = mReaderManager.getCacheManager();
        this.mEditionHashes = new HashMap<>();
        this.mContentListeners = new HashMap<>();
    }

    private PageCollectionDao getCollectionDao(String type){
        return "popup".equals(type) ? mReaderEditionDao : mReaderEditionDao;
    }

    /**
     * Joins the two parts with an underscore. For example, id "E1" and type "popup" give
     * "E1_popup". Callers pass a page type as the second argument, so each edition has separate
     * entries for its normal pages and its popups.
     */
    private String getEditionHashKey(String guid, String usePxml) {
        return guid + "_" + usePxml;
    }

    /**
     * Only the exact string "popup" selects the popup DAO. Any other value, including null or an
     * unset ContentOptions.pageType, selects the regular ReaderPage DAO.
     */
    private BaseReaderPageDao getPageDao(String type){
        return "popup".equals(type) ? mPopupDao : mReaderPageDao;
    }

    /**
     * Writes the edition and its pages only when the edition's hashCode differs from the value
     * last recorded for its id and page type. Example: the first call for edition "E1" with type
     * "normal" finds no entry, so it inserts the edition and pages and records the hash under
     * "E1_normal". A later call with an equal hashCode writes nothing. insertEdition and
     * insertPages only submit tasks, so the hash is recorded before those writes run, and a write
     * that fails later is not retried by this check.
     */
    private void insertEditionIfNeeded(PageCollection edition, List<BaseReaderPage> pages, String pageType, BaseListener listener){
        try {
            // The value read here is the hash stored for this key, or null when none has been
            // stored yet.
            Integer contentLength = mEditionHashes.get(getEditionHashKey(edition.getId(), pageType));
            int pagesHash = edition.hashCode();
            // The null test comes first and short-circuits, so the stored Integer is only unboxed
            // for comparison when it exists.
            boolean pagesHashChanged = contentLength == null || contentLength != pagesHash;
            if (pagesHashChanged) {
                // A null listener is passed, so the edition write reports nothing back. Its
                // failures only reach reportError inside insertEdition.
                insertEdition(edition, null);
                if(pages != null) {
                    insertPages(pages, pageType, null);
                }
                // The hash is stored only after both writes have been submitted. An exception
                // while submitting jumps to the catch and leaves the old hash, so the next call
                // tries again.
                mEditionHashes.put(getEditionHashKey(edition.getId(), pageType), pagesHash);
            }
        } catch (Exception e) {
            // This only covers exceptions thrown on the calling thread. Failures inside the
            // submitted insert tasks are reported there and do not reach this listener.
            if(listener != null) {
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    /**
     * Prefetches the config's cachable images and calls complete once every unique http URL has
     * either delivered or failed, so one failing image does not stop the signal. A null config
     * calls failed. An empty list, or one with no entry starting with "http", calls complete at
     * once. Example: the same http URL listed twice plus one relative path reduces to one
     * download, and complete fires after that single callback. A null entry in the list throws
     * inside the loop, and the catch calls failed.
     */
    @Override
    public void cacheConfigResources(final PSConfig config, final Listeners.CompleteFailedListener successListener) {
        try {
            if (config != null) {
                // The list is read from the config and only filtered and de-duplicated locally.
                // The config object is not changed.
                ArrayList<String> imageUrls = config.getCachableImages();
                if (imageUrls != null && imageUrls.size() > 0) {
                    imageUrls.trimToSize();
                    int originalImageUrlCount = imageUrls.size();

                    //Filter out and keep unique imageurls
                    HashMap<String, Object> uniqueImageUrls = new HashMap<>();
                    for (String imageUrl : imageUrls) {
                        // Relative or asset paths are dropped. "https" URLs also pass this prefix
                        // test.
                        if (imageUrl.startsWith("http")) {
                            uniqueImageUrls.put(imageUrl, null);
                        }
                    }
                    // The key set of a HashMap has no defined order, so downloads start in no
                    // particular order. Only the count matters to the listener.
                    imageUrls = new ArrayList<>(uniqueImageUrls.keySet());
                    final int finalImageUrlCount = imageUrls.size();
                    if (finalImageUrlCount > 0) {
                        // One shared listener serves all downloads. Deliveries and failures both
                        // count toward the total, and progress updates are ignored.
                        IContentProgressListener imageListener = new IContentProgressListener() {

                            // Counts finished downloads, successful or not, across all URLs
                            // started below.
                            int current = 0;

                            @Override
                            public void progressUpdate(String downloadUrl, int percentDownloaded, PSEditionManager.PSDownloadState downloadState) {
                            }

                            @Override
                            public void deliverContent(IContent content) {
                                try {
                                    current++;
                                    // The test is equality, not >=, so complete fires once, on the
                                    // callback that brings the count up to the number of unique
                                    // URLs.
                                    if (current == finalImageUrlCount) {
                                        if (successListener != null) {
                                            successListener.complete();
                                        }
                                    }
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }

                            @Override
                            public void failed(ContentException contentException) {
                                try {
                                    current++;
                                    if (current == finalImageUrlCount) {
                                        if (successListener != null) {
                                            successListener.complete();
                                        }
                                    }
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }
                        };

                        // Each URL goes through getImage(url, listener). getImage wraps the shared
                        // listener and calls getBytesFromUrl with default ContentOptions.
                        for (String imageUrl : imageUrls) {
                            getImage(imageUrl, (IContentListener) imageListener);
                        }
                    } else {
                        // No usable http URL remained after filtering, so there is nothing to wait
                        // for and completion is signalled immediately.
                        if (successListener != null) {
                            successListener.complete();
                        }
                    }
                } else {
                    if (successListener != null) {
                        successListener.complete();
                    }
                }
            } else {
                // A null config is the only path without an exception that reports failure to the
                // caller.
                if (successListener != null) {
                    successListener.failed();
                }
            }
        } catch (Exception e) {
            // An exception anywhere above, such as a null list element, is reported and also
            // turned into failed, so the caller is not left waiting.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);

            if(successListener != null) {
                successListener.failed();
            }
        }
    }

    /**
     * Only forwards the URL to the downloads manager. This method itself leaves the entries for
     * that URL in mContentListeners untouched.
     */
    @Override
    public void cancel(String url){
        mDownloadsManager.cancelDownload(url);
    }

    /**
     * Compares existing database pages(if any) to the new pages(if any) and conflates them into one.
     * Sets them on the returned edition for delivery.
     *
     * @param edition Edition
     * @param pageType PageType
     */
    protected void checkReaderPages(PageCollection edition, String pageType){
        // Works in place: on success the passed edition ends up with merged pages or articles, and
        // on any exception it is left as it was. The method returns nothing.
        try {
            List<String> pageIds = new ArrayList<>();
            List<BaseReaderPage> newPages = null;
            // Popup pages sit in the edition's article groups, one page per PageGroup, while
            // regular pages come from getPages. Both branches collect page ids so that stored rows
            // can be fetched with one batched DAO query.
            if (pageType.equals("popup")) {
                // Assumes that a popup-typed collection is a ReaderEdition. Any other type throws
                // here, which the catch reports.
                ReaderEdition rEdition = (ReaderEdition) edition;
                newPages = new ArrayList<>();
                for (PageGroup pageGroup : rEdition.getArticles()) {
                    BaseReaderPage popup = pageGroup.getPage();
                    newPages.add(popup);
                    pageIds.add(popup.getPageId());
                }
            } else {
                if (edition.getPages() != null && edition.getPages().size() > 0) {
                    newPages = edition.getPages();
                    for (BaseReaderPage page : newPages) {
                        pageIds.add(page.getPageId());
                    }
                }
            }
            // Nothing is merged when no ids were collected, for example for a normal edition whose
            // page list is null or empty.
            if (pageIds.size() > 0 && newPages != null) {
                if(pageType.equals("popup")){
                    // One query fetches the stored rows for all ids. Each new page is then matched
                    // by a linear scan, so the work grows as new pages × stored rows.
                    List<PopupPage> existingDbPages = mPopupDao.getPages(pageIds);
                    List<BaseReaderPage> finalPages = new ArrayList<>();
                    for (BaseReaderPage newPage : newPages) {
                        PopupPage basePage = null;
                        for (PopupPage dbPage : existingDbPages) {
                            // Rows returned for the page-id query are matched to new pages by
                            // getId. The first match wins and ends the scan.
                            if (dbPage.getId().equals(newPage.getId())) {
                                basePage = dbPage;
                                break;
                            }
                        }

                        // When a stored row exists, a copy of the new page is made, the stored row
                        // is passed to addContent, and the bookmark and downloaded flags are
                        // copied from the stored row. A refresh from the network therefore keeps
                        // the flags the user already has.
                        if (basePage != null) {
                            PopupPage page = new PopupPage((PopupPage) newPage);
                            page.addContent(basePage);
                            page.setIsBookmarked(basePage.isBookmarked());
                            page.setIsDownloaded(basePage.isDownloaded());
                            finalPages.add(page);
                        } else {
                            finalPages.add(newPage);
                        }
                    }

                    // Each new page adds exactly one entry to finalPages, so the sizes match here.
                    // The articles are then replaced by the merged list, through a raw List cast
                    // into PageGroups.
                    if (finalPages.size() == newPages.size()) {
                        ((ReaderEdition) edition).setArticles(new PageGroups((List) finalPages));
                    }
                } else {
                    // Same merge for regular pages, against the ReaderPage table, producing
                    // ReaderPage copies.
                    List<ReaderPage> existingDbPages = mReaderPageDao.getPages(pageIds);
                    List<BaseReaderPage> finalPages = new ArrayList<>();
                    for (BaseReaderPage newPage : newPages) {
                        ReaderPage basePage = null;
                        for (ReaderPage dbPage : existingDbPages) {
                            if (dbPage.getId().equals(newPage.getId())) {
                                basePage = dbPage;
                                break;
                            }
                        }

                        if (basePage != null) {
                            ReaderPage page = new ReaderPage((ReaderPage) newPage);
                            page.addContent(basePage);
                            page.setIsBookmarked(basePage.isBookmarked());
                            page.setIsDownloaded(basePage.isDownloaded());
                            finalPages.add(page);
                        } else {
                            finalPages.add(newPage);
                        }
                    }

                    if (finalPages.size() == newPages.size()) {
                        // setPages replaces the list on the passed edition, so callers such as
                        // getEdition see the merged pages on the same object they passed in.
                        edition.setPages(finalPages);
                    }
                }
            }
        } catch (Exception e) {
            // Failures such as a bad cast or a DAO error are reported only. Callers carry on with
            // the edition unmerged.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Removes editions whose content is missing on disk
     * @param startupListener StartupListener
     */
    @Override
    public void dbCleanup(final ReaderManager.StartupListener startupListener){
        try {
            // Loads every stored edition and treats one as missing when its full path is null or
            // no file exists at that path.
            List<ReaderEdition> editions = mReaderEditionDao.getEditions();
            List<PageCollection> missingEditions = new ArrayList<>();
            for (ReaderEdition edition : editions) {
                String path = edition.getFullPath();
                if (path != null) {
                    File file = new File(path);
                    if (!file.exists()) {
                        missingEditions.add(edition);
                    }
                } else {
                    missingEditions.add(edition);
                }
            }
            // Verdict true is given when nothing is missing, or when deleteEditions calls
            // deliverContent. deleteEditions does that once each deletion has reported back,
            // failed ones included. The failed branch gives false.
            if(!missingEditions.isEmpty()) {
                deleteEditions(missingEditions, new IContentListListener<List<PageCollection>>() {
                    @Override
                    public void failed(ContentException contentException) {
                        try {
                            startupListener.startupVerdict(false);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void deliverContent(List<PageCollection> list) {
                        try {
                            startupListener.startupVerdict(true);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                });
            } else {
                // With no missing editions the verdict is given on the calling thread, with no
                // database writes.
                startupListener.startupVerdict(true);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Deletes the editions returned by getEditionListFromDb with the flag argument false, passing
     * the whole list to deleteEditions. A failed read goes straight to the listener, and nothing
     * is deleted.
     */
    @Override
    public void deleteCachedEditions(final IContentManager.IContentListListener<List<PageCollection>> listener){
        try {
            // The read runs as a submitted task, so deleteEditions starts from that task's
            // callback and not from the caller's thread.
            getEditionListFromDb(false, new IContentManager.IContentListListener<List<PageCollection>>() {
                @Override
                public void failed(ContentException contentException) {
                    try {
                        if (listener != null) {
                            listener.failed(contentException);
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                // The listener given to deleteEditions is the caller's own, so the caller receives
                // the same list once all the deletions have reported back.
                @Override
                public void deliverContent(List<PageCollection> list) {
                    try {
                        deleteEditions(list, listener);
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }
            });
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Removes the edition row, its regular pages and, for a ReaderEdition, its popup pages, then
     * deletes its content directory through the cache manager. The listener gets deliverContent
     * when the cache deletion succeeds and a CACHE_ERROR failure with the cache manager's text
     * when it does not. The hash entries of both page types are cleared in both cases.
     */
    @Override
    public void deleteEdition(final PageCollection edition, final IContentManager.IContentListener<PageCollection> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // The edition is cast to ReaderEdition for the DAO call. Other PageCollection
                // types throw here, and the catch below reports it without calling the listener.
                mReaderEditionDao.delete((ReaderEdition) edition);
                getPageDao("normal").deletePages(edition.getEditionGuid(), null, null, 0);
                if(edition instanceof ReaderEdition) {
                    // Popup rows are keyed by the same edition guid, so they are removed as well
                    // whenever the edition is a ReaderEdition.
                    getPageDao("popup").deletePages(edition.getEditionGuid(), null, null, 0);
                }
                // The rows are already gone when the directory is deleted. A cache failure
                // therefore still leaves the database without this edition, and only its files may
                // remain.
                mCacheManager.deleteCachedDir(edition.getContentDir(), new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(final CachedObject completedObject) {
                        try {
                            if (mEditionHashes != null) {
                                mEditionHashes.remove(getEditionHashKey(edition.getId(), "normal"));
                                mEditionHashes.remove(getEditionHashKey(edition.getId(), "popup"));
                            }
                            if (listener != null) {
                                listener.deliverContent(edition);
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void failure(final String additionalInformation) {
                        try {
                            if (mEditionHashes != null) {
                                mEditionHashes.remove(getEditionHashKey(edition.getId(), "normal"));
                                mEditionHashes.remove(getEditionHashKey(edition.getId(), "popup"));
                            }
                            // The hash entries are cleared even on failure, because the rows were
                            // deleted before the cache call and the next fetch has to write them
                            // again.
                            if (listener != null) {
                                listener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, additionalInformation));
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                });
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Deletes each edition and calls the listener's deliverContent with the original list once all
     * of them have reported back. Successes and failures count the same. Example: with three
     * editions where one cache deletion fails, deleted becomes three entries in arrival order and
     * deliverContent fires on the third. An empty list delivers at once, and a null list calls
     * nothing.
     */
    public void deleteEditions(final List<PageCollection> editions, final IContentManager.IContentListListener<List<PageCollection>> listener) {
        try {
            // Only the size of this list is read. It counts the callbacks that have arrived, and
            // the booleans themselves are never inspected.
            final List<Boolean> deleted = new ArrayList<>();
            if (editions != null) {
                final int editionCount = editions.size();
                if (editionCount > 0) {
                    for (PageCollection edition : editions) {

                        deleteEdition(edition, new IContentManager.IContentListener<PageCollection>() {
                            @Override
                            public void failed(ContentException contentException) {
                                try {
                                    deleted.add(false);
                                    if (listener != null) {
                                        // The size is checked after the add, so whichever callback
                                        // adds the last entry is the one that delivers, whether it
                                        // is a success or a failure.
                                        if (deleted.size() == editionCount) {
                                            listener.deliverContent(editions);
                                        }
                                    }

                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }

                            @Override
                            public void deliverContent(PageCollection c) {
                                try {
                                    deleted.add(true);
                                    if (listener != null) {
                                        if (deleted.size() == editionCount) {
                                            listener.deliverContent(editions);
                                        }
                                    }
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }
                        });
                    }
                } else {
                    // editionCount is 0 in this branch, so the test always passes and a non-null
                    // listener receives the empty list immediately.
                    if (listener != null) {
                        if (deleted.size() == editionCount) {
                            listener.deliverContent(editions);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Looks up the editions for the given guids, with false as the flag argument, and deletes them
     * through deleteEditions. A failed lookup is forwarded to the listener unchanged.
     */
    public void deleteEditionsByGuid(List<String> editionGuids, final IContentManager.IContentListListener<List<PageCollection>> listener) {
        try {
            final List<PageCollection> deletedEditions = new ArrayList<>();
            // The overload taking guids and a flag picks the guid-filtered DAO query with the
            // flag, as described on getEditionListFromDb.
            getEditionListFromDb(editionGuids, false, new IContentManager.IContentListListener<List<PageCollection>>() {
                @Override
                public void failed(ContentException contentException) {
                    try {
                        if (listener != null) {
                            listener.failed(contentException);
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                @Override
                public void deliverContent(List<PageCollection> list) {
                    try {
                        deleteEditions(list, listener);
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }
            });
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Deletes the page row through the DAO that matches its page type, then deletes the cached
     * file stored under page.getKey(). The listener's outcome follows the cache deletion only,
     * because the row is gone by then either way.
     */
    @Override
    public void deletePage(final BaseReaderPage page, final IContentManager.IContentListener<BaseReaderPage> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // getPageType decides between the popup table and the regular table. A page with
                // an unexpected type is deleted from the regular table.
                getPageDao(page.getPageType()).delete(page);
                // The cache entry is addressed by the page key, not by its URL, unlike the reads
                // in getPageContent, which look up by URL.
                mCacheManager.deleteCachedFile(page.getKey(), new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject completedObject) {
                        try {
                            if (listener != null) {
                                listener.deliverContent(page);
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void failure(final String additionalInformation) {
                        try {
                            if (listener != null) {
                                listener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, additionalInformation));
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                });
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Removes download id from the big download manager in a submitted task. Errors are reported
     * only.
     */
    @Override
    public void deleteTempZip(final long id, final IContentManager.IContentListener<PageCollection> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                mDownloadsManager.getBigDownloadManager().removeDownload(id);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Loads the popup list for an edition, parses its "popovers" array into pages, merges them
     * with stored popups, stores the edition if its hash changed, and delivers the edition to
     * contentListener. For a downloaded edition the list is read from the cache under
     * options.additionalUrl, with the network as fallback. Otherwise getPageListFeed fetches it.
     * newPages are the regular pages already parsed by getEdition and are set back on the edition
     * before it is stored.
     */
    protected void downloadEditionArticles(final String editionGuid, final ContentOptions options, final PageCollection edition, final List<BaseReaderPage> newPages, final IContentManager.IContentListener<PageCollection> contentListener) {
        try {
            // Parses the popup feed. The edition delivered at the end is the stored row reloaded
            // by guid, not the edition passed to downloadEditionArticles.
            final IContentListener<Feed> popupsListener = new IContentListener<Feed>() {

                @Override
                public void failed(ContentException contentException) {
                    try {
                        if (contentListener != null) {
                            contentListener.failed(contentException);
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                @Override
                public void deliverContent(Feed feed) {

                    try {
                        // The edition is reloaded from the database, so its publication id, which
                        // tags every parsed popup, comes from the stored row. A missing row makes
                        // the next lines throw before any listener call.
                        PageCollection finalEdition = mReaderEditionDao.getEdition(editionGuid);
                        JSONObject jObject = new JSONObject(feed.getContent());
                        // With org.json this returns null when "popovers" is absent or is not an
                        // array.
                        JSONArray jArticles = jObject.optJSONArray("popovers");
                        PopupParser articleParser = new PopupParser(finalEdition.getPublicationId(), editionGuid, feed.isFromCache(), feed.isFromZip());
                        Object articles = mParserManager.parse(new ListParser<>(articleParser), jArticles, null);
                        List<BaseReaderPage> rPages = null;
                        // Popups are attached only when parsing gave a List and the stored edition
                        // is a ReaderEdition. Otherwise rPages stays null and the caller gets
                        // INVALID_ARTICLES.
                        if (articles instanceof List<?> && (finalEdition instanceof ReaderEdition)) {
                            ReaderEdition rPageEdition = (ReaderEdition) finalEdition;
                            rPageEdition.setArticles(new PageGroups((List) articles));
                            // Merging with type "popup" keeps the bookmark and downloaded flags of
                            // stored popups before the article list is read back into rPages.
                            checkReaderPages(rPageEdition, "popup");
                            rPages = rPageEdition.getArticles().getPageList();
                            finalEdition = rPageEdition;
                        }

                        if (finalEdition != null && rPages != null) {
                            // At this point the edition carries newPages as its pages and rPages
                            // as its articles. Only the popups get the cache flag below and are
                            // inserted as pages of options.pageType.
                            finalEdition.setPages(newPages);
                            for (BaseReaderPage page : rPages) {
                                page.setIsFromCache(finalEdition.isFromCache());
                            }
                            // The page type in the hash key is options.pageType, so the popup
                            // entry is tracked separately from the "normal" entry written earlier
                            // by getEdition for the same edition.
                            insertEditionIfNeeded(finalEdition, rPages, options.pageType, contentListener);

                            contentListener.deliverContent(finalEdition);
                        } else {
                            // Also reached when the stored edition is not a ReaderEdition, because
                            // rPages stays null in that case.
                            contentListener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES));
                        }
                    } catch (JSONException e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                        if (contentListener != null) {
                            contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                }
            };

            // Filling additionalUrl writes into the caller's options. getPageListFeed and the
            // cache lookup below then both use this popup list URL.
            if (TextUtils.isEmpty(options.additionalUrl) && edition instanceof ReaderEdition) {
                options.additionalUrl = ((ReaderEdition) edition).getPopupListUrl();
            }
            final String edGuid = edition.getEditionGuid();

            // Only a downloaded edition tries the cache first. Otherwise the list always comes
            // from getPageListFeed.
            if(edition.isDownloaded()) {
                ICacheManager.CacheDaoListener cr = new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(final CachedObject completedObject) {
                        if (completedObject != null) {
                            try {
                                // Expired entries are fetched again unless they came from a zip.
                                // Zip entries are used whatever their expiry says.
                                if (completedObject.isExpired() && !completedObject.isFromZip()) {
                                    getPageListFeed(edGuid, options, popupsListener);
                                    return;
                                }
                                // Marks the object as cache-sourced before it is wrapped, so the
                                // Feed and the parsed popups report isFromCache as true.
                                completedObject.setIsFromCache(true);
                                // Bytes already held in memory are used first. Otherwise the bytes
                                // are read from the cached directory on disk, and if both are
                                // missing the code falls through to the network fetch below.
                                if (completedObject.data != null) {
                                    Feed feed = new Feed(completedObject);
                                    popupsListener.deliverContent(feed);
                                    return;
                                }
                                // An empty directory path means nothing was stored on disk for
                                // this entry, so the fallback below handles it.
                                if (!TextUtils.isEmpty(completedObject.getDirPath())) {
                                    completedObject.data = mReaderManager.getCacheManager().getCachedBytesFromDisk(completedObject);
                                    if (completedObject.data != null) {
                                        Feed feed = new Feed(completedObject);
                                        popupsListener.deliverContent(feed);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        }
                        // nothing usable in the cache, fetch from the network
                        getPageListFeed(edGuid, options, popupsListener);
                    }

                    @Override
                    public void failure(final String additionalInformation) {
                        try {
                            getPageListFeed(edGuid, options, popupsListener);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                };
                // The cache key is the popup list URL, the same URL getPageListFeed would
                // download, so cached and downloaded content are interchangeable.
                mReaderManager.getCacheManager().getCachedObjectByUrl(options.additionalUrl, cr);
            } else {
                // An edition that is not downloaded skips the cache entirely, even when an entry
                // might exist.
                getPageListFeed(edGuid, options, popupsListener);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Downloads page bytes into the page's current content path through getBytesFromUrl. The
     * timeout set here is larger than the edition fetches use.
     */
    protected void downloadPageContent(final BaseReaderPage page, final IContentListener<ByteContent> internalContentListener){
        try {
            ContentOptions co = new ContentOptions();
            co.requestedPath = mPathManager.getCurrentPathForContent(page);
            // 10000 × 3 = 30000, three times the 10000 minimum that getEdition applies.
            co.timeout = 10000 * 3;
            getBytesFromUrl(page.getUrl(), co, internalContentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Popup content is fetched as a text Feed into the page's current content path, with the
     * timeout left at the ContentOptions default.
     */
    protected void downloadPopupContent(final BaseReaderPage page, final IContentListener<Feed> internalContentListener){
        try {
            ContentOptions co = new ContentOptions();
            co.requestedPath = mPathManager.getCurrentPathForContent(page);
            getFeed(page.getUrl(), co, internalContentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * A fresh ContentOptions means the path, timeout and cache strategy are left at their
     * ContentOptions defaults.
     */
    @Override
    public void getBytesFromUrl(String url, IContentListener<ByteContent> contentListener) {
        try {
            getBytesFromUrl(url, new ContentOptions(), contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Passing a null Uri makes getConfig(Uri, listener) fall back to the endpoint manager's config
     * endpoint.
     */
    @Override
    public void getConfig(final IContentListener<PSConfig> contentListener) {
        try {
            // The cast selects the Uri overload instead of the String overload, which would try to
            // parse null.
            getConfig((Uri) null, contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Wraps getLiveEdition in a DistinctLiveData whose source is the DAO LiveData for the guid.
     * The equals override compares editions with PageCollection.equals, and a null previous value
     * never counts as equal.
     */
    @Override
    public LiveData<? extends PageCollection> getDistinctLiveEdition(String editionGuid, final ContentOptions contentOptions) {
        LiveData<? extends PageCollection> liveData = null;
        try {
            final String guid = editionGuid;
            liveData = new DistinctLiveData<PageCollection>(){
                @Override
                protected LiveData<PageCollection> load() {
                    return (LiveData<PageCollection>) getLiveEdition(guid, contentOptions);
                }

                @Override
                protected boolean equals(PageCollection oldItem, PageCollection newItem) {
                    // With no previous item the comparison answers false, so the first loaded
                    // value is treated as different.
                    return oldItem != null ? oldItem.equals(newItem) : false;
                }
            }.asLiveData();
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return liveData;
    }

    /**
     * Lookup in two steps: the URL first, then the exact downloader listener instance created for
     * one request. When the URL has no entry the lookup ends in the catch, and null is returned,
     * which the callbacks treat as "no caller".
     */
    protected IContentListener getDownloadListener(String downloadUrl, IDownloadsManager.IDownloaderListener downloaderListener){
        try {
            if (mContentListeners != null) {
                HashMap<IDownloadsManager.IDownloaderListener, IContentListener> downloadListeners = mContentListeners.get(downloadUrl);
                // The key is the callback object itself (this in the anonymous listeners), so each
                // request gets back its own caller even when URLs repeat.
                return downloadListeners.get(downloaderListener);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return null;
    }

    /**
     * Uses page type "normal", so only regular pages are parsed and no popup list is fetched.
     */
    @Override
    public void getEdition(final String editionGuid, final IContentListener<PageCollection> contentListener) {
        try {
            getEdition(editionGuid, "normal", contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Fills unset options from the edition before fetching: the popup list URL as additionalUrl,
     * the publication id as uniqueId and the edition's current content path as requestedPath. It
     * then goes through getPageList, which uses the network only when pageType is set and is not
     * "normal".
     */
    public void getEditionAdditionalContent(ReaderEdition edition, ContentOptions contentOptions, final IContentListListener<List<? extends BaseReaderPage>> contentListener){
        try {
            // A null options object is replaced here, and the defaults filled in below apply to
            // that new object.
            if (contentOptions == null) {
                contentOptions = new ContentOptions();
            }
            if (TextUtils.isEmpty(contentOptions.additionalUrl)) {
                contentOptions.additionalUrl = edition.getPopupListUrl();
            }
            if (TextUtils.isEmpty(contentOptions.uniqueId)) {
                contentOptions.uniqueId = edition.getPublicationId();
            }
            if (TextUtils.isEmpty(contentOptions.requestedPath)) {
                contentOptions.requestedPath = mPathManager.getCurrentPathForContent(edition);
            }
            // The edition id is passed where the other methods pass an edition guid.
            getPageList(edition.getId(), contentOptions, contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Refreshes only the popup articles of an edition the caller already has, reusing its current
     * pages. Input that is not a ReaderEdition does nothing, and the listener is not called.
     */
    @Override
    public void getEditionArticlesOnly(final PageCollection edition, final IContentListener<PageCollection> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // Popup lists come only from ReaderEdition, so other collection types are skipped
                // without a callback.
                if (edition instanceof ReaderEdition) {
                    ReaderEdition rEdition = (ReaderEdition) edition;
                    String editionGuid = rEdition.getEditionGuid();
                    List<BaseReaderPage> pages = rEdition.getPages();
                    ContentOptions options = new ContentOptions();
                    options.requestedPath = mPathManager.getCurrentPathForContent(edition);
                    options.pageType = "popup";
                    options.additionalUrl = rEdition.getPopupListUrl();
                    // The same minimum timeout that getEdition enforces on its own requests.
                    options.timeout = 10000;
                    downloadEditionArticles(editionGuid, options, edition, pages, listener);
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Null guids and a null flag select the unfiltered query, which returns every stored edition.
     */
    @Override
    public void getEditionListFromDb(final IContentListListener<List<PageCollection>> listener){
        try {
            getEditionListFromDb(null, null, listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * A fresh ContentOptions leaves path and cache strategy at their defaults, so the downloads
     * manager decides both.
     */
    @Override
    public void getFeed(String url, IContentListener<Feed> contentListener) {
        try {
            getFeed(url, new ContentOptions(), contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Overwrites pageNum with 1 on the caller's options. Because editionGuid is set, getPageFromDb
     * looks the page up by pageId when that is set, and otherwise by page number 1. A null
     * listener makes the call do nothing, and an empty guid fails with INVALID_PAGES.
     */
    @Override
    public void getFirstPage(String editionGuid, ContentOptions contentOptions, final IContentListener<BaseReaderPage> listener){
        try {
            if (listener != null) {
                // This write changes the caller's object, so the same options reused later keep
                // pageNum 1.
                contentOptions.pageNum = 1;
                if (!TextUtils.isEmpty(editionGuid)) {
                    getPageFromDb(editionGuid, contentOptions, listener);
                } else {
                    ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES);
                    ce.setInternalException(new Exception("edition guid is null for getFirstPage"));
                    listener.failed(ce);
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Same pattern for several editions: pageNum becomes 1 and getPagesForEditions runs the query.
     * A null list fails with INVALID_EDITION.
     */
    @Override
    public void getFirstPageList(List<String> editionGuid, ContentOptions contentOptions, final IContentListListener<List<? extends BaseReaderPage>> listener){
        try {
            if (listener != null) {
                contentOptions.pageNum = 1;
                if (editionGuid != null) {
                    getPagesForEditions(editionGuid, contentOptions, listener);
                } else {
                    ContentException ce = new ContentException(ContentException.Reason.INVALID_EDITION, TAG);
                    listener.failed(ce);
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Default ContentOptions, with the same wrapping as the full getImage.
     */
    @Override
    public void getImage(String url, IContentListener<ByteContent> contentListener) {
        try {
            getImage(url, new ContentOptions(), contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Returns the DAO's LiveData for the guid. A null guid, or an exception from the DAO, gives
     * null instead.
     */
    @Override
    public LiveData<? extends PageCollection> getLiveEdition(String editionGuid, ContentOptions contentOptions) {
        LiveData<? extends PageCollection> liveData = null;
        if (editionGuid != null) {
            try {
                liveData = mReaderEditionDao.getLiveEdition(editionGuid);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }
        return liveData;
    }

    /**
     * A null edition guid means the page can only be found by pageId. With no pageId set,
     * getLivePage returns null.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(ContentOptions contentOptions) {
        return getLivePage(null, contentOptions);
    }

    /**
     * Regular pages only. Non-"normal" types would also trigger a network refresh in
     * getLivePageList(guid, options).
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageList(String editionGuid) {
        return getLivePageList(editionGuid, "normal");
    }

    /**
     * Default ContentOptions, so the page type and the bookmark filter take their default values.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid) {
        ContentOptions options = new ContentOptions();
        return getLivePageListFromDb(editionGuid, options);
    }

    /**
     * A null edition guid selects the bookmark-filtered query across all editions when bookmarks
     * is non-null.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb2(String pageType, boolean bookmarks) {
        return getLivePageListFromDb(null, pageType, bookmarks);
    }

    /**
     * Only the exact string "popup" routes to popup parsing. Any other endpoint type, including
     * null, loads raw page bytes.
     */
    @Override
    public void getPageContent(BaseReaderPage page, String endpointType, IContentListener<SimpleContent<?>> listener){
        try {
            // The order is "popup".equals(endpointType) rather than endpointType.equals(...), so a
            // null type does not throw.
            if ("popup".equals(endpointType)) {
                getPopupContent(page, listener);
            } else {
                getPageContent(page, listener);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    /**
     * No edition guid is given, so the lookup goes by pageId alone in the regular table unless a
     * page type is set.
     */
    @Override
    public void getPageFromDb(String pageId, final IContentListener<BaseReaderPage> pageListener){
        try {
            ContentOptions options = new ContentOptions();
            options.pageId = pageId;
            getPageFromDb(options, pageListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Types other than "normal" are fetched from the network and are neither read from nor written
     * to the database here. "normal" or an unset type reads stored pages.
     */
    @Override
    public void getPageList(String editionGuid, ContentOptions contentOptions, IContentListListener<List<? extends BaseReaderPage>> contentListener) {
        try {
            // A null or empty pageType counts as "normal".
            if (!TextUtils.isEmpty(contentOptions.pageType) && !contentOptions.pageType.equals("normal")) {
                getPageListFromEndpoint(editionGuid, contentOptions, contentListener);
            } else {
                getPageListFromDb(editionGuid, contentOptions, contentListener);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Builds and starts the popup list request. The publication guid comes from options.uniqueId
     * or the stored edition, and the URL from options.additionalUrl or the stored popup list URL.
     * The download path defaults to the persistent directory when bookmarked or downloaded is
     * true, and to a temp directory otherwise. A null pageType throws at the equals call, and the
     * listener gets an EXCEPTION failure.
     */
    @Override
    public void getPageListFeed(final String editionGuid, final ContentOptions contentOptions, final IContentListener<Feed> contentListener){
        try {
            // The DAO lookup runs on the calling thread and only when uniqueId is empty.
            String pubGuid = TextUtils.isEmpty(contentOptions.uniqueId) ? getPubGuidForEditionGuid(editionGuid) : contentOptions.uniqueId;
            String url = null;
            // Only type "popup" sets a URL. For any other type url stays null when getFeed is
            // called.
            if (contentOptions.pageType.equals("popup")) {
                url = !TextUtils.isEmpty(contentOptions.additionalUrl) ? contentOptions.additionalUrl : getPopupListUrlForEditionGuid(editionGuid);
            }

            // requestedPath is filled only when empty, and the chosen value is written into the
            // caller's options, so repeated calls reuse it.
            if (TextUtils.isEmpty(contentOptions.requestedPath)) {
                if (contentOptions.bookmarked != null && contentOptions.bookmarked) {
                    contentOptions.requestedPath = mPathManager.getPersistentDirFor(pubGuid, editionGuid);
                } else if (contentOptions.downloaded != null && contentOptions.downloaded) {
                    contentOptions.requestedPath = mPathManager.getPersistentDirFor(pubGuid, editionGuid);
                } else {
                    contentOptions.requestedPath = mPathManager.getTempDirFor(pubGuid, editionGuid);
                }
            }
            getFeed(url, contentOptions, contentListener);
        } catch (Exception e) {
            if(contentListener != null) {
                contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    /**
     * Reads the pages of all given editions for one type from that type's DAO, inside a submitted
     * task. Any DAO exception reaches the listener as INVALID_PAGES.
     */
    @Override
    public void getPageListFromDb(final List<String> editionGuids, final ContentOptions contentOptions, final IContentListListener<List<? extends BaseReaderPage>> contentListener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // The page type is passed to the DAO as a query argument as well as being used to
                // pick the DAO.
                List<? extends BaseReaderPage> pages = getPageDao(contentOptions.pageType).getPages(editionGuids, contentOptions.pageType);
                if (contentListener != null) {
                    contentListener.deliverContent(pages);
                }
            } catch (Exception e) {
                if (contentListener != null) {
                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_PAGES, TAG, e));
                }
            }
        });
    }

    /**
     * Fetches the popup list feed and parses its "popovers" array into pages without storing them.
     * A non-"popup" type, or a feed without "popovers", leaves articles null and the listener gets
     * INVALID_ARTICLES.
     */
    @Override
    public void getPageListFromEndpoint(final String editionGuid, final ContentOptions contentOptions, final IContentListListener<List<? extends BaseReaderPage>> contentListener) {
        try {
            // The publication guid is resolved before the request so that the parser can tag each
            // page with it once the feed arrives.
            final String pubGuid = TextUtils.isEmpty(contentOptions.uniqueId) ? getPubGuidForEditionGuid(editionGuid) : contentOptions.uniqueId;
            getPageListFeed(editionGuid, contentOptions, new IContentListener<Feed>() {
                @Override
                public void failed(ContentException contentException) {
                    try {
                        if (contentListener != null) {
                            contentListener.failed(contentException);
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                @Override
                public void deliverContent(Feed feed) {
                    try {
                        JSONObject jObject = new JSONObject(feed.getContent());
                        Object articles = null;
                        JSONArray jArticles;
                        // Only popup lists are parsed here. Other types fall through to the
                        // INVALID_ARTICLES branch.
                        if (contentOptions.pageType.equals("popup")) {
                            jArticles = jObject.optJSONArray("popovers");
                            if (jArticles != null) {
                                PopupParser articleParser = new PopupParser(pubGuid, editionGuid, feed.isFromCache(), feed.isFromZip());
                                articles = mParserManager.parse(new ListParser<>(articleParser), jArticles, null);
                            }
                        }

                        // Any List result is accepted and cast unchecked to the page list type.
                        if (articles instanceof List) {
                            if (contentListener != null) {
                                contentListener.deliverContent((List<? extends BaseReaderPage>) articles);
                            }
                        } else {
                            if (contentListener != null) {
                                contentListener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                            }
                        }
                    } catch (JSONException e) {
                        if (contentListener != null) {
                            contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                }
            });
        } catch (Exception e) {
            if(contentListener != null) {
                contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    /**
     * Retrieves pages from given Guids by PageType
     * @param contentOptions contentOptions
     * @param editions editions
     * @param contentListener contentListener
     */
    public void getPagesForEditions(final List<String> editions, final ContentOptions contentOptions, final IContentListListener<List<? extends BaseReaderPage>> contentListener) {
        // Runs the page query for several editions together with contentOptions.pageNum. Unlike
        // getPageListFromDb, a null DAO result calls neither callback, and an exception is
        // reported without reaching the listener.
        PSThreadManager.getInstance().submit(() -> {
            try {
                // A null listener, a null list or an empty list gives INVALID_EDITION when a
                // listener exists.
                if (contentListener != null && editions != null && editions.size() > 0) {
                    List<? extends BaseReaderPage> pages = getPageDao(contentOptions.pageType).getPages(editions, contentOptions.pageType, contentOptions.pageNum);
                    // When the DAO returns null, neither callback is called.
                    if (pages != null) {
                        contentListener.deliverContent(pages);
                    }
                } else {
                    if (contentListener != null) {
                        ContentException ce = new ContentException(ContentException.Reason.INVALID_EDITION, TAG);
                        contentListener.failed(ce);
                    }
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Loads popup content, from the cache when the page is from a zip or downloaded and from the
     * network otherwise, and parses it with PopupContentParser. A parsed id that is empty or "0"
     * is replaced by the page's id. A null listener makes the call do nothing.
     */
    @Override
    public void getPopupContent(final BaseReaderPage page, final IContentListener<SimpleContent<?>> contentListener) {
        try {
            if (contentListener != null) {
                IContentListener<Feed> internalContentListener = new IContentListener<Feed>() {
                    @Override
                    public void deliverContent(Feed feed) {
                        try {
                            // The parser receives the whole Feed as well as its text content.
                            Object pageContent = mParserManager.parse(new PopupContentParser(feed), feed.getContent(), null);
                            if (pageContent instanceof PopupContentObject) {
                                PopupContentObject popupContent = (PopupContentObject) pageContent;
                                String id = popupContent.getId();
                                // Example: a parsed id of "0" for a page whose id is "p7" is
                                // delivered with id "p7". This lets callers match the content to
                                // its page.
                                if (TextUtils.isEmpty(id) || id.equals("0")) {
                                    popupContent.setId(page.getId());
                                }
                                contentListener.deliverContent(popupContent);
                            } else {
                                contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void failed(ContentException contentException) {
                        try {
                            contentListener.failed(contentException);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                };
                String url = page.getUrl();
                // Cache-first only for pages from a zip or already downloaded. Other pages always
                // go to downloadPopupContent.
                if (page.isFromZip() || page.isDownloaded()) {
                    ICacheManager.CacheDaoListener cr = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(final CachedObject completedObject) {
                            if (completedObject != null) {
                                try {
                                    // Same freshness rule as the other cache readers: an expired
                                    // entry is refetched unless it came from a zip.
                                    if (completedObject.isExpired() && !completedObject.isFromZip()) {
                                        downloadPopupContent(page, internalContentListener);
                                        return;
                                    }
                                    completedObject.setIsFromCache(true);
                                    if (completedObject.data != null) {
                                        Feed feed = new Feed(completedObject);
                                        internalContentListener.deliverContent(feed);
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(completedObject.getDirPath())) {
                                        completedObject.data = mCacheManager.getCachedBytesFromDisk(completedObject);
                                        if (completedObject.data != null) {
                                            Feed feed = new Feed(completedObject);
                                            internalContentListener.deliverContent(feed);
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }
                            // nothing usable in the cache, fetch from the network
                            downloadPopupContent(page, internalContentListener);
                        }

                        @Override
                        public void failure(final String additionalInformation) {
                            try {
                                downloadPopupContent(page, internalContentListener);
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        }
                    };
                    // The cache is keyed by the page URL, the same URL downloadPopupContent
                    // fetches.
                    mCacheManager.getCachedObjectByUrl(url, cr);

                } else {
                    downloadPopupContent(page, internalContentListener);
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Same cache-then-network path as getPopupContent. It delivers the parsed PopupContentObject
     * without the id fallback, so an empty or "0" id reaches the caller unchanged.
     */
    @Override
    public void getPopupContentObject(final BaseReaderPage page, final IContentListener<PopupContentObject> contentListener) {
        try {
            if (contentListener != null) {
                IContentListener<Feed> internalContentListener = new IContentListener<Feed>() {

                    @Override
                    public void failed(ContentException contentException) {
                        try {
                            contentListener.failed(contentException);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void deliverContent(Feed feed) {
                        try {
                        // A parse result that is not a PopupContentObject becomes PARSE_FAILED,
                        // while an exception is only reported.
                        Object pageContent = mParserManager.parse(new PopupContentParser(feed), feed.getContent(), null);
                        if (pageContent instanceof PopupContentObject) {
                            PopupContentObject popupContentObject = (PopupContentObject) pageContent;
                            contentListener.deliverContent(popupContentObject);
                        } else {
                            contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                        }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                };
                String url = page.getUrl();

                if (page.isFromZip() || page.isDownloaded()) {
                    ICacheManager.CacheDaoListener cr = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(final CachedObject completedObject) {
                            if (completedObject != null) {
                                try {
                                    if (completedObject.isExpired() && !completedObject.isFromZip()) {
                                        downloadPopupContent(page, internalContentListener);
                                        return;
                                    }
                                    completedObject.setIsFromCache(true);
                                    if (completedObject.data != null) {
                                        Feed feed = new Feed(completedObject);
                                        internalContentListener.deliverContent(feed);
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(completedObject.getDirPath())) {
                                        completedObject.data = mCacheManager.getCachedBytesFromDisk(completedObject);
                                        if (completedObject.data != null) {
                                            Feed feed = new Feed(completedObject);
                                            internalContentListener.deliverContent(feed);
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }
                            // nothing usable in the cache, fetch from the network
                            downloadPopupContent(page, internalContentListener);
                        }

                        @Override
                        public void failure(final String additionalInformation) {
                            try {
                                downloadPopupContent(page, internalContentListener);
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        }
                    };
                    mCacheManager.getCachedObjectByUrl(url, cr);

                } else {
                    downloadPopupContent(page, internalContentListener);
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * A direct DAO call on the caller's thread, unlike most database reads here, which are
     * submitted to PSThreadManager.
     */
    @Override
    public String getPopupListUrlForEditionGuid(String editionGuid) {
        return mReaderEditionDao.getPopupListUrlForEditionGuid(editionGuid);
    }

    /**
     * Also a direct DAO call on the caller's thread. getPageListFeed and getPageListFromEndpoint
     * call it when uniqueId is empty.
     */
    @Override
    public String getPubGuidForEditionGuid(String editionGuid) {
        return mReaderEditionDao.getPubGuidForEditionGuid(editionGuid);
    }

    /**
     * Downloads the edition list for a publication, parses it into a ReaderPublication, records
     * its id in sCurrentPubGuid and, unless options.downloaded is false, passes its editions
     * through the comparison manager before delivering. An empty uniqueId fails with
     * INVALID_PUBLICATION before any request is made.
     */
    @Override
    public void getPublication(ContentOptions contentOptions, final IContentListener<ReaderPublication> contentListener) {
        try {
            String pubUniqueId = contentOptions.uniqueId;
            Boolean checkDownloads = contentOptions.downloaded;
            String date = contentOptions.date;
            int count = contentOptions.count;
            if (!TextUtils.isEmpty(pubUniqueId)) {
                final ReaderPublication publication = new ReaderPublication();
                publication.setId(pubUniqueId);
                IContentListener<Feed> internalContentListener = new IContentListener<Feed>() {
                    @Override
                    public void failed(ContentException contentException) {
                        try {
                            if (contentListener != null) {
                                contentListener.failed(contentException);
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void deliverContent(Feed feed) {
                        try {
                            ReaderPublicationParser publicationParser = new ReaderPublicationParser(publication.getId());
                            // The parse outcome is judged only by the type of the returned object.
                            // The parser listener's callbacks are empty.
                            Object pub = mParserManager.parse(publicationParser, feed.getContent(), new IParserListener() {
                                @Override
                                public void successful() {
                                }

                                @Override
                                public void failed() {
                                }
                            });
                            // Anything other than a ReaderPublication becomes INVALID_PUBLICATION.
                            if (pub instanceof ReaderPublication) {
                                // This local hides the outer publication, so from here on the
                                // parsed object, not the stub built from uniqueId, is updated and
                                // delivered.
                                final ReaderPublication publication = (ReaderPublication) pub;
                                // Every successful parse overwrites the static, and later
                                // getEdition(guid, pageType, listener) calls build their temp
                                // paths from it.
                                sCurrentPubGuid = publication.getId();
                                // A null flag counts as true, so only an explicit false skips the
                                // comparison.
                                if (checkDownloads == null || (checkDownloads != null && checkDownloads)) {
                                    IContentManager.IContentListListener<List<ReaderEdition>> l = new IContentManager.IContentListListener<List<ReaderEdition>>() {

                                        // A failed comparison still delivers the parsed
                                        // publication, with its editions as parsed.
                                        @Override
                                        public void failed(ContentException contentException) {
                                            try {
                                                if (contentListener != null) {
                                                    contentListener.deliverContent(publication);
                                                }
                                            } catch (Exception e) {
                                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                ce.setInternalException(e);
                                                ReaderManager.getInstance().reportError(ce);
                                            }
                                        }

                                        @Override
                                        public void deliverContent(List<ReaderEdition> list) {
                                            try {
                                                // Editions and count are replaced only by a
                                                // non-empty comparison result. An empty list keeps
                                                // the parsed editions.
                                                if (list != null && list.size() > 0) {
                                                    publication.setEditionCount(list.size());
                                                    publication.setEditions(list);
                                                }

                                                if (contentListener != null) {
                                                    contentListener.deliverContent(publication);
                                                }
                                            } catch (Exception e) {
                                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                ce.setInternalException(e);
                                                ReaderManager.getInstance().reportError(ce);
                                            }
                                        }

                                    };
                                    // The comparison manager receives the parsed editions and
                                    // answers through l.
                                    mReaderManager.getComparisonManager().compareEditions(publication.getEditions(), l);
                                } else {
                                    if (contentListener != null) {
                                        contentListener.deliverContent(publication);
                                    }
                                }
                            } else {
                                if (contentListener != null) {
                                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_PUBLICATION, TAG));
                                }
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                };

                // The request gets its own options, so the caller's options are only read, never
                // changed, by this method.
                ContentOptions options = new ContentOptions();
                options.requestedPath = mPathManager.getTempDirFor(pubUniqueId);
                options.cacheStrategy = "prefer_network";
                String url;
                // The date decides the endpoint: a value containing "/" and longer than 4
                // characters uses the months endpoint with the date appended, and any other
                // non-empty value uses the year endpoint. Example: a 5-character value with a
                // slash goes to months, while a 4-character value with a slash goes to year.
                if (!TextUtils.isEmpty(date)) {
                    if (date.contains("/") && date.length() > 4) {
                        url = mEndpointManager.getEditionsForMonthsEndpoint(publication, false).toString() + date;
                    } else {
                        url = mEndpointManager.getEditionsForYearEndpoint(publication, date, false).toString();
                    }
                } else if (count != -1) {
                    url = mEndpointManager.getEditionsForPublicationEndpoint(publication, count, false).toString();
                } else {
                    url = mEndpointManager.getEditionsForPublicationEndpoint(publication, -1, false).toString();
                }

                getFeed(url, options, internalContentListener);
            } else {
                if (contentListener != null) {
                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_PUBLICATION, TAG));
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Builds the search URL with the endpoint manager from ReaderManager, passing encodeUrl
     * through, then hands it to getSearchResults(url, listener).
     */
    @Override
    public void getSearchResults(String searchString, String baseUrl, boolean encodeUrl, final IContentManager.IContentListListener<List<SearchResult>> contentListener) {
        try {
            String url = mReaderManager.getEndpointManager().getSearchEndpoint(searchString, baseUrl, encodeUrl).toString();
            getSearchResults(url, contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Null options: the full getZip creates fresh options and forces its zip settings on them.
     */
    @Override
    public void getZip(String url, final IContentListener contentListener){
        try {
            getZip(url, null, contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Parses options.date with the pattern dd/MM/yyyy in the default locale, asks the endpoint
     * manager for the zones URL, downloads it and parses the body as a list of publications. A
     * date that does not parse throws inside the task, which is reported, and the listener is not
     * called.
     */
    @Override
    public void getZones(final ContentOptions contentOptions, final IContentListListener<List<ReaderPublication>> contentListener) {
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pattern has to match the string built by getZones(uniqueId, date), which
                    // joins day, month and year with "/".
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    String url = mReaderManager.getEndpointManager().getZonesEndpoint(contentOptions.uniqueId, formatter.parse(contentOptions.date)).toString();
                    // The feed is requested through ReaderManager's content manager, not through
                    // this instance directly.
                    mReaderManager.getContentManager().getFeed(url, new IContentListener<Feed>() {

                        @Override
                        public void failed(ContentException contentException) {
                            try {
                                if (contentListener != null) {
                                    contentListener.failed(contentException);
                                }
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        }

                        @Override
                        public void deliverContent(Feed page) {
                            try {
                                ReaderPublicationParser publicationParser = new ReaderPublicationParser(contentOptions.uniqueId);
                                // Parsed with a list parser, and the result is cast unchecked to a
                                // publication list when delivered.
                                Object pub = mParserManager.parse(new ListParser<>(publicationParser), page.getContent(), null);
                                if (contentListener != null) {
                                    contentListener.deliverContent((List<ReaderPublication>) pub);
                                }
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        }
                    });
                } catch (Exception e) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(e);
                    ReaderManager.getInstance().reportError(ce);
                }
            }
        });
    }

    /**
     * Loads the Edition for the given guid from the database, together with its pages
     * @param editionGuid editionGuid
     * @param listener listener
     */
    @Override
    public void hasEdition(final String editionGuid, final IContentListener<PageCollection> listener) {
        // Only regular pages are attached, from the ReaderPage DAO. If the DAO yields null for the
        // guid, the setPages call throws and the listener gets an EXCEPTION failure.
        PSThreadManager.getInstance().submit(() -> {
            try {
                if (listener != null) {
                    // Read on the submitted task, together with its pages, so the caller gets one
                    // complete object.
                    ReaderEdition edition = mReaderEditionDao.getEdition(editionGuid);
                    edition.setPages(mReaderPageDao.getPages(edition.getEditionGuid()));
                    listener.deliverContent(edition);
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        });
    }

    /**
     * Loads the Editions for the given guids from the database, together with their pages
     * @param editionGuids editionGuids
     * @param listener listener
     */
    @Override
    public void hasEditions(final List<String> editionGuids, final IContentListListener<List<? extends PageCollection>> listener) {
        // Attaches pages with one DAO query per edition, regular pages only.
        PSThreadManager.getInstance().submit(() -> {
            try {
                if (listener != null) {
                    List<ReaderEdition> editions = mReaderEditionDao.getEditions(editionGuids);
                    for (PageCollection edition : editions) {
                        // Each edition gets its own query by its guid, so the work grows with the
                        // number of editions.
                        edition.setPages(mReaderPageDao.getPages(edition.getEditionGuid()));
                    }
                    listener.deliverContent(editions);
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        });
    }

    /**
     * Upserts the edition as a ReaderEdition. The listener hears only success, and failures are
     * reported.
     */
    @Override
    public void insertEdition(final PageCollection edition, final IContentListener<PageCollection> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                mReaderEditionDao.upsert((ReaderEdition) edition);
                if (listener != null) {
                    listener.deliverContent(edition);
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Upserts into the table chosen by the page's type.
     */
    @Override
    public void insertPage(final BaseReaderPage page, final IContentListener<BaseReaderPage> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                getPageDao(page.getPageType()).upsert(page);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Uses the DAO's insert, while insertPage and updatePage use upsert. How conflicts with
     * existing rows are handled depends on the DAO's insert.
     */
    @Override
    public void insertPages(List<BaseReaderPage> pages, String pageType, IContentListListener<? extends BaseReaderPage> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                getPageDao(pageType).insert(pages);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Moves cached content under uniqueId. It looks up the cache entry stored under
     * content.getKey(), asks the cache manager to update it, then records the resulting directory
     * on the page or edition and writes that back to the database. For a ReaderPage of type
     * "normal", the cached JPG and PXML entries found under their endpoint URLs are updated to the
     * same uniqueId as well. That second step is independent of the first and reports nothing to
     * the listener.
     */
    @Override
    public void moveContent(final IContent content, final String uniqueId, final IContentListener<IContent> listener) {
        try {
            if (content != null) {
                final ICacheManager cacheManager = mReaderManager.getCacheManager();
                final String contentDir = content.getKey();
                if(contentDir != null) {
                    // Lookup by key. A missing entry reaches failure, which the listener gets as
                    // MISSING_CACHE.
                    cacheManager.getCachedObject(contentDir, new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(final CachedObject completedObject) {
                            try {
                                // updateCache decides the new location. Its result's dir path is
                                // copied onto the content below.
                                cacheManager.updateCache(completedObject, uniqueId, new ICacheManager.CacheDaoListener() {
                                    @Override
                                    public void success(CachedObject completedObject) {
                                        try {
                                            if (content instanceof BaseReaderPage) {
                                                BaseReaderPage page = ((BaseReaderPage) content);
                                                // contentDir is only overwritten when it differs,
                                                // but updatePage runs either way, so the row is
                                                // always rewritten.
                                                if (!page.getContentDir().equals(completedObject.getDirPath())) {
                                                    page.setContentDir(completedObject.getDirPath());
                                                }
                                                updatePage(page, null);
                                            } else if (content instanceof ReaderEdition) {
                                                ReaderEdition edition = ((ReaderEdition) content);
                                                if (!edition.getContentDir().equals(completedObject.getDirPath())) {
                                                    edition.setContentDir(completedObject.getDirPath());
                                                }
                                                updateEdition(edition, null);
                                            }

                                            if (listener != null) {
                                                listener.deliverContent(content);
                                            }
                                        } catch (Exception e) {
                                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            ce.setInternalException(e);
                                            ReaderManager.getInstance().reportError(ce);
                                        }
                                    }

                                    @Override
                                    public void failure(String additionalInformation) {
                                        try {
                                            if (listener != null) {
                                                listener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                                            }
                                        } catch (Exception e) {
                                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            ce.setInternalException(e);
                                            ReaderManager.getInstance().reportError(ce);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        }

                        @Override
                        public void failure(String additionalInformation) {
                            try {
                                if (listener != null) {
                                    listener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                                }
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        }
                    });
                } else {
                    // Content without a key cannot be looked up, so the caller gets MISSING_CACHE
                    // at once.
                    if(listener != null) {
                        listener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                    }
                }
                // Runs even when the key was null and the listener already heard MISSING_CACHE,
                // because it sits outside that if/else.
                if(content instanceof ReaderPage && "normal".equals(((ReaderPage) content).getPageType())) {
                    final String edJpg = mEndpointManager.getPageJpgEndpoint(((BaseReaderPage) content).getIosPid(), ((BaseReaderPage) content).isEncrypted()).toString();
                    final String edPxml = mEndpointManager.getPXMLEndpoint((BaseReaderPage) content).toString();
                    ICacheManager.CacheDaoListener cacheDaoListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                // A null listener is passed, so the outcome of these image and
                                // PXML moves is not reported.
                                cacheManager.updateCache(cachedObject, uniqueId, null);
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        }

                        // Entries that are not cached are skipped without any report.
                        @Override
                        public void failure(String additionalInformation) {

                        }
                    };
                    cacheManager.getCachedObject(edJpg, cacheDaoListener);
                    cacheManager.getCachedObject(edPxml, cacheDaoListener);
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     *  Removes a listener by url as well as listener key
     *
     *  @param url String
     *  @param downloaderListener DownloaderListener
     */
    protected void removeContentListener(String url, IDownloadsManager.IDownloaderListener downloaderListener){
        try {
            if (mContentListeners != null) {
                HashMap<IDownloadsManager.IDownloaderListener, IContentListener> downloadListeners = mContentListeners.get(url);
                if (downloadListeners != null && !downloadListeners.isEmpty()) {
                    downloadListeners.remove(downloaderListener);
                }
                Log.d(TAG, "removeContentListener: " + downloadListeners.size() + "   " + url);

                // Dropping the URL key once its last request has finished keeps mContentListeners
                // from keeping entries for completed URLs.
                if(downloadListeners.isEmpty()) {
                    mContentListeners.remove(url);
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Writes the edition through the DAO's update method, as a ReaderEdition, in a submitted task.
     * Failures are reported only.
     */
    @Override
    public void updateEdition(final PageCollection edition, final IContentListener<PageCollection> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                mReaderEditionDao.update((ReaderEdition) edition);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Upserts into the table for the page's type. On success the listener gets the same page back,
     * and on failure it gets UNKNOWN while the error is also reported.
     */
    @Override
    public void updatePage(final BaseReaderPage page, final IContentListener<BaseReaderPage> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                getPageDao(page.getPageType()).upsert(page);
                if (listener != null) {
                    listener.deliverContent(page);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG, e));
                }
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     *  Adds to listeners by url as well as a listener key(IDownloaderListener)
     *
     *  @param url the url
     *  @param downloaderListener Key value
     *  @param contentListener Data value
     */
    protected void addToContentListeners(String url, IDownloadsManager.IDownloaderListener downloaderListener, IContentListener contentListener){
        try {
            if (mContentListeners != null) {
                HashMap<IDownloadsManager.IDownloaderListener, IContentListener> downloadListeners = mContentListeners.get(url);
                // The first request for a URL creates its inner map, and later requests for the
                // same URL share it.
                if (downloadListeners == null) {
                    downloadListeners = new HashMap<>();
                }
                downloadListeners.put(downloaderListener, contentListener);
                // put runs for an existing inner map as well as a new one, so both cases end up
                // stored under the URL.
                mContentListeners.put(url, downloadListeners);
                Log.d(TAG, "addToDownloadListeners: " + downloadListeners.size() + "   " + url);
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * No edition guid, so only the pageId lookup in getLivePage(editionGuid, options) applies.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(String pageId) {
        ContentOptions contentOptions = new ContentOptions();
        contentOptions.pageId = pageId;
        return getLivePage(contentOptions);
    }

    /**
     * Only the page type is set, and the bookmark filter stays at its default.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageList(String editionGuid, String pageType) {
        ContentOptions contentOptions = new ContentOptions();
        contentOptions.pageType = pageType;
        return getLivePageList(editionGuid, contentOptions);
    }

    /**
     * Picks the DAO query from the filters in priority order: downloaded=true first, then no
     * bookmark filter, then the bookmark flag. Each has an all-editions variant, used when
     * editionGuid is empty. Example: downloaded null, bookmarked false and guid "E1" call
     * dao.getPages("E1", pageType, false). downloaded=false is handled like null.
     */
    @Override
    public void getPageListFromDb(final String editionGuid, final ContentOptions contentOptions, final IContentListListener<List<? extends BaseReaderPage>> contentListener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                BaseReaderPageDao dao = getPageDao(contentOptions.pageType);
                List<? extends BaseReaderPage> pages;
                // Only an explicit true selects the downloaded query. The flag is passed on as
                // true.
                if (contentOptions.downloaded != null && contentOptions.downloaded) {
                    if (TextUtils.isEmpty(editionGuid)) {
                        pages = dao.getDownloadedPages(contentOptions.downloaded.booleanValue());
                    } else {
                        pages = dao.getDownloadedPages(editionGuid, contentOptions.downloaded.booleanValue());
                    }
                } else if (contentOptions.bookmarked == null) {
                    if (TextUtils.isEmpty(editionGuid)) {
                        pages = dao.getPagesOfType(contentOptions.pageType);
                    } else {
                        pages = dao.getPages(editionGuid, contentOptions.pageType);
                    }
                } else {
                    // Bookmark filter set: getPages2 for all editions, or the guid-scoped query
                    // otherwise.
                    if (TextUtils.isEmpty(editionGuid)) {
                        pages = dao.getPages2(contentOptions.pageType, contentOptions.bookmarked.booleanValue());
                    } else {
                        pages = dao.getPages(editionGuid, contentOptions.pageType, contentOptions.bookmarked.booleanValue());
                    }
                }
                if (contentListener != null) {
                    contentListener.deliverContent(pages);
                }
            } catch (Exception e) {
                if (contentListener != null) {
                    contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        });
    }

    /**
     * Turns the Date into the "day/month/year" string that getZones(options) parses back.
     */
    @Override
    public void getZones(String uniqueId, Date date, IContentListListener<List<ReaderPublication>> listener) {
        try {
            Calendar.getInstance();
            ContentOptions contentOptions = new ContentOptions();
            contentOptions.uniqueId = uniqueId;
            // java.util.Date's getMonth is 0-based and getYear counts from 1900, hence +1 and
            // +1900. No zero padding is added. Example: day 5 with getMonth() 2 gives "5/3/"
            // followed by the year, which the dd/MM/yyyy parser in getZones(options) still
            // accepts.
            contentOptions.date = date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900);
            getZones(contentOptions, listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * The default page type "normal" is used with the given bookmark filter.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, Boolean bookmarked) {
        return getLivePageListFromDb(editionGuid, "normal", bookmarked);
    }

    /**
     * A null bookmark filter selects the unfiltered query for the type.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, String pageType) {
        return getLivePageListFromDb(editionGuid, pageType, null);
    }

    /**
     * Registers the caller's listener under url and a new downloader listener, then starts the
     * download with that downloader listener. Each callback finds its caller through the
     * downloader listener instance, delivers a ByteContent or the failure, and removes the entry.
     * Progress is forwarded only when the registered listener is an IContentProgressListener.
     */
    @Override
    public void getBytesFromUrl(final String url, final ContentOptions contentOptions, final IContentListener<ByteContent> contentListener) {
        try {
            // Everything, including the registration, runs inside the submitted task. An exception
            // inside that task is not caught by the try around submit.
            PSThreadManager.getInstance().submit(() -> {
                IDownloadsManager.IDownloaderWithProgressListener downloaderListener = new IDownloadsManager.IDownloaderWithProgressListener() {
                    @Override
                    public void downloadComplete(final String downloadUrl, final CachedObject completedObject, final GenericRequest<?> completedRequest) {
                        try {
                            ByteContent content = new ByteContent(completedObject);
                            // this is the downloader listener object, the same key used in
                            // addToContentListeners below.
                            IContentListener listener = getDownloadListener(downloadUrl, this);
                            if (listener != null) {
                                listener.deliverContent(content);
                            }
                            // Removed after delivery, so the entry exists only while the request
                            // is in flight. Progress callbacks leave it in place.
                            removeContentListener(downloadUrl, this);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void failed(final String downloadUrl, final GenericRequest<?> request, ContentException contentException) {
                        try {
                            IContentListener listener = getDownloadListener(downloadUrl, this);
                            if (listener != null) {
                                listener.failed(contentException);
                            }
                            removeContentListener(downloadUrl, this);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void progressUpdate(String downloadUrl, int percentDownloaded, PSEditionManager.PSDownloadState downloadState, GenericRequest<?> request) {
                        try {
                            IContentListener listener = getDownloadListener(downloadUrl, this);
                            // The instanceof check lets plain content listeners be registered
                            // without receiving progress calls.
                            if (listener instanceof IContentProgressListener) {
                                ((IContentProgressListener) listener).progressUpdate(downloadUrl, percentDownloaded, downloadState);
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                };
                // Registration comes before download, so a callback that arrives straight away
                // still finds its caller.
                addToContentListeners(url, downloaderListener, contentListener);
                mDownloadsManager.download(mApplication, url, contentOptions, downloaderListener);
            });
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Parses the string into a Uri and hands it to getConfig(Uri, listener), which submits its own
     * task.
     */
    @Override
    public void getConfig(final String url, final IContentListener<PSConfig> contentListener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                getConfig(Uri.parse(url), contentListener);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Builds the temp path from sCurrentPubGuid, the publication last parsed by getPublication,
     * not from this edition's own publication.
     */
    @Override
    public void getEdition(String editionGuid, String pageType, IContentListener<PageCollection> contentListener) {
        try {
            ContentOptions options = new ContentOptions();
            // With no publication parsed yet, sCurrentPubGuid is null when it is handed to the
            // path manager.
            options.requestedPath = mPathManager.getTempDirFor(sCurrentPubGuid, editionGuid);
            options.pageType = pageType;
            getEdition(editionGuid, options, contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * A null guid list means every edition, filtered only by the flag.
     */
    @Override
    public void getEditionListFromDb(Boolean bookmarked, IContentListListener<List<PageCollection>> listener) {
        try {
            getEditionListFromDb(null, bookmarked, listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Wraps the caller's listener so that null content is dropped and failures pass through
     * unchanged, then downloads the bytes with the given options.
     */
    @Override
    public void getImage(String url, ContentOptions contentOptions, final IContentListener<ByteContent> contentListener) {
        try {
            IContentListener<ByteContent> internalListener = new IContentListener<ByteContent>() {
                @Override
                public void failed(ContentException contentException) {
                    try {
                        if (contentListener != null) {
                            contentListener.failed(contentException);
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                @Override
                public void deliverContent(ByteContent content) {
                    // A null ByteContent calls neither callback, so the caller hears nothing for
                    // that request.
                    if (content != null) {
                        try {
                            contentListener.deliverContent(content);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                }
            };
            PSUtils.isValidUrl(url);
            getBytesFromUrl(url, contentOptions, internalListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * With a guid, the lookup is by pageId within that edition.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, String pageId) {
        ContentOptions contentOptions = new ContentOptions();
        contentOptions.pageId = pageId;
        return getLivePage(editionGuid, contentOptions);
    }

    /**
     * For types other than "normal", starts a network fetch of the popup list whose result is
     * discarded (null listener) and returns the database LiveData for the type immediately.
     * Nothing in that fetch writes to the database.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageList(String editionGuid, ContentOptions contentOptions) {

        // The fetch is submitted as a task, and getPageListFromEndpoint submits the download again
        // inside it.
        if (!TextUtils.isEmpty(contentOptions.pageType) && !contentOptions.pageType.equals("normal")) {
            PSThreadManager.getInstance().submit(() -> getPageListFromEndpoint(editionGuid, contentOptions, null));
        }
        // Returned whatever happens to the network fetch, so observers see only what is already
        // stored.
        return getLivePageListFromDb(editionGuid, contentOptions);
    }

    /**
     * Collects the type and bookmark filter into fresh options.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, String pageType, Boolean bookmarked) {
        ContentOptions options = new ContentOptions();
        options.pageType = pageType;
        options.bookmarked = bookmarked;
        return getLivePageListFromDb(editionGuid, options);
    }

    /**
     * Loads raw page bytes. It reads the cache under the page URL when the page is from a zip or
     * downloaded. Otherwise, or when the entry is expired, empty or missing, it uses
     * downloadPageContent. Content whose id is empty or "0" is given the page's id.
     */
    @Override
    public void getPageContent(final BaseReaderPage page, final IContentListener<SimpleContent<?>> listener){
        IContentListener<ByteContent> contentListener = new IContentListener<ByteContent>() {
            @Override
            public void deliverContent(ByteContent content) {
                try {
                    if (content != null) {
                        String id = content.getId();
                        // Example: content id "0" for a page whose id is "p3" is delivered as
                        // "p3", so the caller can match bytes to pages.
                        if (TextUtils.isEmpty(id) || id.equals("0")) {
                            content.setId(page.getId());
                        }
                        if (listener != null) {
                            listener.deliverContent(content);
                        }
                    }
                } catch (Exception e) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(e);
                    ReaderManager.getInstance().reportError(ce);
                }
            }

            @Override
            public void failed(ContentException contentException){
                try {
                    if (listener != null) {
                        listener.failed(contentException);
                    }
                } catch (Exception e) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(e);
                    ReaderManager.getInstance().reportError(ce);
                }
            }
        };

        String url = page.getUrl();
        // Cache-first only for zipped or downloaded pages, whose bytes are expected to be on disk.
        if (page.isFromZip() || page.isDownloaded()) {
            ICacheManager.CacheDaoListener cr = new ICacheManager.CacheDaoListener() {
                @Override
                public void success(final CachedObject completedObject) {
                    if (completedObject != null) {
                        try {
                            // An expired entry triggers a fresh download unless it came from a
                            // zip, whose entries are used whatever their expiry says.
                            if (completedObject.isExpired() && !completedObject.isFromZip()) {
                                downloadPageContent(page, contentListener);
                                return;
                            }
                            completedObject.setIsFromCache(true);
                            // Uses in-memory bytes when present. Otherwise the bytes are loaded
                            // from the cached directory, and when both are empty the method falls
                            // back to the network.
                            if (completedObject.data != null) {
                                ByteContent content = new ByteContent(completedObject);
                                contentListener.deliverContent(content);
                                return;
                            }
                            // An empty directory path means there is nothing on disk to read for
                            // this entry.
                            if (!TextUtils.isEmpty(completedObject.getDirPath())) {
                                completedObject.data = mCacheManager.getCachedBytesFromDisk(completedObject);
                                if (completedObject.data != null) {
                                    ByteContent content = new ByteContent(completedObject);
                                    contentListener.deliverContent(content);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                    // nothing usable in the cache, fetch from the network
                    downloadPageContent(page, contentListener);
                }

                @Override
                public void failure(final String additionalInformation) {
                    try {
                        downloadPageContent(page, contentListener);
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }
            };
            // The cache is keyed by the page URL, the same URL downloadPageContent fetches.
            mCacheManager.getCachedObjectByUrl(url, cr);

        } else {
            // Pages that are neither zipped nor downloaded always come from the network, with the
            // 30000 timeout.
            downloadPageContent(page, contentListener);
        }
    }

    /**
     * Sets the page type and uses default values for everything else in the options.
     */
    @Override
    public void getPageListFromEndpoint(String editionGuid, String pageType, IContentListListener<List<? extends BaseReaderPage>> listener) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageType = pageType;
            getPageListFromEndpoint(editionGuid, options, listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Forces isGonnaBeBig and the "network_only" cache strategy on the options, overriding any
     * caller value, defaults the path to the "zip" temp directory, then downloads the bytes. The
     * caller's listener is passed directly to getBytesFromUrl.
     */
    @Override
    public void getZip(String url, ContentOptions contentOptions, IContentListener<ByteContent> contentListener){
        try {

            IContentListener<ByteContent> internalListener = new IContentListener<ByteContent>() {
                @Override
                public void failed(ContentException contentException) {
                    try {
                        if (contentListener != null) {
                            contentListener.failed(contentException);
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                @Override
                public void deliverContent(ByteContent byteContent) {
                    try {
                        if (contentListener != null) {
                            contentListener.deliverContent(byteContent);
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }
            };

            if (contentOptions == null) {
                contentOptions = new ContentOptions();
            }
            // These two writes change the caller's options object when one was passed in.
            contentOptions.isGonnaBeBig = true;
            contentOptions.cacheStrategy = "network_only";

            // Only an empty path gets the default, so the caller can choose where the zip is
            // written.
            if (TextUtils.isEmpty(contentOptions.requestedPath)) {
                contentOptions.requestedPath = mPathManager.getTempDirFor("zip");
            }
            getBytesFromUrl(url, contentOptions, contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Finds where the config comes from and parses it with ConfigParser. First, an asset named
     * defaultState.json, when present and parsed as a PSConfigItemState, becomes the config
     * manager's default item state. http or https URIs are downloaded with "prefer_network". Other
     * schemes are read through the ContentResolver. An empty scheme, or a string that starts with
     * ASSETS_PATH, is read from assets. A null URI with no config endpoint does nothing.
     */
    @Override
    public void getConfig(final Uri uri, final IContentListener<PSConfig> contentListener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                Uri configUri = uri;
                // Callers can pass null to mean "the configured endpoint", as getConfig(listener)
                // does.
                if (configUri == null) {
                    configUri = mEndpointManager.getConfigEndpoint();
                }
                if (configUri != null) {
                    // The default state is applied before the config is loaded, on every call,
                    // whatever happens to the config request afterwards.
                    String defaultStateJson = FileManipUtils.loadAssetTextAsString(mReaderManager.getApplicationContext(), "defaultState.json");
                    if (!TextUtils.isEmpty(defaultStateJson)) {
                        Object defaultState = mReaderManager.getParserManager().parse(new ConfigItemStateParser(), defaultStateJson, null);
                        if (defaultState instanceof PSConfigItemState) {
                            mReaderManager.getConfigManager().setDefaultConfigItemState((PSConfigItemState) defaultState);
                        }
                    }

                    // Captured as final so the feed listener can use it to record where the config
                    // came from.
                    final String configEndpointString = configUri.toString();
                    String scheme = !TextUtils.isEmpty(configEndpointString) || !configEndpointString.startsWith("/") ? configUri.getScheme() : "/";

                    IContentListener feedListener = new IContentListener<Feed>() {
                        @Override
                        public void deliverContent(Feed feed) {
                            try {
                                // The same listener handles downloaded, resolver-read and
                                // asset-read content, so all three sources are parsed the same
                                // way.
                                Object psConfig = mParserManager.parse(new ConfigParser(), feed.getContent(), null);
                                if (psConfig instanceof PSConfig) {
                                    PSConfig config = (PSConfig) psConfig;
                                    // Records the source: the download URL when the feed has one,
                                    // otherwise the endpoint string, stored as a URL for http
                                    // schemes and as a content directory for anything else.
                                    if (!TextUtils.isEmpty(feed.getUrl())) {
                                        config.setUrl(feed.getUrl());
                                    } else if (!TextUtils.isEmpty(configEndpointString)) {
                                        // Asset and resolver configs have no feed URL, so they
                                        // land here and are stored as a content directory.
                                        if (TextUtils.isEmpty(scheme) || !scheme.startsWith("http")) {
                                            config.setContentDir(configEndpointString);
                                        } else {
                                            config.setUrl(configEndpointString);
                                        }
                                    }

                                    contentListener.deliverContent(config);
                                } else {
                                    // A parse result that is not a PSConfig is reported as
                                    // CACHE_ERROR.
                                    contentListener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                                }
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }
                        }

                        @Override
                        public void failed(ContentException ce) {
                            try {
                                contentListener.failed(ce);
                            } catch (Exception e) {
                                ContentException ce2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce2.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce2);
                            }
                        };
                    };
                    // Network or resolver when there is a scheme and the string is not an asset
                    // path. Assets otherwise.
                    if (!TextUtils.isEmpty(scheme) && !configEndpointString.startsWith(ASSETS_PATH)) {
                        // "https" also starts with "http", so both are downloaded.
                        if (scheme.startsWith("http")) {
                            ContentOptions contentOptions = new ContentOptions();
                            contentOptions.cacheStrategy = "prefer_network";
                            getFeed(configEndpointString, contentOptions, feedListener);
                        } else {
                            // try-with-resources closes the stream after it is read, and the text
                            // is read as UTF-8.
                            try (InputStream in = mApplication.getContentResolver().openInputStream(configUri)) {
                                if (in != null) {
                                    String content = IOUtils.toString(in, StandardCharsets.UTF_8.name());
                                    SimpleContent<String> feed = new Feed();
                                    feed.setContent(content);
                                    feedListener.deliverContent(feed);
                                } else {
                                    // openInputStream returned null, so the caller gets UNKNOWN.
                                    feedListener.failed(new ContentException(ContentException.Reason.UNKNOWN));
                                }
                            }
                        }
                    } else {
                        // Stripping the prefix leaves the asset-relative name. For example
                        // ASSETS_PATH followed by "config.json" becomes "config.json".
                        String assetJson = FileManipUtils.loadAssetTextAsString(mReaderManager.getApplicationContext(), configEndpointString.replace(ASSETS_PATH, ""));
                        if (!TextUtils.isEmpty(assetJson)) {
                            SimpleContent<String> feed = new Feed();
                            feed.setContent(assetJson);
                            feedListener.deliverContent(feed);
                        } else {
                            feedListener.failed(new ContentException(ContentException.Reason.UNKNOWN));
                        }
                    }
                }
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Same registration pattern as getBytesFromUrl, but it delivers a Feed, has no progress
     * callbacks, and on failure also cancels the download for that URL before removing the entry.
     */
    @Override
    public void getFeed(final String url, ContentOptions contentOptions, final IContentListener<Feed> contentListener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // A new downloader listener per call is the key that separates this request from
                // others for the same URL.
                IDownloadsManager.IDownloaderListener downloaderListener = new IDownloadsManager.IDownloaderListener() {
                    @Override
                    public void downloadComplete(final String downloadUrl, final CachedObject completedObject, final GenericRequest<?> completedRequest) {
                        try {
                            Feed feed = new Feed(completedObject);
                            // getDownloadListener returns null when the entry is gone, and the
                            // result is then dropped while the entry is still cleaned up.
                            IContentListener listener = getDownloadListener(downloadUrl, this);
                            if (listener != null) {
                                listener.deliverContent(feed);
                            }
                            removeContentListener(downloadUrl, this);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }

                    @Override
                    public void failed(final String downloadUrl, final GenericRequest<?> request, ContentException contentException) {
                        try {
                            IContentListener listener = getDownloadListener(downloadUrl, this);
                            if (listener != null) {
                                listener.failed(contentException);
                            }
                            // Cancelling happens after the caller has been told, and before the
                            // entry is removed.
                            mDownloadsManager.cancelDownload(downloadUrl);
                            removeContentListener(downloadUrl, this);
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    }
                };
                // Registered before download for the same reason as in getBytesFromUrl: an
                // immediate callback must find its caller.
                addToContentListeners(url, downloaderListener, contentListener);

                mDownloadsManager.download(mApplication, url, contentOptions, downloaderListener);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        });
    }

    /**
     * Downloads search results into the "search" temp directory with "prefer_network". Empty
     * content, or a result that is not SearchResults, fails with PARSE_FAILED, and on success the
     * listener gets the results list.
     */
    @Override
    public void getSearchResults(String url, final IContentListListener<List<SearchResult>> contentListener) {
        try {
            Log.w(TAG, "Search: " + url);
            ContentOptions contentOptions = new ContentOptions();
            // Read from ReaderManager's path manager rather than mPathManager.
            contentOptions.requestedPath = ReaderManager.getInstance().getPathManager().getTempDirFor("search");
            contentOptions.cacheStrategy = "prefer_network";
            getFeed(url, contentOptions, new IContentListener<Feed>() {
                @Override
                public void failed(ContentException contentException) {
                    try {
                        if (contentListener != null) {
                            contentListener.failed(contentException);
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                @Override
                public void deliverContent(Feed feed) {
                    try {
                        // A null feed and an empty body both count as a parse failure.
                        if (feed != null && !TextUtils.isEmpty(feed.getContent())) {
                            Object results = mReaderManager.getParserManager().parse(new SearchResultsParser(), feed.getContent(), null);
                            if (results instanceof SearchResults) {
                                if (contentListener != null) {
                                    // Only the results list inside SearchResults is passed on.
                                    contentListener.deliverContent(((SearchResults) results).results);
                                }
                            } else {
                                if (contentListener != null) {
                                    contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                                }
                            }
                        } else {
                            if (contentListener != null) {
                                contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                            }
                        }
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }
            });
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Edition-scoped lookup by pageId in the regular table unless a page type is set.
     */
    @Override
    public void getPageFromDb(String editionGuid, String pageId, final IContentListener<BaseReaderPage> pageListener) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageId = pageId;
            getPageFromDb(editionGuid, options, pageListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Default ContentOptions, so getPageList treats the page type as unset and reads stored pages.
     */
    @Override
    public void getPageList(String editionGuid, IContentListListener<List<? extends BaseReaderPage>> contentListener) {
        try {
            getPageList(editionGuid, new ContentOptions(), contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * With a guid and a pageId, the page is looked up within that edition in the given type's
     * table.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, String pageType, String pageId) {
        ContentOptions contentOptions = new ContentOptions();
        contentOptions.pageType = pageType;
        contentOptions.pageId = pageId;
        return getLivePage(editionGuid, contentOptions);
    }

    /**
     * A null flag means no flag filter, so only the guids restrict the result.
     */
    @Override
    public void getEditionListFromDb(List<String> guids, IContentListListener<List<PageCollection>> listener){
        try {
            getEditionListFromDb(guids, null, listener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * A null edition guid means the query covers all editions when bookmarks is non-null.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(Boolean bookmarks) {
        return getLivePageListFromDb(null, bookmarks);
    }

    /**
     * Returns a MediatorLiveData that mirrors one DAO LiveData, chosen by the bookmark filter.
     * With no filter, the edition-scoped query is used even when editionGuid is null. As with any
     * MediatorLiveData, the source is only observed while the mediator has active observers.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, ContentOptions contentOptions) {
        LiveData<List<ReaderPage>> liveData = null;
        BaseReaderPageDao baseDao = getPageDao(contentOptions.pageType);
        try {
            MediatorLiveData<List<ReaderPage>> mediatorLiveData = new MediatorLiveData<>();
            LiveData<List<ReaderPage>> source;
            // Bookmark filter set: getLivePages2 across all editions for an empty guid, the
            // guid-scoped query otherwise.
            if (contentOptions.bookmarked != null) {
                if (TextUtils.isEmpty(editionGuid)) {
                    source = baseDao.getLivePages2(contentOptions.pageType, contentOptions.bookmarked);
                } else {
                    source = baseDao.getLivePages(editionGuid, contentOptions.pageType, contentOptions.bookmarked);
                }
            } else {
                // No filter: the guid is passed as is, null included.
                source = baseDao.getLivePages(editionGuid, contentOptions.pageType);
            }
            // setValue forwards each list unchanged, so the mediator emits exactly what the DAO
            // query emits.
            mediatorLiveData.addSource(source, mediatorLiveData::setValue);
            liveData = mediatorLiveData;
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return liveData;
    }

    /**
     * Only the page type is set, so the filters keep their defaults.
     */
    @Override
    public void getPageList(String editionGuid, String pageType, IContentListListener<List<? extends BaseReaderPage>> contentListener) {
        try {
            ContentOptions contentOptions = new ContentOptions();
            contentOptions.pageType = pageType;
            getPageList(editionGuid, contentOptions, contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Fetches an edition feed, from the cache when the stored edition is downloaded and from the
     * edition endpoint otherwise. It parses the feed, merges it with the stored row and stored
     * pages, and stores it if it changed. It then either delivers it or, for pageType "popup",
     * goes on to load the popups through downloadEditionArticles. A null listener makes the whole
     * call do nothing.
     */
    @Override
    public void getEdition(final String editionGuid, final ContentOptions options, final IContentListener<PageCollection> listener) {
        PSThreadManager.getInstance().submit(() -> {
            // Checked before anything else, so no request is made when nobody would receive the
            // result.
            if (listener != null) {
                try {
                    Uri endpoint = mEndpointManager.getEditionEndpoint(editionGuid);
                    // Raises any timeout below 10000 to 10000 and writes it into the caller's
                    // options. For example, a timeout of 0 becomes 10000.
                    if(options.timeout < 10000) {
                        options.timeout = 10000;
                    }
                    IContentListener<Feed> internalContentListener = new IContentListener<Feed>() {

                        @Override
                        public void deliverContent(Feed feed) {
                            try {
                                // The feed is tagged with the requested guid before parsing, so
                                // the parser sees the id even for cached bytes.
                                feed.setId(editionGuid);
                                ReaderEditionParser editionParser = new ReaderEditionParser(feed);
                                // Pages are parsed only when a page type is given.
                                // getEdition(guid, listener) always gives "normal".
                                editionParser.setParsePages(!TextUtils.isEmpty(options.pageType));
                                Object edition = mParserManager.parse(editionParser, feed.getContent(), null);
                                // A parse result that is not a PageCollection calls neither
                                // callback.
                                if (edition instanceof PageCollection) {
                                    PageCollection dlEdition = (PageCollection) edition;
                                    if (dlEdition != null) {
                                        // An existing row absorbs the downloaded data through
                                        // addContent. With no row, the downloaded edition itself
                                        // is used.
                                        PageCollection finalEdition = mReaderEditionDao.getEdition(dlEdition.getId());
                                        // Stored page flags are merged into the downloaded pages
                                        // before the edition is combined with the row.
                                        checkReaderPages(dlEdition, "normal");
                                        if(finalEdition != null) {
                                            finalEdition.addContent(dlEdition);
                                        }
                                        // First fetch of this edition: nothing is stored yet, so
                                        // the parsed object becomes the result.
                                        if(finalEdition == null) {
                                            finalEdition = dlEdition;
                                        }

                                        List<BaseReaderPage> rPages = finalEdition.getPages();
                                        // An edition without pages fails with CACHE_ERROR and is
                                        // not stored.
                                        if (rPages != null) {
                                            for (BaseReaderPage page : rPages) {
                                                page.setIsFromCache(finalEdition.isFromCache());
                                            }
                                            if (options != null) {
                                                // Explicit option flags override the edition's
                                                // bookmark and downloaded state before it is stored.
                                                // null leaves them as they are.
                                                if (options.bookmarked != null) {
                                                    finalEdition.setIsBookmarked(options.bookmarked);
                                                }
                                                if (options.downloaded != null) {
                                                    finalEdition.setIsDownloaded(options.downloaded);
                                                }
                                            }
                                            // Stored under the "normal" hash key even for popup
                                            // requests. downloadEditionArticles later stores the
                                            // popups under options.pageType.
                                            insertEditionIfNeeded(finalEdition, rPages, "normal", listener);
                                            // For popups the listener is handed on, and it gets
                                            // the edition only after the popup list has loaded.
                                            if ("popup".equals(options.pageType)) {
                                                downloadEditionArticles(editionGuid, options, finalEdition, rPages, listener);
                                            } else {
                                                listener.deliverContent(finalEdition);
                                            }
                                        } else {
                                            // Also the result when the parsed edition has no pages
                                            // because pageType was empty.
                                            listener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void failed(ContentException ce) {
                            try {
                                if (listener != null) {
                                    listener.failed(ce);
                                }
                            } catch (Exception e) {
                                ContentException ce2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce2.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce2);
                            }
                        }
                    };
                    // Set on the caller's options before either path uses them.
                    options.httpRequestMethod = Request.Method.GET;
                    PageCollection dbEdition = mReaderEditionDao.getEdition(editionGuid);
                    // Only a stored, downloaded edition tries the cache. A missing row goes
                    // straight to the network.
                    if (dbEdition != null && dbEdition.isDownloaded()){
                        ICacheManager.CacheDaoListener cr = new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(final CachedObject completedObject) {
                                if (completedObject != null) {
                                    try {
                                        // An expired entry is fetched again unless it came from a
                                        // zip.
                                        if (completedObject.isExpired() && !completedObject.isFromZip()) {
                                            getFeed(endpoint.toString(), options, internalContentListener);
                                            return;
                                        }
                                        completedObject.setIsFromCache(true);
                                        if (completedObject.data != null) {
                                            Feed feed = new Feed(completedObject);
                                            internalContentListener.deliverContent(feed);
                                            return;
                                        }
                                        if (!TextUtils.isEmpty(completedObject.getDirPath())) {
                                            completedObject.data = mReaderManager.getCacheManager().getCachedBytesFromDisk(completedObject);
                                            if (completedObject.data != null) {
                                                Feed feed = new Feed(completedObject);
                                                internalContentListener.deliverContent(feed);
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        ce.setInternalException(e);
                                        ReaderManager.getInstance().reportError(ce);
                                    }
                                }
                                // nothing usable in the cache, fetch from the network
                                getFeed(endpoint.toString(), options, internalContentListener);
                            }

                            @Override
                            public void failure(final String additionalInformation) {
                                try {
                                    getFeed(endpoint.toString(), options, internalContentListener);
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }
                        };
                        // The cache is keyed by the edition endpoint URL, the same URL fetched on
                        // fallback.
                        mReaderManager.getCacheManager().getCachedObjectByUrl(endpoint.toString(), cr);
                    } else {
                        // Not stored or not downloaded: always the network.
                        getFeed(endpoint.toString(), options, internalContentListener);
                    }
                } catch (Exception e) {
                    // Any exception before the request starts, such as a null options object,
                    // reaches the listener as EXCEPTION.
                    listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        });
    }

    /**
     * Looks the page up by number within the edition when no pageId is set.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, int pageNum) {
        ContentOptions contentOptions = new ContentOptions();
        contentOptions.pageNum = pageNum;
        return getLivePage(editionGuid, contentOptions);
    }

    /**
     * Uses type "normal". getPageListFeed(guid, options, listener) sets a URL only for "popup".
     */
    @Override
    public void getPageListFeed(String editionGuid, IContentListener<Feed> contentListener) {
        try {
            getPageListFeed(editionGuid, "normal", contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Null guids means every edition; bookmarked filters on the downloaded flag, null means no filter. A null DAO
     * result fails with CANT_RECOVER, and an exception fails with UNKNOWN. The cast to List<T> is
     * unchecked, so T has to accept ReaderEdition.
     */
    @Override
    public <T extends IContent> void getEditionListFromDb(final List<String> guids, final Boolean bookmarked, final IContentListListener<List<T>> listener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                List<ReaderEdition> guidEditions;
                // Four DAO queries, one for each combination of a guid filter and a flag filter.
                if (guids == null) {
                    if(bookmarked == null) {
                        guidEditions = mReaderEditionDao.getEditions();
                    } else {
                        guidEditions = mReaderEditionDao.getEditions(bookmarked);
                    }
                } else {
                    if(bookmarked == null) {
                        guidEditions = mReaderEditionDao.getEditions(guids);
                    } else {
                        guidEditions = mReaderEditionDao.getEditions(guids, bookmarked);
                    }
                }
                if (listener != null) {
                    // A null DAO result is treated as unrecoverable, and an empty list is
                    // delivered as is.
                    if (guidEditions != null) {
                        listener.deliverContent((List<T>) guidEditions);
                    } else {
                        listener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
                    }
                }
            } catch (Exception e) {
                // Exceptions become UNKNOWN for the listener and are not sent to reportError here.
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG, e));
                }
            }
        });
    }

    /**
     * Sets pageId and pageType, so the lookup uses that type's table within the edition.
     */
    @Override
    public void getPageFromDb(String editionGuid, String pageId, String pageType, final IContentListener<BaseReaderPage> pageListener) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageId = pageId;
            options.pageType = pageType;
            getPageFromDb(editionGuid, options, pageListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Looks the page up by number within the edition, in the given type's table.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, String pageType, int pageNum) {
        ContentOptions contentOptions = new ContentOptions();
        contentOptions.pageType = pageType;
        contentOptions.pageNum = pageNum;
        return getLivePage(editionGuid, contentOptions);
    }

    /**
     * Only the page type is set. The path and URL are filled in by the full overload.
     */
    @Override
    public void getPageListFeed(String editionGuid, String pageType, IContentListener<Feed> contentListener) {
        try {
            ContentOptions contentOptions = new ContentOptions();
            contentOptions.pageType = pageType;
            getPageListFeed(editionGuid, contentOptions, contentListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * With an edition guid, pageId takes precedence over pageNum. Without one, only pageId works,
     * and otherwise null is returned.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, ContentOptions contentOptions) {
        LiveData<ReaderPage> liveData = null;
        try {
            BaseReaderPageDao dao = getPageDao(contentOptions.pageType);
            if (editionGuid != null) {
                // An empty pageId falls back to pageNum, whose default value comes from
                // ContentOptions.
                if (!TextUtils.isEmpty(contentOptions.pageId)) {
                    liveData = dao.getLivePage(editionGuid, contentOptions.pageType, contentOptions.pageId);
                } else {
                    liveData = dao.getLivePage(editionGuid, contentOptions.pageType, contentOptions.pageNum);
                }
            } else {
                // A page number is ambiguous without an edition, so that case returns null.
                if (!TextUtils.isEmpty(contentOptions.pageId)) {
                    liveData = dao.getLivePage(contentOptions.pageId);
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return liveData;
    }

    /**
     * Looks the page up by number in the regular table unless a page type is set.
     */
    @Override
    public void getPageFromDb(String editionGuid, int pageNum, final IContentListener<BaseReaderPage> pageListener) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageNum = pageNum;
            getPageFromDb(editionGuid, options, pageListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Looks the page up by number within the edition, in the given type's table.
     */
    @Override
    public void getPageFromDb(String editionGuid, int pageNum, String pageType, final IContentListener<BaseReaderPage> pageListener) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageNum = pageNum;
            options.pageType = pageType;
            getPageFromDb(editionGuid, options, pageListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Runs the lookup with no edition guid, so it works by pageId alone.
     */
    @Override
    public void getPageFromDb(ContentOptions options, IContentListener<BaseReaderPage> pageListener) {
        try {
            // Declaring the null as a String picks the String overload over the ContentOptions and
            // int overloads.
            String editionGuid = null;
            getPageFromDb(editionGuid, options, pageListener);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Same lookup rules as getLivePage(editionGuid, options), run once as a submitted task.
     */
    @Override
    public void getPageFromDb(final String editionGuid, final ContentOptions options, final IContentListener<BaseReaderPage> pageListener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                BaseReaderPage page = null;
                BaseReaderPageDao dao = getPageDao(options.pageType);
                // With a guid, the lookup is by pageId if set, otherwise by pageNum.
                if (editionGuid != null) {
                    if (!TextUtils.isEmpty(options.pageId)) {
                        page = dao.getPage(editionGuid, options.pageType, options.pageId);
                    } else {
                        page = dao.getPage(editionGuid, options.pageType, options.pageNum);
                    }
                } else {
                    // Without a guid, only pageId can locate a page.
                    if (!TextUtils.isEmpty(options.pageId)) {
                        page = dao.getPage(options.pageId);
                    } else if (pageListener != null) {
                        // Neither a guid nor a pageId: the listener fails with CANT_RECOVER and
                        // the method returns without delivering.
                        pageListener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
                        return;
                    }
                }
                // The DAO's result is passed to deliverContent without a null check.
                if(pageListener != null) {
                    pageListener.deliverContent(page);
                }
            } catch (Exception e) {
                // A DAO exception reaches the listener as EXCEPTION and is not sent to
                // reportError.
                if (pageListener != null) {
                    pageListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        });
    }
}
