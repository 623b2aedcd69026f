/*
 * Describes a labelled, typed area of an image by its bounding rectangle.
 */
package smedia.sdk;

import android.graphics.Rect;

public interface ImageRegion {
    String getLabel();
    int getType();
    Rect getBounds();
}
