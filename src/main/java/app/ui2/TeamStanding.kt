package app.ui2

import app.serialization.FieldKey

/**
 * All parameters have defaults, so Kotlin also generates a no-argument constructor for this class.
 */
open class TeamStanding(
    @FieldKey("c_TeamShort")
    val nation: String = "",
    @FieldKey("n_Matches")
    val matches: Int = 0,
    @FieldKey("n_MatchesWon")
    val matchesWon: Int = 0,
    @FieldKey("n_MatchesDrawn")
    val matchesDrawn: Int = 0,
    @FieldKey("n_MatchesLost")
    val matchesLost: Int = 0,
    @FieldKey("n_GoalsFor")
    val goalsFor: Int = 0,
    @FieldKey("n_Points")
    val points: Int = 0
)
