/*
 * Produces a Bitmap from an orientation value and a flip flag.
 */
package smedia.sdk;

import android.graphics.Bitmap;

public interface BitmapSource {
    Bitmap createBitmap(int orientation, int flipFlag);
}
