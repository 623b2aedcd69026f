/*
 * Section card row that shows a story's title, updated flag, metadata and standfirst text, using
 * ArticleCard's bind helpers. Galleries show their description with newlines removed; other
 * stories get kicker spans in the configured text colour. The holder sets the standfirst typeface
 * once, when it is created.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

import app.article.rows.TextStyle;
import app.ui.ArticleTextHelper;
import app.ui.TypefaceCache;

public class StandfirstRow extends ArticleCard {
    /**
     * Black unless the colour-string constructor is given a non-null value.
     */
    private int textColor = Color.BLACK;

    public StandfirstRow(Context context, NewsStory story, TextStyle listener) {
        super(context, story, SectionType.SECTION_STANDFIRST, R.layout.section_item_standfirst, listener);
    }

    /**
     * @param textColor the desired text color in #AARRGGBB
     */
    public StandfirstRow(Context context, NewsStory story, TextStyle listener, String textColor) {
        super(context, story, SectionType.SECTION_STANDFIRST, R.layout.section_item_standfirst, listener);

        // A null string keeps black; for example, "#FF336699" gives an opaque blue-grey, and an
        // unparseable string makes Color.parseColor throw IllegalArgumentException.
        if (textColor != null) {
            this.textColor = Color.parseColor(textColor);
        }


    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        StandfirstViewHolder standfirstViewHolder = (StandfirstViewHolder) holder;

        bindTitle(story, standfirstViewHolder.titleView);

        bindUpdatedFlag(standfirstViewHolder.updatedFlag, story);

        // The gallery branch ignores textColor; only the kicker spans use it.
        if (story instanceof ImageGallery) {
            standfirstViewHolder.standfirst.setText(ArticleTextHelper.stripNewlines(story.getDescription()));
        } else {
            bindKickerSpans(context, story, standfirstViewHolder.standfirst, textColor);
        }

        bindMetadata(standfirstViewHolder, story, false, 0);

        applyDefaultTextColor(standfirstViewHolder.standfirst);

        applyTheme(standfirstViewHolder);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View inflatedView) {
        return new StandfirstViewHolder(inflatedView);
    }

    public static class StandfirstViewHolder extends ArticleCard.ArticleViewHolder {

        public TextView standfirst;

        public StandfirstViewHolder(View inflatedView) {
            super(inflatedView);
            standfirst = inflatedView.findViewById(R.id.standfirst_card_standfirst);
            Context context = inflatedView.getContext();
            standfirst.setTypeface(TypefaceCache.getTypefaceFromAsset(context, context.getString(R
                    .string.section_level_standfirst_font)));
        }
    }
}
