/*
 * Joins two bitmaps into one image by placing the first at the left edge and the second directly
 * to its right, then returns the combined bitmap. When one input is missing, a white RGB_565
 * bitmap of the other's size takes its place. When both are missing, a fixed-size white ARGB_4444
 * bitmap is returned instead. After a successful join both inputs are recycled, so callers must
 * not draw them afterwards.
 */
package app.herald;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class BitmapJoiner {
    public static Bitmap joinSideBySide(Bitmap b1, Bitmap b2) {
        if (b1 == null && b2 == null) {
            // With both inputs null, no join happens and a blank white page of 1380 by 1843 pixels
            // is returned.
            Bitmap ret = Bitmap.createBitmap(1380, 1843, Bitmap.Config.ARGB_4444); // w,
            // h
            Canvas canvas = new Canvas(ret);
            canvas.drawColor(Color.WHITE);

            return ret;
        }
        try {
            if (null == b1) {
                b1 = Bitmap.createBitmap(b2.getWidth(), b2.getHeight(), Bitmap.Config.RGB_565);
                new Canvas(b1).drawColor(Color.WHITE);
            }
            if (null == b2) {
                b2 = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), Bitmap.Config.RGB_565);
                new Canvas(b2).drawColor(Color.WHITE);
            }
        } catch (IllegalStateException e) {
            // If a white filler cannot be created, the input that exists is returned on its own.
            e.printStackTrace();
            if (null == b1)
                return b2;
            else if (b2 == null)
                return b1;
            else
                return null;
        }
        int width;
        int height;
        // Both branches give the same result: the width is the sum of the two widths and the
        // height is the taller height. For example, 600x800 and 700x900 give 1300x900.
        if (b1.getWidth() > b2.getWidth()) {
            width = b1.getWidth() + b2.getWidth();
            height = Math.max(b1.getHeight(), b2.getHeight());
        } else {
            width = b1.getWidth() + b2.getWidth();
            height = Math.max(b1.getHeight(), b2.getHeight());
        }
        Bitmap comboBitmap = null;
        try {
            comboBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            Canvas comboImage = new Canvas(comboBitmap);

            comboImage.drawBitmap(b1, 0f, 0f, null);
            // The second image starts at x equal to the first image's width, so the two never
            // overlap. Below the shorter image nothing is painted.
            comboImage.drawBitmap(b2, b1.getWidth(), 0f, null);

            // Recycling happens only after both draws succeed. If allocation or drawing throws,
            // the error is caught and b1 is returned unrecycled, possibly as a white filler.
            b1.recycle();
            b2.recycle();
            b1 = comboBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return b1;
    }
}
