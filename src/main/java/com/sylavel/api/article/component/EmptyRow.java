/*
 * A placeholder row that inflates a layout, wraps it in a holder with no extra references and
 * binds nothing, since it carries no data and no text style.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

public class EmptyRow extends BaseComponentRow {

    public EmptyRow(Context context, SectionType type, int layout) {
        super(context, type, layout, null);
    }

    /**
     * Uses the EMPTY section type and the row_empty layout.
     */
    public EmptyRow(Context context) {
        super(context, SectionType.EMPTY, R.layout.row_empty, null);
    }

    /**
     * Nothing to bind: the layout is shown as inflated.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
