package enums

/** The order of a comments page by its sort key. */
enum class SortOrder { ASC, DESC }

/** The key that orders a comments page. */
enum class CommentSort { CREATED_AT, REPLIES, LIKES }

/** What a report is about. */
enum class FlagTarget { COMMENTS, USERS }

/** Why a comment or a user name is reported. */
enum class FlagReason {
    COMMENT_OFFENSIVE, COMMENT_SPAM, COMMENT_OTHER,
    USERNAME_OFFENSIVE, USERNAME_NOLIKE, USERNAME_IMPERSONATING, USERNAME_SPAM, USERNAME_OTHER
}
