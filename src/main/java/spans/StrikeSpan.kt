/*
 * Replaces its text range with nothing and draws a horizontal line across the full canvas width at
 * the vertical middle of the line box. Because getSize reports zero width, the covered characters
 * take no space.
 */
package spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class StrikeSpan : ReplacementSpan() {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        // The x offset is ignored. For top 10 and bottom 40 the line is drawn at y 25.
        canvas.drawLine(
            0f,
            (top + bottom) / 2f,
            canvas.width.toFloat(),
            (top + bottom) / 2f,
            paint
        )
    }

    /**
     * Zero width keeps the text that follows from shifting.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ) = 0
}
