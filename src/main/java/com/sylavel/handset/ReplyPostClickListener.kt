/*
 * Handles the post button of the reply dialog. It hides the keyboard, posts the text as a reply
 * under parentId, and on success places the new comment directly below its parent row. Any other
 * result is shown after the failure text.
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

internal class ReplyPostClickListener(
    private val text: EditText,
    private val activity: CoralCommentsActivity,
    author: String,
    private val articleId: String,
    private val parentId: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(text.windowToken, 0)

        activity.commentRepository.postComment(articleId, parentId, text.text.toString()) { result ->
            if (result is CommentItem) {
                val index = activity.mAdapter.comments.indexOfFirst {
                    it is CommentItem && it.id == parentId
                }
                // For example, a parent at index 3 puts the reply at 4. If the parent is no longer
                // in the list, -1 + 1 puts the reply at the top.
                activity.mAdapter.insertComments(index + 1, listOf(result))
                activity.runOnUiThread {
                    // The whole list is redrawn rather than just the inserted row.
                    activity.mAdapter.notifyDataSetChanged()
                }
                Snackbar.make(
                    activity.findViewById<RecyclerView>(R.id.list),
                    R.string.coral_comment_post_success,
                    Snackbar.LENGTH_LONG).show()
            } else {
                val message = activity.getString(R.string.comment_post_failure)
                Snackbar.make(
                    activity.findViewById<RecyclerView>(R.id.list),
                    "$message $result",
                    Snackbar.LENGTH_LONG).show()
            }
        }
    }
}
