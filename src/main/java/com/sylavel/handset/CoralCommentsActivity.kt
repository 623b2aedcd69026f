/*
 * Shows an article's comment thread in a paged, pull-to-refresh list and lets the user post, reply
 * to, edit, like, unlike and report comments. onCreate reads the article id, endpoint and closed
 * flag from the intent, then either loads at once or re-authenticates first. loadComments then
 * builds the CommentService and the CommentAdapter, and the adapter's callbacks route row actions
 * back into this class. Each comment request goes through commentRepository, and its callback
 * updates mAdapter's list in place before posting the matching notify call. The dialog listener
 * classes in this package reach back into commentRepository, mAdapter and articleId, so all three
 * must be set before any dialog opens.
 */
package com.sylavel.handset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.AnalyticsHelper
import app.article.rows.EndlessScrollListener
import app.comments.CommentService
import app.prefs.AppUtils
import app.push.ItemFlattener
import app.push.StatusBarActivity
import app.push.show
import app.ui.DimensionUtils
import app.user.CommentsLoginEvent
import app.user.UserSession
import com.auth0.android.result.Credentials
import com.auth0.android.Auth0Exception
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.sylavel.android_analytics.Analytics
import com.sylavel.api.auth.AuthAPI
import comments.model.ActionDetails
import comments.model.ActionSummary
import comments.model.ActionType
import comments.model.CommentItem
import comments.model.CommentsPage
import comments.model.FlagInfo
import comments.model.LikeResponse
import com.dorvinor.newspaper.cairnspost.R
import comments.ui.CommentAdapter
import comments.ui.MoreRepliesItem
import comments.ui.coralDateFormat
import enums.CommentSort
import enums.FlagReason
import enums.FlagTarget
import enums.SortOrder
import graphql.FlagResponse
import graphql.ReportResult
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import request.CommentsRequest
import service.CommentsApiService
import user.TrackingEvent
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Registered on the default EventBus from onCreate until onDestroy, receiving ErrorEvent and
 * UserSession.
 */
class CoralCommentsActivity : StatusBarActivity() {

    /**
     * Built in loadComments. Its comments list is the one the other methods search by id and
     * change before notifying. It is internal so the dialog listeners can edit it.
     */
    internal lateinit var mAdapter: CommentAdapter
    /**
     * Handed to onRetainCustomNonConfigurationInstance; while it is null nothing is retained.
     */
    private var retainedComments: List<Any>? = null
    /**
     * Set in loadComments and replaced in onEvent after login. The submit button checks
     * isInitialized because it can be tapped before either of these runs.
     */
    internal lateinit var commentRepository: CommentService
    /**
     * Sent by ReAuthInterceptor as the bearer token. loadComments stores the access token here and
     * onEvent stores the session's userId.
     */
    private var userId: String? = null

    /**
     * Created on first use inside loadComments, so it captures mEndpoint and userId as they stand
     * at that moment.
     */
    private val apiService: CommentsApiService by lazy {
        // The logging interceptor is attached with level NONE, so it writes nothing.
        val logger = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
        val client = OkHttpClient.Builder()
            .addInterceptor(logger)
            .addInterceptor(ReAuthInterceptor(this@CoralCommentsActivity, userId))
            .build()
        CommentsRequest(mEndpoint).create(client)
    }
    private lateinit var mEndpoint: String
    internal lateinit var articleId: String
    private lateinit var authAPI: AuthAPI
    /**
     * When true, the post box is hidden and the flag is also passed to the adapter.
     */
    private var commentClosed: Boolean = false

    /**
     * Holds the last page received; its cursor and hasMore drive the next load-more request. It
     * stays null until the first fetch or a restore.
     */
    private var commentsPage: CommentsPage? = null
    /**
     * Only one edit countdown is kept: a new edit cancels the old timer, and onDestroy cancels the
     * last one.
     */
    private var editTimer: CountDownTimer? = null
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Adapter notifications from repository callbacks are posted here so they run on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Number of items per request, for both the first page and each load-more page.
     */
    private val pageSize = 10

    companion object {
        @JvmStatic
        fun createIntent(context: Context, articleId: String, endpoint: String, commentClosed: Boolean): Intent {
            return Intent(context, CoralCommentsActivity::class.java).apply {
                putExtra("asset_id", articleId)
                putExtra("comments_endpoint", endpoint)
                putExtra("comment_closed", commentClosed)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments_graphql)
        findViewById<TextView>(R.id.commentsGuidelinesTxt).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<ProgressBar>(R.id.progressBar).show(true)

        EventBus.getDefault().post(TrackingEvent("commenting.show"))

        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        authAPI = AuthAPI.getInstanceFor(this)
        // Missing extras fall back to an empty id and endpoint, and to comments being open.
        articleId = intent.getStringExtra("asset_id") ?: ""
        mEndpoint = intent.getStringExtra("comments_endpoint") ?: ""
        commentClosed = intent.getBooleanExtra("comment_closed", false)
        val toolbar = findViewById<Toolbar>(R.id.comments_toolbar)
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
            ab.setDisplayShowTitleEnabled(false)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Stays disabled until the text watcher sees at least one character.
        findViewById<ImageView>(R.id.submitButton).isEnabled = false

        if (commentClosed) {
            findViewById<LinearLayout>(R.id.postCommentLayout).show(false)
        }

        findViewById<EditText>(R.id.editComment).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Null or empty text gives length 0, so clearing the box disables the button
                // again.
                findViewById<ImageView>(R.id.submitButton).isEnabled = (editable?.length ?: 0) > 0
            }
        })

        findViewById<ImageView>(R.id.submitButton).setOnClickListener {
            // Without a token, a login event is posted and nothing is sent.
            if (!authAPI.hasAccessToken()) {
                EventBus.getDefault().post(CommentsLoginEvent())
            } else if (::commentRepository.isInitialized) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(findViewById<EditText>(R.id.editComment).windowToken, 0)
                // A null parent id posts a top-level comment.
                commentRepository.postComment(articleId, null, findViewById<EditText>(R.id.editComment).text.toString()) { result ->
                    if (result is CommentItem) {
                        // New comments go to the top: row 0 is inserted, and row 1, the former
                        // first row, is refreshed.
                        mAdapter.insertComments(0, listOf(result))
                        mainHandler.post {
                            mAdapter.notifyItemInserted(0)
                            mAdapter.notifyItemChanged(1)
                        }
                        Snackbar.make(
                            findViewById<RecyclerView>(R.id.list),
                            R.string.coral_comment_post_success,
                            Snackbar.LENGTH_LONG).show()
                    } else {
                        // Any result that is not a comment is appended to the failure text as it
                        // is.
                        Snackbar.make(
                            findViewById<RecyclerView>(R.id.list),
                            "${getString(R.string.comment_post_failure)} $result",
                            Snackbar.LENGTH_LONG).show()
                    }
                }
                // The box is cleared once the request is handed to the repository, whatever the
                // result turns out to be.
                findViewById<EditText>(R.id.editComment).setText("")
            }
        }

        // Only a stored token that has expired goes through re-authentication first. With no
        // token, or with a token still valid, comments load at once.
        if (!authAPI.hasAccessToken() || !authAPI.isExpired()) {
            loadComments()
        } else {
            authenticate()
        }
    }

    /**
     * Builds the repository and the adapter, wires paging and pull-to-refresh, then fills the
     * list. The rows come from a retained configuration-change object if one exists, otherwise
     * from a fresh first page. It runs from onCreate directly, or from authenticate once
     * re-authentication has finished.
     */
    private fun loadComments() {
        // Must come before the first use of apiService, whose lazy client captures userId as its
        // bearer token.
        userId = authAPI.getAccessToken()
        commentRepository = CommentService(apiService)
        // Each lambda routes a row action from the adapter to the matching method here;
        // commentClosed goes to the adapter as the last argument.
        mAdapter = CommentAdapter(
            { comment ->
                likeComment(comment)
            },
            { commentId, likeId ->
                unlikeComment(commentId, likeId)
            },
            { commentId, userId ->
                showFlagDialog(commentId, userId)
            },
            { parentId, author ->
                showReplyDialog(articleId, parentId, author)
            },
            { moreRepliesItem ->
                loadReplies(moreRepliesItem)
            },
            { comment ->
                showEditDialog(comment)
            },
            commentClosed)
        findViewById<RecyclerView>(R.id.list).adapter = mAdapter

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = layoutManager
        // onLoadMore requests the next page only when a page has already been received and that
        // page reports hasMore.
        scrollListener = object : EndlessScrollListener(layoutManager, 5) {
            override fun onLoadMore() {
                commentsPage?.let { commentsPage ->
                    if (commentsPage.hasMore()) {
                        Analytics.getInstance().trackEvent(
                            applicationContext,
                            applicationContext.getString(R.string.analytics_brand_name),
                            applicationContext.getString(R.string.analytics_site_name),
                            AnalyticsHelper.AnalyticsEvent.COMMENT_LOAD_MORE_COMMENTS.value,
                            null, null, null
                        )
                        // The loading row stays shown until the callback turns it off on the UI
                        // thread.
                        mAdapter.setLoading(true)
                        // The next page starts at the cursor of the last one.
                        commentRepository.fetchSortedComments(
                            articleId = articleId, pageSize = pageSize, cursor = commentsPage.cursor,
                            sortBy = CommentSort.CREATED_AT
                        ) { page, exception ->
                            scrollListener.reset()
                            // The scroll listener is reset on the callback's thread for both
                            // outcomes; the adapter changes wait for the UI thread.
                            runOnUiThread {
                                mAdapter.setLoading(false)
                                // On success the new page replaces commentsPage so its cursor
                                // feeds the next request, and its flattened comments are appended
                                // after the current rows. On failure the list is left as it was.
                                if (exception !is Exception) {
                                    this@CoralCommentsActivity.commentsPage = page
                                    mAdapter.appendComments(ItemFlattener.flatten(page?.comments!!))
                                }
                            }
                        }
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.list).addOnScrollListener(scrollListener)

        findViewById<SwipeRefreshLayout>(R.id.swipe)
            .setOnRefreshListener {
                // A pull re-fetches the first page, and fetchComments turns the spinner off on
                // both success and error.
                findViewById<SwipeRefreshLayout>(R.id.swipe)
                    .isRefreshing = true
                fetchComments(articleId)
            }

        // Restore the comments kept across a configuration change
        val retainedObject = lastCustomNonConfigurationInstance
        // A list retained across a configuration change is shown without a network call.
        // The last page received comes with it, so the next pages still load.
        if (retainedObject is Pair<*, *>) {
            findViewById<ProgressBar>(R.id.progressBar).show(false)
            // The retained list becomes both retainedComments and the adapter's list, so it is
            // retained again on the next rotation.
            retainedComments = retainedObject.first as MutableList<Any>
            commentsPage = retainedObject.second as CommentsPage?
            mAdapter.comments = retainedObject.first as MutableList<Any>
        } else {
            // With no retained object, the progress bar shown in onCreate stays up until the first
            // page arrives.
            fetchComments(articleId)
        }
    }

    /**
     * Replaces a "more replies" row with the replies it stands for, fetched under its parent from
     * its cursor in ascending creation order. For example, the row at position 7 is removed and
     * three replies are inserted at 7 to 9, so every later row moves down by two. On failure the
     * row stays.
     */
    private fun loadReplies(comment: MoreRepliesItem) {
        Analytics.getInstance().trackEvent(
            applicationContext,
            applicationContext.getString(R.string.analytics_brand_name),
            applicationContext.getString(R.string.analytics_site_name),
            AnalyticsHelper.AnalyticsEvent.COMMENT_SHOW_MORE_REPLY.value,
            null, null, null
        )
        // A very large page size loads all remaining replies at once
        commentRepository.fetchSortedComments(articleId, comment.parent, 999999, comment.cursor,
            SortOrder.ASC, CommentSort.CREATED_AT
        ) { page, result ->
            runOnUiThread {
                if (result !is Exception) {
                    mAdapter.removeComment(comment.position)
                    mAdapter.notifyItemRemoved(comment.position)
                    // Replies are flattened the same way as top-level pages before they are
                    // inserted.
                    val commentList: List<Any> = ItemFlattener.flatten(page?.comments!!)
                    val mutCommentList = commentList as MutableList<CommentItem>
                    mAdapter.insertComments(comment.position, mutCommentList)
                    mAdapter.notifyItemRangeInserted(comment.position, mutCommentList.size)
                }
            }
        }
    }

    /**
     * Reports a comment, or its author when flagTarget is USERS, and always ends with one snackbar
     * giving the outcome. On success, the comment's flag action is added with count 1, or, if it
     * is already present, only its details are replaced; the row is then redrawn.
     */
    internal fun flagComment(commentId: String, userId: String, reason: String,
                             flagReason: FlagReason, flagTarget: FlagTarget) {
        commentRepository.reportComment(
            targetId = if (flagTarget == FlagTarget.USERS) userId else commentId,
            reason = reason,
            flagReason = flagReason,
            flagTarget = flagTarget) { response ->

            val message: String = when (response) {
                is FlagResponse.Success -> {
                    // The row is looked up by comment id even for a user report, so the flag marks
                    // the comment that was tapped.
                    val commentIndex = mAdapter.comments.indexOfFirst {
                        it is CommentItem && it.id == commentId
                    }
                    val existingFlag = (mAdapter.comments.getOrNull(commentIndex) as? CommentItem)?.actions?.firstOrNull {
                        it.type == ActionType.FlagActionSummary.name
                    }
                    // An index of -1 means the comment is no longer in the list, so nothing is
                    // changed or notified.
                    if (existingFlag == null && commentIndex >= 0) {
                        response.user()?.let {
                            val details = ActionDetails(
                                FlagInfo(
                                    flagId = "",
                                    userName = it.username(),
                                    userId = it.id()
                                ),
                                response.id())
                            ((mAdapter.comments[commentIndex] as CommentItem).actions as MutableList<ActionSummary>)
                                .add(ActionSummary(ActionType.FlagActionSummary.name, 1, details))
                        }
                    } else if (existingFlag != null) {
                        response.user()?.let {
                            existingFlag.details = ActionDetails(
                                FlagInfo(
                                    flagId = "",
                                    userName = it.username(),
                                    userId = it.id()
                                ),
                                response.id())
                        }
                    }
                    if (commentIndex >= 0) mainHandler.post {
                        mAdapter.notifyItemChanged(commentIndex)
                    }
                    getString(R.string.comment_flag_success)
                }
                is String -> if (response == "ALREADY_EXISTS") {
                    // ALREADY_EXISTS gets its own message for each target. Any other error string
                    // is shown inside the generic failure text.
                    if (flagTarget == FlagTarget.USERS) {
                        getString(R.string.comment_flag_username_already_flagged)
                    } else {
                        getString(R.string.comment_flag_already_exist)
                    }
                } else {
                    getString(R.string.comment_flag_failure, response)
                }
                else -> getString(R.string.comment_flag_failure, "")
            }

            Snackbar.make(findViewById<RecyclerView>(R.id.list), message, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Posts the tracking event before the login check, so signed-out taps are tracked too. On
     * success, the like summary is created with count 1 or its count is raised by one (4 becomes
     * 5). Its details then take the new like's user and id, and the row is redrawn.
     */
    private fun likeComment(comment: CommentItem) {
        EventBus.getDefault().post(TrackingEvent("commenting.likes"))

        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(CommentsLoginEvent())
        } else {
            commentRepository.likeComment(comment.id) { result ->
                if (result is LikeResponse) {
                    val commentIndex = mAdapter.comments.indexOfFirst {
                        it is CommentItem && it.id == comment.id
                    }
                    // The row is found again by id once the response arrives.
                    val existingLike = (mAdapter.comments[commentIndex] as CommentItem).actions?.firstOrNull {
                        it.type == ActionType.LikeActionSummary.name
                    }
                    if (existingLike == null) {
                        val newLike = ActionSummary(
                            ActionType.LikeActionSummary.name,
                            1,
                            ActionDetails(
                                result.userInfo,
                                result.id
                            )
                        )
                        ((mAdapter.comments[commentIndex] as CommentItem).actions as MutableList<ActionSummary>)
                            .add(newLike)
                    } else {
                        existingLike.count = existingLike.count.plus(1)
                        existingLike.details = ActionDetails(
                            userInfo = result.userInfo,
                            id = result.id
                        )
                    }
                    mainHandler.post {
                        mAdapter.notifyItemChanged(commentIndex)
                    }
                } else {
                    Snackbar.make(
                        findViewById<RecyclerView>(R.id.list),
                        getString(R.string.comment_like_failure),
                        Snackbar.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Sends a disagree report with a fixed body instead of a flag. Success and failure reuse the
     * flag messages.
     */
    internal fun disagreeComment(commentId: String, flagTarget: FlagTarget) {
        commentRepository.disagreeComment(
            id = commentId,
            body = "Disagree message",
            flagTarget = flagTarget) { response ->

            val message: String =
                when (response) {
                    is ReportResult.Success -> getString(R.string.comment_flag_success)
                    is String -> getString(R.string.comment_flag_failure, response)
                    else -> getString(R.string.comment_flag_failure, "")
                }
            Snackbar.make(findViewById<RecyclerView>(R.id.list), message, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Deletes the like with likeId. Any result that is not an Exception counts as success: the
     * like count drops by one (5 becomes 4) and its details are cleared before the row is redrawn.
     * A comment without a like summary is only redrawn.
     */
    private fun unlikeComment(commentId: String, likeId: String) {
        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(CommentsLoginEvent())
        } else {
            commentRepository.deleteLike(likeId) { result ->
                if (result is Exception) {
                    Snackbar.make(findViewById<RecyclerView>(R.id.list), getString(R.string.comment_unlike_failure), Snackbar.LENGTH_LONG).show()
                } else {
                    val commentIndex = mAdapter.comments.indexOfFirst {
                        it is CommentItem && it.id == commentId
                    }
                    val existingLike = (mAdapter.comments[commentIndex] as CommentItem)
                        .actions?.firstOrNull { it.type == ActionType.LikeActionSummary.name }
                    existingLike?.let {
                        it.count = existingLike.count.minus(1)
                        it.details = null
                    }
                    mainHandler.post {
                        mAdapter.notifyItemChanged(commentIndex)
                    }
                }
            }
        }
    }

    /**
     * Loads the first page and resets the list to it. An error shows the exception message in
     * place of the list. A successful but empty page updates commentsPage but keeps the current
     * rows and retainedComments.
     */
    private fun fetchComments(articleId: String) {
        commentRepository.fetchComments(articleId, pageSize) { page, commentException ->
            runOnUiThread {
                // Reset on both outcomes, as after each load-more page.
                scrollListener.reset()
                findViewById<ProgressBar>(R.id.progressBar).show(false)

                if (commentException is Exception) {
                    findViewById<TextView>(R.id.error_msg).text = "Error: ${commentException.message}"
                    findViewById<TextView>(R.id.error_msg).show(true)
                    findViewById<RecyclerView>(R.id.list).show(false)
                    findViewById<SwipeRefreshLayout>(R.id.swipe)
                        .isRefreshing = false
                } else {
                    commentsPage = page

                    if (page?.comments?.isNotEmpty() == true) {
                        // Flattening turns the page's comments into the adapter's rows.
                        // toMutableList gives the adapter a list that the edit, like and reply
                        // handlers can change in place.
                        mAdapter.comments = ItemFlattener.flatten(page.comments as MutableList<Any>).toMutableList()
                        // Kept for onRetainCustomNonConfigurationInstance: the adapter's flattened
                        // list, which also gets the pages loaded later.
                        retainedComments = mAdapter.comments
                        findViewById<RecyclerView>(R.id.list).show(true)
                    }
                    findViewById<SwipeRefreshLayout>(R.id.swipe)
                        .isRefreshing = false
                    findViewById<TextView>(R.id.error_msg).show(false)
                }
            }
        }
    }

    /**
     * Refreshes the session in the background, then loads comments on the UI thread whether or not
     * the refresh succeeded. A failure is only logged.
     */
    private fun authenticate() {
        authAPI.reAuthenticateAsync(applicationContext) { results, error ->
            runOnUiThread(::loadComments)
            error?.let {
                AppUtils.logAuth0Failure(it)
            }
        }
    }

    /**
     * Delegates to editComment, which does its own login check.
     */
    private fun showEditDialog(comment: CommentItem) {
        editComment(comment)
    }

    /**
     * Opens a non-cancelable dialog prefilled with the comment's text and a live countdown to its
     * editableUntil time. A deadline 90 s ahead gives editWindow 90000, ticking once a second. A
     * deadline already past gives zero or less, and CountDownTimer then calls onFinish right away.
     */
    private fun editComment(comment: CommentItem) {
        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(CommentsLoginEvent())
        } else {
            val builder = AlertDialog.Builder(this)
            // One mutable flag shared by the timer, which sets it when it finishes, and the post
            // button, which checks it.
            val editWindowClosed = Ref.BooleanRef().apply { element = false }
            val commentText = EditText(this).apply {
                val padding = resources.getDimensionPixelSize(R.dimen.reply_text_padding)
                setPadding(padding, padding, padding, padding)
                setText(comment.body)
                // Puts the cursor at the end of the existing text.
                setSelection(text.length)
            }
            // Back presses and outside taps do not close the dialog; only its buttons do.
            builder.setCancelable(false)
            val sdf = coralDateFormat
            val currentDate = System.currentTimeMillis()
            val date = sdf.parse(comment.editing?.editableUntil)
            val editWindow = date!!.time - currentDate
            val editTimerTextView = TextView(this).apply {
                val padding = resources.getDimensionPixelSize(R.dimen.reply_text_padding)
                setPadding(padding, padding, padding, padding)
                setTextColor(resources.getColor(R.color.h20_black))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timer, 0, 0, 0)
                compoundDrawablePadding = DimensionUtils.dpToPx(this@CoralCommentsActivity, 4)
            }
            // Cancels any countdown left from an earlier edit before starting a new one.
            editTimer?.cancel()
            editTimer = EditWindowTimer(
                view = editTimerTextView,
                editWindowClosed = editWindowClosed,
                totalMillis = editWindow,
                activity = this,
                millisInFuture = editWindow,
                countDownInterval = 1000,
                comment = comment
            ).start()

            val linearLayout = LinearLayout(this)
            linearLayout.orientation = LinearLayout.VERTICAL
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

            linearLayout.addView(commentText, layoutParams)
            linearLayout.addView(editTimerTextView, layoutParams)
            builder.setView(linearLayout)
            builder.setMessage(getString(R.string.edit_comment_message))
            builder.setPositiveButton(
                R.string.post_comment,
                EditPostClickListener(
                    commentText,
                    editWindowClosed,
                    this,
                    comment)
            )
            builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Opens a bottom sheet offering to report either the comment or its author. checkedId starts
     * at -1, meaning no reason has been chosen yet. It is shared with the option, radio and submit
     * listeners, which fill it and read it.
     */
    private fun showFlagDialog(commentId: String, userId: String) {
        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(CommentsLoginEvent())
        } else {
            val dialog = BottomSheetDialog(this)
            val view = layoutInflater.inflate(R.layout.comments_flag_dialog, null)
            dialog.setContentView(view)
            val checkedId = Ref.IntRef().apply { element = -1 }
            val optionClickListener = FlagOptionsClickListener(this, view, dialog, checkedId, commentId, userId)
            view.findViewById<TextView>(R.id.reportCommenttext).setOnClickListener(optionClickListener)
            view.findViewById<TextView>(R.id.reportUsertext).setOnClickListener(optionClickListener)
            dialog.show()
        }
    }

    /**
     * Posts the tracking event before the login check. The reply box is prefilled from
     * initial_reply_text with the author's name, and the cursor is placed at its end.
     * ReplyPostClickListener sends the reply under parentId.
     */
    private fun showReplyDialog(articleId: String, parentId: String, author: String) {
        EventBus.getDefault().post(TrackingEvent("commenting.reply"))
        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(CommentsLoginEvent())
        } else {
            val builder = AlertDialog.Builder(this)
            val replyText = EditText(this).apply {
                setHint(R.string.type_reply_here)
                val padding = resources.getDimensionPixelSize(R.dimen.reply_text_padding)
                setPadding(padding, padding, padding, padding)
                setText(this@CoralCommentsActivity.getString(R.string.initial_reply_text, author))
                setSelection(text.length)
            }
            builder.setView(replyText)
            builder.setMessage(this@CoralCommentsActivity.getString(R.string.replyto, author))
            builder.setPositiveButton(
                R.string.post_comment,
                ReplyPostClickListener(
                    replyText,
                    this@CoralCommentsActivity,
                    author,
                    articleId,
                    parentId)
            )
            builder.setNegativeButton(android.R.string.cancel, DismissClickListener)
            val dialog = builder.create()
            dialog.show()
        }
    }


    /**
     * Unregisters from EventBus and stops any edit countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        editTimer?.cancel()
    }

    /**
     * Delivered on the main thread, so the toast is shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onError(errorEvent: ErrorEvent) {
        Toast.makeText(this, R.string.error_msg_unexpected, Toast.LENGTH_LONG).show()
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. On login, the
     * repository is rebuilt with a client that sends the session's userId as the bearer token and
     * has no logging interceptor. The first page is then fetched again; logouts are ignored.
     */
    @Subscribe
    fun onEvent(event: UserSession) {
        if (event.isLoggedIn) {
            userId = event.userId
            commentRepository = CommentService(CommentsRequest(mEndpoint).create(
                OkHttpClient.Builder()
                    .addInterceptor(ReAuthInterceptor(this, userId))
                    .build()))
            fetchComments(articleId)
        }
    }

    /**
     * An event with no fields; posting one shows the generic error toast.
     */
    class ErrorEvent

    /**
     * null until a non-empty first page has been fetched; then the comments with the last page received.
     */
    override fun onRetainCustomNonConfigurationInstance() = retainedComments?.let { Pair(it, commentsPage) }

    /**
     * Adds the bearer header to every request. When the response body contains NOT_AUTHORIZED, it
     * re-authenticates and sends the request once more with the new access token. The first token
     * is fixed when the interceptor is built.
     */
    class ReAuthInterceptor(
        val context: Context,
        private val authToken: String?
    ) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            with(chain) {
                val originalRequest = request()
                val modifiedRequest = originalRequest.newBuilder()
                    .method(
                        originalRequest.method,
                        originalRequest.body)
                    .header("Authorization", "Bearer $authToken")
                    .build()
                val response: Response = proceed(modifiedRequest)
                // The whole body is read into a string so its text can be searched.
                val bodyString: String? = response.body?.string()

                // Retry once with refreshed credentials when the token is rejected
                if (bodyString!!.contains("NOT_AUTHORIZED")) {
                    // runBlocking holds this network thread until reAuthenticate returns. Any
                    // exception gives null credentials, and Auth0Exception ones are also logged.
                    val credentials: Credentials? = runBlocking {
                        try {
                            AuthAPI.getInstanceFor(context).reAuthenticate(context)
                        } catch (e: Exception) {
                            if (e is Auth0Exception) {
                                AppUtils.logAuth0Failure(e)
                            }
                            e.printStackTrace()
                            null
                        }
                    }

                    // The retry's response is returned without any further check. Without
                    // credentials, the first response is returned below instead.
                    credentials?.let {
                        return proceed(originalRequest.newBuilder()
                            .method(
                                originalRequest.method,
                                originalRequest.body)
                            .header("Authorization", "Bearer ${it.accessToken}")
                            .build())
                    }
                }
                // The body was consumed above, so hand back a fresh copy
                return response.newBuilder()
                    .body(ResponseBody.create(response.body?.contentType(), bodyString))
                    .build()
            }
        }
    }
}
