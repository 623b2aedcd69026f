/*
 * Lists events by name, with a time read in one pattern and shown in another. Both formats use the
 * default locale and time zone. setItems swaps the whole list and redraws every row.
 */
package app.peltavio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.EventLabel
import com.sylavel.handset.R as HandsetR
import java.text.SimpleDateFormat

class ScheduleAdapter(private var items : List<EventLabel>, private var layoutId : Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The output shows day, short month and a 12-hour time with an am/pm marker.
     */
    private val displayFormat = SimpleDateFormat("d MMM h:mm aaa")
    /**
     * The input is expected as a 24-hour timestamp with seconds.
     */
    private val parseFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun setItems(newItems : List<EventLabel>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        val holder = vh as ScheduleViewHolder
        holder.nameView.text = items[position].getGenderEvent()
        // parse throws a ParseException when getDisplayTime does not match the input pattern.
        holder.timeView.text = displayFormat.format(parseFormat.parse(items[position].getDisplayTime()))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // There is a single view type, so every row inflates layoutId.
        return ScheduleViewHolder(inflater.inflate(layoutId, parent, false))
    }

    class ScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and reused on each bind.
         */
        val nameView = itemView.findViewById<TextView>(HandsetR.id.name)
        val timeView = itemView.findViewById<TextView>(HandsetR.id.time)
    }
}
