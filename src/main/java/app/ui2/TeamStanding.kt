/*
 * One team's row in a group table, filled by Gson from the named JSON keys. Defaults make a
 * missing key give an empty name or zero.
 */
package app.ui2

import com.google.gson.annotations.SerializedName

open class TeamStanding(
    @SerializedName("c_TeamShort")
    val nation: String = "",
    @SerializedName("n_Matches")
    val matches: Int = 0,
    @SerializedName("n_MatchesWon")
    val matchesWon: Int = 0,
    @SerializedName("n_MatchesDrawn")
    val matchesDrawn: Int = 0,
    @SerializedName("n_MatchesLost")
    val matchesLost: Int = 0,
    @SerializedName("n_GoalsFor")
    val goalsFor: Int = 0,
    @SerializedName("n_Points")
    val points: Int = 0
)
