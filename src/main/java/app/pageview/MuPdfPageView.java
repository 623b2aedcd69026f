/*
 * Supplies the page rendering for PageView2 by passing each patch request to a MuPDFCore, together
 * with the page number the base class holds. A full render goes through drawPage, and an
 * incremental render of an unchanged area goes through updatePage with the holder of the bitmap
 * already shown. The scale gesture callbacks return true and change nothing in the view. The
 * spread flag and page sizes from setUnevenPages are only stored.
 */
package app.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.ScaleGestureDetector;

import com.MuPDFCore;

import pdf.render.BitmapHolder;

import smedia.sdk.ImageZoomControl;

public class MuPdfPageView extends PageView2 implements ImageZoomControl, ScaleGestureDetector.OnScaleGestureListener {

    private final MuPDFCore core;
    private boolean unevenPages;
    private PointF leftPageSize, rightPageSize;

    public MuPdfPageView(Context context, MuPDFCore core, Point parentSize) {
        super(context, parentSize);
        this.core = core;
    }

    @Override
    protected Bitmap renderPatch(int maxX, int maxY, int patchX, int patchY, int patchWidth, int patchHeight) {
        // patchMin and patchMax come from setPatchParams and are passed on only while the flag is
        // set; otherwise two zero points are passed.
        if (patchBoundsSet) {
            return this.core.drawPage(this.page, maxX, maxY, patchX, patchY, patchWidth, patchHeight, patchMin, patchMax);
        } else {
            return this.core.drawPage(this.page, maxX, maxY, patchX, patchY, patchWidth, patchHeight, new PointF(0f, 0f), new PointF(0f, 0f));
        }
    }

    @Override
    protected Bitmap renderPatchWithCookie(BitmapHolder cookie, int maxX, int maxY, int patchX, int patchY, int patchWidth, int patchHeight) {
        // Reached from addHq's background task when the same area is redrawn, so the cookie still
        // holds the bitmap currently shown for that area.
        return this.core.updatePage(cookie, this.page, maxX, maxY, patchX, patchY, patchWidth, patchHeight);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    /** Marks a spread whose two pages differ in height, with both pages' sizes. */
    public void setUnevenPages(boolean uneven, PointF left, PointF right) {
        this.unevenPages = uneven;
        this.leftPageSize = left;
        this.rightPageSize = right;
    }

    @Override
    public void setPage(int page, PointF size) {
        super.setPage(page, size);
    }
}
