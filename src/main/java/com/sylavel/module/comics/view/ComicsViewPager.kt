/*
 * A ViewPager that passes zoom scale changes to one optional listener. Any exception thrown while
 * intercepting touches is treated as not intercepting.
 */
package com.sylavel.module.comics.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import zoom.ZoomListener

class ComicsViewPager(context: Context, attributeSet: AttributeSet?)
    : ViewPager(context, attributeSet), ZoomListener {

    private var scaleChangeListener: ((Float) -> Unit)? = null

    override fun onZoom(
        scale: Float,
        touchX: Float,
        touchY: Float,
        offsetX: Float
    ) {
        // Only the scale is forwarded; the touch point and offset are dropped.
        scaleChangeListener?.invoke(scale)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Exceptions raised by the pager while intercepting touches are ignored
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (ex: Exception) {
            // Returning false leaves the touch event with the child page.
            false
        }
    }

    fun setOnScaleChangeListener(listener: ((Float) -> Unit)?) {
        scaleChangeListener = listener
    }
}
