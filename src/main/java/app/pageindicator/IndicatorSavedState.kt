/*
 * Saves the indicator's position and page count in a parcel after the superclass view state, and
 * rebuilds the object from a parcel through CREATOR.
 */
package app.pageindicator

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class IndicatorSavedState : View.BaseSavedState {
    var position: Int = 0
    var count: Int = 0

    constructor(superState: Parcelable) : super(superState) {}

    private constructor(`in`: Parcel) : super(`in`) {
        // Reads the two values in the same order writeToParcel writes them, after super has
        // consumed its own part of the parcel.
        this.position = `in`.readInt()
        this.count = `in`.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(this.position)
        out.writeInt(this.count)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<IndicatorSavedState> = object : Parcelable.Creator<IndicatorSavedState> {
            override fun createFromParcel(`in`: Parcel): IndicatorSavedState {
                return IndicatorSavedState(`in`)
            }

            override fun newArray(size: Int): Array<IndicatorSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
