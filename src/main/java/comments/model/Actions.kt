package comments.model

/** The kinds of ActionSummary, by name. */
enum class ActionType { FlagActionSummary, LikeActionSummary }

/** The likes or flags of a comment; details tells the reader's own like or flag, if any. */
class ActionSummary(val type: String, var count: Int, var details: ActionDetails?)

class ActionDetails(var userInfo: FlagInfo?, val id: String)

/** Who liked or flagged. */
class FlagInfo(val flagId: String, val userName: String, val userId: String)

/** The answer to a like: its id and who liked. */
class LikeResponse(val id: String, val userInfo: FlagInfo?)
