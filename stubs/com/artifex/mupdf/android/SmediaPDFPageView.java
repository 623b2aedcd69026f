/*
 * Stand-in for the smedia page view (com.artifex.mupdf.android.SmediaPDFPageView, not served): one page
 * or spread of an issue, drawn from its page image, with the zoom controls the reader calls.
 */
package com.artifex.mupdf.android;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import smedia.sdk.EventLogger;
import smedia.sdk.ImageZoomControl;

public class SmediaPDFPageView extends PageView implements ImageZoomControl {
    private boolean pagesDiffer;
    private PointF leftSize;
    private PointF rightSize;
    private float zoom = 1f;

    public SmediaPDFPageView(Context context, SmediaMuPDFCore core, Point parentSize, EventLogger logger,
                             String password, int resolution) {
        super(context);
    }

    public void setPagesSizeDifferent(boolean differ, PointF left, PointF right) {
        pagesDiffer = differ;
        leftSize = left;
        rightSize = right;
    }

    public boolean arePagesSizeDifferent() {
        return pagesDiffer;
    }

    @Override
    public void addHq(boolean isZooming) {
        invalidate();
    }

    @Override
    public void removeHq() {
        invalidate();
    }

    @Override
    public void setScale(float scale) {
        zoom = scale;
    }

    @Override
    public void releaseBitmaps() {
        pageImage = null;
    }

    @Override
    public void releaseResources() {
        releaseBitmaps();
    }
}
