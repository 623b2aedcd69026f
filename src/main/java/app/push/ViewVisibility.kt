/*
 * Shows a view, or hides it as GONE, freeing its layout space.
 */
package app.push

import android.view.View

fun View.show(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
