package app.io.utils

import java.io.Closeable

/**
 * Closes [closeable] if present. When [cause] is given, a failure while closing
 * is attached to it as a suppressed exception instead of being thrown.
 */
@PublishedApi
@SinceKotlin("1.1")
internal fun closeFinally(closeable: Closeable?, cause: Throwable?) = when {
    closeable == null -> {}
    // With no earlier failure, an exception from close() propagates straight to the caller.
    cause == null -> closeable.close()
    else ->
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
