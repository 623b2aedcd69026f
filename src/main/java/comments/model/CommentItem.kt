package comments.model

import comments.status.CommentStatus

/**
 * One comment of the comments server, as the list and the screens show it. level is the depth of a
 * reply below its top-level comment (0 for a top-level comment); replies holds its first replies.
 */
class CommentItem(
    val author: Author,
    val createdAt: String?,
    val body: String?,
    val id: String,
    val parent: ParentRef?,
    var actions: MutableList<ActionSummary>?,
    var status: CommentStatus?,
    var editing: EditingInfo?,
    var level: Int = 0,
    var replies: CommentReplies? = null
)

class Author(val id: String, val name: String)

class ParentRef(val id: String)

class EditingInfo(val edited: Boolean?, val editableUntil: String?)
