/*
 * Lays comics out in a RecyclerView as rows that each hold columnCount cells. getItemCount turns
 * the comic count into a row count, and GridViewHolder builds a row's cells and dividers once.
 * onBindViewHolder maps a row position back to comic indices, then fills or hides each cell. A
 * click reports the comic's list index through the nullable onPageClick.
 */
package comics.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.module.comics.R
import com.sylavel.module.comics.model.Comics
import comics.model.Comic
import java.util.Locale

internal class ComicsChooserAdapter(
        private var comics: List<Comic>?,
        columnCount: Int,
        var onPageClick: ((index: Int) -> Unit)?)
    : RecyclerView.Adapter<ComicsChooserAdapter.GridViewHolder>() {

    /**
     * The count is clamped to at least 1, so getItemCount never divides by zero and every row gets
     * at least one cell.
     */
    private val columnCount: Int = if (columnCount < 1) 1 else columnCount

    override fun getItemCount(): Int {
        // One row per columnCount comics; a partly filled last row still counts
        val dRows = (comics?.size ?: 0).toFloat() / this.columnCount
        // Adding 0.9 pushes any partial row past the next whole number before truncation: 5 comics
        // in 2 columns give 2.5 + 0.9 = 3.4, so 3 rows; 4 comics give 2.9, so 2 rows; no comics
        // give 0.9, so 0 rows.
        val nRows = dRows + .9

        return nRows.toInt()
    }

    /**
     * The second argument is the view type, not a position, and it goes unused because every row
     * uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): GridViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.comics_chooser_list_item, parent, false) as ViewGroup

        return GridViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GridViewHolder, pos: Int) {
        // This is the index of the row's first comic: with 3 columns, row 2 starts at comic 6 and
        // its cells cover comics 6, 7 and 8.
        val i0 = pos * columnCount
        var countOnscreen = 0
        for (cb in holder.cells) {
            val iPage = countOnscreen + i0

            if (iPage < comics!!.size) {
                val cFeature = comics!![iPage]
                val cCreator = cFeature.creators?.firstOrNull()

                // A description takes precedence. Without one, the first creator's name is
                // formatted into the creator string, and with neither the text is set to null.
                cb.creatorView?.text = cFeature.description ?: cCreator?.name?.let {
                    String.format(Locale.US,
                            holder.itemView.resources?.getString(R.string.comics_chooser_creator)!!,
                            it)
                }

                cb.titleView?.text = cFeature.name?.featureName

                // Any name without bundled artwork, including a null name, maps to 0.
                when(cFeature.name) {
                    Comics.Name.CALVIN_AND_HOBBES -> { R.drawable.comics_hero_calvin_hobbes }
                    Comics.Name.DILBERT -> { R.drawable.comics_hero_dilbert }
                    Comics.Name.GARFIELD -> { R.drawable.comics_hero_garfield }
                    Comics.Name.MARK_KNIGHT_CARTOONS -> { R.drawable.comics_hero_mark_knight }
                    Comics.Name.VALDMANS_VIEW -> { R.drawable.comics_hero_jos_valdman }
                    else -> { 0 }
                }.also {
                    cb.heroView?.setImageResource(it)
                }

                // The listener is replaced on every bind and captures the absolute comic index, so
                // a recycled row reports the comic it now shows.
                cb.itemView.setOnClickListener {
                    onPageClick?.invoke(iPage)
                }

                cb.itemView.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the empty cell's space, so a short last row stays aligned with
                // the full rows above it.
                cb.itemView.visibility = View.INVISIBLE
            }

            ++countOnscreen
        }
    }

    internal inner class ComicCellHolder(
            val itemView: View) {
        val creatorView: TextView? = itemView.findViewById(R.id.textViewCreator)
        val titleView: TextView? = itemView.findViewById(R.id.textViewTitle)
        val heroView: ImageView? = itemView.findViewById(R.id.imageViewHero)
    }

    /**
     * With 3 columns the container gets five children in this order: cell, divider, cell, divider,
     * cell. Only the cells are tracked in cells, in display order.
     */
    internal inner class GridViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent) {
        val container: ViewGroup = parent
        val cells = ArrayList<ComicCellHolder>()

        init {
            val inflater = LayoutInflater.from(parent.context)
            for (i in 0 until columnCount) {
                if (i > 0) {
                    container.addView(inflater.inflate(R.layout.comics_chooser_grid_divider, container, false))
                }
                val child = inflater.inflate(R.layout.comics_chooser_grid_item, container, false)
                container.addView(child)
                cells.add(ComicCellHolder(child))
            }

            // After the row's first layout, every child, dividers included, is stretched to the
            // container's height minus its vertical padding. The listener removes itself, so this
            // runs once per holder.
            container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val count = container.childCount
                    for (i in 0 until count) {
                        val child = container.getChildAt(i)
                        val lp = child.layoutParams
                        if (lp != null) {
                            lp.height = container.height - container.paddingTop - container.paddingBottom
                            child.layoutParams = lp
                        }
                    }
                }
            })
        }
    }
}
