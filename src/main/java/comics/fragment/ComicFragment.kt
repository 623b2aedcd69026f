package comics.fragment

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.gson.Gson
import comics.model.Comic
import zoom.ZoomListener

/**
 * One comic strip: its image, which pinches to zoom (0.5x to 4x) and drags while zoomed in. Each change of scale is
 * told to the nearest ZoomListener among the view's parents (the comics pager); a tap clicks the pager.
 */
class ComicFragment : Fragment() {
    val comic: Comic? by lazy { arguments?.getString(KEY_COMIC)?.let { Gson().fromJson(it, Comic::class.java) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ZoomImageView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            contentDescription = comic?.name?.featureName
            comic?.assets?.firstOrNull { !it.imageLink.isNullOrEmpty() }?.imageLink?.let { url ->
                Glide.with(this).load(url).into(this)
            }
        }

    /** An image that pinches to zoom around the touch point. */
    class ZoomImageView(context: Context) : AppCompatImageView(context) {
        var scale = 1f
            private set

        private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val newScale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
                if (newScale != scale) {
                    // The fitted (or last zoomed) matrix, read before MATRIX replaces it, scales around the pinch.
                    val matrix = Matrix(imageMatrix).apply {
                        postScale(newScale / scale, newScale / scale, detector.focusX, detector.focusY)
                        keepOnView()
                    }
                    scale = newScale
                    scaleType = ScaleType.MATRIX
                    imageMatrix = matrix
                    notifyZoom(detector.focusX, detector.focusY)
                }
                return true
            }
        })

        private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean = (parent as? View)?.performClick() ?: false

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (scale <= 1f) return false
                imageMatrix = Matrix(imageMatrix).apply {
                    postTranslate(-distanceX, -distanceY)
                    keepOnView()
                }
                return true
            }
        })

        /** Moves the strip back onto the view: centred along a side it doesn't fill, else with no gap at an edge. */
        private fun Matrix.keepOnView() {
            val rect = RectF(drawable?.bounds ?: return).also { mapRect(it) }
            postTranslate(shift(rect.left, rect.right, width.toFloat()), shift(rect.top, rect.bottom, height.toFloat()))
        }

        private fun shift(start: Float, end: Float, size: Float) = when {
            end - start <= size -> (size - start - end) / 2
            start > 0 -> -start
            end < size -> size - end
            else -> 0f
        }

        private fun notifyZoom(touchX: Float, touchY: Float) {
            var parent = parent
            while (parent != null && parent !is ZoomListener) parent = parent.parent
            (parent as? ZoomListener)?.onZoom(scale, touchX, touchY, 0f)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            detector.onTouchEvent(event)
            gestures.onTouchEvent(event)
            // A zoomed strip and a two-finger gesture keep the touch; one finger on an unzoomed strip lets the pager swipe.
            if (scale > 1f || event.pointerCount > 1) this.parent?.requestDisallowInterceptTouchEvent(true)
            return true
        }

        private companion object {
            const val MIN_SCALE = 0.5f
            const val MAX_SCALE = 4f
        }
    }

    companion object {
        private const val KEY_COMIC = "ComicFragment.comic"

        fun newInstance(comic: Comic?): ComicFragment = ComicFragment().apply {
            arguments = Bundle().apply { putString(KEY_COMIC, comic?.let { Gson().toJson(it) }) }
        }
    }
}
