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
     * Arguments are forwarded by position to the eight-argument TextStyle constructor, whose
     * parameter order sets their meaning.
     */
    public TextStylePair(Context context, int size, String typeface, int titlePosition, int titleSize, int bodyLines,
                         Drawable brokenImageDrawable, Drawable titlePlaceHolder) {
        super(context, size, typeface, titlePosition, titleSize, bodyLines, brokenImageDrawable, titlePlaceHolder);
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
