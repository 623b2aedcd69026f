/*
 * Switches a screen between loading, content and error states by toggling a progress bar, an error
 * text and a list of content containers. Exactly one of the three is shown per call. The progress
 * bar and message are looked up by id in rootView on every call. If rootView is null or a view is
 * missing, that view is skipped while the containers still change.
 */
package app.podcast.util

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.sylavel.handset.podcast.R

class LoadingStateController(private val contentContainers: List<ViewGroup>, private val rootView: ViewGroup?) {

    fun showLoading() {
        rootView?.findViewById<ContentLoadingProgressBar>(R.id.view_loading_with_error_progress)?.show()
        rootView?.findViewById<TextView>(R.id.view_loading_with_error_message_text)?.visibility = View.GONE
        contentContainers.forEach { it.visibility = View.GONE }
    }

    fun showContent() {
        rootView?.findViewById<ContentLoadingProgressBar>(R.id.view_loading_with_error_progress)?.hide()
        rootView?.findViewById<TextView>(R.id.view_loading_with_error_message_text)?.visibility = View.GONE
        contentContainers.forEach { it.visibility = View.VISIBLE }
    }

    fun showError() {
        rootView?.findViewById<ContentLoadingProgressBar>(R.id.view_loading_with_error_progress)?.hide()
        rootView?.findViewById<TextView>(R.id.view_loading_with_error_message_text)?.visibility = View.VISIBLE
        contentContainers.forEach { it.visibility = View.GONE }
    }

}
