/*
 * Shows a floating button that opens and closes a group of rows. The row keeps its own expanded
 * flag. On each click it asks the listener either to insert the rows list or to remove that many
 * rows, then switches the icon and flips the flag. Binding redraws the icon from the flag, so a
 * recycled view shows the current state.
 */
package app.article.rows

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sylavel.api.article.R
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.component.BaseComponentRow.SectionType

class ExpandButtonRow(
        context: Context,
        listener: TextStyle?,
        val rows: List<BaseComponentRow>,
        expandCollapseListener: ExpandCollapseListener?
) : BaseComponentRow(context, SectionType.EXPAND_BUTTON, R.layout.row_expand_button, listener) {

    /**
     * Only the constructor sets this, so outside code can read it but cannot replace it.
     */
    var expandCollapseListener: ExpandCollapseListener? = expandCollapseListener
        private set

    private var expanded = false

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {

        viewHolder?.let {
            val button = it.itemView.findViewById<FloatingActionButton>(R.id.actionButtonExpand)

            button?.setImageResource(if (expanded) R.drawable.ic_expand_less else R.drawable.ic_expand_more)

            button?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (expanded) {
                        // Collapse passes only the count, for example 3 for three grouped rows, so
                        // the listener removes that many.
                        expandCollapseListener?.onCollapse(this@ExpandButtonRow, rows.size)
                        button.setImageResource(R.drawable.ic_expand_more)
                    } else {
                        expandCollapseListener?.onExpand(this@ExpandButtonRow, rows)
                        button.setImageResource(R.drawable.ic_expand_less)
                    }
                    // The flag flips after the callbacks, so each callback sees the state from
                    // before the click.
                    expanded = !expanded
                }
            })
        }
    }

    inner class ExpandButtonViewHolder(fragmentView: View) : RecyclerView.ViewHolder(fragmentView)

    override fun newViewHolder(itemView: View): RecyclerView.ViewHolder {
        return ExpandButtonViewHolder(itemView)
    }

    interface ExpandCollapseListener {
        fun onExpand(row: BaseComponentRow, rows: List<BaseComponentRow>)
        fun onCollapse(row: BaseComponentRow, count: Int)
    }
}
