/*
 * A thumbnail row that adds a standfirst line under the inherited thumbnail content, coloured by a
 * colour string given at construction. Galleries instead show their description in the default
 * text colour.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.rows.TextStyle;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

public class StandfirstThumbnailRow extends ThumbnailRow {

    private int standfirstColor = Color.BLACK;

    public StandfirstThumbnailRow(Context context, NewsStory story, TextStyle textStyle, String color) {
        super(context, story, SectionType.SECTION_THUMBNAIL_STANDFIRST, R.layout.section_row_thumbnail_standfirst, textStyle);
        // An empty, null or unparsable colour keeps the default black. Parse errors are logged and
        // not rethrown.
        try {
            if (!TextUtils.isEmpty(color)) {
                standfirstColor = Color.parseColor(color);
            }
        } catch (Exception ex) {
            Log.e("SectionRowThumbnailSF", "Could not parse color", ex);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        super.bindViewHolder(holder);
        // The standfirst is filled only when the holder is a ThumbnailViewHolder whose layout has
        // a standfirst view.
        if (!(holder instanceof ThumbnailViewHolder)) {
            return;
        }
        ThumbnailViewHolder h = (ThumbnailViewHolder) holder;

        if (h.standfirst != null) {
            if (story instanceof ImageGallery) {
                h.standfirst.setText(story.getDescription());
                applyDefaultTextColor(h.standfirst);
            } else {
                // Stories that are not galleries get kicker-style spans in the parsed colour.
                bindKickerSpans(context, story, h.standfirst, standfirstColor);
            }
        }
    }
}
