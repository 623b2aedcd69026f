/*
 * Turns a tree of comments and replies into one flat display list in depth-first order. Each
 * comment is followed by its flattened replies, then by a load-more marker when those replies have
 * more pages.
 */
package app.push

import comments.model.CommentItem
import comments.model.CommentReplies
import comments.ui.MoreRepliesItem

object ItemFlattener {

    fun flatten(nestedList: List<Any>): List<Any> {
        val newList = ArrayList<Any>()
        nestedList.forEach {
            // Entries that are not CommentItem are dropped from the output.
            if (it is CommentItem) {
                newList.add(it)
                if (it.replies != null) {
                    val replies = it.replies as CommentReplies
                    newList.addAll(flatten(replies.getItems()))
                    if (replies.hasMore) {
                        newList.add(
                            MoreRepliesItem(
                                it.id,
                                numReplies = 0,
                                cursor = replies.cursor
                            )
                        )
                    }
                }
            }
        }
        return newList
    }

}
