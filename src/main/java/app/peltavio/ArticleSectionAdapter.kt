/*
 * Shows article cards in a RecyclerView through ListAdapter, with one extra footer row after the
 * cards that holds a progress bar. The adapter keeps its own mutable rows list. addRows,
 * removeRows and markAsRead change that list and then submit a copy of it, so DiffUtil compares
 * the old snapshot with the new one. SectionDiffCallback matches cards by story id and turns a
 * change of read state into a payload, which the payload bind uses to bind that card's data again.
 * The loading flag sets the footer's visibility each time the footer is bound.
 */
package app.peltavio

import android.content.Context
import android.graphics.PointF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.article.rows.ItemClickListener
import app.article.rows.ItemLongClickListener
import app.push.setVisible
import com.facebook.drawee.drawable.ScalingUtils
import com.sylavel.api.article.component.ArticleCard
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.component.SectionCard
import com.sylavel.api.article.component.StandfirstRow
import com.sylavel.api.article.component.ThumbnailRow
import com.dorvinor.newspaper.cairnspost.R

internal class ArticleSectionAdapter(private val context: Context, rowList: MutableList<ArticleCard>, keepingBuiltInRowsOnly: Boolean) : ListAdapter<ArticleCard, RecyclerView.ViewHolder>(ArticleSectionAdapter.SectionDiffCallback()) {

    var rows: MutableList<ArticleCard> = rowList
        private set


    /**
     * One more than the submitted list, to make room for the footer: with 4 cards the count is 5
     * and position 4 is the footer.
     */
    override fun getItemCount() = super.getItemCount() + 1

    var loading = false
        set(isLoading) {
            field = isLoading
            // Only the switch to not loading refreshes the footer, and only when at least one card
            // sits ahead of it; setting it to true rebinds nothing until the footer is bound
            // again.
            if (!loading && this.itemCount > 1) notifyItemChanged(itemCount - 1)
        }

    var itemClickListener: ItemClickListener? = null
    var itemLongClickListener: ItemLongClickListener? = null

    private val footerViewType = 1

    private fun bindListeners(viewHolder: RecyclerView.ViewHolder, row: BaseComponentRow, position: Int) {
        if (row.isFullWidth) {
            // Full-width rows take clicks on the whole item view: the row's own handler runs
            // first, then the adapter listener if one is set, with the position captured at bind
            // time.
            viewHolder.itemView.setOnClickListener { view ->
                row.onRowClick(row, view)
                itemClickListener?.onItemClick(view, row, position)
            }
        } else if (row is SectionCard) {
            row.setClickListener(itemClickListener)
        }
        // Long click working with sticky articles only
        if (itemLongClickListener != null && row.isSticky) {
            viewHolder.itemView.isLongClickable = true
            viewHolder.itemView.setOnLongClickListener { view ->
                itemLongClickListener?.onItemLongClick(view, row, position)
                // Returning true consumes the long press.
                true
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer, so getItem is only reached for positions inside
        // the submitted list.
        if (position == itemCount - 1) return footerViewType
        return when (getItem(position)) {
            is ThumbnailRow -> BaseComponentRow.SectionType.SECTION_THUMBNAIL.ordinal
            else -> BaseComponentRow.SectionType.SECTION_STANDFIRST.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            footerViewType -> ProgressViewHolder(FrameLayout(parent.context))
            BaseComponentRow.SectionType.SECTION_STANDFIRST.ordinal -> {
                val view = LayoutInflater.from(context).inflate(R.layout.section_item_standfirst, parent, false)
                StandfirstRow.StandfirstViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.section_item_thumbnail, parent, false)
                ThumbnailRow.ThumbnailViewHolder(view)
            }
        }
    }

    fun addRows(rows: List<ArticleCard>) {
        // Appends to the working list, then submits a fresh copy so ListAdapter receives a new
        // list instance and diffs it against the previous one.
        this.rows.addAll(rows)
        submitList(this.rows.toList())
    }

    // Keeps only the rows whose story id is in the given list
    fun removeRows(readIds: List<String>?) {
        // Nothing is filtered when the id list is null or holds at least as many ids as there are
        // rows; with 6 rows and 2 ids, only the rows whose story id matches one of those ids stay.
        if (readIds == null || readIds.size >= rows.size) return
        rows = rows.filter { row -> readIds.any { row.story.id.value == it } }.toMutableList()
        submitList(rows.toList())
    }

    fun markAsRead(readIds: List<String>?) {
        if (readIds == null) return
        // A row's read flag becomes true when its story id is in readIds and false otherwise, so
        // an empty list marks every row unread; the same row objects are kept and only the list is
        // copied.
        rows = rows.map { row ->
            row.story?.setReadStatus(!readIds.isEmpty() && readIds.any { row.story.id.value == it })
            row
        }.toMutableList()
        submitList(rows.toList())
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar = ProgressBar(itemView.context)

        init {
            progressBar.visibility = View.GONE
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            (itemView as FrameLayout).addView(progressBar, layoutParams)
            // The item view takes the same match-width, wrap-height params, so the footer spans
            // the list and is only as tall as the bar.
            itemView.layoutParams = layoutParams
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ProgressViewHolder)?.let { progressViewHolder ->
            progressViewHolder.progressBar.setVisible(loading)
            return
        }

        val row = getItem(position)
        bindListeners(holder, row, position)

        (holder as? ThumbnailRow.ThumbnailViewHolder)?.let {
            // Thumbnails get a fixed height from resources and are cropped around a focus point at
            // the horizontal centre of the top edge, keeping the top of the image in view.
            it.thumbnail?.layoutParams?.height = context.resources.getDimension(R.dimen.saved_article_list_image_height).toInt()
            it.thumbnail?.hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
            it.thumbnail?.hierarchy?.setActualImageFocusPoint(PointF(.5f, .0f))
        }

        if (holder is StandfirstRow.StandfirstViewHolder) {
            holder.standfirst.visibility = View.GONE
        }

        row.bindViewHolder(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // The base call runs the full two-argument bind first, so every payload bind also sets
        // listeners and layout again; the branches below add to that.
        super.onBindViewHolder(holder, position, payloads)
        when {
            holder is ProgressViewHolder -> {
                holder.progressBar.setVisible(loading)
            }
            // Only the first payload is checked, and only when it is an Int; a read-state change
            // binds the card's data again, and any other value adds nothing.
            payloads.size > 0 && payloads[0] is Int ->
                when (payloads[0] as Int) {
                    UPDATE_READ_ON_CELL_UPDATE -> {
                        getItem(position).bindViewHolder(holder)
                    }
                }
        }
    }

    class SectionDiffCallback : DiffUtil.ItemCallback<ArticleCard>() {

        override fun areItemsTheSame(oldItem: ArticleCard, newItem: ArticleCard): Boolean {
            return oldItem.story?.id == newItem.story?.id
        }

        /**
         * Always false, so every matched card counts as changed and getChangePayload is asked for
         * a payload on each diff.
         */
        override fun areContentsTheSame(oldItem: ArticleCard, newItem: ArticleCard) = false

        /**
         * Example: a card whose story goes from unread to read yields UPDATE_READ_ON_CELL_UPDATE;
         * a card whose read state is unchanged yields 0, which the payload bind ignores.
         */
        override fun getChangePayload(oldItem: ArticleCard, newItem: ArticleCard): Any? =
            if (oldItem.story?.hasStoryBeenRead() != newItem.story?.hasStoryBeenRead())
                UPDATE_READ_ON_CELL_UPDATE
            else
                0
    }

    companion object {
        const val UPDATE_READ_ON_CELL_UPDATE: Int = 1000
    }
}
