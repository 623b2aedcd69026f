package com.sylavel.api.article.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The article's text view: its size and typeface are set by the article's text styles. With no text it draws
 * nothing, not even its background (a video's length tag stays unseen on a picture).
 */
public class ScaledTextSizeTextView extends AppCompatTextView {
    public ScaledTextSizeTextView(Context context) {
        super(context);
    }

    public ScaledTextSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledTextSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        if (length() > 0) {
            super.draw(canvas);
        }
    }
}
