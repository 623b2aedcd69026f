/*
 * Stand-in for the MuPDF viewer's ReaderView (com.artifex.mupdf.android.ReaderView, not served): shows
 * one page view from its adapter at a time, turns pages by swipe, and tells subclasses about page
 * moves and taps.
 */
package com.artifex.mupdf.android;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {
    public interface ViewMapper {
        void applyToView(View view);
    }

    public int cvLeft;
    public int cvTop;
    /**
     * Never changed in this stub, which shows one page with no zoom. MuPDF's ReaderView scales
     * pages on pinch and keeps neighbouring pages laid out as children.
     */
    public float mScale = 1f;
    private Adapter adapter;
    private int current = -1;
    private View displayed;
    private final GestureDetector gestures;

    public ReaderView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTapMainDocArea();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    setDisplayedViewIndex(current + (vx < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = -1;
        removeAllViews();
        displayed = null;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public int getDisplayedViewIndex() {
        return Math.max(current, 0);
    }

    public View getDisplayedView() {
        return displayed;
    }

    public void setDisplayedViewIndex(int index) {
        if (adapter == null || adapter.getCount() == 0) return;
        index = Math.max(0, Math.min(index, adapter.getCount() - 1));
        if (index == current && displayed != null) return;
        current = index;
        View view = adapter.getView(index, displayed, this);
        if (view != displayed) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            displayed = view;
        }
        cvLeft = view.getLeft();
        cvTop = view.getTop();
        onMoveToChild(index);
    }

    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < getChildCount(); i++) mapper.applyToView(getChildAt(i));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onDocMotion();
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    protected void onMoveToChild(int i) {
    }

    protected void onDocMotion() {
    }

    protected void onTapMainDocArea() {
    }
}
