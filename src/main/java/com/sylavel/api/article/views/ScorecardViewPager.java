/*
 * Lets a ViewPager report taps: each touch event goes to a gesture detector before normal
 * dispatch, and a single tap passes the current page's index to the listener, if one is set.
 */
package com.sylavel.api.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the scorecard widgets: a ViewPager that tells a listener which page was tapped.
 */
public class ScorecardViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;
    private final GestureDetector taps;

    public ScorecardViewPager(Context context) {
        this(context, null);
    }

    public ScorecardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The position is the pager's current item, not worked out from where the tap
                // landed.
                if (listener != null) listener.onItemClick(getCurrentItem());
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches and consumes nothing, so swiping still works.
        taps.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
