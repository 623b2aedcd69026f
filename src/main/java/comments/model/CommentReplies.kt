package comments.model

import com.google.gson.annotations.SerializedName

/** The first replies of a comment, and where the next ones start when there are more. */
class CommentReplies(
    @SerializedName("comments") private val list: List<CommentItem>?,
    val hasMore: Boolean,
    val cursor: String?
) {
    fun getItems(): List<Any> = list ?: emptyList()
}
