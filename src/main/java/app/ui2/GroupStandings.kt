package app.ui2

import app.serialization.FieldKey

/**
 * Setters are private, so outside code only reads these lists. Gson fills them when this class is
 * deserialized, and a group absent from the input stays null.
 */
class GroupStandings {
    @FieldKey("groupA")
    var groupA: List<TeamStanding>? = null
        private set

    @FieldKey("groupB")
    var groupB: List<TeamStanding>? = null
        private set

    @FieldKey("groupC")
    var groupC: List<TeamStanding>? = null
        private set

    @FieldKey("groupD")
    var groupD: List<TeamStanding>? = null
        private set

    @FieldKey("groupE")
    var groupE: List<TeamStanding>? = null
        private set

    @FieldKey("groupF")
    var groupF: List<TeamStanding>? = null
        private set

    @FieldKey("groupG")
    var groupG: List<TeamStanding>? = null
        private set

    @FieldKey("groupH")
    var groupH: List<TeamStanding>? = null
        private set
}
