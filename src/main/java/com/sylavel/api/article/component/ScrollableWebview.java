package com.sylavel.api.article.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web view that scrolls its own content only when asked to; otherwise it passes the scroll to
 * the list that holds it.
 */
public class ScrollableWebview extends WebView {
    private boolean scrollable;

    public ScrollableWebview(Context context) {
        super(context);
    }

    public ScrollableWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
