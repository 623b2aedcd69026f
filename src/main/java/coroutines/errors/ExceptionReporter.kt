/*
 * Passes an uncaught coroutine exception to each CoroutineExceptionHandler found through
 * ServiceLoader, then to the current thread's uncaught-exception handler. If a handler throws, the
 * thread handler receives combineHandlerExceptions of both, and the loop continues.
 */
package coroutines.errors

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.ServiceLoader

object ExceptionReporter {
    /**
     * Loaded once, when the object is first used.
     */
    private val handlers = ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader).toList()

    fun handleUncaught(context: CoroutineContext, e: Throwable) {
        handlers.forEach {
            try {
                it.handleException(context, e)
            } catch (newException: Throwable) {
                Thread.currentThread().run {
                    uncaughtExceptionHandler.uncaughtException(this, combineHandlerExceptions(e, newException))
                }
            }
        }

        Thread.currentThread().run {
            uncaughtExceptionHandler.uncaughtException(this, e)
        }
    }
}
