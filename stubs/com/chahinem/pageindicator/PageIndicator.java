// Stand-in for com.chahinem:pageindicator's PageIndicator (a JCenter-era library, not served): the dots view
// that follows a pager. Called members only.
package com.chahinem.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one dot per pager page, centred across the view, with the current page dark. attachTo
 * keeps the position in step with the pager, and swipeNext and swipePrevious move it by hand.
 */
public class PageIndicator extends View {
    private int position;
    private ViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context) { super(context); }

    public PageIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void swipeNext() { position++; invalidate(); }

    public void swipePrevious() { if (position > 0) position--; invalidate(); }

    /** Follows the pager: one dot per page, the current one dark. */
    public void attachTo(ViewPager pager) {
        this.pager = pager;
        position = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int selected) {
                position = selected;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) return;
        int count = pager.getAdapter().getCount();
        float r = getHeight() / 4f;
        float step = r * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
        }
    }
}
