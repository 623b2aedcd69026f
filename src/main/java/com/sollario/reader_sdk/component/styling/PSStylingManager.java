/*
 * Chooses what to tint by view type: an ImageView's drawable, a TextView's text colour, or else
 * the background. A null view, drawable or background is skipped.
 */
package com.sollario.reader_sdk.component.styling;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tints an image view's drawable, or a text view's text, with a configured colour.
 */
public class PSStylingManager implements IStylingManager {
    @Override
    public void setViewTint(View view, int tintColor) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                // mutate() gives this drawable its own state, so the filter does not tint other
                // views sharing it; SRC_ATOP colours only its drawn pixels.
                drawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(tintColor);
        } else if (view != null && view.getBackground() != null) {
            view.getBackground().mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
