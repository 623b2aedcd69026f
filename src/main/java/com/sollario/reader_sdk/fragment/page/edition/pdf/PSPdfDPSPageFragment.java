/*
 * Displays two reader pages as one facing spread by merging a left and a right PDF page into a
 * single document. getPage turns a "{|}"-joined id into a PageGroup, and getPageContent fetches
 * both pages. loadPdf builds the merged document through makeDoublePage, decrypting each side and
 * reusing a merged file already on disk. loadOverlays launches the left overlays first, and
 * onRenderingFinished starts the right ones while overlaySemaphore is still above zero.
 * saveGeneratedPdf then copies each page back into its own file, and the shared savePdfSemaphore
 * lets checkDPSSaveSituation save and reload the merged document after the last page.
 */
package com.sollario.reader_sdk.fragment.page.edition.pdf;

import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.parser.BasicParser;
import com.sollario.reader_sdk.component.parser.content.PXML_Parser;
import com.sollario.reader_sdk.component.parser.content.ReaderPageOverlayParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.BaseFragment;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.sdf.SDFDoc;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Page Fragment for a DPS page.
 */
public class PSPdfDPSPageFragment extends PdfPageFragment {

    /**
     * Source tag given to every ContentException and log line raised in this class.
     */
    private static final String TAG = "PSPdfDPSPageFragment";

    /**
     * Counts down savePdfSemaphore once per processed page, and only the call that brings it to
     * exactly zero saves the merged document to mContent's full path and reloads it. For example,
     * starting at 2, the first call leaves 1 and does nothing, and the second reaches 0 and saves.
     * A further call takes it to -1 and never saves again.
     */
    protected void checkDPSSaveSituation() {
        try {
            if(--savePdfSemaphore == 0) {
                try {
                    boolean locked = false;
                    try {
                        // The view's document lock is held while mPdfDoc is written, and the
                        // locked flag makes sure docUnlock only follows a lock that was actually
                        // taken.
                        mPdfViewCtrl.docLock(true);
                        locked = true;
                        mPdfDoc.save(mContent.getFullPath(), SDFDoc.SaveMode.INCREMENTAL, null);
                        // This is marked only once the save succeeds, so later loads skip overlay
                        // generation for this group.
                        writeHasWrittenOverlays(mContent);
                    } catch (Exception e) {
                        // A failed save is reported without ending the page load (second argument
                        // false), and the group stays unmarked, so overlays are generated again on
                        // a later load.
                        onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
                    } finally {
                        if (locked) mPdfViewCtrl.docUnlock();
                    }
                    // The reload is posted to the UI thread after the lock is released, and it
                    // runs whether or not the save succeeded.
                    PSThreadManager.getInstance().submitOnUiThread(() -> {
                        try {
                            loadPageContent(mContent.getFullPath());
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
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public boolean decrypt() {
        return decryptPdfDoc(this.mPdfDoc, mContent.getId());
    }

    @Override
    public boolean decryptPdfDoc(PDFDoc pdfDoc, String contentId) {
        return mReaderManager.getEncryptionManager().decryptPdf(pdfDoc, contentId);
    }

    /**
     * Fetches and parses a page's overlay description, stores the resulting media objects on the
     * page and hands them to listener. Nothing is requested when the endpoint string is empty, and
     * the listener is then never called. Exceptions raised before the request is made go to the
     * error reporter rather than to the listener.
     */
    protected void downloadIndividualOverlay(final IContentManager.IContentListListener<List<MediaObject>> listener, final ReaderPage page) {
        try {
            String pxmlPath = BaseFragment.mReaderManager.getEndpointManager().getPXMLEndpoint(page).toString();
            if (!TextUtils.isEmpty(pxmlPath)) {
                ContentOptions options = new ContentOptions();
                String requestedPath = page.getFullPath();
                // The page's own full path is preferred, and the path manager supplies one only
                // when that is empty.
                if (TextUtils.isEmpty(requestedPath))
                    requestedPath = BaseFragment.mReaderManager.getPathManager().getCurrentPathForContent(page);
                options.requestedPath = requestedPath;
                BaseFragment.mReaderManager.getContentManager().getFeed(pxmlPath, options, new IContentManager.IContentListener<Feed>() {
                    @Override
                    public void deliverContent(Feed feed) {
                        try {
                            // An unusable fragment, a null feed and an empty body all reach the
                            // listener as MISSING_CACHE.
                            if (usable() && feed != null && !TextUtils.isEmpty(feed.getContent())) {
                                String pxml = feed.getContent();
                                if(!TextUtils.isEmpty(pxml)) {
                                    BasicParser parser;
                                    // The first character of the body picks the format: a leading
                                    // "<" is parsed by PXML_Parser with the page's edition guid,
                                    // and anything else goes to ReaderPageOverlayParser.
                                    if(pxml.startsWith("<"))
                                        parser = new PXML_Parser(page.getEditionGuid(), null, null, null);
                                    else
                                        parser = new ReaderPageOverlayParser();
                                    Object parsed = mReaderManager.getParserManager().parse(parser, feed.getContent(), null);
                                    // Only a List result counts as success; it is stored on the
                                    // page, and the listener receives the page's list back rather
                                    // than the raw parse result.
                                    if (parsed instanceof List) {
                                        page.setMediaObjects((List) parsed);
                                        if (listener != null)
                                            listener.deliverContent(page.getMediaObjects());
                                    } else {
                                        if (listener != null)
                                            listener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                                    }
                                }
                            } else {
                                if (listener != null)
                                    listener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                            }
                        } catch (Exception e) {
                            if (listener != null)
                                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }

                    @Override
                    public void failed(ContentException error) {
                        try {
                            if (listener != null)
                                listener.failed(error);
                        } catch (Exception e) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }
                    }
                });
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public String getContentId() {
        try {
            if (mContent != null) {
                return mContent.getId();
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return super.getContentId();
    }

    @Override
    public void getPage(String pageId, final IContentManager.IContentListener<PageGroup> pageListener) {
        try {
            String[] splitPageIds = pageId.split(Pattern.quote("{|}"));
            List<String> pageIds = new ArrayList<>(Arrays.asList(splitPageIds));
            if (pageIds.size() > 1) {
                ContentOptions options = new ContentOptions();
                // Only pages of type "normal" are looked up in the database.
                options.pageType = "normal";
                BaseFragment.mReaderManager.getContentManager().getPageListFromDb(pageIds, options, new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                    @Override
                    public void deliverContent(List<? extends BaseReaderPage> list) {
                        try {
                            if (list != null && list.size() > 0) {
                                // The first returned page becomes the left side and the second the
                                // right, and entries past the second are ignored. A result with
                                // fewer than two pages fails with INVALID_PAGES.
                                final PageGroup group = new PageGroup(list.get(0));
                                if (list.size() > 1) {
                                    group.setRight(list.get(1));
                                    if (pageListener != null)
                                        pageListener.deliverContent(group);
                                } else {
                                    if (pageListener != null)
                                        pageListener.failed(new ContentException(ContentException.Reason.INVALID_PAGES, TAG));
                                }
                            } else {
                                if (pageListener != null)
                                    pageListener.failed(new ContentException(ContentException.Reason.INVALID_PAGES, TAG));
                            }
                        } catch (Exception e) {
                            onPageLoadFailed(e);
                        }
                    }

                    @Override
                    public void failed(ContentException error) {
                        try {
                            if (pageListener != null)
                                pageListener.failed(error);
                        } catch (Exception e) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }
                    }
                });
            } else {
                if (pageListener != null)
                    pageListener.failed(new ContentException(ContentException.Reason.INVALID_PAGES, TAG));
            }
        } catch (Exception e) {
            onPageLoadFailed(e);
        }
    }

    @Override
    public void getPageContent(final PageGroup group, final IContentManager.IContentListener<SimpleContent<?>> pageContentListener) {
        try {
            final IContentManager.IContentListener<SimpleContent<?>> leftContentListner = new IContentManager.IContentListener<SimpleContent<?>>() {
                @Override
                public void failed(ContentException error) {
                    try {
                        if (pageContentListener != null)
                            pageContentListener.failed(error);
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void deliverContent(SimpleContent<?> content) {
                    try {
                        if(mContent.addContent(content))
                            BaseFragment.mReaderManager.getContentManager().insertPage(mContent.getLeft(), null);
                        // A delivery is forwarded only while mContent.hasContent() holds, so what
                        // the caller receives depends on which sides have arrived so far.
                        if (mContent.hasContent() && pageContentListener != null)
                            pageContentListener.deliverContent(content);
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            };
            final IContentManager.IContentListener<SimpleContent<?>> rightContentListner = new IContentManager.IContentListener<SimpleContent<?>>() {
                @Override
                public void failed(ContentException error) {
                    try {
                        if (pageContentListener != null)
                            pageContentListener.failed(error);
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void deliverContent(SimpleContent<?> content) {
                    try {
                        if(mContent.addContent(content))
                            BaseFragment.mReaderManager.getContentManager().insertPage(mContent.getRight(), null);
                        if (mContent.hasContent() && pageContentListener != null)
                            pageContentListener.deliverContent(content);
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            };
            // A group missing either side fails at once with INVALID_PAGES, and no content is
            // requested.
            if (group.hasBoth()) {
                BaseFragment.mReaderManager.getContentManager().getPageContent(group.getLeft(), leftContentListner);
                BaseFragment.mReaderManager.getContentManager().getPageContent(group.getRight(), rightContentListner);
            } else {
                if (pageContentListener != null)
                    pageContentListener.failed(new ContentException(ContentException.Reason.INVALID_PAGES, TAG));
            }
        } catch (Exception e) {
            onPageLoadFailed(e);
        }
    }

    /**
     * Launches overlays for slot 1, the left page. If the left page is already marked as written,
     * an empty list is launched so that the slot still counts down overlaySemaphore. Otherwise the
     * page's own media objects are used, or they are downloaded first when the page has none. A
     * left side that is missing or not a ReaderPage launches nothing.
     */
    protected void handleLeftOverlay() {
        try {
            if(!hasWrittenOverlays(mContent.getLeft())) {
                if(mContent.hasLeft()) {
                    BaseReaderPage left = mContent.getLeft();
                    if (left instanceof ReaderPage) {
                        final ReaderPage page = (ReaderPage)left;
                        List<MediaObject> mediaObjects = page.getMediaObjects();
                        final IContentManager.IContentListListener<List<MediaObject>> listener = new IContentManager.IContentListListener<List<MediaObject>>() {
                            @Override
                            public void deliverContent(List<MediaObject> mediaObjects) {
                                // A null list launches nothing and leaves overlaySemaphore
                                // unchanged.
                                if (mediaObjects != null) {
                                    try {
                                        organiseOverlayLaunch(1, mediaObjects);
                                    } catch (Exception e) {
                                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        contentException.setInternalException(e);
                                        ReaderManager.getInstance().reportError(contentException);
                                    }
                                }
                            }

                            @Override
                            public void failed(ContentException error) {
                                try {
                                    // A failed download is reported non-fatally, and the right
                                    // side is handled straight away.
                                    onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, error), false);
                                    handleRightOverlay(); //Move to next one
                                } catch (Exception e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }
                        };
                        if (mediaObjects != null) {
                            organiseOverlayLaunch(1, mediaObjects);
                        } else {
                            downloadIndividualOverlay(listener, page);
                        }
                    }
                }
            } else {
                organiseOverlayLaunch(1, new ArrayList<>());
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Works like the left handler but for slot 2, and is reached from onRenderingFinished or
     * directly after a failed left download. A failed right download is only reported, because
     * there is no further side to move on to.
     */
    protected void handleRightOverlay() {
        try {
            if(!hasWrittenOverlays(mContent.getRight())) {
                if(mContent.hasRight() && mContent.getRight() instanceof ReaderPage) {
                    ReaderPage page = (ReaderPage)mContent.getRight();
                    List<MediaObject> mediaObjects = page.getMediaObjects();
                    final IContentManager.IContentListListener<List<MediaObject>> listener = new IContentManager.IContentListListener<List<MediaObject>>() {
                        @Override
                        public void deliverContent(List<MediaObject> mediaObjects) {
                            if (mediaObjects != null) {
                                try {
                                    organiseOverlayLaunch(2, mediaObjects);
                                } catch (Exception e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }
                        }

                        @Override
                        public void failed(ContentException error) {
                            try {
                                onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, error), false);
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    };
                    if (mediaObjects != null) {
                        organiseOverlayLaunch(2, mediaObjects);
                    } else {
                        downloadIndividualOverlay(listener, page);
                    }
                }
            } else {
                organiseOverlayLaunch(2, new ArrayList<>());
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void loadOverlays() {
        try {
            if(mContent != null && mPdfDoc != null) {
                if(hasWrittenOverlays(mContent)) {
                    overlaysLoaded();
                } else {
                    createOverlayLoader();
                    overlaySemaphore = 2;
                    mOverlaysLoaded = false;
                    handleLeftOverlay();
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void loadPdf(PageGroup content) {
        try {
            PDFDoc pdfDoc = makeDoublePage(content);
            if (pdfDoc != null) {
                mPdfDoc = pdfDoc;
                loadPdf(pdfDoc);
            } else {
                onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_PAGES, TAG));
            }
        } catch (Exception e) {
            onPageLoadFailed(e);
        }
    }

    /**
     * Returns the merged spread for a group, or null on any error. Each side is read from its
     * in-memory ByteContent when present, and otherwise from the cached bytes on disk. The merged
     * file is named after both pages: content dir "d/" with files "p1" and "p2" gives "d/p1_p2".
     * If that file already exists it is opened instead of merging again.
     */
    public PDFDoc makeDoublePage(PageGroup pageGroup) {
        try {
            PDFDoc left = null;
            PDFDoc right = null;
            if (pageGroup.hasLeft()) {
                BaseReaderPage leftPage = pageGroup.getLeft();
                SimpleContent<?> pageContent = leftPage.getPageContent();
                if (pageContent instanceof ByteContent) {
                    try {
                        left = new PDFDoc(((ByteContent) pageContent).getContent());
                    } catch (Exception e) {
                        // An unreadable in-memory copy is not fatal, because the disk cache is
                        // tried next.
                        left = null;
                    }
                }
                if(left == null) {
                    String leftPath = leftPage.getFullPath();
                    left = new PDFDoc(mReaderManager.getCacheManager().getCachedBytesFromDisk(leftPath, leftPage.isFromZip()));
                }
            }
            if (pageGroup.hasRight()) {
                BaseReaderPage rightPage = pageGroup.getRight();
                SimpleContent<?> pageContent = rightPage.getPageContent();
                if (pageContent instanceof ByteContent) {
                    try {
                        right = new PDFDoc(((ByteContent) pageContent).getContent());
                    } catch (Exception e) {
                        right = null;
                    }
                }
                if(right == null) {
                    String rightPath = rightPage.getFullPath();
                    right = new PDFDoc(mReaderManager.getCacheManager().getCachedBytesFromDisk(rightPath, rightPage.isFromZip()));
                }
            }
            String finalPath = pageGroup.getLeft().getContentDir() + pageGroup.getLeft().getFileName() + "_" + pageGroup.getRight().getFileName();
            File finalFile = new File(finalPath);
            boolean leftSuccess = true;
            // Only encrypted sides are decrypted, using their edition guid; an unencrypted side
            // counts as a success.
            if(pageGroup.getLeft().isEncrypted()) {
                leftSuccess = decryptPdfDoc(left, pageGroup.getLeft().getEditionGuid());
            }
            boolean rightSuccess = true;
            if(pageGroup.getRight().isEncrypted()) {
                rightSuccess = decryptPdfDoc(right, pageGroup.getRight().getEditionGuid());
            }
            PDFDoc finalDoc = null;
            if(leftSuccess && rightSuccess) {
                if (finalFile.exists()) {
                    // An existing merged file is opened with its security handler initialised, and
                    // the freshly loaded sides are closed because they are no longer needed.
                    finalDoc = new PDFDoc(finalFile.getAbsolutePath());
                    finalDoc.initSecurityHandler();
                    if (left != null) left.close();
                    if (right != null) right.close();
                } else {
                    finalDoc = makeDoublePage(left, right, finalFile.getAbsolutePath());
                }
            } else {
                // On a decryption failure both sides are closed and the failure is reported, and
                // the null return then also makes loadPdf report INVALID_PAGES.
                if (left != null) left.close();
                if (right != null) right.close();
                onPageLoadFailed(new ContentException(ContentException.Reason.DECRYPTION_FAILED, TAG));
            }
            return finalDoc;
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
            return null;
        }
    }

    @Override
    protected void onRenderingFinished() {
        try {
            if (overlaySemaphore > 0) { //Still trying to get all the overlays
                handleRightOverlay();
            } else {
                super.onRenderingFinished();
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    protected void organiseOverlayLaunch(int position, List<MediaObject> mediaObjects) {
        try {
            overlaySemaphore--;
            mOverlayLoader.titleList.put(position, mContent.getDisplayName());
            mOverlayLoader.load(position, mediaObjects);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    protected void saveGeneratedPdf(final IContent pageGroup, final int pageNumber) {
        try {
            ReaderPage pageForNumber = (ReaderPage) (pageGroup instanceof PageGroup? ((PageGroup) pageGroup).getPage(pageNumber - 1) : ((BaseReaderPage)pageGroup));
            if (pageForNumber != null && "normal".equals(pageForNumber.getPageType()) &&
                    "pdf".equals(pageForNumber.getContentType())) {
                final ReaderPage page = pageForNumber;
                if (!hasWrittenOverlays(pageForNumber)) { //Check to see if we have copied in the overlay for this page.
                    // The page's cached entry is read and added back to the cache under the same
                    // url before its file is rewritten. Both callbacks check usable() again, since
                    // they can arrive after the fragment stops being usable.
                    BaseFragment.mReaderManager.getCacheManager().getCachedObjectByUrl(pageForNumber.getUrl(), new ICacheManager.CacheDaoListener() {
                        @Override
                        public void failure(String error) {
                            try {
                                onPageLoadFailed(new ContentException(ContentException.Reason.CACHE_ERROR, TAG), false);
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }

                        @Override
                        public void success(final CachedObject cachedPage) {
                            try {
                                if (usable()) {
                                    Log.d(TAG, "getCachedPage: " + page.getDisplayName());
                                    ICacheManager.CacheDaoListener listener = new ICacheManager.CacheDaoListener() {
                                        @Override
                                        public void failure(String error) {
                                            try {
                                                onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG), false);
                                            } catch (Exception e) {
                                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                contentException.setInternalException(e);
                                                ReaderManager.getInstance().reportError(contentException);
                                            }
                                        }

                                        @Override
                                        public void success(CachedObject cachedObject) {
                                            Log.d(TAG, "savedGeneratedPdf: " + page.getDisplayName());
                                            try {
                                                if (usable()) {
                                                    // The mark is rechecked after the cache round trip,
                                                    // and the page is marked only when the copy
                                                    // succeeded. The merged-save count is decremented
                                                    // whether or not the copy succeeded.
                                                    if (!hasWrittenOverlays(page)) {
                                                        if (saveIndividualDPSPage(page, pageNumber)) {
                                                            writeHasWrittenOverlays(page);
                                                        }
                                                    }
                                                    checkDPSSaveSituation();
                                                }
                                            } catch (Exception e) {
                                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                contentException.setInternalException(e);
                                                ReaderManager.getInstance().reportError(contentException);
                                            }
                                        }
                                    };
                                    BaseFragment.mReaderManager.getCacheManager().addToCache(cachedPage, page.getUrl(), listener);
                                }
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    });
                } else {
                    checkDPSSaveSituation();
                }
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Copies page pageNumber of the combined document, with its overlays, into the page's own PDF
     * file. The file is saved incrementally at the same path. A missing file is skipped silently.
     * Returns false only when the copy or the save failed.
     */
    protected boolean saveIndividualDPSPage(BaseReaderPage page, int pageNumber) {
        boolean saved = true;
        try {
            if (usable()) {
                String path = page.getFullPath();
                File f = new File(path);
                if (f.exists()) {
                    boolean locked = false;
                    PDFDoc dpsDoc = null;
                    try {
                        // Takes the same view lock as the merged save, because mPdfDoc is read
                        // while it is held.
                        mPdfViewCtrl.docLock(true);
                        locked = true;
                        dpsDoc = new PDFDoc(f.getAbsolutePath());
                        // Drops the file's first page and inserts page pageNumber of mPdfDoc, so
                        // the file holds the merged document's version of that page.
                        dpsDoc.pageRemove(dpsDoc.getPageIterator(1));
                        dpsDoc.insertPages(0, mPdfDoc, pageNumber, pageNumber, PDFDoc.InsertBookmarkMode.NONE, null);
                        dpsDoc.save(page.getFullPath(), SDFDoc.SaveMode.INCREMENTAL, null);
                    } catch (Exception e) {
                        saved = false;
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    } finally {
                        // The lock is released only when the fragment is still usable and the lock
                        // was taken, and the per-page document is closed in every case.
                        if (usable() && locked) {
                            mPdfViewCtrl.docUnlock();
                        }
                        if (dpsDoc != null) {
                            dpsDoc.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            saved = false;
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return saved;
    }

    @Override
    public void updateOrientation() {
        try {
            if(mPdfViewCtrl != null) {
                mPdfViewCtrl.setPageViewMode(PDFViewCtrl.PageViewMode.FIT_PAGE);
                mPdfViewCtrl.setPagePresentationMode(PDFViewCtrl.PagePresentationMode.FACING);
                mPdfViewCtrl.setZoom(0f);
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Appends every page of left and then every page of right into a new document, saves it to
     * outputPath with unused objects removed and returns it. For example, one page each gives a
     * two-page result with the left page first. Both inputs are closed here, so callers must not
     * use them afterward. On an exception it returns null, and an input not yet closed stays open.
     */
    public PDFDoc makeDoublePage(PDFDoc leftPage, PDFDoc rightPage, String outputPath) {
        try {
            PDFDoc doublePage = new PDFDoc();
            //Add the left page
            doublePage.insertPages(1, leftPage, 1, leftPage.getPageCount(), PDFDoc.InsertBookmarkMode.NONE, null);
            leftPage.close();
            //Add the right page
            doublePage.insertPages(doublePage.getPageCount() + 1, rightPage, 1, rightPage.getPageCount(), PDFDoc.InsertBookmarkMode.NONE, null);
            rightPage.close();
            //Now save this.
            doublePage.save(outputPath, SDFDoc.SaveMode.REMOVE_UNUSED, null);
            return doublePage;
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }

    /**
     * Opens each path as a document and substitutes an empty, unlocked document for a file that
     * does not exist, so a missing side adds no pages. For example, a one-page left file with no
     * right file gives a one-page result. Merging and saving are done by the document overload.
     */
    public PDFDoc makeDoublePage(String leftPath, String rightPath, String outputPath) {
        try {
            PDFDoc leftPage = null;
            if (new File(leftPath).exists()) {
                leftPage = new PDFDoc(leftPath);
            } else {
                leftPage = new PDFDoc();
                leftPage.initSecurityHandler();
                leftPage.unlock();
            }
            PDFDoc rightPage = null;
            if (new File(rightPath).exists()) {
                rightPage = new PDFDoc(rightPath);
            } else {
                rightPage = new PDFDoc();
                rightPage.initSecurityHandler();
                rightPage.unlock();
            }
            return makeDoublePage(leftPage, rightPage, outputPath);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }
}
