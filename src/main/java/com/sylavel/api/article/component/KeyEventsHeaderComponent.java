/*
 * Renders a key-events header row with a title and an image that appears for one specific header
 * only. The constructor stores the header text, and bindViewHolder sets it as the title and
 * compares it with the key_livefeed string resource to show or hide the image.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.TypefaceCache;

import com.sylavel.api.article.R;

public class KeyEventsHeaderComponent extends BaseComponentRow {

    public KeyEventsHeaderComponent(Context context, String header) {
        super(context, SectionType.ROLLING_COV_KEYEVENTS_HEADER, R.layout.row_rolcov_keyevents_header, null);
        this.header = header;
    }

    String header;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        KeyEventsHeaderViewHolder vh = (KeyEventsHeaderViewHolder) holder;
        vh.titleView.setText(header);

        // The comparison is exact and case-sensitive against the resource as resolved for the
        // current configuration, and header must not be null or equals throws.
        if(header.equals(context.getString(R.string.key_livefeed))){
            vh.liveFeedImageView.setVisibility(View.VISIBLE);
        }else{
            vh.liveFeedImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new KeyEventsHeaderViewHolder(view);
    }

    public static class KeyEventsHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView liveFeedImageView;


        public KeyEventsHeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            liveFeedImageView = (ImageView) view.findViewById(R.id.liveFeedImage);
            // The title font is an asset whose file name comes from a string resource, loaded
            // through TypefaceCache once per created holder.
            titleView.setTypeface(TypefaceCache.getTypefaceFromAsset(view.getContext(), view.getContext().getString(R.string.font_roboto_bold)));
        }
    }
}
