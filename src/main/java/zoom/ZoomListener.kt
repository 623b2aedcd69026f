package zoom

/**
 * Told the scale of a zoomable view after each change, with the touch point and the horizontal offset.
 */
interface ZoomListener {
    fun onZoom(scale: Float, touchX: Float, touchY: Float, offsetX: Float)
}
