package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns; with includeEdge the outer edges
 * get the same gap. A cell's column and width come from its span, so a cell spanning the whole
 * row (the phone's hero and carousel) is spaced like a row of its own on either device.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean isTablet) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = params.getSpanIndex();
        int end = column + Math.max(1, params.getSpanSize());
        boolean firstRow = parent.getChildAdapterPosition(view) < spanCount && column == parent.getChildAdapterPosition(view);

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = end * spacing / spanCount;
            if (firstRow) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - end * spacing / spanCount;
            if (!firstRow) outRect.top = spacing;
        }
    }
}
