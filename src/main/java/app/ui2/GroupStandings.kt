/*
 * Holds eight groups' standings, A to H, which Gson fills from a JSON object keyed by the
 * @SerializedName values. StandingsFragment parses a response into it and hands it to
 * MedalTallyAdapter.
 */
package app.ui2

import com.google.gson.annotations.SerializedName

class GroupStandings {
    @SerializedName("groupA")
    var groupA: List<TeamStanding>? = null
        /**
         * Kotlin code outside the class cannot assign these lists, and a group key missing from
         * the JSON leaves its list null.
         */
        private set

    @SerializedName("groupB")
    var groupB: List<TeamStanding>? = null
        private set

    @SerializedName("groupC")
    var groupC: List<TeamStanding>? = null
        private set

    @SerializedName("groupD")
    var groupD: List<TeamStanding>? = null
        private set

    @SerializedName("groupE")
    var groupE: List<TeamStanding>? = null
        private set

    @SerializedName("groupF")
    var groupF: List<TeamStanding>? = null
        private set

    @SerializedName("groupG")
    var groupG: List<TeamStanding>? = null
        private set

    @SerializedName("groupH")
    var groupH: List<TeamStanding>? = null
        private set
}
