/*
 * Text row that shows a byline string, using TextViewComponent's text holder styled by the
 * TextStyle given to the constructor.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import app.article.rows.TextStyle;

public class BylineRow extends BaseComponentRow {

    String text;

    public BylineRow(Context context, String byline, TextStyle listener) {
        super(context, SectionType.BYLINE, R.layout.row_byline, listener);
        text = byline;
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // The cast holds because newViewHolder always builds a TextViewHolder for this row.
        TextViewComponent.TextViewHolder textViewHolder = (TextViewComponent.TextViewHolder) holder;
        textViewHolder.rowTextView.setText(text);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View inflatedView) {
        return new TextViewComponent.TextViewHolder(inflatedView, titleStyle);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }
}
