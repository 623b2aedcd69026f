/*
 * Shows a single-button alert for playback failures, choosing the offline message when
 * NetworkHelper reports no connection. Both entry points return silently on a null context, and
 * the positive button uses DismissListener to close the dialog.
 */
package app.podcast.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.sylavel.handset.podcast.R

object PlaybackErrorDialog {

    fun showUnableToPlay(context: Context?) {
        context ?: return
        val message = if (NetworkHelper.isNetworkAvailable(context)) {
            R.string.message_unable_to_play_episode
        } else {
            R.string.message_unable_to_play_episode_offline
        }
        showErrorDialog(context, message)
    }

    fun showErrorDialog(context: Context?, messageStringId: Int) {
        context ?: return
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(messageStringId))
        builder.setPositiveButton(android.R.string.yes, DismissListener)
        builder.create().show()
    }
}
