/*
 * Forwards each scroll change to the one registered listener, together with the view and its new x
 * and y, so another view can be scrolled to match.
 */
package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scrolling, so that a header and its rows scroll together.
 */
public class StickyHeaderHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollListener {
        void onScrollChanged(HorizontalScrollView scrollView, int scrollX, int scrollY);
    }

    private ScrollListener scrollListener;

    public StickyHeaderHorizontalScrollView(Context context) {
        super(context);
    }

    public StickyHeaderHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /** Stops a fling in progress. */
    public void stop() {
        fling(0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees the view already at its new offset.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t);
        }
    }
}
