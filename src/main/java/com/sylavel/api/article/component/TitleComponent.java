/*
 * Renders a title string in a scaled text view. The constructor stores the text. newViewHolder
 * finds the view with id textview and applies the title style with the value 10 when one is given.
 * bindViewHolder writes the stored title into that view on each bind.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.rows.TextStyle;

import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;

/**
 * Displays a title.
 */
public class TitleComponent extends BaseComponentRow {
    
    private String title;

    public TitleComponent(Context context, String title, TextStyle titleStyle) {
        super(context, SectionType.TITLE, R.layout.textview_title, titleStyle);
        this.title = title;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private ScaledTextSizeTextView titleView;

        /**
         * Holder setup runs once per created view, so the style is applied only here and each bind
         * changes only the text.
         */
        public TitleViewHolder(View view, TextStyle titleStyle) {
            super(view);
            this.titleView = (ScaledTextSizeTextView) view.findViewById(R.id.textview);

            if (titleStyle != null) {
                titleStyle.applyTo(this.titleView, 10);
            }
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TitleViewHolder vh = (TitleViewHolder) holder;
        vh.titleView.setText(this.title);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new TitleViewHolder(view, titleStyle);
    }

}
