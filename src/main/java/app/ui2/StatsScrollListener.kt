/*
 * Forwards each horizontal scroll of a sticky-header scroll view to the default EventBus as a
 * HorizontalScrollEvent carrying the view and its offsets.
 */
package app.ui2

import android.widget.HorizontalScrollView
import app.events.HorizontalScrollEvent
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView
import org.greenrobot.eventbus.EventBus

object StatsScrollListener : StickyHeaderHorizontalScrollView.ScrollListener {

    override fun onScrollChanged(scrollView: HorizontalScrollView, scrollX: Int, scrollY: Int) {
        EventBus.getDefault().post(HorizontalScrollEvent(scrollView, scrollX, scrollY))
    }
}
