/*
 * Reads the screen width in raw pixels from the context's display metrics.
 */
package app.herald;

import android.content.Context;

/** Screen measures in pixels. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
