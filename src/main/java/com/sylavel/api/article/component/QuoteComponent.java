/*
 * Renders a quote given as HTML. It reuses TextViewComponent's holder, so its layout must contain
 * the rowText view that holder looks up. The HTML is parsed again on each bind rather than once in
 * the constructor.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.rows.TextStyle;

import com.sylavel.api.article.R;

public class QuoteComponent extends BaseComponentRow {
    private String quote;

    public QuoteComponent(Context ctx, String quote, TextStyle titleStyle) {
        super(ctx, SectionType.QUOTES, R.layout.row_quote, titleStyle);
        this.quote = quote;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new TextViewComponent.TextViewHolder(view, titleStyle);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TextViewComponent.TextViewHolder vh = (TextViewComponent.TextViewHolder) holder;
        // FROM_HTML_MODE_COMPACT exists only from Android N; older versions fall back to the
        // deprecated one-argument parser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vh.rowTextView.setText(Html.fromHtml(quote , Html.FROM_HTML_MODE_COMPACT));
        } else {
            vh.rowTextView.setText(Html.fromHtml(quote));
        }
    }
}
