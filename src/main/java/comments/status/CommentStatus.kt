package comments.status

/** A comment's moderation state; PREMOD waits for a moderator (and may still be edited). */
enum class CommentStatus { NONE, ACCEPTED, REJECTED, PREMOD, SYSTEM_WITHHELD }
