/*
 * Gson model for Olympic data, holding the medal tally, the sport list and the event schedule
 * grouped under string keys; each field is null when absent.
 */
package app.ui2

import com.google.gson.annotations.SerializedName

data class OlympicData(
        @SerializedName("medal_tally")
        val medalTally: MedalTally?,
        @SerializedName("sport_list")
        val sportList: List<Sport>?,
        @SerializedName("event_schedule")
        val eventSchedule: Map<String, List<EventLabel>>?
)
