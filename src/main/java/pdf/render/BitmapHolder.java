package pdf.render;

import android.graphics.Bitmap;

/**
 * Storing and holding bitmap. If there is already bitmap stored, it will be recycled, then
 * replaced by new bitmap.
 */

public class BitmapHolder
{
    private Bitmap              bitmap;

    public BitmapHolder()
    {
        bitmap = null;
    }

    /**
     * Drops the reference without recycling.
     */
    synchronized public void clear()
    {
        bitmap = null;
    }

    synchronized public Bitmap getBitmap()
    {
        return bitmap;
    }

    /**
     * The old bitmap is recycled unless it is the same instance or already recycled. Callers must
     * not keep using a replaced bitmap.
     */
    synchronized public void setBitmap(Bitmap bitmap)
    {
        if (this.bitmap != null && this.bitmap != bitmap && !this.bitmap.isRecycled())
        {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.bitmap = bitmap;
    }
}
