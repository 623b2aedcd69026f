package app.article.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Holds a title and a body text style.
 */

public class TextStylePair extends TextStyle {

    /**
     * Title and body styles layered on the base style; both are null until set.
     */
    private TextStyle titleStyle;
    private TextStyle bodyStyle;

    /**
     * Arguments go unchanged to the eight-argument TextStyle constructor, under its parameter names.
     */
    public TextStylePair(Context context, int sizeOffset, String typeface, int size, int color, int backgroundColor,
                         Drawable brokenImageDrawable, Drawable titlePlaceHolder) {
        super(context, sizeOffset, typeface, size, color, backgroundColor, brokenImageDrawable, titlePlaceHolder);
    }

    public TextStyle getTitleStyle() {
        return titleStyle;
    }

    public TextStyle getBodyStyle() {
        return bodyStyle;
    }

    public void setTitleStyle(TextStyle titleStyle) {
        this.titleStyle = titleStyle;
    }

    public void setBodyStyle(TextStyle bodyStyle) {
        this.bodyStyle = bodyStyle;
    }
}
