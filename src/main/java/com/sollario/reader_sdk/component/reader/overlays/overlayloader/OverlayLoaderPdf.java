/*
 * Lays media objects over the pages of a PDF as annotations: images, coloured link boxes, and
 * video, audio and Vimeo thumbnails with play icons. Page lists come in through add or load, and
 * load makes the given page current and runs processList. processList queues each object and
 * either requests its image or marks it ready at once, counting pending objects in semiphoreCheck.
 * Once every object on the page is ready, renderPage moves the page queue onto one shared render
 * queue. tryRenderObject then draws one object per handler post while holding the document lock.
 * The doc, viewCtrl and handler fields are set from outside and must be assigned before load, and
 * cancel, onPause and onDestroy stop the pipeline through isFinished.
 */
package com.sollario.reader_sdk.component.reader.overlays.overlayloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.images.IImageManager;
import com.sollario.reader_sdk.component.images.PSImageManager;
import com.sollario.reader_sdk.component.listener.RenderingFinishedListener;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.threading.ITask;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.FileManipUtils;
import com.pdftron.common.Matrix2D;
import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.Action;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.ColorPt;
import com.pdftron.pdf.Element;
import com.pdftron.pdf.ElementBuilder;
import com.pdftron.pdf.ElementWriter;
import com.pdftron.pdf.Image;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.Page;
import com.pdftron.pdf.Rect;
import com.pdftron.pdf.annots.Link;
import com.pdftron.pdf.annots.RubberStamp;
import com.pdftron.pdf.annots.Square;
import com.pdftron.sdf.Obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

@SuppressWarnings("WeakerAccess")
public class OverlayLoaderPdf implements IOverlayLoader {
    /**
     * Used as the message of every ContentException this class reports, so errors can be traced to
     * this loader.
     */
    private static final String TAG = "PS_" + OverlayLoaderPdf.class.getSimpleName();

    /**
     * Drives the 100 ms re-posting in tryRenderObject; if it is null, each renderPage call draws
     * at most one object and the rest stay queued. cancel removes all of its pending callbacks.
     */
    public Handler handler;
    public String customColour = "#000000";
    /**
     * Document the annotations are appended to; tryRenderObject takes its lock around each
     * renderObject call, and cancel releases it and drops the reference.
     */
    public PDFDoc doc;
    public String customTransparency = "";
    /**
     * Notified every time tryRenderObject finds the render queue empty, including for a page whose
     * list was empty.
     */
    public RenderingFinishedListener renderingFinishedListener;
    /**
     * Must be non-null for tryRenderObject and renderObject to do any work; its update() runs on
     * the UI thread once the queue drains.
     */
    public PDFViewCtrl viewCtrl;
    public SparseArray<String> titleList = new SparseArray<>();
    /**
     * Objects that reached the end of renderObject, grouped by the page number stamped on them;
     * cancel does not clear it.
     */
    protected final SparseArray<ArrayList<MediaObject>> adServeList = new SparseArray<>();
    /**
     * Page number to the object list given by add or load; processList only reads the entry for
     * pnum.
     */
    protected final SparseArray<List<MediaObject>> objectMap = new SparseArray<>();
    /**
     * Per-page FIFO copies built by processList and drained by renderPage into objectRenderQueue.
     */
    protected final SparseArray<LinkedList<MediaObject>> objectQueues = new SparseArray<>();
    /**
     * One queue shared by all pages, consumed one object at a time by tryRenderObject.
     */
    protected final LinkedList<MediaObject> objectRenderQueue = new LinkedList<>();
    /**
     * Set by cancel and onPause, cleared by onResume; checked at almost every step so late
     * callbacks and posts do nothing.
     */
    protected boolean isFinished = false;
    /**
     * Page being loaded; download and feed callbacks copy it at request time because a later load
     * overwrites it.
     */
    protected int pnum = 1;
    /**
     * Keyed by tracking code only, not by page, so an object whose tracking code was already drawn
     * is skipped by tryRenderObject even on another page.
     */
    protected HashMap<String, Boolean> renderFlags = new HashMap<>();
    /**
     * Becomes true once the render queue had work; when it empties, this triggers a single view
     * update and is reset.
     */
    protected boolean renderInProgress = false;
    /**
     * Read from a boolean resource; when true, getColor returns one fixed dark red for every
     * colour.
     */
    protected boolean useRedLinks = false;
    /**
     * Objects of the current list not yet counted as ready. processList sets it to the list size
     * and each object must decrement it exactly once. It is one counter for all pages, so a new
     * load resets it.
     */
    protected int semiphoreCheck = 0;
    /**
     * Needed for resources in renderObject and for reading Vimeo feed files; onDestroy nulls it,
     * after which renderObject draws nothing.
     */
    protected Context context;
    /**
     * cancel removes each of these tasks from the PSThreadManager queue and then empties the list.
     */
    private final List<ITask> mRunnables = new ArrayList<>();

    /**
     * Set only when the ReaderManager image manager is a PSImageManager; otherwise it stays null,
     * cache calls throw, and the error is reported and caught.
     */
    private PSImageManager mImageManager;

    /**
     * Any failure here is reported and leaves useRedLinks false and mImageManager null; with a
     * null context the red-link resource is not read.
     */
    public OverlayLoaderPdf(Context context) {
        try {
            this.context = context;
            if (context != null) {
                useRedLinks = context.getResources().getBoolean(R.bool.mediaObjects_useRedLinks);
            }
            IImageManager imageManager = ReaderManager.getInstance().getImageManager();
            if (imageManager instanceof PSImageManager) {
                mImageManager = (PSImageManager) imageManager;
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Decodes the downloaded bytes and caches the bitmap under the key given. downloadBitmap
     * passes the object's bitmap file URL, the same key renderObject reads back. Returns null when
     * decoding fails, and null content throws and is reported.
     */
    private Bitmap attemptBitmapDecode(byte[] content, String trackingCode) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // No density scaling, so the bitmap keeps the pixel size of the encoded image.
            opts.inScaled = false;
            opts.inDither = true;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            Bitmap bmp = null;

            // decodeByteArray returns null for bytes that are not a decodable image; nothing is
            // cached then and renderObject falls back to renderLink.
            bmp = BitmapFactory.decodeByteArray(content, 0, content.length, opts);

            if (bmp != null) {
                mImageManager.addToMemCache(trackingCode, bmp);
            }

            return bmp;
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
            return null;
        }
    }

    /**
     * Builds a form XObject that draws the image, for use as an annotation appearance. The
     * annotation rectangle then decides where and how large it shows on the page. Returns null
     * when doc is null or PDFNet throws.
     */
    protected static Obj createImageAppearance(PDFDoc doc, Image image) {
        {
            if (doc != null) {
                try {
                    ElementBuilder builder = null;
                    ElementWriter writer = null;
                    try {
                        builder = new ElementBuilder();
                        writer = new ElementWriter();
                        // begin starts a new content stream in doc, and end returns it as the Obj
                        // that becomes the form.
                        writer.begin(doc);
                        Element element = builder.createImage(image, new Matrix2D());
                        Rect bbox = element.getBBox();

                        // Forces full opacity so the placed image does not pick up a lower fill
                        // opacity from the graphics state.
                        element.getGState().setFillOpacity(1d);
                        writer.writePlacedElement(element);

                        Obj form = writer.end();

                        // Destroying here and nulling the references keeps the finally block from
                        // destroying the same native objects twice.
                        writer.destroy();
                        writer = null;
                        builder.destroy();
                        builder = null;

                        // BBox and Subtype are set on the returned stream so the viewer treats it
                        // as a form whose bounds match the placed image.
                        form.putRect("BBox", bbox.getX1(), bbox.getY1(), bbox.getX2(), bbox.getY2());
                        form.putName("Subtype", "Form");

                        return form;
                    } catch (PDFNetException e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    } finally {
                        if (writer != null) {
                            writer.destroy();
                        }
                        if (builder != null) {
                            builder.destroy();
                        }
                    }
                } catch (Exception e) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(e);
                    ReaderManager.getInstance().reportError(exception);
                }
            }
            return null;
        }

    }

    /**
     * Returns a mutable ARGB_8888 copy in which every pixel exactly equal to colorToReplace
     * becomes transparent. With Color.WHITE, 0xFFFFFFFF is cleared but a near-white 0xFFFEFEFE
     * stays. The pixel buffer holds width*height ints, for example 800,000 ints for 1000x800.
     * Returns null if anything throws.
     */
    protected static Bitmap eraseBG(Bitmap src, int colorToReplace) {
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
            // Marks the copy as having alpha so the pixels set to TRANSPARENT are shown as
            // see-through.
            result.setHasAlpha(true);

            // Pixels are read from src rather than result, but the copy holds the same values.
            int[] pixels = new int[width * height];
            src.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int x = 0; x < pixels.length; ++x) {
                pixels[x] = (pixels[x] == colorToReplace) ? Color.TRANSPARENT : pixels[x];
            }

            result.setPixels(pixels, 0, width, 0, 0, width, height);

            return result;
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
            return null;
        }
    }

    /**
     * Draws coloured Square annotations over a link area from the object's alpha strings; empty
     * strings count as 0. If the alphas differ, a fill square is drawn when bgAlpha > 0 and a
     * separate border square when borderAlpha > 0 and hasBorder. If they are equal and above 0,
     * one square with both colours is drawn. For example, 0.3 and 0.3 gives one square at opacity
     * 0.3, while 0.3 and 1.0 gives two.
     */
    private void renderLink(final MediaObject aMediaObject, Page aPage, Rect aRect) {
        try {
            double bgAlpha = 0;
            double borderAlpha = 0;

            // A non-numeric alpha throws NumberFormatException before anything is drawn; the catch
            // below reports it.
            if (!TextUtils.isEmpty(aMediaObject.getBorderAlpha())) {
                borderAlpha = Double.parseDouble(aMediaObject.getBorderAlpha());
            }

            if (!TextUtils.isEmpty(aMediaObject.getBgAlpha())) {
                bgAlpha = Double.parseDouble(aMediaObject.getBgAlpha());
            }

            // Either colour may be null: the string is null, red links are off, or parsing failed
            // in getColor.
            ColorPt bgColor = getColor(aMediaObject.getBgColour());
            ColorPt borderColor = getColor(aMediaObject.getBorderColour());

            // Unequal alphas need separate annotations because each Square carries a single
            // opacity.
            if (bgAlpha != borderAlpha) {
                if (bgAlpha > 0) {

                    if (doc != null && viewCtrl != null) {
                        Square linkSquare = Square.create(doc, aRect);
                        if (linkSquare.isValid()) {
                            // The 3 gives the component count of the RGB ColorPt from getColor.
                            linkSquare.setInteriorColor(bgColor, 3);
                            linkSquare.setOpacity(bgAlpha);

                            if (aPage.isValid()) {
                                aPage.annotPushBack(linkSquare);
                            }
                        }
                    }

                }

                if (borderAlpha > 0 && aMediaObject.hasBorder()) {
                    if (doc != null && viewCtrl != null) {
                        Square linkSquare = Square.create(doc, aRect);
                        if (linkSquare.isValid()) {
                            linkSquare.setColor(borderColor, 3);
                            linkSquare.setOpacity(borderAlpha);

                            if (aPage.isValid()) {
                                aPage.annotPushBack(linkSquare);
                            }
                        }
                    }
                }

            } else if (bgAlpha > 0) {
                // Equal alphas share one square, so the border colour is set on the same
                // annotation as the fill.
                if (doc != null && viewCtrl != null) {
                    Square linkSquare = Square.create(doc, aRect);
                    if (linkSquare.isValid()) {
                        linkSquare.setInteriorColor(bgColor, 3);
                        linkSquare.setColor(borderColor, 3);
                        linkSquare.setOpacity(bgAlpha);

                        if (aPage.isValid()) {
                            aPage.annotPushBack(linkSquare);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Stores the list without processing it, replacing any earlier list for that page; load must
     * later make that page current before it renders.
     */
    @Override
    public void add(int pageNum, List<MediaObject> list) {
        try {
            objectMap.put(pageNum, list);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Stops all pending work. isFinished blocks callbacks, the handler posts and queued tasks are
     * removed, the queues are emptied, and the document is unlocked and dropped. onResume does not
     * restore doc or viewCtrl, so both must be assigned again before another load.
     */
    @Override
    public void cancel() {
        try {
            isFinished = true;
            renderInProgress = false;

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (PSThreadManager.getInstance() != null) {
                for (ITask task : mRunnables) {
                    PSThreadManager.getInstance().removeFromQueue(task);
                }
                mRunnables.clear();
            }
            objectMap.clear();
            objectQueues.clear();
            objectRenderQueue.clear();
            // Releases the document lock in case a render step still holds it; a PDFNetException
            // from unlock drops doc in the catch below.
            if (doc != null) {
                doc.unlock();
            }
        } catch (final PDFNetException e) {
            if (e.getFunction().equals("unlock")) {
                doc = null;
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        } finally {
            // Runs whatever happened above, so later callbacks always see null doc and viewCtrl
            // and stop.
            if (doc != null) {
                doc = null;
            }
            if (viewCtrl != null) {
                viewCtrl = null;
            }
        }
    }

    /**
     * Requests one image through the content manager. On success the object is marked ready, its
     * URL recorded, the bytes cached, and the page rendered once every object in objects is ready.
     * On failure the object is still marked ready and isReadyToRender decides.
     */
    protected void downloadBitmap(String url, final MediaObject object, final List<MediaObject> objects) {
        final int pageNum = pnum;
        ReaderManager.getInstance().getContentManager().getImage(url, new IContentManager.IContentListener<ByteContent>() {
            @Override
            public void deliverContent(ByteContent content) {
                try {
                    // Deliveries after cancel or onPause are dropped without marking the object
                    // ready, so this path then starts no render.
                    if (!isFinished && object != null) {
                        // Stamps the page that was current when the request was made, so a load
                        // for another page in between changes neither this number nor the page
                        // rendered below.
                        object.setPageNumber(pageNum);
                        // The content URL becomes the cache key that renderObject later looks up.
                        object.setBitmapFile(content.getUrl());
                        object.setReadyToRender(true);

                        // attempt to decode and add to cache
                        attemptBitmapDecode(content.getContent(), object.getBitmapFile());

                        // This path decides on the readiness flags alone. For example, with three
                        // objects of which two no-image ones were already marked, the counter goes
                        // 3, 2, 1 and then 0 here, every flag is set, and renderPage runs.
                        boolean render = true;
                        // This success path checks readiness directly but still counts itself
                        // off semiphoreCheck, as the failure path and the no-image path in
                        // processList do through isReadyToRender.
                        semiphoreCheck--;
                        for (MediaObject item : objects) {
                            if (!item.isReadyToRender()) {
                                render = false;
                                break;
                            }
                        }

                        if (render) {
                            renderPage(pageNum);
                        }
                    }
                } catch (Exception e) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(e);
                    ReaderManager.getInstance().reportError(exception);
                }
            }

            // Has no isFinished check of its own; renderPage checks it before moving anything.
            @Override
            public void failed(ContentException aContentException) {
                try {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(aContentException);
                    ReaderManager.getInstance().reportError(exception);

                    // a failed download still counts as done, so the page can render without it
                    object.setReadyToRender(true);

                    // Unlike the success path, this also needs the shared counter to reach zero.
                    if (isReadyToRender(objects)) {
                        renderPage(pageNum);
                    }
                } catch (Exception e) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(e);
                    ReaderManager.getInstance().reportError(exception);
                }
            }
        });
    }

    /**
     * Embeds the bitmap as a PDF image, wraps it in a form appearance and attaches that to a
     * RubberStamp covering position. The stamp carries aContentDescription as its contents and is
     * appended to the page. Nothing is added when doc is null or the appearance could not be
     * built.
     */
    protected void drawBitmapOnPDF(Bitmap bitmap, Rect position, Page aPage, String aContentDescription) {
        try {
            Image pdfImage = null;
            if (doc != null) {
                pdfImage = Image.create(doc, bitmap);

                if (pdfImage != null) {
                    Obj imgAppearance = createImageAppearance(doc, pdfImage);

                    if (imgAppearance != null) {
                        Annot stamp = RubberStamp.create(doc, position);
                        stamp.setAppearance(imgAppearance);
                        stamp.setContents(aContentDescription);
                        aPage.annotPushBack(stamp);
                    }
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Converts a hex colour string into a ColorPt with components from 0 to 1. The string is
     * left-padded with zeros to six characters and given a leading '#'. For example, "ff" becomes
     * "#0000ff", or (0, 0, 1), and "1a2b3c" gives about (0.102, 0.169, 0.235). Returns null for a
     * null string or a parse failure.
     */
    protected ColorPt getColor(String colour) {
        ColorPt color = null;

        try {
            // The red-link setting wins over any colour given, returning 0.7, 0, 0 for every call
            // while context is set.
            if (context != null && useRedLinks) {
                color = new ColorPt(0.7, 0.0, 0.0);
            } else if (colour != null) {
                StringBuilder hex = new StringBuilder(colour);

                // Padding only adds characters, so a longer string such as "80ff0000" passes
                // unchanged.
                while (hex.length() < 6) {
                    hex.insert(0, "0");
                }

                colour = hex.toString();

                if (!colour.startsWith("#")) {
                    colour = "#" + colour;
                }

                // parseColor also accepts #AARRGGBB; only red, green and blue are kept, so
                // "#80ff0000" gives (1, 0, 0) and the alpha byte is dropped.
                int phoneColor = Color.parseColor(colour);
                int r = Color.red(phoneColor);
                int g = Color.green(phoneColor);
                int b = Color.blue(phoneColor);

                double r_d = r;
                double g_d = g;
                double b_d = b;

                // Scales each 0–255 channel to the 0–1 range ColorPt uses, so 255 becomes 1.0.
                r_d = r_d / 255;
                g_d = g_d / 255;
                b_d = b_d / 255;

                color = new ColorPt(r_d, g_d, b_d);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return color;
    }

    /**
     * Returns true only when every object is flagged ready and this call brought the shared
     * counter to zero. Each object must therefore call it, or decrement the counter itself,
     * exactly once.
     */
    protected boolean isReadyToRender(List<MediaObject> objects) {
        boolean result = true;

        // Decrements before checking, so with four objects the calls see 3, 2, 1, 0 and only the
        // fourth can return true.
        semiphoreCheck--;

        try {
            for (MediaObject object : objects) {
                if (!object.isReadyToRender()) {
                    result = false;
                    break;
                }
            }

            // only the last pending object may trigger the render
            if (semiphoreCheck != 0) {
                return false;
            }

        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return result;
    }

    /**
     * Records the list, makes pageNum the current page and processes it at once. For a non-empty
     * list processList resets the shared counter, so an earlier page still downloading loses its
     * count.
     */
    @Override
    public void load(int pageNum, List<MediaObject> list) {
        try {
            objectMap.put(pageNum, list);

            pnum = pageNum;
            processList();
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Tells whether the type shows a downloaded image or a media icon. The String switch is
     * case-sensitive, so a lowercase "image" falls to the default and returns false, unlike the
     * equalsIgnoreCase checks elsewhere.
     */
    protected boolean objectHasImage(final MediaObject object) {
        switch (object.getMediaType()) {
            case "IMAGE":
                return true;
            case "LINK":
                return false;
            case "OLINK":
                return true;
            case "OGALLERY":
                return true;
            case "AUDIO":
                return true;
            case "VIDEO":
                return true;
            case "OVIDEO":
                return true;
            case "VIMEO":
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs cancel, then clears the render flags and drops the context; renderObject requires
     * context, so nothing is drawn afterwards unless context is set again.
     */
    @Override
    public void onDestroy() {
        cancel();
        try {
            if (renderFlags != null) {
                renderFlags.clear();
            }
            if (context != null) {
                context = null;
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Only raises the flag: queues, doc and viewCtrl stay. Downloads that succeed while paused are
     * dropped without being marked ready, and tryRenderObject stops re-posting.
     */
    @Override
    public void onPause() {
        try {
            isFinished = true;
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Only clears the flag; stopped work does not restart until load or renderPage runs again.
     */
    @Override
    public void onResume() {
        try {
            isFinished = false;
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Starts processing the current page's list. Holding the objectMap monitor keeps two runs from
     * building the queue and counter at the same time. It does nothing while finished or without a
     * document.
     */
    protected void processList() {
        try {
            if (!isFinished && doc != null) {
                synchronized (objectMap) {
                    if (objectMap.get(pnum) != null) {
                        final List<MediaObject> objects = objectMap.get(pnum);
                        // An empty list renders at once; tryRenderObject then finds nothing queued
                        // and only notifies the listener.
                        if (objects.size() == 0) {
                            renderPage(pnum);
                        } else {
                            // A new queue replaces any earlier one for this page, so objects of an
                            // earlier load not yet moved to the render queue are dropped.
                            objectQueues.put(pnum, new LinkedList<>());
                            // Each object must account for exactly one decrement, either in a
                            // download callback or in the branch for objects without an image.
                            semiphoreCheck = objects.size();
                            final LinkedList<MediaObject> queue = objectQueues.get(pnum);

                            for (final MediaObject object : objects) {
                                // Objects are queued before their readiness is known; renderPage
                                // later moves the whole queue at once, keeping list order.
                                queue.add(object);

                                // Only download images for objects that show one, except audio, which needs no downloaded image
                                if (objectHasImage(object) && !"AUDIO".equalsIgnoreCase(object.getMediaType())) {
                                    // The endpoint URL may be null; for VIDEO it is replaced
                                    // below.
                                    Uri uri = ReaderManager.getInstance().getEndpointManager().getMediaFileEndpoint(object);
                                    String url = uri != null ? uri.toString() : null;
                                    // If cancel happens mid-loop, the object stays queued but is
                                    // neither requested nor marked ready.
                                    if (!isFinished) {
                                        // The VIDEO branch requests a jpg thumbnail instead of the
                                        // endpoint file.
                                        if ("VIDEO".equalsIgnoreCase(object.getMediaType())) {

                                            String videoId = "";
                                            object.setFileExt("jpg");
                                            // An empty target or "none" uses a fixed key.
                                            // Otherwise the URL is built from the id that PSUtils
                                            // takes from a youtube target.
                                            if (TextUtils.isEmpty(object.getTarget()) || "none".equalsIgnoreCase(object.getTarget())) {
                                                url = "videoPlaceHolderImage";
                                            } else {
                                                if (object.getTarget().contains("youtube")) {
                                                    videoId = PSUtils.getVideoIdFromYoutubeLink(object.getTarget());
                                                }
                                                url = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
                                            }
                                        } else if ("VIMEO".equalsIgnoreCase(object.getMediaType())) {
                                            // Marking the object async skips the direct download
                                            // below, because its thumbnail URL is only known once
                                            // the Vimeo feed arrives.
                                            object.setDownloadedAsync(true);
                                            // Copies the current page now because pnum may change
                                            // before the feed returns.
                                            final int feedPage = pnum;

                                            // Fetches the Vimeo v2 JSON for the video id in the
                                            // target; its first array entry carries the
                                            // thumbnail_large URL.
                                            ReaderManager.getInstance().getContentManager().getFeed("https://vimeo.com/api/v2/video/" + object.getTarget() + ".json", new IContentManager.IContentListener<Feed>() {
                                                @Override
                                                public void deliverContent(Feed content) {
                                                    boolean requested = false;
                                                    if (content != null) {
                                                        try {
                                                            // Reads the feed file saved by the content manager;
                                                            // an empty result leaves requested false.
                                                            String result = FileManipUtils.loadFileAsString(context, content.getFullPath());
                                                            if (!TextUtils.isEmpty(result)) {
                                                                JSONArray jsonArray = new JSONArray(result);
                                                                // optJSONObject(0) is null for an empty array, so
                                                                // the next call throws; the catch reports it and the
                                                                // failed path runs.
                                                                String imgLink = jsonArray.optJSONObject(0).optString("thumbnail_large");

                                                                // Downloading and counting continue in
                                                                // downloadBitmap's callbacks.
                                                                downloadBitmap(imgLink, object, objects);
                                                                requested = true;
                                                            }
                                                        } catch (Exception e) {
                                                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                            exception.setInternalException(e);
                                                            ReaderManager.getInstance().reportError(exception);
                                                        }
                                                    }
                                                    // Any failure here goes through failed, so the
                                                    // object is still counted and the page can still
                                                    // render.
                                                    if (!requested) {
                                                        failed(null);
                                                    }
                                                }

                                                @Override
                                                public void failed(ContentException aContentException) {
                                                    // Stamps the page captured at request time, marks
                                                    // the object ready and counts it once through
                                                    // isReadyToRender.
                                                    object.setPageNumber(feedPage);
                                                    object.setReadyToRender(true);

                                                    if (isReadyToRender(objects)) {
                                                        renderPage(feedPage);
                                                    }
                                                }
                                            });
                                        }

                                        // Every image object except async Vimeo ones gets its
                                        // image requested here, including VIDEO with the URL built
                                        // above.
                                        if (!object.isDownloadedAsync()) {
                                            downloadBitmap(url, object, objects);
                                        }
                                    }
                                } else {
                                    // Objects without an image, such as LINK, AUDIO and unknown
                                    // types, are ready at once.
                                    object.setPageNumber(pnum);
                                    object.setReadyToRender(true);

                                    // With a list of two LINK objects the counter goes 2 to 1,
                                    // which returns false, then 1 to 0, which renders the page.
                                    if (isReadyToRender(objects)) {
                                        renderPage(pnum);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Draws one object. Its percent-of-page box becomes a PDF rectangle with a Link whose URI
     * action holds the object's string form. A backdrop image, coloured squares or media icons are
     * added as needed, and the object is then recorded as served. It needs doc, viewCtrl and
     * context, and is called while tryRenderObject holds the document lock.
     */
    @Override
    public void renderObject(MediaObject object) {
        try {
            if (!isFinished && doc != null && viewCtrl != null && context != null) {
                // Uses the page stamped on the object, not the field of the same name, since the
                // object may belong to an earlier load.
                int pnum = object.getPageNumber();
                Page page = doc.getPage(pnum);

                if (page != null && page.isValid()) {
                    double page_w = page.getPageWidth();
                    double page_h = page.getPageHeight();
                    double obj_x = object.getX();
                    // Object y is measured down from the top in percent, while PDF y runs up from
                    // the bottom. On a 600x800 page, x=10, y=20, w=50, h=25 gives the rectangle
                    // (60, 440)–(360, 640).
                    double obj_y = 100 - (object.getY() + object.getHeight());

                    obj_x = obj_x * (page_w / 100.0);
                    obj_y = obj_y * (page_h / 100.0);

                    double x_width = (page_w / 100.0) * object.getWidth();
                    double x_height = (page_h / 100.0) * object.getHeight();

                    double x1, y1, x2, y2;
                    x1 = obj_x;
                    y1 = obj_y;
                    x2 = obj_x + x_width;
                    y2 = obj_y + x_height;

                    Rect rect = new Rect(x1, y1, x2, y2);
                    Page aPage;
                    aPage = page;

                    Annot stampIconAnnot = null;
                    Link linkAnnot = null;
                    Action action;

                    // The action carries object.toString(), the same form MediaObject.fromString
                    // reads back for the close button below.
                    action = Action.createURI(doc, object.toString());

                    if (action.isValid()) {
                        if (doc != null) {
                            Bitmap embeddedMedia = null;
                            Bitmap closeBitmap = null;

                            linkAnnot = Link.create(doc, rect, action);

                            if (linkAnnot.isValid()) {
                                linkAnnot.setHighlightingMode(0);
                                // Image types get the cached backdrop. When there is no bitmap
                                // file, no cached bitmap, or eraseBG failed, they fall back to
                                // renderLink.
                                if (objectHasImage(object)) {
                                    if (!TextUtils.isEmpty(object.getBitmapFile())) {
                                        Bitmap backdrop = mImageManager.getBitmapFromMemCache(object.getBitmapFile());

                                        if (backdrop != null) {
                                            // OLINK backdrops have exact-white pixels cleared so
                                            // the page shows through.
                                            if ("OLINK".equalsIgnoreCase(object.getMediaType())) {
                                                backdrop = eraseBG(backdrop, Color.WHITE);
                                            }

                                            if (backdrop != null) {
                                                drawBitmapOnPDF(backdrop, rect, aPage, object.getTarget());
                                            } else {
                                                renderLink(object, aPage, rect);
                                            }
                                        } else {
                                            renderLink(object, aPage, rect);
                                        }
                                    } else {
                                        renderLink(object, aPage, rect);
                                    }

                                    // Any target containing "youtube" gets the YouTube play icon
                                    // plus a close icon, whatever its media type.
                                    if (object.getTarget().contains("youtube")) {
                                        embeddedMedia = BitmapFactory.decodeResource(context.getResources(), R.drawable.youtube_play);
                                        closeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_close);
                                    } else {
                                        switch (object.getMediaType()) {
                                            case "AUDIO":
                                                embeddedMedia = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_reader_play);
                                                break;
                                            case "VIDEO":
                                                embeddedMedia = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_reader_play);
                                                break;
                                            case "OVIDEO":
                                                embeddedMedia = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_reader_play);
                                                break;
                                            case "VIMEO":
                                                embeddedMedia = BitmapFactory.decodeResource(context.getResources(), R.drawable.vimeo_play);
                                                break;
                                        }
                                    }

                                    if (embeddedMedia != null) {
                                        // Dividing by the screen density turns the decoded icon
                                        // size into page units; a 96 px icon at density 2.0
                                        // becomes 48 units square.
                                        final double scale = context.getResources().getDisplayMetrics().density;
                                        double iconWidth = (embeddedMedia.getWidth() / scale);
                                        double iconHeight = (embeddedMedia.getHeight() / scale);

                                        // Centres the icon in the object; with the earlier example
                                        // and a 48-unit icon, iconX = 60 + (300 - 48) / 2 = 186.
                                        double iconX = obj_x + (x_width - iconWidth) / 2;
                                        double iconY = obj_y + (x_height - iconHeight) / 2;

                                        Rect iconRect = new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight);
                                        drawBitmapOnPDF(embeddedMedia, iconRect, aPage, object.getTarget());

                                        if (closeBitmap != null) {
                                            // The close icon is a third of the play icon's width
                                            // and 1/2.5 of its height, anchored at the object's
                                            // top-left corner. Its rectangle runs down from the
                                            // top edge: for a 48-unit icon, from (60, 640) to (76,
                                            // 620.8).
                                            iconWidth = (embeddedMedia.getWidth() / scale) / 3;
                                            iconHeight = (embeddedMedia.getHeight() / scale) / 2.5;
                                            iconX = obj_x;
                                            iconY = obj_y + x_height;
                                            iconRect = new Rect(iconX, iconY, iconX + iconWidth, iconY - iconHeight);
                                            drawBitmapOnPDF(closeBitmap, iconRect, aPage, object.getTarget());

                                            // reset our object to a VIDEOCLOSE media type, and pass in the entire array
                                            MediaObject closeObj = MediaObject.fromString(object.toString());
                                            if (closeObj != null) {
                                                closeObj.setMediaType("VIDEOCLOSE");
                                                // These are page units with y at the object's bottom
                                                // edge, not the percentages the object was read
                                                // from.
                                                closeObj.setX(obj_x);
                                                closeObj.setY(obj_y);
                                                closeObj.setWidth(x_width);
                                                closeObj.setHeight(x_height);

                                                action = Action.createURI(doc, closeObj.toString());
                                                // A separate link over the close icon whose action
                                                // carries the copy typed VIDEOCLOSE.
                                                stampIconAnnot = Link.create(doc, iconRect, action);
                                                stampIconAnnot.setContents(object.getTarget());
                                            }
                                        }
                                    }
                                } else {
                                    // Non-image objects get only the invisible link, except LINK,
                                    // which also gets the coloured squares.
                                    if ("LINK".equalsIgnoreCase(object.getMediaType())) {
                                        renderLink(object, aPage, rect);
                                    }
                                }

                                // Zero border width keeps the link annotation from drawing an
                                // outline of its own.
                                Annot.BorderStyle ap = linkAnnot.getBorderStyle();
                                ap.setWidth(0.0);
                                linkAnnot.setBorderStyle(ap);

                                // Backdrop stamps, squares and icons were appended already, so the
                                // links come after them in the page's annotation list; the links
                                // are skipped if doc or viewCtrl was dropped meanwhile.
                                if (aPage.isValid() && doc != null && viewCtrl != null) {
                                    aPage.annotPushBack(linkAnnot);

                                    if (stampIconAnnot != null) {
                                        aPage.annotPushBack(stampIconAnnot);
                                    }
                                }
                            }

                            // Flags the tracking code so tryRenderObject will not draw it again;
                            // this is only reached when the action is valid.
                            renderFlags.put(object.getTracking(), true);
                        }
                    }

                    // Every object that got this far is recorded per page and passed to the hook,
                    // inside the adServeList lock.
                    if (!isFinished) {
                        synchronized (adServeList) {
                            ArrayList<MediaObject> servedAds = adServeList.get(object.getPageNumber());

                            if (servedAds == null) {
                                servedAds = new ArrayList<>();
                                adServeList.put(object.getPageNumber(), servedAds);
                            }

                            servedAds.add(object);

                            onMediaObjectServed(context, object);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Moves the page's queued objects onto the shared render queue and starts drawing. The locks
     * are taken in the order objectQueues, objectRenderQueue, then this object's monitor in
     * tryRenderObject. Without a queue for the page it still tries to draw whatever is already
     * queued.
     */
    @Override
    public void renderPage(int pageNum) {
        try {
            if (!isFinished && doc != null) {
                synchronized (objectQueues) {
                    LinkedList<MediaObject> queue = objectQueues.get(pageNum);
                    synchronized (objectRenderQueue) {
                        while (queue != null && queue.size() > 0) {
                            // If finishing starts midway, the remaining objects stay in the page
                            // queue.
                            if (!isFinished) {
                                objectRenderQueue.add(queue.removeFirst());
                            } else {
                                break;
                            }
                        }
                        // Draws at most one object now; the rest follow through handler posts.
                        tryRenderObject();
                    }
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Renders the next queued media object on the PDFViewCtrl and schedules the next attempt;
     * if there is nothing else left, submits an update to the PDFViewCtrl
     */
    protected synchronized void tryRenderObject() {

        // Does nothing once finished or without doc and viewCtrl; re-posting stops too, which ends
        // the chain.
        try {
            if (!isFinished && doc != null && viewCtrl != null) {
                if (objectRenderQueue.size() > 0) {
                    // Records that the queue had work, so one view update follows when it drains.
                    renderInProgress = true;

                    // An object is taken from the queue only when doc.tryLock() returns true. Otherwise
                    // the same head stays queued and is tried again on the next post.
                    if (doc.tryLock()) {
                        MediaObject object = objectRenderQueue.removeFirst();
                        // A missing flag means the tracking code has not been drawn yet.
                        Boolean alreadyProcessed = renderFlags.get(object.getTracking());

                        if (alreadyProcessed == null || !alreadyProcessed) {
                            renderObject(object);
                        }

                        // renderObject catches its own exceptions, so the lock is always released
                        // after each attempt, and other users of doc wait for one object at most.
                        doc.unlock();
                    }

                    if (handler != null) {
                        // Draws one object per post, 100 ms apart. Five objects are drawn at about
                        // 0, 100, 200, 300 and 400 ms, and the sixth call at about 500 ms finds
                        // the queue empty and finishes.
                        handler.postDelayed(this::tryRenderObject, 100);
                    }
                } else {
                    if (renderInProgress) {
                        // update and waitForRendering run on the UI thread, since they touch the
                        // view.
                        PSThreadManager.getInstance().submitOnUiThread(() -> {
                            try {
                                if (!isFinished && viewCtrl != null) {
                                    viewCtrl.update();
                                    viewCtrl.waitForRendering();
                                }
                            } catch (Exception e) {
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(e);
                                ReaderManager.getInstance().reportError(exception);
                            }
                        });

                        // Reset right after submitting, so later empty checks do not update the
                        // view again.
                        renderInProgress = false;
                    }
                    // Called on every empty check, even when nothing was drawn.
                    if (renderingFinishedListener != null) {
                        renderingFinishedListener.renderingFinished();
                    }
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Being static, the call in renderObject always binds to this method, so a subclass can hide
     * it but not override it.
     */
    public static void onMediaObjectServed(Context context, MediaObject aMediaObject) {
        // hook called once a media object has been rendered; does nothing here
    }
}
