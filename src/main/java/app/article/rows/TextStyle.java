/*
 * Holds text size, font, colours and line spacing, and copies them onto a TextView in applyTo.
 * Zero or null in any setting means the view's current value is left alone, so a style can change
 * only some attributes. The constructors only fill fields, and applyTo can be called on any number
 * of views.
 */
package app.article.rows;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import app.ui.TypefaceCache;

import java.io.Serializable;

/**
 * Text view style / font / size etc.
 */

public class TextStyle implements Serializable {

    private float lineSpacing;

    private int size;
    private int color;
    private int sizeOffset;
    private int backgroundColor;
    private int linkColor;

    private String fontName;

    public TextStyle(Context context, String name, int size, int sizeOffset,
                     int color, int backoundColor, Drawable drPlaceHolder, Drawable drLogoEdition, float lineSpacing) {
        this.fontName = name;
        this.sizeOffset = size;
        this.size = sizeOffset;
        this.color = color;
        this.backgroundColor = backoundColor;
        this.lineSpacing = lineSpacing;
    }

    public TextStyle(Context context, int sizeOffset, String name, int size, int color, int backgroundColor,
                     Drawable drPlaceHolder, Drawable drLogoEdition) {
        this.fontName = name;
        this.sizeOffset = sizeOffset;
        this.size = size;
        this.color = color;
        this.backgroundColor = backgroundColor;
    }

    public TextStyle(Context context, int sizeOffset, String name, int size, int color, int linkColor, int backgroundColor,
                              Drawable drPlaceHolder, Drawable drLogoEdition, float lineSpacing) {
        this.fontName = name;
        this.sizeOffset = sizeOffset;
        this.size = size;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.linkColor = linkColor;
        this.lineSpacing = lineSpacing;
    }

    public void applyTo(TextView view, int fontSizeOffset) {
        if (view == null) {
            return;
        }

        // A positive sizeOffset takes precedence and has the caller's fontSizeOffset added;
        // otherwise size is used unchanged. Example: sizeOffset 30 with fontSizeOffset 4 gives 34;
        // sizeOffset 0 with size 28 gives 28 whatever fontSizeOffset is. The size is applied in
        // pixels, not sp.
        int textSize = sizeOffset > 0 ? sizeOffset + fontSizeOffset : size;
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (fontName != null) {
            Typeface typeface = TypefaceCache.getTypefaceFromAsset(view.getContext(), fontName);
            view.setTypeface(typeface);
        }

        if (color != 0) {
            view.setTextColor(color);
        }

        if (backgroundColor != 0) {
            view.setBackgroundColor(backgroundColor);
        }

        if (lineSpacing > 0) {
            view.setLineSpacing(0, lineSpacing);
        }

        if (linkColor != 0) {
            view.setLinkTextColor(linkColor);
        }
    }

}
