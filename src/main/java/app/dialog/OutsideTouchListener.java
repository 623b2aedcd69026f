/*
 * Lets a dialog respond to touches outside its content frame. onTouch rebuilds the content view's
 * bounds, shifted by the left and top of the rect given at construction, and tests the touch point
 * against them. A touch outside is copied, recast as an outside event and handed to the dialog's
 * own touch handling.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int left, top;
    private final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect frameRect) {
        this.dialog = dialog;
        left = frameRect.left;
        top = frameRect.top;

        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View frame = view.findViewById(android.R.id.content);
        // Example: content at left 0, an offset of 20 and width 100 give a hit range from x 20 to
        // 120.
        int leftAbs = frame.getLeft() + left;
        int rightAbs = leftAbs + frame.getWidth();
        int topAbs = frame.getTop() + top;
        int bottomAbs = topAbs + frame.getHeight();
        boolean isOverFrame = new RectF(leftAbs, topAbs, rightAbs, bottomAbs)
                .contains(event.getX(), event.getY());

        if (!isOverFrame) {
            MotionEvent copy = MotionEvent.obtain(event);
            copy.setAction(MotionEvent.ACTION_OUTSIDE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // below API 28 the dialog gets a down event placed just outside the touch slop
                copy.setAction(MotionEvent.ACTION_DOWN);
                // Minus slop minus one puts the point one pixel beyond the window touch slop, so
                // with a slop of 8 it lands at (-9, -9).
                copy.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            view.performClick();
            return dialog.onTouchEvent(copy);
        }

        // A touch inside the frame is not consumed, and normal dispatch continues.
        return false;
    }
}
