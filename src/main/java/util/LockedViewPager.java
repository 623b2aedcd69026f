/*
 * Makes a ViewPager whose swiping can be switched off: while locked, both touch handlers return
 * false without calling the ViewPager, so no drag is intercepted or handled.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockedViewPager extends ViewPager {
	private Boolean locked;
	public LockedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		locked = false;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return (locked) ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return (locked) ? false : super.onTouchEvent(ev);
	}
}
