package graphql

/** The answer to a report of a comment or a user: the flag made, and by whom. */
sealed class FlagResponse {
    class Success(private val id: String, private val user: User?) : FlagResponse() {
        fun id(): String = id
        fun user(): User? = user
    }

    class User(private val id: String, private val username: String) {
        fun id(): String = id
        fun username(): String = username
    }
}

/** The answer to a "don't agree" on a comment. */
sealed class ReportResult {
    class Success(private val id: String) : ReportResult() {
        fun id(): String = id
    }
}
