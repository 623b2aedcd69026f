package app.ui

import android.content.Context
import kotlin.math.roundToInt

/** Converts density-independent pixels to pixels of the screen. */
object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
