/*
 * Turns ViewPager page selections into single swipeNext or swipePrevious calls on the indicator,
 * comparing each selection with the previous one.
 */
package app.pageindicator

import androidx.viewpager.widget.ViewPager
import com.chahinem.pageindicator.PageIndicator

class PageIndicatorPageListener(private val indicator: PageIndicator) : ViewPager.OnPageChangeListener {
    private var lastPosition: Int = 0

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // A jump of several pages still moves the indicator by only one step.
        if (position != lastPosition) {
            if (lastPosition < position) {
                indicator.swipeNext()
            } else {
                indicator.swipePrevious()
            }
        }
        lastPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {}

}
