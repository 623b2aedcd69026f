package comments.ui

/**
 * position holds this item's index in the adapter list and is rewritten whenever that list
 * changes.
 */
class MoreRepliesItem(
        val parent: String,
        var position: Int,
        val cursor: String
)
