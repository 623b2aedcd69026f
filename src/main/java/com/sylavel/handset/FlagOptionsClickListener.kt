/*
 * Runs when the user taps report-comment or report-user in the flag bottom sheet. It swaps the
 * sheet's content for the reason form and disables submit until FlagOptionCheckedListener records
 * a choice. The shared reason, ids, dialog and activity are exposed so the checked and submit
 * listeners can read them.
 */
package com.sylavel.handset

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvinor.newspaper.cairnspost.R
import kotlin.jvm.internal.Ref

internal class FlagOptionsClickListener(
    internal val activity: CoralCommentsActivity,
    private val view: View,
    internal val dialog: BottomSheetDialog,
    internal val reason: Ref.IntRef,
    internal val commentId: String,
    internal val userId: String
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val layout = activity.layoutInflater.inflate(R.layout.flag_comment_dialog, null)
        view.visibility = View.GONE
        dialog.setContentView(layout)
        layout.findViewById<Button>(R.id.flagCommentSubmit).isEnabled = false
        layout.findViewById<RadioGroup>(R.id.flagCommentOptions)
            .setOnCheckedChangeListener(
                FlagOptionCheckedListener(this, layout)
            )

        // A user report relabels the four options and makes a fifth visible. A comment report
        // keeps the layout's own labels.
        if (v?.id == R.id.reportUsertext) {
            layout.findViewById<RadioButton>(R.id.option1).text =
                activity.getString(R.string.report_username_offensive)
            layout.findViewById<RadioButton>(R.id.option2).text =
                activity.getString(R.string.report_username_disagree)
            layout.findViewById<RadioButton>(R.id.option3).text =
                activity.getString(R.string.report_username_impersonating)
            layout.findViewById<RadioButton>(R.id.option4).text =
                activity.getString(R.string.report_spam)
            layout.findViewById<RadioButton>(R.id.option5).apply {
                text = activity.getString(R.string.report_other)
                visibility = View.VISIBLE
            }
        }

        // The tapped view is passed on so that submit knows which target was chosen.
        layout.findViewById<Button>(R.id.flagCommentSubmit)
            .setOnClickListener(
                FlagSubmitClickListener(this, layout, v)
            )
    }
}
