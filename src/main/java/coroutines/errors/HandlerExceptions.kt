package coroutines.errors

/** The exception a throwing handler reports: its own, with the original one suppressed in it (kotlinx.coroutines' handler rule). */
internal fun combineHandlerExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
    if (originalException === thrownException) return originalException
    return RuntimeException("Exception while trying to handle coroutine exception", thrownException).apply {
        addSuppressed(originalException)
    }
}
