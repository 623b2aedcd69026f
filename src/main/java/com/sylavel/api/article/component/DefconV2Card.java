package com.sylavel.api.article.component;

import android.content.Context;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.NewsStory;

import app.article.rows.TextStyle;

/** The breaking-news card of the newer section fronts: a DefconCard. */
public class DefconV2Card extends DefconCard {
    public DefconV2Card(Context context, NewsStory story, TextStyle textStyle) {
        super(context, story, R.layout.section_item_defcon, textStyle);
    }
}
