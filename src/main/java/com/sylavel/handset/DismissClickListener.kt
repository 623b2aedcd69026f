/*
 * Dialog button handler that only dismisses its dialog, shared as one object.
 */
package com.sylavel.handset

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        dialog?.dismiss()
    }
}
