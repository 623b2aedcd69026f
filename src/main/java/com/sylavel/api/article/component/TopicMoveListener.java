/*
 * Binds one story into a full-width list row with a title, an updated flag, a standfirst text and
 * metadata, then applies the theme. newViewHolder builds the RowViewHolder that bindViewHolder
 * later casts back, so the two must stay in step; the holder looks up its standfirst view by id
 * once, when it is made.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

import app.article.rows.TextStyle;
import app.ui.ArticleTextHelper;

/**
 * A section-front story row of title and standfirst in the full width of the list; subclasses give
 * the layout and colour the standfirst.
 */
public class TopicMoveListener extends ArticleCard {

    public TopicMoveListener(Context context, NewsStory story, SectionType sectionType, int layoutId, TextStyle textStyle) {
        super(context, story, sectionType, layoutId, textStyle);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // The cast holds only because newViewHolder made this holder; a holder of another type
        // throws ClassCastException.
        RowViewHolder viewHolder = (RowViewHolder) holder;
        bindTitle(story, viewHolder.titleView);
        bindUpdatedFlag(viewHolder.updatedFlag, story);
        // Galleries show their description with newlines stripped; every other story gets kicker
        // spans drawn in black.
        if (story instanceof ImageGallery) {
            viewHolder.textView.setText(ArticleTextHelper.stripNewlines(story.getDescription()));
        } else {
            bindKickerSpans(context, story, viewHolder.textView, android.graphics.Color.BLACK);
        }
        bindMetadata(viewHolder, story, false, 0);
        applyTheme(viewHolder);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View inflatedView) {
        return new RowViewHolder(inflatedView);
    }

    public static class RowViewHolder extends ArticleCard.ArticleViewHolder {
        public TextView textView;

        public RowViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.card_standfirst);
        }
    }
}
