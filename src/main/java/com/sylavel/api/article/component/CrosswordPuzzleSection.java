/*
 * Article list row for the crossword puzzle card. It inflates its own layout, sets fixed typefaces
 * once per view holder, and on each bind puts a reward icon, sized to the line height, in front of
 * the localized daily label. The row reports itself as full width and clickable.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import app.article.rows.TextStyle;
import app.ui.TypefaceCache;

public class CrosswordPuzzleSection extends BaseComponentRow {
    
    /**
     * Set by the three-argument constructor or later through setDailyTitle; it stays null
     * otherwise.
     */
    private String dailyTitle;

    public CrosswordPuzzleSection(Context context, TextStyle style) {
        super(context, SectionType.SECTION_CROSSWORD,  R.layout.section_item_crossword_puzzle, style);
    }
    

    public CrosswordPuzzleSection(Context context, TextStyle style, String daily) {
        this(context, style);
        setDailyTitle(daily);
    }

    public static class CrosswordViewHolder extends RecyclerView.ViewHolder {
        public TextView dailyText;
        public TextView descriptionText;

        /**
         * Typefaces are applied once when the holder is created, so each later bind only has to
         * set the text.
         */
        public CrosswordViewHolder(View itemView) {
            super(itemView);
            dailyText = itemView.findViewById(R.id.puzzles_card_daily_text);
            descriptionText = itemView.findViewById(R.id.puzzles_card_desc);
            Context context = itemView.getContext();
            dailyText.setTypeface(TypefaceCache.getTypefaceFromAsset(context, context.getString(R.string.font_roboto_condensed_bold)));
            descriptionText.setTypeface(TypefaceCache.getTypefaceFromAsset(context, context.getString(R.string.font_roboto_regular)));
        }
    }
    
    public String getDailyTitle() {
		return dailyTitle;
	}

	public void setDailyTitle(String dailyTitle) {
		this.dailyTitle = dailyTitle;
	}

	@Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new CrosswordViewHolder(view);
    }

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder) {
		CrosswordViewHolder viewHolder = (CrosswordViewHolder) holder;
		// The two leading spaces make room for the icon: the first is covered by the image span
		// and the second separates the icon from the label.
		SpannableString spannedDaily = new SpannableString("  " + context.getString(R.string.games_daily));
		Drawable image = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_plus_rewards);
		// Bounds are square, one line height on each side. They are read from the view at bind
		// time, so the icon follows the current text size.
		image.setBounds(0, 0, viewHolder.dailyText.getLineHeight(), viewHolder.dailyText.getLineHeight());
        spannedDaily.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		viewHolder.dailyText.setText(spannedDaily);
	}

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
