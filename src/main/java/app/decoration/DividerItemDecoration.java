/*
 * Draws a divider under each RecyclerView row except the last. getItemOffsets reserves height
 * pixels below those rows, and onDraw paints a rectangle into that gap between the parent's left
 * and right padding. The two methods use the same position test, so the gap and the line stay in
 * step.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.cairnspost.R;

/** A thin divider line below every row of a vertical list but the last. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public DividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.match_center_divider_color));
        // One density-independent pixel rounded to whole pixels with a floor of 1. For example,
        // density 2.75 gives 3, and density 0.4 rounds to 0 but becomes 1.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter position is itemCount - 1, so it fails this test and gets no bottom
        // offset.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) outRect.bottom = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) continue;
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
