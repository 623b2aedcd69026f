/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.annots.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * The PDF view: it holds a document and tells its load listeners when one is set; it draws nothing. It shows
 * the document's first page fitted and centred (as FIT_PAGE does) and hands a single tap to its tool manager.
 */
public class PDFViewCtrl extends ViewGroup {

    public enum PagePresentationMode {
        SINGLE, SINGLE_CONT, FACING, FACING_CONT, FACING_COVER, FACING_COVER_CONT, SINGLE_VERT, FACING_VERT, FACING_COVER_VERT
    }

    public enum PageViewMode {
        FIT_PAGE, FIT_WIDTH, FIT_HEIGHT, ZOOM
    }

    public enum ZoomLimitMode {
        NONE, ABSOLUTE, RELATIVE
    }

    public interface DocumentLoadListener {
        void onDocumentLoaded();
    }

    /** What receives the view's touch and scale events. */
    public interface ToolManager {
        boolean onSingleTapConfirmed(MotionEvent e);
    }

    private final List<DocumentLoadListener> mDocumentLoadListeners = new ArrayList<>();
    private PDFDoc mDoc;
    private ToolManager mToolManager;
    private double mZoom = 1;
    private final GestureDetector mGestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return mToolManager != null && mToolManager.onSingleTapConfirmed(e);
        }
    });

    public PDFViewCtrl(Context context) {
        super(context);
    }

    public PDFViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event);
    }

    /** The topmost link on the shown page under the view's point (x, y), or null. */
    public Annot getAnnotationAt(int x, int y) throws PDFNetException {
        Page page = mDoc == null ? null : mDoc.getPage(1);
        if (page == null) {
            return null;
        }
        double scale = Math.min(getWidth() / page.getPageWidth(), getHeight() / page.getPageHeight());
        double pageX = (x - (getWidth() - page.getPageWidth() * scale) / 2) / scale;
        double pageY = page.getPageHeight() - (y - (getHeight() - page.getPageHeight() * scale) / 2) / scale;
        for (int i = page.getNumAnnots() - 1; i >= 0; i--) {
            Annot annot = page.getAnnot(i);
            if (annot instanceof Link && ((Link) annot).getRect().contains(pageX, pageY)) {
                return annot;
            }
        }
        return null;
    }

    public void setDoc(PDFDoc doc) throws PDFNetException {
        mDoc = doc;
        for (DocumentLoadListener listener : new ArrayList<>(mDocumentLoadListeners)) {
            listener.onDocumentLoaded();
        }
    }

    public PDFDoc getDoc() {
        return mDoc;
    }

    public void closeDoc() {
        mDoc = null;
    }

    public void addDocumentLoadListener(DocumentLoadListener listener) {
        mDocumentLoadListeners.add(listener);
    }

    public void removeDocumentLoadListener(DocumentLoadListener listener) {
        mDocumentLoadListeners.remove(listener);
    }

    public void setToolManager(ToolManager toolManager) {
        mToolManager = toolManager;
    }

    public ToolManager getToolManager() {
        return mToolManager;
    }

    public void closeTool() {
    }

    public void docLock(boolean cancelThreads) throws PDFNetException {
    }

    public boolean docTryLock(int milliseconds) {
        return true;
    }

    public void docUnlock() {
    }

    public double getZoom() {
        return mZoom;
    }

    public boolean setZoom(double zoom) {
        mZoom = zoom;
        return true;
    }

    public void setZoomLimits(ZoomLimitMode mode, double min, double max) throws PDFNetException {
    }

    public double getCanvasWidth() {
        return getWidth();
    }

    public double getCanvasHeight() {
        return getHeight();
    }

    public void setPageViewMode(PageViewMode mode) {
    }

    public void setPagePresentationMode(PagePresentationMode mode) {
    }

    public void setPageSpacing(int horizontalCol, int verticalCol, int horizontalPad, int verticalPad) throws PDFNetException {
    }

    public void setClientBackgroundColor(int r, int g, int b, boolean transparent) {
    }

    public void setupThumbnails(boolean useEmbedded, boolean generateAtRuntime, boolean useDiskCache, int thumbMaxSidePixels,
                                long maxAbsoluteCacheSize, double maxPercentageCacheSize) throws PDFNetException {
    }

    public void setRenderedContentCacheSize(long maxBytes) {
    }

    public void setBuiltInPageSlidingEnabled(boolean enabled) {
    }

    public void setLongPressEnabled(boolean enabled) {
    }

    public void setAntiAliasing(boolean enabled) throws PDFNetException {
    }

    public void setImageSmoothing(boolean enabled) throws PDFNetException {
    }

    public void setCaching(boolean enabled) throws PDFNetException {
    }

    public void setDirectionalLockEnabled(boolean enabled) {
    }

    public void requestRendering() {
    }

    public void cancelRendering() {
    }

    public void waitForRendering() {
    }

    public void update() {
    }

    public void purgeMemory() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mDocumentLoadListeners.clear();
        mDoc = null;
    }
}
