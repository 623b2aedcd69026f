/*
 * Handles the post button of the dialog opened by editComment. It hides the keyboard, then sends
 * the new text only while the shared editWindowClosed flag, set by EditWindowTimer when it
 * finishes, is still false. Otherwise it shows the window-closed message without making a request.
 * A returned CommentItem replaces the edited row at the same index and that row is redrawn.
 */
package com.sylavel.handset

import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import comments.model.CommentItem
import com.dorvinor.newspaper.cairnspost.R
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import user.TrackingEvent

internal class EditPostClickListener(
    private val text: EditText,
    private val editWindowClosed: Ref.BooleanRef,
    private val activity: CoralCommentsActivity,
    private val comment: CommentItem
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(text.windowToken, 0)
        if (editWindowClosed.element.not()) {
            EventBus.getDefault().post(TrackingEvent("commenting.edit.post"))
            activity.commentRepository.editComment(comment.id, activity.articleId, text.text.toString()) { result ->
                if (result is CommentItem) {

                    // The row is found by id, and the edited comment takes its place, so the row
                    // count and every position stay the same.
                    val index = activity.mAdapter.comments.indexOfFirst {
                        it is CommentItem && it.id == comment.id
                    }
                    activity.mAdapter.comments.removeAt(index)
                    activity.mAdapter.comments.add(index, result)
                    activity.runOnUiThread {
                        activity.mAdapter.notifyItemChanged(index)
                    }
                    Snackbar.make(
                        activity.findViewById<RecyclerView>(R.id.list),
                        R.string.coral_comment_post_success,
                        Snackbar.LENGTH_LONG).show()
                } else if (result?.equals("EDIT_WINDOW_ENDED") == true) {
                        // An EDIT_WINDOW_ENDED result from the server gets the same message as the
                        // local timer check.
                        Snackbar.make(
                            activity.findViewById<RecyclerView>(R.id.list),
                            activity.getString(R.string.edit_window_close_msg),
                            Snackbar.LENGTH_LONG).show()
                } else {
                    // Any other result is appended to the failure text.
                    val message = activity.getString(R.string.comment_post_failure)
                    Snackbar.make(
                        activity.findViewById<RecyclerView>(R.id.list),
                        "$message $result",
                        Snackbar.LENGTH_LONG).show()
                }
            }
        } else {
            Snackbar.make(
                activity.findViewById<RecyclerView>(R.id.list),
                activity.getString(R.string.edit_window_close_msg),
                Snackbar.LENGTH_LONG).show()
        }
    }
}
