/*
 * Renders one key event of live coverage as a styled text block with an optional More/Less toggle.
 * The text is built once, at construction. The short form is the headline with the relative entry
 * time in front of it. When key-event content exists, a longer form adds that content. Binding
 * picks one of the two from the expanded flag. A click on the toggle only flips the flag and
 * reports it, so the shown text changes on the next bind.
 */
package app.article.rows

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import spans.CustomTypefaceSpan
import app.ui.TypefaceCache
import com.sylavel.api.article.R
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.component.BaseComponentRow.SectionType
import com.sylavel.api.content.model.livecoverage.LiveCoverage
import date.RelativeTime

class KeyEventsRow(
    context: Context,
    private val content : LiveCoverage.Content,
    listener: TextStyle?)
    : BaseComponentRow(context, SectionType.ROLLING_COV_KEYEVENTS, R.layout.row_rolcov_keyevents, listener) {

    private  var expanded : Boolean = false
    private var expandListener : ((BaseComponentRow, Boolean) -> Unit)? = null
    private var headline : SpannableStringBuilder? = null
    private var expandedText : SpannableStringBuilder? = null
    /**
     * Hides the connecting line. It is set from outside through setVerticalLineHidden, before
     * binding.
     */
    private var verticalLineHidden: Boolean = false

    companion object {}

    init {
        // Runs at construction, so headline and expandedText are ready before the first bind.
        buildText()
    }

    override fun isFullWidth(): Boolean {
        return false
    }


    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        var itemView: View? = viewHolder?.itemView
        itemView?.findViewById<TextView>(R.id.keyeventText)?.setText(if (expanded) expandedText else headline)
        itemView?.findViewById<View>(R.id.verticalLine)?.visibility=if (verticalLineHidden) View.GONE else View.VISIBLE
        // The toggle appears only when there is key-event content, since expandedText stays null
        // otherwise.
        if (content.keyEventContent != null) {
            itemView?.findViewById<TextView>(R.id.readMoreTextView)?.visibility = View.VISIBLE
            itemView?.findViewById<TextView>(R.id.readMoreTextView)?.text = if (expanded) "Less" else "More"
            itemView?.findViewById<TextView>(R.id.readMoreTextView)?.setOnClickListener (object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The text is not redrawn here. The listener receives the new state, and the
                    // change shows when the row is bound again.
                    isExpanded = !isExpanded
                    expandListener?.invoke(this@KeyEventsRow, isExpanded)
                }
            })
        } else {
            itemView?.findViewById<TextView>(R.id.readMoreTextView)?.visibility = View.GONE
        }
    }


    inner class KeyEventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Unlimited lines keep the expanded text from being cut off. The regular face set here
            // is the base font, and the bold span from buildText overrides it for the time prefix.
            itemView.findViewById<TextView>(R.id.keyeventText)?.setMaxLines(Int.MAX_VALUE)
            itemView.findViewById<TextView>(R.id.keyeventText)?.typeface=
                TypefaceCache.getTypefaceForResource(context, R.string.font_roboto_regular)

        }

    }

    override fun newViewHolder(itemView: View): KeyEventsViewHolder {
        return KeyEventsViewHolder(itemView)
    }
    fun getExpandListener() : ((BaseComponentRow, Boolean) -> Unit)? {
        return expandListener
    }
    fun setExpandListener(_expandListener: ((BaseComponentRow, Boolean) -> Unit)?) {
        expandListener=_expandListener
    }

    var isExpanded: Boolean
        get()= expanded
        set(value) {
            expanded=value
        }

    open fun buildText() {

        var dateTimeSpanned  =RelativeTime.formatRelative(content.entryTime.toString(), false)
        var description = Html.fromHtml(content.headlineInCap)
        var descriptionSpannable = dateTimeSpanned + " " + description
        headline = SpannableStringBuilder(descriptionSpannable)
        val typeface = TypefaceCache.getTypefaceForResource(
            context, R.string.font_roboto_condensed_bold
        )
        // Bold condensed face covers only the time prefix. For example, a 6-character time makes
        // the span run from 0 to 6, ending just before the space.
        headline?.setSpan(
            CustomTypefaceSpan("", typeface),
            0, dateTimeSpanned.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


        if(content.keyEventContent!=null) {
            description = Html.fromHtml(content.keyEventContent)
            // The expanded text repeats the headline, then a blank line, then the content. Because
            // of that, the same prefix span range applies to it.
            descriptionSpannable = descriptionSpannable + "\n\n" + description
            expandedText = SpannableStringBuilder(descriptionSpannable)
            expandedText?.setSpan(
                CustomTypefaceSpan("", typeface),
                0, dateTimeSpanned.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

    }

    fun setVerticalLineHidden(_verticalLineHidden : Boolean) {
        verticalLineHidden = _verticalLineHidden
    }

}
