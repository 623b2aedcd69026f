/*
 * Full-width standfirst row that reuses the parent row's binding with its own layout and section
 * type, then applies the default text colour afterwards so that colour is the last one set on the
 * text view.
 */
package com.sylavel.api.article.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.NewsStory;

import app.article.rows.TextStyle;

public class FullWidthStandfirstSection extends TopicMoveListener {

	public FullWidthStandfirstSection(
			Context context, NewsStory story, TextStyle standfirstStyle) {
		super(context, story, SectionType.SECTION_FULLWIDTH_STANDFIRST, R.layout.section_row_fullwidth_standfirst, standfirstStyle);
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder) {
		super.bindViewHolder(holder);
        RowViewHolder viewHolder = (RowViewHolder) holder;

        applyDefaultTextColor(viewHolder.textView);
	}
}
