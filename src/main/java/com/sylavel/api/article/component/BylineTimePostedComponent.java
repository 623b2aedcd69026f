/*
 * Renders a row with an optional byline, a date string and an optional subscriber badge. The
 * constructor stores the three values, and newViewHolder looks up the three text views and applies
 * the title style to each when one is given. bindViewHolder writes the values into those views and
 * hides the byline or the badge view when there is nothing to show. The badge is rebuilt on every
 * bind from the holder's own context and line height.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.article.rows.TextStyle;

import com.sylavel.api.article.R;

public class BylineTimePostedComponent extends BaseComponentRow {

    private String byline;
    private String dateUpdated;
    private boolean subscribeOnly;

    public BylineTimePostedComponent(Context context, String byline, String dateUpdated, TextStyle titleStyle, boolean subscribeOnly ) {
        super(context, SectionType.LOGO_BYLINE_TIME_POSTED, R.layout.row_logo_byline_time, titleStyle);
        this.byline = byline;
        this.dateUpdated = dateUpdated;
        this.subscribeOnly = subscribeOnly;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    /**
     * Builds two spaces followed by "Subscriber only". An ImageSpan replaces the first space with
     * the icon, and the second space stays as a gap before the text. The icon is scaled to size by
     * size pixels, so passing the line height makes it as tall as one line of text.
     */
    private SpannableStringBuilder createSubscriberBadge(Context context, int size) {
        SpannableStringBuilder badge = new SpannableStringBuilder("  ");

        Drawable plusRewardBadge = ContextCompat.getDrawable(context, R.drawable.ic_plus_rewards);
        plusRewardBadge.setBounds(0, 0, size, size);

        badge.setSpan(new ImageSpan(plusRewardBadge, ImageSpan.ALIGN_BASELINE), 0, 1, 0);
        badge.append("Subscriber only");

        return badge;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View v) {
        return new BylineViewHolder(v, titleStyle);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        BylineViewHolder viewHolder = (BylineViewHolder) holder;

        // Visibility is set in both branches because a recycled holder may still be GONE or
        // VISIBLE from the row it showed before.
        if (byline == null) {
            viewHolder.bylineView.setVisibility(View.GONE);
        } else {
            viewHolder.bylineView.setText(byline);
            viewHolder.bylineView.setVisibility(View.VISIBLE);
        }

        viewHolder.dateView.setText(dateUpdated);

        if(subscribeOnly) {
            viewHolder.subscribeTextView.setText(
                    createSubscriberBadge(viewHolder.itemView.getContext(), viewHolder.subscribeTextView.getLineHeight())
            );
            viewHolder.subscribeTextView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.subscribeTextView.setVisibility(View.GONE);
        }
    }

    public static class BylineViewHolder extends RecyclerView.ViewHolder {
        TextView bylineView;
        TextView subscribeTextView;
        TextView dateView;

        public BylineViewHolder(View itemView, TextStyle titleStyle) {
            super(itemView);
            bylineView = (TextView) itemView.findViewById(R.id.byline);
            subscribeTextView = (TextView) itemView.findViewById(R.id.subscribeText);
            dateView = (TextView) itemView.findViewById(R.id.dateUpdated);
            if (titleStyle != null) {
                titleStyle.applyTo(bylineView, 0);
                titleStyle.applyTo(dateView, 0);
                titleStyle.applyTo(subscribeTextView, 0);
            }
        }

    }

}
