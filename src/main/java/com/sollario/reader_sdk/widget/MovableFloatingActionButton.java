package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Fab draggable floating action button.
 *
 * A simple implementation of Floating Action Button that allows drag by user.
 */
public class MovableFloatingActionButton extends FloatingActionButton
		implements View.OnTouchListener {

	/**
	 * Static, so all instances share it, and every init overwrites it with the touch slop for its
	 * own context.
	 */
	private static float CLICK_DRAG_TOLERANCE; // Often, there will be a slight, unintentional drag when the user taps the FAB, so we need to account for this.
	private static final String TAG = MovableFloatingActionButton.class.getSimpleName();

	private float downRawX, downRawY, dX, dY;
	private boolean mDragEnabled = true;

	public MovableFloatingActionButton(Context context) {
		super(context);
		init(context);
	}

	public MovableFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void disableDrag() {
		mDragEnabled = false;
	}

	public void enableDrag() {
		mDragEnabled = true;
	}

	/**
	 * Registered on itself in init. When dragging is enabled, down, move and up events are
	 * consumed here.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			if (mDragEnabled) {
				ViewGroup.MarginLayoutParams coords =
						(ViewGroup.MarginLayoutParams) view.getLayoutParams();

				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {

					downRawX = event.getRawX();
					downRawY = event.getRawY();
					// Keeps the offset between finger and view, so the view moves with its grab
					// point instead of jumping to the finger.
					dX = view.getX() - downRawX;
					dY = view.getY() - downRawY;
					return true; // Consumed

				} else if (action == MotionEvent.ACTION_MOVE) {

					int viewWidth = view.getWidth();
					int viewHeight = view.getHeight();

					View viewParent = (View) view.getParent();
					int parentWidth = viewParent.getWidth();
					int parentHeight = viewParent.getHeight();

					// Don't allow the FAB past the left hand side of the parent
					float newX = event.getRawX() + dX;
					// Margins act as the minimum gap to each parent edge. If the parent is smaller
					// than the view plus its margins, the max/min bound wins.
					newX = Math.max(coords.leftMargin, newX);
					// Don't allow the FAB past the right hand side of the parent
					newX = Math.min(parentWidth - viewWidth - coords.rightMargin, newX);

					// Don't allow the FAB past the top of the parent
					float newY = event.getRawY() + dY;
					newY = Math.max(coords.topMargin, newY);
					// Don't allow the FAB past the bottom of the parent
					newY = Math.min(
							parentHeight - viewHeight - coords.bottomMargin, newY);

					// A zero-duration animation moves the view at once through x/y, leaving the
					// layout params untouched.
					view.animate()
							.x(newX)
							.y(newY)
							.setDuration(0)
							.start();

					return true; // Consumed

				} else if (action == MotionEvent.ACTION_UP) {

					float upRawX = event.getRawX();
					float upRawY = event.getRawY();

					float upDX = upRawX - downRawX;
					float upDY = upRawY - downRawY;

					// Only the net travel from down to up counts. A drag that ends within the slop
					// of its start is treated as a click.
					if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE &&
							Math.abs(upDY) < CLICK_DRAG_TOLERANCE) { // A click

						// Called by hand because the down event was consumed, so normal click
						// handling would not run.
						return performClick();

					} else { // A drag
						notifyDragComplete();
						return true; // Consumed
					}

				} else {
					// Other actions such as cancel get default handling, and cancelling a drag
					// never calls notifyDragComplete.
					return super.onTouchEvent(event);
				}
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
		return super.onTouchEvent(event);

	}

	protected void init(Context context) {
		setOnTouchListener(this);
		ViewConfiguration vc = ViewConfiguration.get(context);
		CLICK_DRAG_TOLERANCE = vc.getScaledTouchSlop();
	}

	/**
	 * Called on drag complete. Meant to be overridden.
	 */
	protected void notifyDragComplete() {
	}
}
