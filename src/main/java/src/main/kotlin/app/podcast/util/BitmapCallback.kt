/*
 * Callback contract reporting whether a bitmap load produced a Bitmap or failed.
 */
package app.podcast.util

import android.graphics.Bitmap

interface BitmapCallback {

    fun onBitmapLoaded(bitmap: Bitmap)
    fun onBitmapFailed()

}
