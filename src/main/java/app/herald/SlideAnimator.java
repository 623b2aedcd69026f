/*
 * Toggles a panel with a translate animation. slide reads the panel's visibility to choose a
 * direction, sets the final visibility at once and then animates the panel into place or back out.
 */
package app.herald;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides one of the reader's panels (menu, sections, thumbnails, clippings) in over the page or
 * out again: the panel shows when hidden and hides when shown.
 */
public class SlideAnimator {
    private static final long DURATION = 250;

    public SlideAnimator(Context context) {
    }

    public void slideHorizontally(View base, View panel) {
        slide(panel, true);
    }

    public void slideVertically(View base, View panel) {
        slide(panel, false);
    }

    private void slide(View panel, boolean horizontal) {
        // A panel that is INVISIBLE or GONE counts as hidden, so it gets shown.
        boolean show = panel.getVisibility() != View.VISIBLE;
        float from = show ? 1f : 0f;
        float to = show ? 0f : 1f;
        // Offsets are fractions of the panel's own size and are negative, so the panel moves to or
        // from the left or top. Showing runs from -1 to 0, and hiding runs from 0 to -1.
        TranslateAnimation animation = horizontal
                ? new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -from, TranslateAnimation.RELATIVE_TO_SELF, -to,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0)
                : new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -from, TranslateAnimation.RELATIVE_TO_SELF, -to);
        animation.setDuration(DURATION);
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        panel.startAnimation(animation);
    }
}
