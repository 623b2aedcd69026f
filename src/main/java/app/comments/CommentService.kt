package app.comments

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.sylavel.coraltalk.service.CoralCheckService
import fragment.CommentsPageFragment
import fragment.SingleCommentFragment
import graphql.CommentCountQuery
import graphql.CommentsQuery
import graphql.CreateCommentMutation
import graphql.CreateFlagMutation
import graphql.DeleteLikeMutation
import graphql.EditCommentMutation
import graphql.FlagCommentMutation
import graphql.ReportCommentMutation
import graphql.SortedCommentsQuery
import model.ActionDetails
import model.ActionSummary
import model.CommentCountResult
import model.CommentItem
import model.CommentsResult
import model.EditingInfo
import model.FlagInfo
import model.FlagResult
import model.ParentRef
import okhttp3.ResponseBody
import retrofit2.Callback
import retrofit2.Retrofit
import type.CommentStatus
import type.EditingInput
import type.FlagCommentInput
import type.FlagReason
import type.SortOrder
import type.SortedBy

class CommentService(private val apolloClient: ApolloClient) {

    fun c(
            articleId: String,
            callback: Callback<ResponseBody>
    ) {
        // Each call builds a new Retrofit instance. The response goes straight to the caller's
        // callback, with no parsing here.
        val r = Retrofit.Builder()
                .baseUrl("https://comments.example")
                .build()

        val service = r.create(CoralCheckService::class.java)

        service.checkStory(articleId).enqueue(callback)
    }

    fun d(
        assetId: String,
        parentId: String?,
        body: String,
        callback: (Any?) -> Unit
    ) {

        val request = CreateCommentMutation
            .builder()
            .assetId(assetId)
            .parentId(parentId)
            .body(body)
            .build()

        apolloClient.mutate(request).enqueue(
            object: ApolloCall.Callback<CreateCommentMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    callback(e)
                }

                override fun onResponse(response: Response<CreateCommentMutation.Data>) {

                    val errors = response.data()?.createComment()?.errors()
                    // Only the first server error is reported, and as its message text. The
                    // callback therefore receives a String, an ApolloException or a CommentItem,
                    // and callers tell them apart by type.
                    if (errors?.isNotEmpty() == true) callback(errors[0].message())
                    else {
                        val comment = response.data()?.createComment()?.comment()?.fragments()?.singleComment()
                        // With no errors and no comment, the callback is never invoked. Callers
                        // must not wait on it for completion.
                        if (comment != null) {
                            val item = toComment(comment)
                            callback(item)
                        }
                    }
                }
            })
    }

    fun e(
            commentId: String,
            message: String,
            itemType: CommentStatus,
            callback: (Any?) -> Unit
    ) {

        val request = CreateFlagMutation
                .builder()
                .id(commentId)
                .body(message)
                .status(itemType)
                .build()

        apolloClient.mutate(request).enqueue(
                object: ApolloCall.Callback<CreateFlagMutation.Data>() {
                    override fun onFailure(e: ApolloException) {
                        callback(e)
                    }
                    override fun onResponse(response: Response<CreateFlagMutation.Data>) {
                        val errors = response.data()?.createFlag()?.errors()
                        // On success the callback gets the flag object, which may be null if the
                        // payload omits it.
                        if (errors?.isNotEmpty() == true) callback(errors[0].message())
                        else callback(response.data()?.createFlag()?.flag())
                    }
                })
    }

    fun f(
        commentId: String,
        articleId: String,
        editedBody:String,
        callback: (Any?) -> Unit
    ) {
        val request = EditCommentMutation
            .builder()
            .id(commentId)
            .assetId(articleId)
            .edit(EditingInput
                .builder()
                .body(editedBody)
                .status(editedBody)
                .build())
            .build()

        apolloClient.mutate(request).enqueue(object : ApolloCall.Callback<EditCommentMutation.Data>() {
            override fun onFailure(e: ApolloException) {
                callback(e)
            }

            override fun onResponse(response: Response<EditCommentMutation.Data>) {
                val errors = response.data()?.editComment()?.errors()
                if (errors?.isNotEmpty() == true) callback(errors[0].message())
                else {
                    val comment = response.data()?.editComment()?.comment()?.fragments()?.singleComment()
                    if (comment != null) {
                        val item = toComment(comment)
                        callback(item)
                    }
                }
            }
        })
    }

    fun g(
        assetId: String,
        callback: (CommentCountResult, Exception?) -> Unit
        ) {

        val request = CommentCountQuery
            .builder()
            .assetId(assetId)
            .build()

        apolloClient.query(request).enqueue(
            object: ApolloCall.Callback<CommentCountQuery.Data>() {
                override fun onFailure(e: ApolloException) {
                    // On failure, -1 and false stand in for the count and hasMore, and the
                    // exception carries the reason.
                    callback(CommentCountResult(-1,false), e)
                }
                override fun onResponse(response: Response<CommentCountQuery.Data>) {
                    val count = response.data()?.asset()?.commentCount()
                    val hasMore = response.data()?.asset()?.hasMore()
                    if (count is Int) {
                        // A non-null count with a null hasMore throws here instead of reaching the
                        // callback.
                        callback(CommentCountResult(count, hasMore!!), null)
                    } else {
                        callback(CommentCountResult(-1,false), ApolloException("null count"))
                    }
                }
            })
    }

    fun h(
        assetId: String,
        sortOrder: Int,
        callback: (CommentsResult?, Any?) -> Unit
    ) {

        val request = CommentsQuery
            .builder()
            .assetId(assetId)
            .count(sortOrder)
            .build()

        apolloClient.query(request).enqueue(
            object: ApolloCall.Callback<CommentsQuery.Data>() {
                override fun onFailure(e: ApolloException) {
                    // Only the cause is passed, so the second argument can be null on failure,
                    // just as on success.
                    callback(null, e.cause)
                }
                override fun onResponse(response: Response<CommentsQuery.Data>) {
                    if (response.hasErrors()) {
                        callback(null, ApolloException(response.errors()[0].message()))
                    } else {
                        val comments = response.data()?.asset()?.comments()?.fragments()?.commentsPage()
                        callback(toThread(comments), null)
                    }
                }
            })
    }

    fun i(
            commentId: String,
            callback: (Any?) -> Unit
    ) {
        val input = FlagCommentInput
                .builder()
                .id(commentId)
                .build()

        val request = FlagCommentMutation
                .builder()
                .input(input)
                .build()
        apolloClient.mutate(request).enqueue(
                object: ApolloCall.Callback<FlagCommentMutation.Data>() {
                    override fun onFailure(e: ApolloException) {
                        callback(e)
                    }
                    override fun onResponse(response: Response<FlagCommentMutation.Data>) {
                        val errors = response.data()?.flagComment()?.errors()
                        if (errors?.isNotEmpty() == true) callback(errors[0].message())
                        else response.data()?.flagComment()?.flag()?.let {
                            // The user's id and username must be present or this throws. The
                            // avatar may be null. A null flag skips the callback entirely.
                            callback(FlagResult(
                                    it.id(),
                                    it.item_id(),
                                    FlagInfo(
                                            it.user()?.id()!!,
                                            it.user()?.username()!!,
                                            it.user()?.avatar())))
                        }
                    }
                })
    }

    fun j(
        assetId: String,
        parentId: String? = null,
        count: Int,
        cursor: String?,
        sortOrder: SortOrder = SortOrder.DESC,
        sortedBy: SortedBy,
        callback: (CommentsResult?, Any?) -> Unit
    ) {
        val request = SortedCommentsQuery
            .builder()
            .assetId(assetId)
            .count(count)
            .cursor(cursor)
            .sortOrder(sortOrder)
            .sortedBy(sortedBy)
            .parentId(parentId)
            .build()

        apolloClient.query(request).enqueue(
            object : ApolloCall.Callback<SortedCommentsQuery.Data>() {
                override fun onFailure(e: ApolloException) {
                    callback(null, e)
                }

                override fun onResponse(response: Response<SortedCommentsQuery.Data>) {
                    // Top-level GraphQL errors are not checked, unlike in h. A response without a
                    // page reaches toThread as null and throws there.
                    val comments = response.data()?.asset()?.fragments()?.commentsPage()
                    callback(toThread(comments), null)
                }
            })
        }

    fun l(
        commentId: String,
        message: String,
        reason: FlagReason,
        itemType: CommentStatus,
        callback: (Any?) -> Unit
    ) {

        val request = ReportCommentMutation
            .builder()
            .id(commentId)
            .body(message)
            .reason(reason)
            .status(itemType)
            .build()

        apolloClient.mutate(request).enqueue(
            object : ApolloCall.Callback<ReportCommentMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    callback(e)
                }

                override fun onResponse(response: Response<ReportCommentMutation.Data>) {
                    val errors = response.data()?.reportComment()?.errors()
                    // On success the callback gets the reported flag, which may be null.
                    if (errors?.isNotEmpty() == true) callback(errors[0].message())
                    else callback(response.data()?.reportComment()?.flag())
                }
            })
    }

    fun o(
            likeId: String,
            callback: (Any?) -> Unit
    ) {

        val req = DeleteLikeMutation
                .builder()
                .id(likeId)
                .build()

        apolloClient.mutate(req).enqueue(
                object : ApolloCall.Callback<DeleteLikeMutation.Data>() {
                    override fun onFailure(e: ApolloException) {
                        callback(e)
                    }

                    override fun onResponse(response: Response<DeleteLikeMutation.Data>) {
                        val errors = response.data()?.deleteLike()?.errors()
                        if (errors?.isNotEmpty() == true) callback(errors[0].message())
                        else callback(likeId)
                    }
                })
    }


    private fun toComment(b: SingleCommentFragment): CommentItem {
        val flagger = b.user()?.fragments()?.userFragment()
        // A missing user gives empty id and username strings, not a null FlagInfo.
        val j = FlagInfo(flagger?.id() ?: "",
                flagger?.username() ?: "",
                flagger?.avatar())

        val p = b.parent()
        val pid = if (p != null) {
            ParentRef(p.id())
        } else null

        val c = CommentItem(
                j,
                b.created_at().toString(),
                b.body(),
                b.id(),
                pid,
                b.action_summaries().map { ActionSummary(it.__typename(), it.count() ?: 0, it.current_user()?.let { currentUser -> ActionDetails(if(flagger != null) FlagInfo(flagger.id(),
                    flagger.username(),
                    flagger.avatar()) else null,
                    currentUser.id()) }) },
                status = b.status(),
                editing = EditingInfo(
                        b.editing()?.edited(),
                        b.editing()?.editableUntil() as String?))
        return c

    }


    // Builds the comment tree, nesting replies up to three levels below the top-level comments.
    private fun toThread(result: CommentsPageFragment?): CommentsResult {
        val list = mutableListOf<CommentItem>()
        result?.nodes()?.forEach {
            val level0 = toComment(it.fragments().singleComment())
            // Depth is stored on each item so a flat consumer can indent by level: 0 for top-level
            // comments, 1 to 3 for replies.
            level0.level = 0
            list.add(level0)

            // Replies are attached only when a node has any. Otherwise the item's replies field is
            // left unset.
            if (it.replies().nodes().size > 0) {
                val l1 = mutableListOf<CommentItem>()
                it.replies().nodes().forEach {
                    val level1 = toComment(it.fragments().singleComment())
                    level1.level = 1
                    l1.add(level1)
                    if (it.replies().nodes().size > 0) {
                        val l2 = mutableListOf<CommentItem>()
                        it.replies().nodes().forEach {
                            val level2 = toComment(it.fragments().singleComment())
                            level2.level = 2
                            l2.add(level2)
                            if (it.replies().nodes().size > 0) {
                                val l3 = mutableListOf<CommentItem>()
                                it.replies().nodes().forEach {
                                    val level3 = toComment(it.fragments().singleComment())
                                    level3.level = 3
                                    l3.add(level3)

                                }
                                // Here `it` is the level-2 node, so the paging fields describe
                                // that node's replies. Level-3 items get no replies of their own.
                                val result = CommentsResult(
                                        l3,
                                        it.replies().hasNextPage(),
                                        it.replies().endCursor().toString(),
                                        it.replies().startCursor().toString()
                                )
                                level2.replies = result
                            }
                        }
                        val result = CommentsResult(
                                l2,
                                it.replies().hasNextPage(),
                                it.replies().endCursor().toString(),
                                it.replies().startCursor().toString()
                        )
                        level1.replies = result

                    }
                }
                val result = CommentsResult(
                        l1,
                        it.replies().hasNextPage(),
                        it.replies().endCursor().toString(),
                        it.replies().startCursor().toString()
                )
                level0.replies = result
            }
        }
        // The page itself must be non-null here: the null-safe loop above only skips the nodes,
        // but this line throws NullPointerException when the page or its hasNextPage is null.
        val hasNextPage = result!!.hasNextPage()!!
        // A null cursor becomes the text "null" through toString, so callers get a String and
        // never null.
        val endCursor = result.endCursor().toString()
        val startCursor = result.startCursor().toString()
        val r = CommentsResult(list, hasNextPage, endCursor, startCursor)

        return r
    }

}
