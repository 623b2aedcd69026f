/*
 * Keeps one state byte per page dot and rewrites those states as the selection moves one page at a
 * time; getDotSize maps each state to a size through dotSizes. With five or fewer dots only the
 * selected dot and its neighbour change. With more, a run of equal dots follows the selection, and
 * the dots past that run step down in state. The pixel shift needed to keep the selection inside
 * maxWidth is reported to overflowListener.
 */
package app.pageindicator

internal class IndicatorLayout(count: Int, private val dotWidth: Int, private val dotSpacing: Int, private val maxWidth: Int, private val dotSizes: Map<Byte, Int>, private val overflowListener: OverflowListener?) {
    var index: Int = 0
        private set
    /**
     * Last shift reported to the listener; moving backward only ever lowers it, moving forward can
     * set it to any positive excess.
     */
    private var overflow: Int = 0
    val states: ByteArray

    fun getDotSize(dotState: Byte): Int {
        // States with no entry in dotSizes give a size of 0.
        return dotSizes[dotState] ?: 0
    }

    init {
        if (count <= 0) {
            throw IllegalArgumentException("count expected to be > 0, actual: $count")
        }
        // For eight dots the seeded states are 6,5,5,5,4,2,0,0; for three dots they are 6,5,5.
        states = ByteArray(count)
        states[0] = 6
        if (count <= 5) {
            var i = 1
            while (i < count) {
                states[i] = 5
                i++
            }
        } else {
            var i = 1
            while (i <= 3) {
                states[i] = 5
                i++
            }
            states[4] = 4
            if (count > 5) {
                states[5] = 2
            }
            i = 6
            while (i < count) {
                states[i] = 0
                i++
            }
        }
    }

    fun moveNext() {
        if (index >= states.size - 1) {
            return
        }

        ++index
        if (states.size <= 5) {
            markPrevious()
        } else {
            expandForward()
        }
    }

    fun movePrevious() {
        if (index == 0) {
            return
        }

        --index
        if (states.size <= 5) {
            markNext()
        } else {
            expandBackward()
        }
    }

    private fun expandForward() {
        val i = index
        // Example with eight dots, moving from index 3 to 4: the states 5,5,5,6,4,2,0,0 become
        // 5,5,5,5,6,2,0,0. The run of four equal dots behind the selection then turns its first
        // dot into 4, and the hint step raises the next two dots to 3 and 1, giving
        // 4,5,5,5,6,3,1,0.
        states[i] = 6
        states[i - 1] = 5

        var handleOverflow = false
        if (index > 3) {
            if (states[i - 1] == 5.toByte() && states[i - 2] == 5.toByte() && states[i - 3] == 5.toByte() && states[i - 4] == 5.toByte()) {
                handleOverflow = true
                states[i - 4] = 4

                if (i - 5 >= 0) {
                    states[i - 5] = 2
                    // Walks left clearing states until it meets a dot that is already 0, so dots
                    // cleared on earlier moves are not visited again.
                    for (n in i - 6 downTo 0) {
                        if (states[n] == 0.toByte()) {
                            break
                        }

                        states[n] = 0
                    }
                }
            }
        }

        // Mark the next page indicator to hint
        if (index + 1 < states.size && states[index + 1] < 3) {
            states[index + 1] = 3
            handleOverflow = true

            if (index + 2 < states.size && states[index + 2] < 1) {
                states[index + 2] = 1
            }
        }

        // Report the overflow so the dots can slide out to the left
        if (handleOverflow) {
            // Right edge of the selected dot; with dotWidth 10, dotSpacing 5, maxWidth 50 and
            // index 4 this is 70, so an overflow of 20 is reported.
            val currentWidth = (index * (dotWidth + dotSpacing)) + dotWidth
            if (currentWidth > maxWidth) {
                overflow = currentWidth - maxWidth
                overflowListener?.onOverflow(overflow)
            }
        }
    }

    private fun markPrevious() {
        val i = index
        states[i] = 6
        states[i - 1] = 5
    }

    private fun expandBackward() {
        // Active -> Medium
        val i = index
        states[i] = 6
        states[i + 1] = 5

        var handleOverflow = false
        if (index < states.size - 4) {
            if (states[i + 1] == 5.toByte() && states[i + 2] == 5.toByte() && states[i + 3] == 5.toByte() && states[i + 4] == 5.toByte()) {
                handleOverflow = true
                states[i + 4] = 4

                if (i + 5 < states.size) {
                    states[i + 5] = 2
                    // Mirror of the forward clearing loop: walks right from i + 6 and stops at the
                    // first dot already at 0.
                    for (i in i + 6 until states.size) {
                        if (states[i] == 0.toByte()) {
                            break
                        }

                        states[i] = 0
                    }
                }
            }
        }

        // Mark the previous page indicator to hint
        if (index - 1 >= 0 && states[index - 1] < 3) {
            states[index - 1] = 3
            handleOverflow = true

            if (index - 2 >= 0 && states[index - 2] < 1) {
                states[index - 2] = 1
            }
        }

        // Shift content to avoid overflow (i.e. slide out to the right)
        if (handleOverflow) {
            // Offset of the selected dot's left edge; the stored shift is replaced and reported
            // only when this offset is smaller than it.
            val targetShift = i * (dotWidth + dotSpacing)
            if (targetShift < overflow) {
                overflow = i * (dotWidth + dotSpacing)
                overflowListener?.onOverflow(overflow)
            }
        }
    }

    private fun markNext() {
        val i = index
        states[i] = 6
        states[i + 1] = 5
    }

    internal interface OverflowListener {
        fun onOverflow(overflow: Int)
    }

    companion object
}
