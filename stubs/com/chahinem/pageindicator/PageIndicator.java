// Stand-in for com.chahinem:pageindicator's PageIndicator (a JCenter-era library, not served): the dots view
// that follows a pager. Called members only.
package com.chahinem.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {
    private int position;

    public PageIndicator(Context context) { super(context); }

    public PageIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void swipeNext() { position++; invalidate(); }

    public void swipePrevious() { if (position > 0) position--; invalidate(); }
}
