/*
 * Backs a RecyclerView that shows comments, replies and "more replies" rows from one mixed list,
 * followed by a single trailing progress row. Callers replace the list through comments, or grow
 * it with appendComments and insertComments, and each of these renumbers the MoreRepliesItem
 * positions to match list indices. Binding fills comment rows and wires their buttons to the
 * constructor callbacks, which receive ids or items and do not touch the list. setLoading toggles
 * the spinner in the trailing row.
 */
package comments.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.push.show
import app.ui.DimensionUtils
import com.sylavel.handset.R.id
import com.dorvinor.newspaper.cairnspost.R
import comments.model.ActionType
import comments.model.CommentItem
import comments.status.CommentStatus
import kotlinx.android.synthetic.main.row_comment_graphql.view.*

class CommentAdapter(private val toLike: (CommentItem) -> Unit,
private val toUnlike: (String, String) -> Unit,
private val toPostFlag: (String, String) -> Unit,
private val toReply: (String, String) -> Unit,
private val loadMoreReplies:(MoreRepliesItem) -> Unit,
private val toEdit: (CommentItem) -> Unit,
private val hideReply: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Read when the trailing row is bound, and changed only through setLoading so that the row is
    // bound again.
    private var loading = false
    private val commentViewType = 0
    private val loadingViewType = 1
    private val replyViewType = 2

    // Holds CommentItem and MoreRepliesItem entries; assigning a new list renumbers the
    // more-replies rows and redraws every row.
    var comments: MutableList<Any> = mutableListOf()
        set(value) {
            field = value
            updateReplyPositions()
            notifyDataSetChanged()
        }

    // Writes each MoreRepliesItem's list index into its position; for example, [comment, reply,
    // more] gives the more item position 2. It has to run after every change to comments, or
    // positions go stale.
    private fun updateReplyPositions() {
        comments.forEachIndexed { i, r ->
            if (r is MoreRepliesItem) {
                r.position = i
            }
        }
    }

    // The extra row after the list is the loading indicator.
    override fun getItemCount(): Int {
        return comments.size + 1
    }

    // With 3 entries, positions 0 to 2 map by the type of their entry and position 3 is the
    // loading row; the size check keeps the list lookup in range.
    override fun getItemViewType(position: Int): Int {
        if (comments.size > position && comments[position] is MoreRepliesItem) {
            return replyViewType
        } else if (position == comments.size) {
            return loadingViewType
        }
        return commentViewType
    }

    // Entries from position onward shift down by comments.size, and the renumbering keeps the
    // positions of the shifted more-replies rows correct.
    fun insertComments(position: Int, comments: List<CommentItem>) {
        this.comments.addAll(position, comments)
        updateReplyPositions()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentViewHolder) {
            val commentView = holder.itemView
            val comment = comments[position]
            if (comment is CommentItem) {
                // Replies get a visible margin 45 dp wide and top-level comments get none, which
                // indents replies under their parent.
                commentView.left_margin.visibility = if (comment.parent == null) View.GONE else View.VISIBLE
                val marginLayoutParams = commentView.left_margin.layoutParams
                marginLayoutParams.width = DimensionUtils.dpToPx(holder.itemView.context, 45) * if (comment.parent != null) 1 else 0
                // Only top-level comments after the first row get a separator above them.
                commentView.delimiter.show(comment.parent == null && position != 0)
                commentView.author.text = comment.author.name
                comment.createdAt?.let {
                    commentView.created_at.text = RelativeTimeFormatter.formatTimestamp(it, coralDateFormat)
                }
                comment.body?.let {
                    commentView.body.text = it
                }
                commentView.comment_id.text = comment.id
                commentView.parent_id.text = comment.parent?.id

                // INVISIBLE rather than GONE keeps the space of the reply button in the row.
                if (hideReply) {
                    commentView.reply.visibility = View.INVISIBLE
                } else {
                    commentView.reply.setOnClickListener {
                        toReply(comment.id, comment.author.name)
                    }
                }

                commentView.flag.setOnClickListener {
                    toPostFlag(comment.id, comment.author.id)
                }

                // The flag is disabled and greyed only when the flag summary carries user info;
                // every other case, including no actions, re-enables it, which matters because
                // views are recycled between comments.
                comment.actions?.find { action ->
                    action.type == ActionType.FlagActionSummary.name
                }?.details?.userInfo?.apply {
                    commentView.flag.isEnabled = false
                    commentView.flag.setTextColor(commentView.resources.getColor(R.color.light_grey))
                } ?: run {
                    commentView.flag.isEnabled = true
                    commentView.flag.setTextColor(commentView.resources.getColor(R.color.warm_grey))
                }

                // Reset to Like first, because a recycled view may still show Unlike from an
                // earlier comment.
                commentView.like.text = "Like"
                commentView.like.setOnClickListener { toLike(comment) }
                // A like summary with a count above zero shows its count, and when it also has
                // user info the button becomes Unlike, passing the comment id and the summary's
                // details id; otherwise the count is hidden.
                comment.actions?.find { it.type == ActionType.LikeActionSummary.name }.let { action ->
                    if (action != null && action.count > 0) {
                        commentView.likeCount.text = action.count.toString()
                        commentView.likeCount.show(true)

                        action.details?.userInfo?.let {
                            commentView.like.text = "Unlike"
                            commentView.like.setOnClickListener {
                                action.details?.let { details ->
                                    toUnlike(comment.id, details.id)
                                }
                            }
                        } ?: commentView.like.apply {
                            text = "Like"
                            setOnClickListener { toLike(comment) }
                        }
                    } else {
                        commentView.likeCount.show(false)
                    }
                }

                // PREMOD comments show the pending label and hide like, reply and flag; edit shows
                // only while editableUntil is later than now, so an until time one minute ahead
                // gives a positive difference and a visible button.
                if (comment.status == CommentStatus.PREMOD) {
                    commentView.pendingText.show(true)
                    commentView.edit.apply {
                        val editableUntil = coralDateFormat.parse(comment.editing?.editableUntil)
                        val isEditable = editableUntil.time - System.currentTimeMillis() > 0
                        show(isEditable)
                    }

                    commentView.like.show(false)
                    commentView.reply.show(false)
                    commentView.flag.show(false)

                    commentView.edit.setOnClickListener { toEdit(comment) }
                } else {
                    // Other statuses restore every control, since this view may earlier have been
                    // bound to a pending comment.
                    commentView.pendingText.show(false)
                    commentView.edit.show(false)
                    commentView.like.show(true)
                    // A hidden reply stays INVISIBLE, as set above.
                    if (!hideReply) commentView.reply.show(true)
                    commentView.flag.show(true)
                }

                comment.editing?.edited?.let {
                    commentView.editedLabel.show(it)
                }
            }
        } else if (holder is LoadingViewHolder) {
            // The spinner follows the loading flag each time the trailing row is bound.
            holder.progressBar.show(loading)
        } else if (holder is LoadMoreViewHolder) {
            // The item is read from comments at click time, at the row's current index, since a row
            // that moves when items are inserted before it is not bound again.
            holder.itemView.findViewById<TextView>(id.loadMoreText).setOnClickListener { v ->
                val item = comments.getOrNull(holder.adapterPosition)
                if(item is MoreRepliesItem) {
                    loadMoreReplies(item)
                }
            }
        }
    }

    // Unknown types fall back to a comment row; the loading row is built in code around a new
    // FrameLayout instead of being inflated.
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when(type) {
            commentViewType -> CommentViewHolder.create(parent)
            loadingViewType -> LoadingViewHolder(FrameLayout(parent.context))
            replyViewType -> LoadMoreViewHolder.create(parent)
            else -> CommentViewHolder.create(parent)
        }
    }

    // positionStart is the old size, so with 10 entries and 5 new ones, rows 10 to 14 are
    // announced as inserted and the loading row moves to 15.
    fun appendComments(items: List<Any>) {
        val positionStart = comments.size
        comments.addAll(items)
        updateReplyPositions()
        notifyItemRangeInserted(positionStart, items.size)
    }

    fun removeComment(pos: Int) {
        comments.removeAt(pos)
    }

    // comments.size is the index of the loading row, so only that row is bound again.
    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyItemChanged(comments.size)
    }

    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object CommentViewHolderFactory {
            fun create(parent: ViewGroup): CommentViewHolder {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_comment_graphql, parent, false)
                return CommentViewHolder(view)
            }
        }
    }

    // itemView has to be a FrameLayout, as the cast in init requires; onCreateViewHolder supplies
    // one.
    class LoadingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        internal val progressBar: ProgressBar = ProgressBar(itemView.context)

        init {
            // The spinner starts hidden until the first bind reads the loading flag.
            progressBar.show(false)
            (itemView as FrameLayout).let { parent ->
                val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                }
                parent.addView(progressBar, layoutParams)
                // The same params, full width and wrapping height, also size the frame itself
                // inside the list.
                parent.layoutParams = layoutParams
            }
        }
    }

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object LoadMoreViewHolderFactory {
            fun create(parent: ViewGroup): LoadMoreViewHolder {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.load_more_button, parent, false)
                return LoadMoreViewHolder(view)
            }
        }
    }
}
