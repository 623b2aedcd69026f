/*
 * Draws an AnimationDrawable frame by frame as an inline text span. The constructor posts a
 * FrameTicker on a Handler, and each tick notifies the listener, advances the frame index and
 * reposts itself after the frame duration. getDrawable reads that index, so every redraw shows
 * whatever frame the ticker has reached, sized to a square of the given pixel size.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

/**
 * An implementation of {@link DynamicDrawableSpan} that animates.
 */
public class AnimatedDrawableSpan extends DynamicDrawableSpan {

    private AnimationDrawable animation;
    private int frameDuration;
    private int frameCount;
    private FrameTicker ticker;
    private FrameListener listener;
    private final int size;

    /**
     * Created a {@link DynamicDrawableSpan} object that animates
     *
     * @param animation     {@link AnimationDrawable} that will be animated
     * @param verticalAlign vertical alignment: either {@link DynamicDrawableSpan#ALIGN_BOTTOM} or {@link DynamicDrawableSpan#ALIGN_BASELINE}
     * @param size          pixel size of drawable
     * @param frameDuration duration of each frame
     * @param animListener  frame listener to invalidate the view
     */
    public AnimatedDrawableSpan(AnimationDrawable animation, int verticalAlign, int size, int frameDuration, FrameListener animListener) {
        super(verticalAlign);
        this.animation = animation;
        this.listener = animListener;
        this.frameCount = animation.getNumberOfFrames();
        this.frameDuration = frameDuration;
        this.size = size;

        // new Handler() binds to the calling thread's Looper, so the span must be built on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        ticker = new FrameTicker(frameCount, handler, this.frameDuration, animListener);
        handler.post(ticker);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float startx, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int drawableHeight = b.getBounds().bottom;
        // Puts the drawable's bottom on the line bottom, and baseline alignment lifts it by the
        // font descent. Example: bottom 100, size 30 and descent 8 give transY 70, then 62.
        int transY = bottom - drawableHeight;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            transY -= fm.descent;
        }
        canvas.translate(startx, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = animation.getFrame(ticker.currentFrame);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }


    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Rect d = new Rect(0, 0, size, size);
        if (fm != null) {
            // Reserves size pixels above the baseline and none below, so a 30 pixel span sets
            // ascent and top to -30, and the returned width is also size.
            fm.ascent = -d.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return d.right;
    }

    private static final class FrameTicker implements Runnable {
        private Handler handler;
        private int delay;
        private int frameCount;
        WeakReference<FrameListener> listenerRef;
        public int currentFrame;

        public FrameTicker(int frameCount, Handler handler, int duration, FrameListener animListener) {
            this.handler = handler;
            delay = duration;
            listenerRef = new WeakReference<>(animListener);
            this.frameCount = frameCount;
        }

        @Override
        public void run() {
            // The listener is held weakly, and once it has been collected the ticker stops
            // reposting and the animation stays on its last frame.
            if (listenerRef.get() == null) {
                return;
            }
            listenerRef.get().onFrame();
            // Wraps to frame 0 after the last one so the animation loops, which needs frameCount
            // to be nonzero for the modulo.
            currentFrame = (currentFrame + 1) % frameCount;
            handler.postDelayed(this, delay);
        }
    }

    interface FrameListener {
        void onFrame();
    }
}
