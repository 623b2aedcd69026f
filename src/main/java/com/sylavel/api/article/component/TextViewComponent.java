/*
 * The constructor rewrites and parses the HTML once in formatHtml and keeps the result, so each
 * bind only sets the stored text. The holder enables link taps and applies the title style with
 * the value 2. QuoteComponent and TimePostedComponent reuse this holder.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.html.CustomTagHandler;
import app.article.rows.TextStyle;

import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;

/**
 * Displays a block of HTML text with clickable links.
 */
public class TextViewComponent extends BaseComponentRow {

    private CharSequence formattedText;
    private String html;

    public TextViewComponent(Context context, String html, TextStyle titleStyle, SectionType sectionType) {
        super(context, sectionType, R.layout.rowtextview, titleStyle);
        this.html = html;
        formatHtml();
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TextViewHolder vh = (TextViewHolder) holder;
        vh.rowTextView.setText(formattedText);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new TextViewHolder(view, titleStyle);
    }

    public void formatHtml() {
        if (this.html != null) {
            // Renaming span tags to span-tag-handler makes them tags that Html.fromHtml does not
            // know, so it passes them to CustomTagHandler, which receives the news_blue color.
            // Newlines then become br, opening p tags vanish and closing ones become br, and each
            // tab becomes four non-breaking spaces. For example, "a\n<p>b</p>\tc" becomes
            // "a<br>b<br>&nbsp;&nbsp;&nbsp;&nbsp;c". When html is null, formattedText stays null
            // and the view shows empty text.
            String newStr = html.replaceAll("<span", "<span-tag-handler").replaceAll("</span>", "</span-tag-handler>");
            html = newStr;
            formattedText = Html.fromHtml(newStr.replace("\n", "<br>")
                            .replaceAll("<p>", "")
                            .replaceAll("</p>", "<br>")
                            .replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;"),
                    null, new CustomTagHandler(context.getResources().getColor(R.color.news_blue)));
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public ScaledTextSizeTextView rowTextView;

        public TextViewHolder(View view, TextStyle titleStyle) {
            super(view);
            rowTextView = (ScaledTextSizeTextView) view.findViewById(R.id.rowText);
            rowTextView.setMovementMethod(new LinkMovementMethod());

            if (titleStyle != null) {
                titleStyle.applyTo(rowTextView, 2);
            }

        }
    }
}
