/*
 * Collects article component settings one setter at a time and hands them all to an
 * ArticleComponentSet in a single constructor call. Each setter stores its argument unchanged and
 * returns the same builder, so calls can be chained in any order, and a later call to the same
 * setter replaces the earlier value. Nothing is checked on the way in: null strings, a null
 * context and negative numbers are kept as given. build reads the fields as they stand at that
 * moment and can be called more than once.
 */
package app.article.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sylavel.api.article.component.ArticleComponentSet;

public class ComponentBuilder {
    /**
     * The String fields, the context and the placeholder start as null, and build passes null for
     * any of them that was never set.
     */
    private String headline;
    private String summary;
    private String caption;
    private String kicker;
    private String trailer;
    private String bodyText;
    private String credit;
    private String byline;
    private String alt;
    private String imageUrl;
    private String label;
    private String footer;
    private String subtitle;
    private Context context;
    /**
     * The int fields default to 0 and lineSpacing to 0f, so an unset number reaches
     * ArticleComponentSet as zero, with nothing to mark it as unset.
     */
    private int paddingTop;
    private int paddingBottom;
    private int flags;
    private int color;
    private int maxLines;
    private int gravity;

    private int width;
    private int height;
    private int spacing;
    private int badge;
    private int iconRes;
    private int iconSize;
    private int priority;
    private int elevation;
    private int columnSpan;
    private int index;
    private int style;
    private int layout;
    private int order;
    private int extraCount;
    private int borderColor;
    private int border;
    private int margin;
    private int textColor;
    private int backgroundColor;
    private int minHeight;
    private int textSize;
    private int dividerColor;

    private float lineSpacing;

    private Drawable placeholder;

    /**
     * Every field keeps its Java default until a setter assigns it.
     */
    public ComponentBuilder() {}

    public ComponentBuilder setHeadline(String headline) {
        this.headline = headline;
        return this;
    }

    public ComponentBuilder setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public ComponentBuilder setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public ComponentBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public ComponentBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }
    public ComponentBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Arguments are matched by position, not by name, and their order here differs from the field
     * order above. Because most of them are int, swapping two still compiles, so a new value must
     * go exactly where ArticleComponentSet expects it. Each call makes a new set. Setter calls
     * made afterwards change only the builder, not sets already built, and the builder keeps its
     * values for further builds.
     */
    public ArticleComponentSet build() {
        return new ArticleComponentSet(context, headline, summary, caption, kicker, trailer,
                bodyText, credit, columnSpan, paddingBottom, elevation, maxLines, margin,
                priority, gravity, minHeight, paddingTop, textSize, spacing, textColor, backgroundColor,
                dividerColor, iconSize, border, borderColor, placeholder, lineSpacing,
                badge, byline, index, style, alt, layout, height, imageUrl, width, color, label,
                flags, order, footer, iconRes, subtitle, extraCount);
    }

    public ComponentBuilder setCaption(String caption) {
        this.caption = caption;
        return this;
    }

    /**
     * This is the only float setting; build passes 0f when it was never set.
     */
    public ComponentBuilder setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public ComponentBuilder setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public ComponentBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public ComponentBuilder setTrailer(String trailer) {
        this.trailer = trailer;
        return this;
    }

    public ComponentBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ComponentBuilder setKicker(String kicker) {
        this.kicker = kicker;
        return this;
    }

    public ComponentBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ComponentBuilder setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public ComponentBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ComponentBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ComponentBuilder setFooter(String footer) {
        this.footer = footer;
        return this;
    }

    public ComponentBuilder setOrder(int order) {
        this.order = order;
        return this;
    }

    /**
     * The context is kept by reference from this call until the builder is discarded, and it is
     * passed straight into every build.
     */
    public ComponentBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ComponentBuilder setByline(String byline) {
        this.byline = byline;
        return this;
    }

    public ComponentBuilder setIndex(int index) {
        this.index = index;
        return this;
    }

    public ComponentBuilder setBadge(int badge) {
        this.badge = badge;
        return this;
    }

    public ComponentBuilder setBorder(int border) {
        this.border = border;
        return this;
    }

    public ComponentBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ComponentBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ComponentBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ComponentBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ComponentBuilder setAlt(String alt) {
        this.alt = alt;
        return this;
    }

    public ComponentBuilder setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public ComponentBuilder setStyle(int style) {
        this.style = style;
        return this;
    }
}
