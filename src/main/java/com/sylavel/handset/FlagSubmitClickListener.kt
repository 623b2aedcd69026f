/*
 * Sends the report chosen in the flag dialog. It closes the dialog first and reads the free-text
 * reason. If no option was checked, reason is still -1 and nothing is sent. The id of the tapped
 * target view decides between a comment report and a user report.
 */
package com.sylavel.handset

import android.view.View
import android.widget.EditText
import com.dorvinor.newspaper.cairnspost.R
import enums.FlagReason
import enums.FlagTarget

internal class FlagSubmitClickListener(
    private val options: FlagOptionsClickListener,
    private val layout: View,
    private val reportTarget: View?
) : View.OnClickListener {
    override fun onClick(view: View) {
        options.dialog.dismiss()
        val text = layout.findViewById<EditText>(R.id.reasonForReporting)
        val reasonText = text.text.toString()
        if (options.reason.element != -1) {
            when (reportTarget?.id) {
                // For comments, option1 maps to offensive and option2 to spam. option3 sends a
                // disagree report through disagreeComment instead of a flag. Every other choice is
                // flagged as COMMENT_OTHER.
                R.id.reportCommenttext -> {
                    val flagReason = when(options.reason.element) {
                        R.id.option1 -> FlagReason.COMMENT_OFFENSIVE
                        R.id.option2 -> FlagReason.COMMENT_SPAM
                        R.id.option3 -> FlagReason.COMMENT_OTHER
                        R.id.option4 -> FlagReason.COMMENT_OTHER
                        else -> FlagReason.COMMENT_OTHER
                    }
                    if (options.reason.element == R.id.option3) {
                        options.activity.disagreeComment(options.commentId, FlagTarget.COMMENTS)
                    } else {
                        options.activity.flagComment(
                            commentId = options.commentId,
                            userId = options.userId,
                            reason = reasonText,
                            flagReason = flagReason,
                            flagTarget = FlagTarget.COMMENTS)
                    }
                }
                // For users, each of the five options has its own reason, and flagComment uses
                // userId as the report target.
                R.id.reportUsertext -> {
                    val flagReason = when(options.reason.element) {
                        R.id.option1 -> FlagReason.USERNAME_OFFENSIVE
                        R.id.option2 -> FlagReason.USERNAME_NOLIKE
                        R.id.option3 -> FlagReason.USERNAME_IMPERSONATING
                        R.id.option4 -> FlagReason.USERNAME_SPAM
                        R.id.option5 -> FlagReason.USERNAME_OTHER
                        else -> FlagReason.USERNAME_OTHER
                    }
                    options.activity.flagComment(
                        commentId = options.commentId,
                        userId = options.userId,
                        reason = reasonText,
                        flagReason = flagReason,
                        flagTarget = FlagTarget.USERS)
                }
            }
        }
    }
}
