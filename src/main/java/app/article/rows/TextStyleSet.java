/*
 * Extends TextStyle with three optional sub-styles for title, caption and body, each null until
 * its setter is called. The set's own values come from the base constructor and can be applied
 * like any TextStyle. The sub-styles are only stored and returned here and are never applied by
 * this class.
 */
package app.article.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class TextStyleSet extends TextStyle {
    private TextStyle titleStyle;
    private TextStyle captionStyle;
    private TextStyle bodyStyle;

    /**
     * Arguments go unchanged to the eight-argument TextStyle constructor, under its parameter names.
     */
    public TextStyleSet(Context context, int sizeOffset, String name, int size, int color, int backgroundColor,
                        Drawable icon, Drawable kickerIcon) {
        super(context, sizeOffset, name, size, color, backgroundColor, icon, kickerIcon);
    }

    public TextStyle getCaptionStyle() {
        return captionStyle;
    }

    public TextStyle getBodyStyle() {
        return bodyStyle;
    }

    public TextStyle getTitleStyle() {
        return titleStyle;
    }

    public void setCaptionStyle(TextStyle captionStyle) {
        this.captionStyle = captionStyle;
    }

    public void setBodyStyle(TextStyle bodyStyle) {
        this.bodyStyle = bodyStyle;
    }

    public void setTitleStyle(TextStyle titleStyle) {
        this.titleStyle = titleStyle;
    }
}
