/*
 * Declares the comments server's calls for Retrofit: each method only builds a Call, which runs
 * when the caller executes or enqueues it. Reads go through count and comments, and writes through
 * post, edit, like, deleteLike, flag and disagree. Every write answer extends Answer, so one error
 * check serves them all before the caller reads the nullable payload beside it.
 */
package service

import comments.model.CommentItem
import comments.model.CommentsPage
import comments.model.LikeResponse
import graphql.FlagResponse
import results.CommentsResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The comments server's routes, relative to the comments endpoint (R.array.comment_endpoints). An
 * answer that the server refuses carries errors, whose first message is handed to the caller.
 */
interface CommentsApiService {

    /**
     * The count comes back as a CommentsResult, whose -1 stands for an unknown count.
     */
    @GET("assets/{assetId}/count")
    fun count(@Path("assetId") assetId: String): Call<CommentsResult>

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so a first page
     * needs no cursor and top-level comments need no parent.
     */
    @GET("assets/{assetId}/comments")
    fun comments(
        @Path("assetId") assetId: String,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
        @Query("parent") parentId: String?,
        @Query("sortOrder") sortOrder: String?,
        @Query("sortBy") sortBy: String?
    ): Call<CommentsPage>

    /**
     * The body is sent through the converter that the Retrofit instance was built with; the new
     * comment comes back in CommentAnswer.comment.
     */
    @POST("assets/{assetId}/comments")
    fun post(@Path("assetId") assetId: String, @Body body: PostBody): Call<CommentAnswer>

    @PUT("comments/{id}")
    fun edit(@Path("id") commentId: String, @Body body: PostBody): Call<CommentAnswer>

    @POST("comments/{id}/likes")
    fun like(@Path("id") commentId: String): Call<LikeAnswer>

    /**
     * Takes the like's own id, as returned in LikeAnswer.like, not the comment's id; the answer
     * carries only errors.
     */
    @DELETE("likes/{id}")
    fun deleteLike(@Path("id") likeId: String): Call<Answer>

    /** target is "comments" or "users". */
    @POST("{target}/{id}/flags")
    fun flag(@Path("target") target: String, @Path("id") targetId: String, @Body body: FlagBody): Call<FlagAnswer>

    /**
     * Disagreeing sends a text body like a post, but the server answers it as a flag.
     */
    @POST("comments/{id}/dontagree")
    fun disagree(@Path("id") commentId: String, @Body body: PostBody): Call<FlagAnswer>

    class PostBody(val body: String, val parentId: String? = null, val assetId: String? = null)

    class FlagBody(val reason: String, val message: String)

    class ApiError(val code: String?, val message: String?)

    /**
     * Both errors and the payload of each subclass can be null, so callers check both.
     */
    open class Answer(val errors: List<ApiError>?)

    class CommentAnswer(val comment: CommentItem?, errors: List<ApiError>?) : Answer(errors)

    class LikeAnswer(val like: LikeResponse?, errors: List<ApiError>?) : Answer(errors)

    class FlagAnswer(val flag: FlagItem?, errors: List<ApiError>?) : Answer(errors)

    class FlagItem(val id: String, val user: FlagUser?)

    class FlagUser(val id: String, val username: String)
}
