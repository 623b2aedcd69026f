package app.comments

import com.sylavel.coraltalk.service.CoralCheckService
import comments.model.CommentItem
import comments.model.CommentsPage
import enums.CommentSort
import enums.FlagReason
import enums.FlagTarget
import enums.SortOrder
import graphql.FlagResponse
import graphql.ReportResult
import network.CommentsConverterFactory
import network.CommentsResponse
import request.CommentsRequest
import results.CommentsResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import service.CommentsApiService

/**
 * The comments of an article on the comments server: count, pages (with replies), post, reply,
 * edit, like, unlike, report and "don't agree". Each call answers through its callback, on the main
 * thread; a refused call answers with the server's first error message, a failed one with the
 * exception.
 */
class CommentService(private val api: CommentsApiService) {

    constructor(request: CommentsRequest) : this(request.create())

    fun checkStory(
            articleId: String,
            callback: Callback<CommentsResponse>
    ) {
        // Each call builds a new Retrofit instance. The response goes straight to the caller's
        // callback.
        val retrofit = Retrofit.Builder()
                .baseUrl("https://comments.example")
                .addConverterFactory(CommentsConverterFactory())
                .build()

        val service = retrofit.create(CoralCheckService::class.java)

        service.checkStory(articleId).enqueue(callback)
    }

    fun postComment(
        assetId: String,
        parentId: String?,
        body: String,
        callback: (Any?) -> Unit
    ) {
        api.post(assetId, CommentsApiService.PostBody(body, parentId)).enqueue(
            answer({ callback(it) }) { answer ->
                // The callback receives a String (the first server error), an exception or a
                // CommentItem, and callers tell them apart by type. With no errors and no comment,
                // the callback is never invoked.
                val errors = answer.errors
                if (errors?.isNotEmpty() == true) callback(errors[0].message)
                else answer.comment?.let { callback(it) }
            })
    }

    fun disagreeComment(
            id: String,
            body: String,
            flagTarget: FlagTarget,
            callback: (Any?) -> Unit
    ) {
        api.disagree(id, CommentsApiService.PostBody(body)).enqueue(
            answer({ callback(it) }) { answer ->
                val errors = answer.errors
                val flag = answer.flag
                if (errors?.isNotEmpty() == true) callback(errors[0].message)
                else callback(if (flag != null) ReportResult.Success(flag.id) else null)
            })
    }

    fun editComment(
        commentId: String,
        articleId: String,
        editedBody: String,
        callback: (Any?) -> Unit
    ) {
        api.edit(commentId, CommentsApiService.PostBody(editedBody, assetId = articleId)).enqueue(
            answer({ callback(it) }) { answer ->
                val errors = answer.errors
                if (errors?.isNotEmpty() == true) callback(errors[0].message)
                else answer.comment?.let { callback(it) }
            })
    }

    fun fetchCommentCount(
        assetId: String,
        callback: (CommentsResult, Exception?) -> Unit
        ) {
        api.count(assetId).enqueue(object : Callback<CommentsResult> {
            override fun onFailure(call: Call<CommentsResult>, t: Throwable) {
                // On failure, -1 and false stand in for the count and hasMore, and the exception
                // carries the reason.
                callback(CommentsResult(-1, false), t as? Exception ?: Exception(t))
            }

            override fun onResponse(call: Call<CommentsResult>, response: Response<CommentsResult>) {
                val result = response.body()
                if (response.isSuccessful && result != null) {
                    callback(result, null)
                } else {
                    callback(CommentsResult(-1, false), Exception("null count"))
                }
            }
        })
    }

    fun fetchComments(
        assetId: String,
        pageSize: Int,
        callback: (CommentsPage?, Any?) -> Unit
    ) {
        api.comments(assetId, pageSize, null, null, null, null).enqueue(page(callback))
    }

    fun likeComment(
            commentId: String,
            callback: (Any?) -> Unit
    ) {
        // A like of the comment: the answer is the like, or the server's first error.
        api.like(commentId).enqueue(
            answer({ callback(it) }) { answer ->
                val errors = answer.errors
                if (errors?.isNotEmpty() == true) callback(errors[0].message)
                else answer.like?.let { callback(it) }
            })
    }

    fun fetchSortedComments(
        articleId: String,
        parentId: String? = null,
        pageSize: Int,
        cursor: String?,
        sortOrder: SortOrder = SortOrder.DESC,
        sortBy: CommentSort,
        callback: (CommentsPage?, Any?) -> Unit
    ) {
        api.comments(articleId, pageSize, cursor, parentId, sortOrder.name, sortBy.name).enqueue(page(callback))
    }

    fun reportComment(
        targetId: String,
        reason: String,
        flagReason: FlagReason,
        flagTarget: FlagTarget,
        callback: (Any?) -> Unit
    ) {
        val target = if (flagTarget == FlagTarget.USERS) "users" else "comments"
        api.flag(target, targetId, CommentsApiService.FlagBody(flagReason.name, reason)).enqueue(
            answer({ callback(it) }) { answer ->
                val errors = answer.errors
                val flag = answer.flag
                // On success the callback gets the flag, or null if the answer omits it.
                if (errors?.isNotEmpty() == true) callback(errors[0].message)
                else callback(flag?.let {
                    FlagResponse.Success(it.id, it.user?.let { user -> FlagResponse.User(user.id, user.username) })
                })
            })
    }

    fun deleteLike(
            likeId: String,
            callback: (Any?) -> Unit
    ) {
        api.deleteLike(likeId).enqueue(
            answer({ callback(it) }) { answer ->
                val errors = answer.errors
                if (errors?.isNotEmpty() == true) callback(errors[0].message)
                else callback(likeId)
            })
    }

    /** A page, or null and the reason. */
    private fun page(callback: (CommentsPage?, Any?) -> Unit) = object : Callback<CommentsPage> {
        override fun onFailure(call: Call<CommentsPage>, t: Throwable) {
            callback(null, t)
        }

        override fun onResponse(call: Call<CommentsPage>, response: Response<CommentsPage>) {
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                callback(null, Exception("HTTP ${response.code()}"))
            } else {
                body.comments?.forEach { setLevel(it, 0) }
                callback(body, null)
            }
        }
    }

    /** Depth is stored on each item so a flat consumer can indent by level. */
    private fun setLevel(item: CommentItem, level: Int) {
        item.level = level
        item.replies?.getItems()?.forEach { setLevel(it as CommentItem, level + 1) }
    }

    /** The answer of a write, or the exception that stopped it. */
    private fun <T : CommentsApiService.Answer> answer(
        failed: (Exception) -> Unit,
        done: (T) -> Unit
    ) = object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            failed(t as? Exception ?: Exception(t))
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (!response.isSuccessful || body == null) failed(Exception("HTTP ${response.code()}"))
            else done(body)
        }
    }
}
