/*
 * Stand-in for the smedia reader view (com.artifex.mupdf.android.SmediaReaderView, not served): the
 * ReaderView of one issue, zooming to an article's headline box.
 */
package com.artifex.mupdf.android;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import smedia.sdk.EventLogger;

public class SmediaReaderView extends ReaderView {
    private final String newsfeedId;
    private Rect zoomRect;

    public SmediaReaderView(Context context, String newsfeedId, int page, EventLogger logger) {
        super(context);
        this.newsfeedId = newsfeedId;
    }

    public String getNewsfeedId() {
        return newsfeedId;
    }

    /** Scales the page so the headline box fills the width and scrolls it to the top left. */
    public void zoomWithTitleRect(int orientation, Rect rect) {
        if (rect == null) return;
        zoomRect = new Rect(rect);
        View page = getDisplayedView();
        if (page != null && rect.width() > 0 && getWidth() > 0) {
            mScale = Math.max(1f, getWidth() / (float) rect.width());
            page.setPivotX(0);
            page.setPivotY(0);
            page.setScaleX(mScale);
            page.setScaleY(mScale);
            cvLeft = (int) (-rect.left * mScale);
            cvTop = (int) (-rect.top * mScale);
            page.setTranslationX(cvLeft);
            page.setTranslationY(cvTop);
        }
    }

    public Rect getZoomRect() {
        return zoomRect;
    }
}
