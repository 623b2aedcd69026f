/*
 * Makes a bottom-sheet dialog open at its full height by setting the sheet's peek height to the
 * sheet view's current height when the dialog is shown, then asks the view above the coordinator
 * layout to lay out again.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sylavel.handset.podcast.R

internal object BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // The cast and the non-null assertion below throw unless this listener is set on a
        // BottomSheetDialog that contains the design_bottom_sheet view.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheetInternal =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val coordinatorLayout = bottomSheetInternal.parent as CoordinatorLayout
        val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(
            bottomSheetInternal)
        behavior.setPeekHeight(bottomSheetInternal.height)
        coordinatorLayout.parent.requestLayout()
    }
}
