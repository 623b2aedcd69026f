package com.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header rows above its items. Each header fills one row: it takes the first of
 * the row's numColumns positions, measured to the grid's width so it spans the row, and blank
 * cells of its height the rest, so item positions start after headers * numColumns.
 */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<>();
    private ListAdapter realAdapter;
    private HeaderAdapter wrapper;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        refreshHeaders();
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public void refreshHeaders() {
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public ListAdapter getRealAdapter() {
        return realAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        realAdapter = adapter;
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter realAdapter;

        HeaderAdapter(ListAdapter realAdapter) {
            this.realAdapter = realAdapter;
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        // The real adapter's changes (a new highlight) reach the grid through the wrapper's observers.
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            realAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            realAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return headerCells() + realAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : realAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : realAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && realAdapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return realAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : realAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return realAdapter.getView(position - headerCells(), convertView, parent);
            }
            View header = headers.get(position / columns());
            // One cell holds each header for good: a measure pass asking for it again gets that same cell.
            if (position % columns() == 0 && header.getParent() instanceof HeaderCell) return (View) header.getParent();
            HeaderCell cell = new HeaderCell(parent.getContext(), header);
            if (position % columns() == 0) {
                if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
                cell.addView(header);
            }
            return cell;
        }
    }

    /** A cell of a header row: the one holding the header spans the grid, the others take its height. */
    private class HeaderCell extends FrameLayout {
        private final View header;

        HeaderCell(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (header.getParent() == this) {
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(header.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }
}
