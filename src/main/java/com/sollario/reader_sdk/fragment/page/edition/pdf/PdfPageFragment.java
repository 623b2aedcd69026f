/*
 * Displays one page or a two-page spread of an edition as a PDF in a PDF view, then lays
 * interactive overlays over it and caches the rendered result. The main path runs loadContent,
 * then the loadPdf overloads, then setDoc on the view. When the document-load listener built in
 * setupPdf fires, it records zoom and canvas size and calls loadOverlays. loadOverlays uses media
 * objects already on the page or fetches them through downloadOverlays, then createOverlayLoader
 * and organiseOverlayLaunch hand them to the overlay loader. When rendering finishes,
 * onRenderingFinished marks the overlays done and makes the tools read-only, and per-edition
 * shared preferences record which pages already have overlays written.
 */
package com.sollario.reader_sdk.fragment.page.edition.pdf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.listener.RenderingFinishedListener;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.parser.BasicParser;
import com.sollario.reader_sdk.component.parser.content.PXML_Parser;
import com.sollario.reader_sdk.component.parser.content.ReaderPageOverlayParser;
import com.sollario.reader_sdk.component.reader.overlays.overlayloader.OverlayLoaderPdf;
import com.sollario.reader_sdk.component.reader.pdf.PSPdfViewCtrl;
import com.sollario.reader_sdk.component.reader.pdf.PSToolManager;
import com.sollario.reader_sdk.component.reader.pdf.PdfChangeListener;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.page.edition.EditionPageFragment;
import com.sollario.utilities.DeviceUtils;
import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.Print;
import com.pdftron.pdf.tools.ToolManager;
import com.pdftron.sdf.SDFDoc;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public abstract class PdfPageFragment extends EditionPageFragment {

    /**
     * Log tag, also used as the source name for every Action and ContentException raised here.
     */
    private static final String TAG = "PdfPageFragment";

    /**
     * Prefix of the shared-preferences file name; the edition GUID is appended, so each edition
     * keeps its own set of page or spread keys whose overlays are already written.
     */
    protected static final String FILE_WRITTEN_OVERLAYS = "pdfWrittenOverlays_";

    /**
     * Built in setupPdf and registered on the view; it runs each time the view finishes loading a
     * document, and onDestroy removes it before the view is destroyed.
     */
    public PDFViewCtrl.DocumentLoadListener mDocumentLoadListener;
    /**
     * Replaced on each loadPdf(PDFDoc) call, with the old one removed first, so at most one
     * content-loaded callback per fragment stays attached to the view.
     */
    private PDFViewCtrl.DocumentLoadListener mContentLoadedListener;
    /**
     * Document currently shown; set by loadPdf(ByteContent), used for printing, overlay loading
     * and incremental saves, and cleared in onDestroy after the view closes it.
     */
    protected PDFDoc mPdfDoc;
    protected PSPdfViewCtrl mPdfViewCtrl;
    /**
     * Created in setupPdf; its read-only flag is set once overlays are loaded, and its zoom fields
     * are kept up to date by onPDFScaleChanged.
     */
    protected PSToolManager mToolManager;
    protected OverlayLoaderPdf mOverlayLoader;
    /**
     * mLoaded becomes true when the document-load listener has run; mOverlaysLoaded gates whether
     * onResume reloads overlays or only saves them.
     */
    protected boolean mLoaded = false, mOverlaysLoaded = false;
    /**
     * Zoom captured at the start of a gesture, or on the first scale after resume; handleZoomState
     * measures distance from it to decide navbar visibility.
     */
    protected double initialZoom;
    /**
     * Zoom and canvas size recorded when the document finishes loading; originalWidth is the base
     * that onPDFScaleChanged divides by.
     */
    protected double normalZoom;
    protected double originalWidth;
    protected double originalHeight;
    /**
     * Countdown for overlay launches. organiseOverlayLaunch decrements it and loads when it
     * reaches zero, otherwise it only adds. It starts at 2, and loadOverlays resets it to 1 so a
     * single delivered list loads at once.
     */
    protected int overlaySemaphore = 2;
    /**
     * Set by saveOverlays to the number of pages present in the current content: 0, 1 or 2 for a
     * spread, or 1 for anything else.
     */
    protected int savePdfSemaphore = 0;
    /**
     * Passed to the overlay loader so it can call back when overlays are drawn; onDestroy clears
     * it so no callback reaches a destroyed fragment.
     */
    protected RenderingFinishedListener renderingFinishedListener;
    /**
     * Makes setInitialZoom capture the zoom only once until onResume resets it, so repeated scale
     * events within one gesture keep the first value.
     */
    protected boolean firstScale = false;

    public PdfPageFragment() {
        super();
        // Bound to this instance so the overlay loader's completion leads into
        // onRenderingFinished.
        renderingFinishedListener = this::onRenderingFinished;
    }

    /**
     * Shares a page, with an image when a URI is given. The image is fetched through the image
     * manager, decoded, re-encoded as a full-quality JPEG in the external cache directory, and
     * exposed through a FileProvider URI before the sharing manager is called. With a null URI the
     * share goes out at once with no image.
     */
    private void share(final Uri imageUri, final String title, final String description, final String link, final String displayName) {
        try {
            if (imageUri != null) {
                // Runs asynchronously after the download, so getActivity is read again inside; any
                // exception here is reported rather than propagated.
                final IContentManager.IContentListener listener = new IContentManager.IContentListener<ByteContent>() {
                    @Override
                    public void failed(ContentException e) {
                        Log.e(TAG, "failed content");
                    }

                    @Override
                    public void deliverContent(ByteContent content) {
                    	Log.e("Tobi", "deliverContent content");
                        if (content != null) {
                            try {
                                Uri shareImage = null;
                                byte[] bytes = content.getContent();
                                if (bytes != null) {
                                    // Decoding yields null for bytes that are not an image; the
                                    // JPEG file is then not written.
                                    Bitmap options =
                                            BitmapFactory.decodeByteArray(
                                            		bytes, 0, bytes.length);
                                    // File name is displayName plus ".jpeg", for example a page id
                                    // "p12" gives "p12.jpeg" in the external cache directory; a
                                    // later share of the same page overwrites it.
                                    File f = new File(getActivity().getExternalCacheDir() + File.separator + displayName +
                                            ".jpeg");
                                    try {
                                    	if(options!=null) {
                                        FileOutputStream fos = new FileOutputStream(String.valueOf(f));
                                        options.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        fos.close();
                                    	}
                                    } catch (Exception e) {
                                        ContentException error = new ContentException(
												ContentException.Reason.EXCEPTION, TAG);
		    							error.setInternalException(e);
										ReaderManager.getInstance().reportError(
												error);
                                    }
                                    // The authority is the app's package name followed by
                                    // ".shareProvider", so a matching FileProvider must be
                                    // declared for that authority.
                                    shareImage =
                                            FileProvider.getUriForFile(getActivity(), getActivity()
									                    .getApplicationContext().getPackageName() + ".shareProvider", f);
                                }
                                // Runs even when bytes were null, in which case shareImage is
                                // still null and the share has no image.
                                mReaderManager.getSharingManager().share(getActivity(), title, description, link, shareImage);
                            } catch (Exception e) {
								ContentException error = new ContentException(
										ContentException.Reason.EXCEPTION, TAG);
								error.setInternalException(e);
								ReaderManager.getInstance().reportError(error);
                            }
                        }
                    }
                };
                mReaderManager.getImageManager().downloadImage(getContext(), imageUri.toString(), listener);
            }
            else {
                mReaderManager.getSharingManager().share(getActivity(), title,description,link,imageUri);
            }
        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Builds a fresh overlay loader and wires it to the current document, view, handler and
     * rendering-finished callback. It does nothing until mPdfDoc exists, so it must follow a
     * successful loadPdf.
     */
    protected void createOverlayLoader() {
        try {
            if (mPdfDoc != null) {
                // getOverlayLoader returns a new instance each call, so any previous loader is
                // replaced, not reused.
                mOverlayLoader = getOverlayLoader();
                mOverlayLoader.doc = mPdfDoc;
                mOverlayLoader.viewCtrl = mPdfViewCtrl;
                mOverlayLoader.handler = mHandler;
                mOverlayLoader.renderingFinishedListener = renderingFinishedListener;
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Builds the share title, deep link and page-image URL for the page in payload and passes them
     * to share. Nothing happens if the fragment is unusable or either argument is null.
     */
    public void doSharePage(PageGroup payload, final PageCollection edition) {
        try {
            if (usable() && edition != null && payload != null) {
                final String publicationName = edition.getDisplayName();
                final String issueName = edition.getName();
                final String title = edition.getName();
                // The edition is cast to ReaderEdition; any other PageCollection type throws and
                // ends in onContentException.
                final String parentName = ((ReaderEdition) edition).getPublicationName();
                BaseReaderPage page = payload.getPage();

                // The title has the form parent, display name, " - Page " and page label, e.g.
                // "Daily, Morning Edition - Page 3"; the link and image come from the endpoint
                // manager for this page.
                if (page != null) {
                    // Setup the title
                    String fullTitle = parentName + ", " + publicationName + " - Page " + page.getDisplayName();
                    // Now setup the share string
                    String link = mReaderManager.getEndpointManager().getShareLink(page.getEditionGuid()
                            , page.getPageNum()).toString();
                    Uri endpoint = mReaderManager.getEndpointManager().getPageJpgEndpoint(page.getIosPid());
                    String description = "";
                    // The page id names the cached JPEG; "image" is used when the page has no id.
                    share(endpoint, fullTitle, description, link, page.getPageId() != null ? page.getPageId() : "image");
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Downloads the overlays and puts them into MediaObject of BaseReaderPage
     */
    public void downloadOverlays(final  IContentManager.IContentListListener<List<MediaObject>> contentListener) {
        // Fetches the overlay feed for the current page and parses it into media objects stored on
        // the page. The cache is tried first only for pages that come from a zip or are
        // downloaded. Results and failures go to contentListener, which may be null. If overlays
        // were already written for this content, nothing is fetched and the tools are made
        // read-only.
        try {
            // Exit early if they have already been downloaded
            if (!hasWrittenOverlays(mContent)) {
                // Only a PageGroup whose main page is a ReaderPage is handled; anything else
                // returns without calling the listener.
                if (mContent instanceof PageGroup && mContent.getPage() instanceof ReaderPage) {
                    final ReaderPage page = (ReaderPage) mContent.getPage();
                    ContentOptions options = new ContentOptions();
                    // The page's own content directory is preferred; the path manager's current
                    // path is the fallback for where downloads should land.
                    String path = page.getContentDir();
                    if (TextUtils.isEmpty(path)) {
                        path = mReaderManager.getPathManager().getCurrentPathForContent(page);
                    }
                    options.requestedPath = path;
                    final String pxmlUrl = mReaderManager.getEndpointManager().getPXMLEndpoint(page).toString();
                    // With no feed URL the method ends silently, and the listener gets neither
                    // content nor failure.
                    if (!TextUtils.isEmpty(pxmlUrl)) {
                        final IContentManager.IContentListener<Feed> feedContentListener = new IContentManager.IContentListener<Feed>() {
                            @Override
                            public void deliverContent(Feed feed) {
                                try {
                                    // If the fragment stopped being usable while the feed loaded,
                                    // the result is dropped and the listener is not told.
                                    if (usable()) {
                                        String content = feed.getContent();
                                        if (!TextUtils.isEmpty(content)) {
                                            BasicParser parser;
                                            // A leading "<" marks XML-style overlay data, which
                                            // goes to PXML_Parser; any other text uses
                                            // ReaderPageOverlayParser.
                                            if (content.startsWith("<")) {
                                                parser = new PXML_Parser(page.getEditionGuid(), null, null, null);
                                            } else {
                                                parser = new ReaderPageOverlayParser();
                                            }
                                            Object parserSimpleContent = mReaderManager.getParserManager().parse(parser,  feed.getContent(), null);
                                            // Only a List result replaces the page's media
                                            // objects; otherwise whatever the page already held is
                                            // delivered below.
                                            if (parserSimpleContent != null && parserSimpleContent instanceof List) {
                                                page.setMediaObjects((List<MediaObject>) parserSimpleContent);
                                            }

                                            if (contentListener != null) {
                                                contentListener.deliverContent(page.getMediaObjects());
                                            }
                                        }
                                        else {
                                            // Empty feed text is reported as MISSING_CACHE, not as
                                            // a parse error.
                                            if (contentListener != null) {
                                                contentListener.failed(new ContentException(
                                                        ContentException.Reason.MISSING_CACHE, TAG));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    if (contentListener != null) {
                                        contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    }
                                }
                            }

                            @Override
                            public void failed(ContentException e) {
                                // Forwards the network or cache failure unchanged; an exception
                                // thrown by the listener itself is reported, not rethrown.
                                try {
                                    if (contentListener != null) {
                                        contentListener.failed(e);
                                    }
                                } catch (Exception e0) {
                                    ContentException error = new ContentException(
            								ContentException.Reason.EXCEPTION, TAG);
            						error.setInternalException(e0);
            						ReaderManager.getInstance().reportError(error);
                                }
                            }
                        };
                        // check the cache first for the content
                        if (page.isFromZip() || page.isDownloaded()) {
                            // Cache lookup callbacks: failure falls back to a network fetch, and
                            // success decides between reusing the cached bytes and re-downloading.
                            // Every path ends in feedContentListener.
                            ICacheManager.CacheDaoListener cacheDaoListener = new ICacheManager.CacheDaoListener() {
                                @Override
                                public void failure(String errorText) {
                                    // there was an error fetching it from the cache, now, do a request
                                    try {
                                        mReaderManager.getContentManager().getFeed(pxmlUrl, options, feedContentListener);
                                    } catch (Exception e) {
                                        ContentException error = new ContentException(
	                    					ContentException.Reason.EXCEPTION, TAG);
	                    					error.setInternalException(e);
	                    					ReaderManager.getInstance().reportError(
	                    					error);
                                    }
                                }

                                @Override
                                public void success(CachedObject object) {
                                    // success, so now, lets check to see if it's expired
                                    if (object != null) {
                                        // Expiry is ignored for zip-sourced entries. Otherwise an
                                        // expired entry is fetched again, a fresh in-memory entry
                                        // is delivered directly, and a fresh on-disk entry is read
                                        // from disk before delivery.
                                        try {
                                            // always check for expiry, unless it's in the zip, in which case it's always assumed to be not expired
                                            if (object.isExpired() && !object.isFromZip()) {
                                                // we know we have something in cache, but it's expired, so lets re-download it
                                                mReaderManager.getContentManager().getFeed(pxmlUrl, options, feedContentListener);
                                            } else {
                                                // we can use this cached object
                                                object.setIsFromCache(true);
                                                if (object.data != null) {
                                                    // we're in memory, so return immediately
                									Feed feed = new Feed(object);
                									feedContentListener.deliverContent(feed);
                                                } else if (!TextUtils.isEmpty(object.getDirPath())) {
                                                    // we're on disk, lets grab the data for it
                                                    byte[] data = mReaderManager.getCacheManager().getCachedBytesFromDisk(object);
                                                    // If the disk read returns null the cached entry is
                                                    // unusable, so the code falls through to a network
                                                    // fetch instead of delivering empty data.
                                                    if (data != null) {
                                                        // we have data, so lets set it and return it
                                                        object.data = data;
                										Feed feed = new Feed(object);
                										feedContentListener.deliverContent(feed);
                                                        // Returns so the network fetch just below is skipped
                                                        // once disk data has been delivered.
                                                        return;
                                                    }
                                                    // otherwise, do the Level2Download
                                                    mReaderManager.getContentManager().getFeed(pxmlUrl, options, feedContentListener);
                                                } else {
                                                    // we have no data, so have no choice but to do a Level2Download for it
                                                    mReaderManager.getContentManager().getFeed(pxmlUrl, options, feedContentListener);
                                                }
                                            }
                                        } catch (Exception e) {
                                            ContentException error = new ContentException(
    			                    					ContentException.Reason.EXCEPTION, TAG);
    			                    					error.setInternalException(e);
    			                    					ReaderManager.getInstance().reportError(
    			                    					error);
                                            mReaderManager.getContentManager().getFeed(pxmlUrl, options, feedContentListener);
                                        }
                                    } else {
                                        // nothing was in the cache, so do the Level2Download
                                        mReaderManager.getContentManager().getFeed(pxmlUrl, options, feedContentListener);
                                    }
                                }
                            };
                            // check the cache
                            mReaderManager.getCacheManager().getCachedObjectByUrl(pxmlUrl, cacheDaoListener);
                        } else {
                            // not from the zip nor downloaded, so request it directly
                            mReaderManager.getContentManager().getFeed(pxmlUrl, options, feedContentListener);
                        }
                    }
                }
            } else {
            	// Overlays already written means the saved PDF contains them, so the tools are
            	// locked read-only here just as overlaysLoaded does.
            	mToolManager.setReadOnly(true);
            }
        } catch (Exception e) {
            if (contentListener != null) {
                try {
					contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
				} catch (Exception e0) {
					ContentException error = new ContentException(
							ContentException.Reason.EXCEPTION, TAG);
					error.setInternalException(e0);
					ReaderManager.getInstance().reportError(error);

				}
            }
        }
    }

    /**
     * Only reader pages have a PDF endpoint; other content, or an exception while building it,
     * gives null.
     */
    @Override
    public String getContentEndpoint(BaseContent content) {
        try {
            if (content instanceof BaseReaderPage) {
                return mReaderManager.getEndpointManager().getPdfEndpoint((BaseReaderPage) content).toString();
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * Layout inflated by the base fragment; setupViews expects it to contain the view with id
     * pdfviewctrl.
     */
    @Override
    public int getLayout() {
        return R.layout.pspdf_page_fragment;
    }

    /**
     * Returns the page's content when it is a PopupContentObject, otherwise null. A null payload
     * throws inside the try and is reported, also giving null.
     */
    public PopupContentObject getPopupContentObject(PageGroup payload) {
        try {
            BaseReaderPage page = payload.getPage();
            if (usable()) {
                SimpleContent simpleContent = page.getPageContent();
                if (simpleContent instanceof PopupContentObject) {
                    PopupContentObject popupContent = (PopupContentObject) simpleContent;
                    if (popupContent != null) {
                        return popupContent;
                    }
                }
            }
        } catch (Exception e) {
        	ContentException error = new ContentException(ContentException.Reason.EXCEPTION,
					TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
        return null;
    }

    /**
     * Shows or hides the navbar from how far the zoom has moved from initialZoom, and only when
     * the reader settings enable hideNavbarOnPinchToZoom.
     */
    protected void handleZoomState() {
        try {
            // Captures the starting zoom if no gesture has done so since the last resume, so diff
            // is measured against a real value.
            setInitialZoom();
            if (mPdfViewCtrl != null) {
                // Absolute difference, so zooming in or out by the same amount has the same
                // effect.
                double diff = Math.abs(mPdfViewCtrl.getZoom() - initialZoom);
                boolean isPortrait = getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT;
                // Threshold is 0.5, or 0.2 on extra-large tablets and on phones in landscape. For
                // example, initialZoom 1.0 and current 1.3 gives diff 0.3: the navbar stays
                // visible on a portrait phone but is hidden on an extra-large tablet.
                double minZoom = 0.5;
                // extra large tablets and phones in landscape use a lower threshold
                if (DeviceUtils.isXLargeTablet(mReaderManager.getApplicationContext()) || (DeviceUtils.isPhone(mReaderManager.getApplicationContext()) && !isPortrait)) {
                    minZoom = 0.2;
                }
                // if zoomed far enough from the initial zoom, hide the navbar, otherwise show it
                if (diff >= minZoom) {
                    // At or beyond the threshold a PDF_PINCH_TO_ZOOM action with visibility GONE
                    // is sent; below it the same action carries VISIBLE.
                    if (mReaderManager.getConfigManager().getReader().getSettings()!=null &&
                            mReaderManager.getConfigManager().getReader().getSettings().hideNavbarOnPinchToZoom) {
                        Action action = new Action(Action.ActionName.PDF_PINCH_TO_ZOOM, TAG);
                        action.addParam(Action.ActionParam.VISIBILITY, View.GONE);
                        mReaderManager.getActionManager().notify(action);
                    }
                } else {
                    if (mReaderManager.getConfigManager().getReader().getSettings()!=null &&
                            mReaderManager.getConfigManager().getReader().getSettings().hideNavbarOnPinchToZoom) {
                        Action action = new Action(Action.ActionName.PDF_PINCH_TO_ZOOM, TAG);
                        action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
                        mReaderManager.getActionManager().notify(action);
                    }
                }
            }
        } catch (Exception e) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION,
    					TAG);
    			error.setInternalException(e);
    			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Checks the per-edition preferences file for a key marking overlays as written. A single page
     * uses its id. A spread uses the left id followed by the right id, with the GUID taken from
     * the left page, or from the right when the left gives none. Only key presence counts, not the
     * stored value.
     */
    protected boolean hasWrittenOverlays(IContent content) {
        try {
            if (usable()) { // ensure we're usable
                if (content instanceof BaseReaderPage) { // check whether the overlays have been written for this page
                    BaseReaderPage page = (BaseReaderPage) content;
                    // Key scheme must match writeHasWrittenOverlays exactly, or saved overlays
                    // would be fetched and applied again.
                    if (getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + page.getEditionGuid(), Context.MODE_PRIVATE).contains(page.getId())) {
                        return true;
                    }
                } else if (content instanceof PageGroup) { // do the same for a spread
                    // A missing side contributes an empty string, e.g. left "12" and right "13"
                    // give "1213", while a right-only spread with id "13" gives "13".
                    String leftId = "",rightId = "";
                    String guid = "";
                    BaseReaderPage left = ((PageGroup) content).getLeft();
                    if(left!=null){
                        leftId = left.getId();
                        guid = left.getEditionGuid();
                    }

                    BaseReaderPage right = ((PageGroup) content).getRight();
                    if(right!=null){
                        rightId = right.getId();
                        if(TextUtils.isEmpty(guid)) {
                            guid = right.getEditionGuid();
                        }
                    }
                    String hash = leftId+rightId;
                    if (getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + guid, Context.MODE_PRIVATE).contains(hash)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
        return false;
    }

    /**
     * Loads the page content through the base class and, once the PageGroup arrives, builds the
     * PDF from its bytes. A failure to fetch goes to onPageLoadFailed.
     */
    @Override
    public void loadContent() {
        try {
            // just use the default implementation of loadness
            loadContent(new IContentManager.IContentListener<PageGroup>() {
                @Override
                public void failed(ContentException e) {
                    try {
                        onPageLoadFailed(e);
                    } catch (Exception e0) {
                        ContentException error = new ContentException(
								ContentException.Reason.EXCEPTION, TAG);
						error.setInternalException(e0);
						ReaderManager.getInstance().reportError(error);
                    }
                }

                @Override
                public void deliverContent(PageGroup content) {
                    try {
                        // Leads into the loadPdf chain, ending with the document set on the view;
                        // exceptions here are reported but do not mark the page as failed.
                        loadPdf(content);
                    } catch (Exception e) {
                    	ContentException error = new ContentException(
								ContentException.Reason.EXCEPTION, TAG);
						error.setInternalException(e);
						ReaderManager.getInstance().reportError(error);
                    }
                }
            });
        } catch (Exception e) {
            onPageLoadFailed(e);
        }
    }

    /**
     * Starts overlay loading unless overlays were already written, in which case it only marks
     * them loaded. Media objects already on the page are used directly; otherwise they are
     * downloaded first.
     */
    @Override
    public void loadOverlays() {
        try {
            // Exit early if they have already been downloaded
            if (!hasWrittenOverlays(mContent)) {
                // Reset to 1 so the single organiseOverlayLaunch call below brings the count to 0
                // and loads immediately.
                overlaySemaphore = 1;
                // Cleared so onResume will retry if this attempt does not finish before the
                // fragment pauses.
                mOverlaysLoaded = false;
                /**
                 * A ContentListener to deliver the List<MediaObjects> to the OverlayLoader
                 */
                final IContentManager.IContentListListener<List<MediaObject>> contentListener = new IContentManager.IContentListListener<List<MediaObject>>() {
                    @Override
                    public void deliverContent(List<MediaObject> content) {
                        if (content != null) {
                        	try {
                            createOverlayLoader();
                            organiseOverlayLaunch(1, content);
    						} catch (Exception e) {
    							ContentException error = new ContentException(
										ContentException.Reason.EXCEPTION, TAG);
								error.setInternalException(e);
								ReaderManager.getInstance().reportError(error);
							}
                        }
                    }

                    @Override
                    public void failed(ContentException ce) {
                        try {
                            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, ce), false);
						} catch (Exception e) {
							ContentException error = new ContentException(
									ContentException.Reason.EXCEPTION, TAG);
							error.setInternalException(e);
							ReaderManager.getInstance().reportError(error);
						}
                    }
                };
                // The main page is cast to ReaderPage; other page types throw, and the outer catch
                // turns that into a page-load failure.
                if (mContent != null) {
                    ReaderPage page = (ReaderPage) mContent.getPage();
                    List<MediaObject> objects = page.getMediaObjects();
                    // A null list means the page was never populated; an empty list still counts
                    // as present and is passed on as is.
                    if (objects != null) {
                        contentListener.deliverContent(objects);
                    } else {
                        downloadOverlays(contentListener);
                    }
                } else {
                    downloadOverlays(contentListener);
                }
            } else {
                // okay, the overlays have been written to disk, so we can skip over this step
                overlaysLoaded();
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Path-based entry point; an empty path fails with INVALID_URL before any file is touched.
     */
    public void loadPageContent(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                loadPageContent(new File(value));
            } else {
                Log.e(TAG, "Invalid path");
                onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_URL, TAG));
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Extracts the page's content and passes it on only when it is raw bytes; other content types
     * fail with INVALID_PAGES. A null content argument does nothing.
     */
    public void loadPdf(PageGroup content) {
        if (content != null) {
            try {
                SimpleContent simpleContent = content.getPage().getPageContent();
                if (simpleContent instanceof ByteContent) {
                    loadPdf((ByteContent) simpleContent);
                } else {
                    ContentException error = new ContentException(
    						ContentException.Reason.INVALID_PAGES, TAG);
    				error.setInternalException(new Exception("PageContent is not a ByteContent type"));
                    onPageLoadFailed(error);
                }
            } catch (Exception e) {
            	ContentException error = new ContentException(
						ContentException.Reason.EXCEPTION, TAG);
				error.setInternalException(e);
				ReaderManager.getInstance().reportError(error);
            }
        }
    }

    /**
     * Re-applies orientation-specific view setup before the base class handles the change; skipped
     * when the fragment is not usable.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (usable()) {
                updateOrientation();
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Tears down in dependency order. Pending downloads for each page's PDF and overlay feed are
     * cancelled, listeners that could call back are detached, and the loader is stopped. Rendering
     * is stopped and the document closed before the view is removed and destroyed. super.onDestroy
     * runs last, even if teardown threw.
     */
    @Override
    public void onDestroy() {
        try {
        	// Each page adds two URLs, its own PDF URL and its overlay-feed endpoint, so a full
        	// spread cancels four requests.
        	List<String> cancelledURLPdfs = new ArrayList<String>();
            if (mContent != null) {
                PageGroup pageGroup = mContent;
                if (pageGroup.hasLeft()) {
                    ReaderPage left = (ReaderPage) pageGroup.getLeft();
                    cancelledURLPdfs.add(left.getUrl());
                    cancelledURLPdfs.add(mReaderManager.getEndpointManager().getPXMLEndpoint(left).toString());
                }
                if (pageGroup.hasRight()) {
                    ReaderPage right = (ReaderPage) pageGroup.getRight();
                    cancelledURLPdfs.add(right.getUrl());
                    cancelledURLPdfs.add(mReaderManager.getEndpointManager().getPXMLEndpoint(right).toString());
                }
                for (String pageParam : cancelledURLPdfs) {
                    mReaderManager.getContentManager().cancel(pageParam);
                }
            }
            // Clearing the change listener first stops gesture callbacks into this fragment while
            // the view is torn down.
            if (mToolManager != null) {
            	mToolManager.mPdfChangeListener = null;
            	mToolManager = null;
            }
            if (mOverlayLoader != null) {
                mOverlayLoader.onDestroy();
                mOverlayLoader.renderingFinishedListener = null;
            }
            renderingFinishedListener = null;
            // Rendering is cancelled and memory purged before closeDoc, so no render runs against
            // a closing document.
            if (mPdfViewCtrl != null) {
                mPdfViewCtrl.cancelRendering();
                mPdfViewCtrl.purgeMemory();

                mPdfViewCtrl.closeDoc();
                mPdfDoc = null;

                // Both load listeners are removed so a late document-load event cannot call into a
                // destroyed fragment.
                mPdfViewCtrl.removeDocumentLoadListener(mDocumentLoadListener);
                mDocumentLoadListener = null;
                if (mContentLoadedListener != null) {
                    mPdfViewCtrl.removeDocumentLoadListener(mContentLoadedListener);
                    mContentLoadedListener = null;
                }

                // The tool is closed and detached before the view is removed from mRootView and
                // destroyed.
                mPdfViewCtrl.closeTool();
                mPdfViewCtrl.setToolManager(null);

                mRootView.removeView(mPdfViewCtrl);
                mPdfViewCtrl.destroy();
                mPdfViewCtrl = null;


            }
            // Reset so any later code that checks mLoaded does not treat the torn-down view as
            // loaded.
            mLoaded = false;
        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }

        super.onDestroy();
    }

    /**
     * Tapping the error card acts like tapping the PDF, so magazine mode still gets its PDF_TAPPED
     * action.
     */
    @Override
    protected void onErrorCardTapped(View view) {
        try {
            onPdfTapped();
        } catch (Exception e) {
            ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Frees the view's cached render data; the document stays open.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (mPdfViewCtrl != null) {
                mPdfViewCtrl.purgeMemory();
            }
        } catch (Exception e) {
            ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Recomputes the zoom relative to the canvas width recorded at load, per page. For example, a
     * 2000-pixel canvas in a double spread becomes 1000 per page, and with an originalWidth of 800
     * that gives 1.25. The previous value moves to mPreviousZoom. originalWidth is set only when
     * the document-load listener runs.
     */
    protected void onPDFScaleChanged(boolean complete) {
        try {
            if (mPdfViewCtrl == null) {
                return;
            }
            double canvasWidth = mPdfViewCtrl.getCanvasWidth();
            // A double-page spread splits the canvas between two pages, so the width is halved
            // before dividing.
            int pts = isDoublePageSpread() ? 2 : 1;
            canvasWidth = (int) (canvasWidth / pts);
            double newZoom = canvasWidth / originalWidth;
            mToolManager.mPreviousZoom = mToolManager.mCalculatedZoom;
            mToolManager.mCalculatedZoom = newZoom;

        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Makes the PDF view visible once its document is in place, after the base class has handled
     * the loaded content.
     */
    @Override
    public void onPageContentLoaded(IContent content) {
        super.onPageContentLoaded(content);
        try {
            if (mPdfViewCtrl != null && mPdfViewCtrl.getVisibility() != View.VISIBLE) {
                mPdfViewCtrl.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Hides the progress bar before the base class handles the failure, so the spinner does not
     * stay up under an error.
     */
    @Override
    public void onPageLoadFailed(ContentException cause) {
        try {
            hideProgressBar();

        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
        super.onPageLoadFailed(cause);
    }

    /**
     * Pauses the overlay loader so it stops working while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.d("pdftest pause", mContentId + ", " + mPdfViewCtrl + ", " + usableAndResumed());
            if (mOverlayLoader != null) {
                mOverlayLoader.onPause();
            }
        } catch (Exception e) {
            ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Sends PDF_TAPPED only when the reader settings enable magazineMode; otherwise taps do
     * nothing here.
     */
    protected void onPdfTapped() {
        try {
            if (mReaderManager.getConfigManager().getReader().getSettings()!=null &&
                    mReaderManager.getConfigManager().getReader().getSettings().magazineMode) {
                Action pdfTapped = new Action(Action.ActionName.PDF_TAPPED, TAG);
                mReaderManager.getActionManager().notify(pdfTapped);
            }
        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Called by the overlay loader once overlays are drawn. It forces a re-render so they show,
     * recomputes savePdfSemaphore, and marks overlays loaded, which also locks the tools. Nothing
     * happens if the fragment or view is gone.
     */
    protected void onRenderingFinished() {
        try {
            if (usable() && mPdfViewCtrl != null) {
                // force a re-render once the overlays have been drawn
                mPdfViewCtrl.requestRendering();
                saveOverlays();
                overlaysLoaded();
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Resets zoom capture, resumes the view and overlay loader, then either restarts overlay
     * loading or, if overlays are loaded but not yet recorded as written, calls saveOverlays.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Cleared so the first zoom read after resuming becomes the new baseline for navbar
            // decisions.
            firstScale = false;
            setInitialZoom();

            if (mPdfViewCtrl != null) {
                mPdfViewCtrl.resume();
            }

            if (mOverlayLoader != null) {
                mOverlayLoader.onResume();
            }

            // An unfinished earlier load is cancelled and its callback detached first, so the old
            // loader cannot finish into this fragment after loadOverlays creates a new one.
            if (!mOverlaysLoaded) {
                if (mOverlayLoader != null) {
                    mOverlayLoader.cancel();
                    mOverlayLoader.renderingFinishedListener = null;
                }
                loadOverlays();
            } else if (!hasWrittenOverlays(mContent)) {
                // we've not yet written the overlays, so lets do that
                saveOverlays();
            }

        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Stores the content's display name under key and, after 100 ms, decrements overlaySemaphore.
     * At zero it calls load on the loader; otherwise it calls add to queue objects for a later
     * load. Key 1 is the first page, matching how saveGeneratedPdf maps key to page index key
     * minus 1.
     */
    protected void organiseOverlayLaunch(final int key, final List<MediaObject> objects) {
        try {
            if (mOverlayLoader != null) {
                mOverlayLoader.titleList.put(key, mContent.getDisplayName());
                // Posted through mHandler, so the countdown and loader calls run on that handler's
                // thread, after the current work finishes.
                mHandler.postDelayed(() -> {
                    try {
                        // we do one of 2 choices here, either tell the overlay loader to load it straight away, or lets wait until all the content has been loaded,
                        // and then organise it after time
                        overlaySemaphore--;
                        // With the semaphore reset to 1 by loadOverlays, one call reaches 0 and
                        // loads; from the initial 2, the first call only adds and a second call
                        // triggers the load.
                        if (overlaySemaphore == 0) {
                            // we can load straight up
                            mOverlayLoader.load(key, objects);
                        } else {
                            // add it if this is preloaded
                            mOverlayLoader.add(key, objects);
                        }
					} catch (Exception e) {
						ContentException error = new ContentException(
								ContentException.Reason.EXCEPTION, TAG);
						error.setInternalException(e);
						ReaderManager.getInstance().reportError(error);
					}
                }, 100);
            }
        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Locks the tools read-only and marks overlays done, which onResume uses to skip reloading. If
     * mToolManager is null the exception is reported and mOverlaysLoaded stays unchanged.
     */
    protected void overlaysLoaded() {
        try {
        	mToolManager.setReadOnly(true);
            mOverlaysLoaded = true;
        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Sends the whole current document to the PDFTron print service, using the app name as the job
     * title; PDF errors become a page-load failure.
     */
    @Override
    public void printPage(SimpleContent<?> content) {
        try {
            if (usable()) {
                try {
                    Print.startPrintJob(getActivity(),
                            getActivity().getString(R.string.app_name), mPdfDoc, 1, false);
                } catch (PDFNetException e) {
                    onPageLoadFailed(new ContentException(
                            ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * After the base class handles the error, broadcasts PAGE_LOAD_FAILED carrying the fragment's
     * unique id, the current content and the exception so other components can react.
     */
    @Override
    protected void reportError(ContentException e) {
        super.reportError(e);
        try {
            Action action = new Action(Action.ActionName.PAGE_LOAD_FAILED, TAG);
            action.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
            action.addParam(Action.ActionParam.STATE, mContent);
            action.addParam(Action.ActionParam.EXCEPTION, e);
            mReaderManager.getActionManager().notify(action);
        } catch (Exception e0) {
    		ContentException error = new ContentException(
    				ContentException.Reason.EXCEPTION, TAG);
    		error.setInternalException(e0);
    		ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Writes overlays that were burned into the document back to the cached PDF file. The cache
     * entry for the page URL is looked up, the document is saved incrementally under a view lock
     * on the UI thread, and the entry is re-registered. The page is then marked as written and
     * reloaded from the saved file. It is synchronized on the fragment, so concurrent callers are
     * serialized.
     */
    protected synchronized void saveGeneratedPdf(final IContent content, final int key) {
        try {
            // The whole save is skipped when the document's cross-reference table was repaired;
            // only a warning is logged.
            if (!mPdfDoc.hasRepairedXRef()) {
                final ReaderPage page;
                // For a spread, key is one-based, so key 1 picks page index 0 and key 2 picks
                // index 1.
                if (content instanceof PageGroup) {
                    page = (ReaderPage) ((PageGroup) content).getPage(key - 1);
                } else {
                    page = (ReaderPage) content;
                }
                // Only normal pages whose content type is "pdf" are saved; other pages, pages
                // already marked written, and unmodified documents are left alone.
                if (page != null && "normal".equals(page.getPageType()) && "pdf".equals(page.getContentType())) {
                	if(!hasWrittenOverlays(page)) {
                        if (mPdfDoc.isModified()) {
                        	mReaderManager.getCacheManager().getCachedObjectByUrl(page.getUrl(), new ICacheManager.CacheDaoListener() {
                            	
                            	@Override
                            	public void success(CachedObject object) {
                            		try {
										if (usable()) {
												// The save runs on the UI thread and re-checks
												// usable, because the fragment may have been
												// destroyed while the cache lookup ran.
												Runnable runnable = () -> {
                                                    try {
                                                        if (usable()) {
                                                            // Tracks whether docLock succeeded so the finally
                                                            // block only unlocks a lock that was actually taken.
                                                            boolean lockSucceed = false;
                                                            try {
                                                                // Locking prevents the view from rendering while the
                                                                // document is saved incrementally to the cached
                                                                // file's full path.
                                                                mPdfViewCtrl.docLock(true);
                                                                lockSucceed = true;
                                                                // update cache
                                                                mPdfDoc.save(object.getFullPath(),
                                                                        SDFDoc.SaveMode.INCREMENTAL,
                                                                        null);
                                                                // The object in this callback is the one returned by
                                                                // addToCache and shadows the outer cache entry. Its
                                                                // path is what gets reloaded.
                                                                ICacheManager.CacheDaoListener listener = new ICacheManager.CacheDaoListener() {
                                                                    @Override
                                                                    public void success(CachedObject object) {
                                                                        try {
                                                                            Log.d(TAG, "savedGeneratedPdf: " + object.getFullPath() + " & name: " + page.getDisplayName());
                                                                            // Recorded before the reload, so the next
                                                                            // loadOverlays sees the page as written and skips
                                                                            // fetching overlays again.
                                                                            writeHasWrittenOverlays(page);
                                                                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                                                                try {
                                                                                    loadPageContent(object.getFullPath());
                                                                                } catch (Exception e) {
                                                                                    ContentException error = new ContentException(
                                                                                            ContentException.Reason.EXCEPTION, TAG);
                                                                                    error.setInternalException(e);
                                                                                    ReaderManager.getInstance().reportError(error);
                                                                                }
                                                                            });
                                                                        } catch (Exception e) {
                                                                            ContentException error = new ContentException(
                                                                                    ContentException.Reason.EXCEPTION, TAG);
                                                                            error.setInternalException(e);
                                                                            ReaderManager.getInstance().reportError(error);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void failure(String cause) {
                                                                        try {
                                                                            onPageLoadFailed(new ContentException(
                                                                                    ContentException.Reason.EXCEPTION,
                                                                                    TAG), false);
                                                                        } catch (Exception e) {
                                                                            ContentException error = new ContentException(
                                                                                    ContentException.Reason.EXCEPTION, TAG);
                                                                            error.setInternalException(e);
                                                                            ReaderManager.getInstance().reportError(error);
                                                                        }
                                                                    }
                                                                };
                                                                // Re-registers the rewritten file under the page URL
                                                                // so later loads get the version with overlays.
                                                                mReaderManager.getCacheManager().addToCache(object, page.getUrl(), listener);
                                                            } catch (Exception e) {
                                                                onPageLoadFailed(new ContentException(
                                                                        ContentException.Reason.EXCEPTION, TAG, e), false);
                                                            } finally {
                                                                if (lockSucceed) {
                                                                    mPdfViewCtrl.docUnlock();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        ContentException error = new ContentException(
                                                                ContentException.Reason.EXCEPTION, TAG);
                                                        error.setInternalException(e);
                                                        ReaderManager.getInstance().reportError(error);
                                                    }
											    };
                                                // Done on the UI thread through the thread manager
                                                // because it calls docLock and touches the view.
                                                PSThreadManager.getInstance().submitOnUiThread(runnable);
											}
									} catch (Exception e) {
										ContentException error = new ContentException(
												ContentException.Reason.EXCEPTION, TAG);
										error.setInternalException(e);
										ReaderManager.getInstance().reportError(error);
									}
                            	}
                            	
                            	@Override
                            	public void failure(String cause) {
                            		// A missing cache entry means there is no file to save into,
                            		// reported as CACHE_ERROR.
                            		try {
                            			onPageLoadFailed(new ContentException(
                            					ContentException.Reason.CACHE_ERROR, TAG), false);
                            		} catch (Exception e) {
                            			ContentException error = new ContentException(
                            					ContentException.Reason.EXCEPTION, TAG);
                            			error.setInternalException(e);
                            			ReaderManager.getInstance().reportError(error);
                            		}
                            	}
                            });
                        }
                    }
                }
            } else {
                Log.w(TAG, "Document hasRepairedXRef - unable to incrementally save");
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Sets savePdfSemaphore to the number of pages to save, counting the left and right pages of a
     * spread, or 1 for other content. It is synchronized with saveGeneratedPdf.
     */
    protected synchronized void saveOverlays() {
        try {
            if (mContent instanceof PageGroup) {
                PageGroup pageGroup = mContent;
                // Reset first so repeated calls count again instead of adding to a previous total.
                savePdfSemaphore = 0;
                if (pageGroup.getLeft() != null) {
                    savePdfSemaphore++;
                }
                if (pageGroup.getRight() != null) {
                    savePdfSemaphore++;
                }
            } else {
                savePdfSemaphore = 1;
            }
        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Captures the view's current zoom as initialZoom only on the first call after onResume, or
     * while the view exists; later calls keep the first value until firstScale is reset.
     */
    protected void setInitialZoom() {
        try {
            if (!firstScale && mPdfViewCtrl != null) {
                initialZoom = mPdfViewCtrl.getZoom();
                firstScale = true;
            }
        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Configures the PDF view once it is found. It cancels any running overlay loader, builds the
     * document-load listener, creates a pan-mode tool manager wired to gesture callbacks, applies
     * display settings, and registers the load listener. It must run before a document is set, or
     * the load listener that starts overlays is missing.
     */
    public void setupPdf() {
        try {
            if (mPdfViewCtrl != null) {
                // Detaching the old loader's callback prevents a previous load from finishing into
                // the newly configured view.
                if (mOverlayLoader != null) {
                    mOverlayLoader.cancel();
                    mOverlayLoader.renderingFinishedListener = null;
                }
                // Runs when the view finishes loading a document. It applies orientation, records
                // zoom and canvas size as baselines, seeds mPreviousZoom, marks loaded, notifies
                // via onReaderLoaded, then starts overlays depending on the lifecycle state.
                mDocumentLoadListener = () -> {
                    try {
                        if (mPdfViewCtrl != null) {
                            updateOrientation();
                            // These values are the baselines that onPDFScaleChanged divides by;
                            // reading them here means they reflect the freshly laid-out document.
                            normalZoom = mPdfViewCtrl.getZoom();
                            originalWidth = mPdfViewCtrl.getCanvasWidth();
                            originalHeight = mPdfViewCtrl.getCanvasHeight();
                            mToolManager.mPreviousZoom = normalZoom;
                            mLoaded = true;
                            // Let the developer know
                            onReaderLoaded();
                            // Load the overlays
                            Lifecycle.State currentState = getLifecycle().getCurrentState();
                            // RESUMED loads overlays now. STARTED retries after 1000 ms if still
                            // usable. Other states do nothing here, since onResume loads them
                            // because mOverlaysLoaded is false.
                            if (currentState == Lifecycle.State.RESUMED) {
                                loadOverlays();
                            } else if (currentState == Lifecycle.State.STARTED && mHandler != null) {
                                Runnable runnable = () -> {
                                    try {
                                        if (usable()) {
                                            loadOverlays();
                                        }
                                    } catch (Exception e) {
                                        ContentException error = new ContentException(
                                                ContentException.Reason.EXCEPTION, TAG);
                                        error.setInternalException(e);
                                        ReaderManager.getInstance().reportError(error);
                                    }
                                };
                                mHandler.postDelayed(runnable, 1000);
                            }
                        }
                    } catch (Exception e) {
                        onPageLoadFailed(e);
                    }
                };

                // Maps the tool manager's gestures: scale start and change capture the baseline
                // zoom, scale change also updates the computed zoom, scale end updates navbar
                // visibility, and a tap goes to onPdfTapped.
                PdfChangeListener listener = new PdfChangeListener() {
                    @Override
                    public void onScaleEnd(boolean isPinching) {
                        try {
							handleZoomState();
						} catch (Exception e) {
							ContentException error = new ContentException(
									ContentException.Reason.EXCEPTION, TAG);
							error.setInternalException(e);
							ReaderManager.getInstance().reportError(error);
						}
                    }

                    @Override
                    public void scaleBegin() {
                        try {
							setInitialZoom();
						} catch (Exception e) {
							ContentException error = new ContentException(
									ContentException.Reason.EXCEPTION, TAG);
							error.setInternalException(e);
							ReaderManager.getInstance().reportError(error);
						}
                    }

                    @Override
                    public void scaleChange(boolean isPinching) {
                        try {
							setInitialZoom();
							onPDFScaleChanged(isPinching);
                        } catch (Exception e) {
							ContentException error = new ContentException(
									ContentException.Reason.EXCEPTION, TAG);
							error.setInternalException(e);
							ReaderManager.getInstance().reportError(error);
						}
                    }

                    @Override
                    public void tapped() {
                        try {
							onPdfTapped();
						} catch (Exception e) {
							ContentException error = new ContentException(
									ContentException.Reason.EXCEPTION, TAG);
							error.setInternalException(e);
							ReaderManager.getInstance().reportError(error);
						}
                    }

                    // Returns false for move events, so moves are not claimed here; moved does
                    // nothing.
                    @Override
					public boolean onMove() {
						return false;
					}

					@Override
					public void moved() {

					}
                };

                try {
					// Starts in pan mode with the built-in page number indicator hidden, and is
					// attached so touches reach the change listener.
					mToolManager = new PSToolManager(mPdfViewCtrl);
					mToolManager.mPdfChangeListener = listener;
					mToolManager.setTool(mToolManager.createTool(ToolManager.ToolMode.PAN, null));
					// Disable the page indicator
					mToolManager.setBuiltInPageNumberIndicatorVisible(false);
					// Attach the tool manager to the view, so we get event callbacks about touches
					mPdfViewCtrl.setToolManager(mToolManager);
					// Prevent native library swiping
					mPdfViewCtrl.setBuiltInPageSlidingEnabled(false);

					// Black background, with the built-in page sliding turned off above.
					mPdfViewCtrl.setClientBackgroundColor(0, 0, 0, true);

					// Thumbnail cache limit is 50 * 1024 * 1024 = 52,428,800 bytes.
					mPdfViewCtrl.setupThumbnails(true, false, false, 0, 50 * 1024 * 1024, 0.1);

					mPdfViewCtrl.setPageSpacing(0, 0, 0, 0);

					// Zoom is limited relative to the default view, from 1 up to 6.
					mPdfViewCtrl.setZoomLimits(PDFViewCtrl.ZoomLimitMode.RELATIVE, 1, 6);

					// Zero rendered-content cache size, together with no page spacing,
					// anti-aliasing on and image smoothing off, shapes how the view draws.
					mPdfViewCtrl.setRenderedContentCacheSize(0);

					// Disables long press
					mPdfViewCtrl.setLongPressEnabled(false);
					mPdfViewCtrl.setLongClickable(false);

					// Set listeners and properties
					mPdfViewCtrl.addDocumentLoadListener(mDocumentLoadListener);
					mPdfViewCtrl.setAntiAliasing(true);
					mPdfViewCtrl.setImageSmoothing(false);
					mPdfViewCtrl.setCaching(true);
					mPdfViewCtrl.setDirectionalLockEnabled(false);

					// Set the orientation correctly
					updateOrientation();
				} catch (Exception e) {
					onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
				}
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Finds the PDF view in the inflated layout and configures it; setupPdf must follow the lookup
     * because it does nothing while mPdfViewCtrl is null.
     */
    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        try {
            mPdfViewCtrl = (PSPdfViewCtrl) view.findViewById(R.id.pdfviewctrl);
            setupPdf();
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Fetches the parent edition of the page group, then builds and sends the share. A failure to
     * get the edition is handled as a page-load failure.
     */
    @Override
    public void sharePage(final PageGroup content) {
        try {
            mReaderManager.getContentManager().getEdition(content.getParentId(), (String) null, new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void failed(ContentException e) {
                    try {
                        onPageLoadFailed(e);
                    } catch (Exception e0) {
                        ContentException error = new ContentException(
								ContentException.Reason.EXCEPTION, TAG);
						error.setInternalException(e0);
						ReaderManager.getInstance().reportError(error);
                    }
                }

                @Override
                public void deliverContent(PageCollection object) {
                    try {
                        doSharePage(content, object);
                    } catch (Exception e) {
                    	ContentException error = new ContentException(
								ContentException.Reason.EXCEPTION, TAG);
						error.setInternalException(e);
						ReaderManager.getInstance().reportError(error);
                    }
                }
            });
        } catch (Exception e) {
            onPageLoadFailed(e);
        }
    }

    /**
     * Marks overlays as written in the edition's preferences file. It uses the same key scheme as
     * hasWrittenOverlays: the page id for one page, or left id plus right id for a spread. apply()
     * writes asynchronously, and nothing happens when the fragment is not usable.
     */
    protected void writeHasWrittenOverlays(IContent content) {
        try {
            if (usable()) { // ensure we're usable
                if (content instanceof BaseReaderPage && usable()) { // set that we've written the overlays
                    BaseReaderPage page = (BaseReaderPage) content;
                    getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + page.getEditionGuid(), Context.MODE_PRIVATE).edit().putBoolean(page.getId(), true).apply();
                } else if (content instanceof PageGroup) { // do the same for a spread
                    String leftId = "",rightId = "";
                    String guid = "";
                    BaseReaderPage left = ((PageGroup) content).getLeft();
                    if(left!=null){
                        leftId = left.getId();
                        guid = left.getEditionGuid();
                    }

                    BaseReaderPage right = ((PageGroup) content).getRight();
                    if(right!=null){
                        rightId = right.getId();
                        if(TextUtils.isEmpty(guid)) {
                            guid = right.getEditionGuid();
                        }
                    }
                    // Same concatenation as hasWrittenOverlays, for example "12" and "13" give
                    // "1213"; changing either method alone would break the check.
                    String hash = leftId+rightId;
                    getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + guid, Context.MODE_PRIVATE).edit().putBoolean(hash, true).apply();
                }
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Factory used by createOverlayLoader; it returns a new loader bound to the current activity
     * each call.
     */
    @Override
    public OverlayLoaderPdf getOverlayLoader() {
        return new OverlayLoaderPdf(getActivity());
    }

    /**
     * Reads the file when the fragment is usable and the file is non-null. An unusable fragment or
     * a null file fails with INVALID_PAGES, and read errors fail with EXCEPTION.
     */
    @Override
    public void loadPageContent(File file) {
        try {
            if (usable() && file != null) {
                FileUtils.readFileToByteArray(file);
                new NullPointerException().printStackTrace();
            } else {
                ContentException error = new ContentException(
    					ContentException.Reason.INVALID_PAGES, TAG);
    			error.setInternalException(new Exception("File is null when trying to use loadPageContent"));
                onPageLoadFailed(error);
            }
        } catch (Exception e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Builds a PDFDoc from the downloaded bytes, keeps it as mPdfDoc, then shows it. A
     * PDFNetException from bad bytes is reported and the document is not shown.
     */
    public void loadPdf(ByteContent content) {
        if (content != null) {
            try {
        		byte[] bytes = content.getContent();
                mPdfDoc =  new PDFDoc(bytes);
                loadPdf(mPdfDoc);
            } catch (PDFNetException e) {
            	ContentException error = new ContentException(
						ContentException.Reason.EXCEPTION, TAG);
				error.setInternalException(e);
				ReaderManager.getInstance().reportError(error);
            }
        }
    }

    /**
     * Shows a built document in the view. Encrypted content must decrypt first, or the load fails
     * with DECRYPTION_FAILED. A new content-loaded listener replaces the previous one, and setDoc
     * is posted to the view's message queue.
     */
    public void loadPdf(PDFDoc doc){
        try {
            if (usable()) {
                boolean doLoad = true;
                if (mContent.isEncrypted()) {
                    if (!decrypt()) {
                        doLoad = false;
                        onPageLoadFailed(new ContentException(
        						ContentException.Reason.DECRYPTION_FAILED, TAG));
                    }
                }
                if (doLoad) {
                	Log.d("pdftest out", mContentId+", "+mPdfViewCtrl+" + "+doc);
                	// Removing the previous listener first prevents a second load from firing
                	// onPageContentLoaded twice.
                	if (mContentLoadedListener != null) {
                	    mPdfViewCtrl.removeDocumentLoadListener(mContentLoadedListener);
                	}
                	mContentLoadedListener = () -> onPageContentLoaded(mContent);
                	mPdfViewCtrl.addDocumentLoadListener(mContentLoadedListener);
                    // Posting defers setDoc until the view processes its queue; usable is checked
                    // again because the fragment may be gone by then.
                    mPdfViewCtrl.post(() -> {
                        try {
                            if (usable()) {
                            	Log.d("pdftest in", mContentId+", "+mPdfViewCtrl+" + "+doc);
                            	mPdfViewCtrl.setDoc(doc);
                            }
                        } catch (PDFNetException e) {
                        	ContentException error = new ContentException(
			    					ContentException.Reason.EXCEPTION, TAG);
			    			error.setInternalException(e);
			    			ReaderManager.getInstance().reportError(error);
                        }
                        // Runs after the try block whether or not setDoc happened, so the error
                        // card is cleared either way.
                        hideErrorCard();
                    });
                }
            }
        } catch (Exception e) {
        	ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Subclasses supply the decryption of a document with the given password.
     */
    public abstract boolean decryptPdfDoc(final PDFDoc doc, final String password);

    /**
     * Downloads the overlays and puts them into MediaObject of BaseReaderPage
     */
    public void downloadOverlays() {
    	// Fetches overlays with no listener, so results are only stored on the page's media
    	// objects.
    	try {
    		downloadOverlays(null);
		} catch (Exception e) {
			ContentException error = new ContentException(
					ContentException.Reason.EXCEPTION, TAG);
			error.setInternalException(e);
			ReaderManager.getInstance().reportError(error);
		}
    }
}
