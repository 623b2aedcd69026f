package comments.model

import com.google.gson.annotations.SerializedName

/** One page of an article's comments; cursor is where the next page starts. */
class CommentsPage(
    val comments: MutableList<CommentItem>?,
    @SerializedName("hasMore") private val more: Boolean,
    val cursor: String?
) {
    fun hasMore(): Boolean = more
}
