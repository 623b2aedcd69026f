/*
 * Carries one patch render from addHq through its background and main-thread steps: view size,
 * patch rectangle, the holder that identifies the request, whether to render from scratch, and the
 * resulting bitmap.
 */
package app.pageview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import pdf.render.BitmapHolder;

class PatchTask {
    public BitmapHolder cookie;
    public Bitmap bitmap;
    public Point size;
    public Rect bounds;
    public boolean usesSimpleRender;

    public PatchTask(Point size, Rect bounds, BitmapHolder cookie, boolean usesSimpleRender) {
        this.cookie = cookie;
        this.bitmap = null;
        this.size = size;
        this.bounds = bounds;
        this.usesSimpleRender = usesSimpleRender;
    }
}
