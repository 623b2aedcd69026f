/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open and report no pages, annotations are kept but
 * never drawn.
 */
package com.pdftron.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.pdftron.common.PDFNetException;

import java.util.ArrayList;
import java.util.List;

/** The PDF view: it holds a document and tells its load listeners when one is set; it draws nothing. */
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
    }

    private final List<DocumentLoadListener> mDocumentLoadListeners = new ArrayList<>();
    private PDFDoc mDoc;
    private ToolManager mToolManager;
    private double mZoom = 1;

    public PDFViewCtrl(Context context) {
        super(context);
    }

    public PDFViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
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
