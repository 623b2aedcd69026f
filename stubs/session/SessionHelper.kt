/*
 * Stand-in for the Blaize session SDK (session.SessionHelper): it starts a paywall session for a
 * signed-in user's id token and reports session errors to a handler. Here a session starts at once
 * and holds nothing; called members only.
 */
package session

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class SessionHelper private constructor() {

    private var errorHandler: ((Int, String?) -> Any?)? = null

    fun setErrorHandler(handler: (Int, String?) -> Any?) {
        errorHandler = handler
    }

    companion object {
        @JvmField
        val instance = SessionHelper()

        private var environment = 0

        fun start(context: Context, idToken: String): Deferred<Boolean> =
            CompletableDeferred(true)

        fun switchEnvironment(environment: Int) {
            this.environment = environment
        }
    }
}
