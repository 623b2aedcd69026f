/*
 * A ViewPager whose swiping can be switched off by a flag. While the flag is false, both touch
 * hooks return false without calling the ViewPager code, so the pager never takes or drags a
 * gesture and touches stay with its pages.
 */
package com.sollario.reader_sdk.component.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of a reader; swiping between pages can be turned off (while a page is zoomed).
 */
public class ReaderPager extends ViewPager {
    private boolean mPageSwipeEnabled = true;

    public ReaderPager(Context context) {
        super(context);
    }

    public ReaderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enablePageSwipe(boolean enabled) {
        mPageSwipeEnabled = enabled;
    }

    public boolean isPageSwipeEnabled() {
        return mPageSwipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is checked first, so super is skipped entirely while swiping is off and the
        // pager cannot steal the gesture from its child.
        return mPageSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPageSwipeEnabled && super.onTouchEvent(ev);
    }
}
