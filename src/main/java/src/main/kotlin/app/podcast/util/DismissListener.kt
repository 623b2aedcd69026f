/*
 * Stateless dialog button listener that dismisses the dialog whichever button fired it, so one
 * instance can be shared by every dialog.
 */
package app.podcast.util

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
