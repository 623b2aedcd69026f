package comments.ui

/**
 * The "more replies" row below the first replies of parent; cursor is where the rest start.
 * position holds this item's index in the adapter list and is rewritten whenever that list
 * changes.
 */
class MoreRepliesItem(
        val parent: String,
        numReplies: Int,
        val cursor: String?
) {
    var position: Int = numReplies
}
