/*
 * Counts down an edit window on a dialog TextView, rewriting the text on every tick. When it
 * finishes, it shows the closed message, removes the icon and sets the shared editWindowClosed
 * flag.
 */
package com.sylavel.handset

import android.os.CountDownTimer
import android.widget.TextView
import comments.model.CommentItem
import com.dorvinor.newspaper.cairnspost.R
import kotlin.jvm.internal.Ref

class EditWindowTimer(
    private val view: TextView,
    private val editWindowClosed: Ref.BooleanRef,
    private val totalMillis: Long,
    private val activity: CoralCommentsActivity,
    millisInFuture: Long,
    countDownInterval: Long,
    comment: CommentItem
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        view.text = activity.getString(R.string.edit_window_close_msg)
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        editWindowClosed.element = true
    }

    override fun onTick(millisUntilFinished: Long) {
        // 60.times(1000L) is 60000. For example, 125000 ms left gives 2 minutes, and 125000 %
        // 60000 / 1000 gives 5 seconds.
        val minutes = millisUntilFinished / 60.times(1000L)
        val seconds = millisUntilFinished % 60.times(1000L) / 1000
        view.text = "Edit Window: $minutes minutes $seconds seconds"
    }
}
