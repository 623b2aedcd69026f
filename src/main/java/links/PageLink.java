package links;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import pdf.render.Displayable;

/**
 * A tap region drawn on a page (Gen A reader): the page database's box, its bounds in the drawn
 * patch once drawn, and how it is outlined.
 */
public abstract class PageLink {
    private final Displayable displayable;
    private Rect bounds;
    private final Paint paint = new Paint();

    protected PageLink(Context context, Displayable displayable, int color) {
        this.displayable = displayable;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(color);
    }

    public Displayable getDisplayable() {
        return displayable;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void draw(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, paint);
    }

    static int translucent(int color) {
        return Color.argb(140, Color.red(color), Color.green(color), Color.blue(color));
    }
}
