/*
 * Shows the posted-time text exactly as given, with no formatting. It borrows TextViewComponent's
 * holder, so the layout needs the rowText view, and the title style is applied there with the
 * value 2.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.rows.TextStyle;

import com.sylavel.api.article.R;

/**
 * Displays the time a story was posted.
 */
public class TimePostedComponent extends BaseComponentRow {

    public TimePostedComponent(Context context, String timePosted, TextStyle titleStyle) {
        super(context, SectionType.TIME_POSTED, R.layout.row_timeposted, titleStyle);
        this.timePosted = timePosted;
    }

    /**
     * Set once by the constructor and written unchanged into the view on every bind.
     */
    String timePosted;

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TextViewComponent.TextViewHolder vh = (TextViewComponent.TextViewHolder) holder;
        vh.rowTextView.setText(timePosted);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new TextViewComponent.TextViewHolder(view, titleStyle);
    }
}
