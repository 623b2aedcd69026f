package pdf.render;

import android.graphics.Rect;

/**
 * Interface that displayable objects implement.
 */
public interface Displayable
{
    Rect getBounds();
    String getPath();
    /**
     * The type is a plain int, so callers compare codes rather than an enum.
     */
    int getType();
} // interface Displayable
