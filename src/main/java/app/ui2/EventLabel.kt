/*
 * Holds one event's gender-event text and display time, read from JSON fields named GenderEvent
 * and DisplayTime, with equality and hashing based on both values.
 */
package app.ui2

import com.google.gson.annotations.SerializedName

class EventLabel {

  @field:SerializedName(value = "GenderEvent")
  private var genderEvent: String? = null

  @field:SerializedName(value = "DisplayTime")
  private var displayTime: String? = null

  fun getDisplayTime(): String? {
    return displayTime
  }

  fun getGenderEvent(): String? {
    return genderEvent
  }

  override public fun equals(other: Any?): Boolean {
    if (this === other) return true
    return if (other !is EventLabel) false else genderEvent == other.getGenderEvent() && displayTime == other.getDisplayTime()
  }

  override public fun hashCode(): Int {
    // hashCode on a null String? gives 0 here, so a label with both fields null hashes to 0
    // instead of throwing.
    var result = genderEvent.hashCode()
    result = result * 31 + displayTime.hashCode()
    return result
  }

  public override fun toString(): String {
    return "Event(genderEvent=$genderEvent, displayTime=$displayTime)"
  }
}
