package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Being AutoCloseable lets the scope work with use { }, which cancels its coroutines on exit.
 */
class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : AutoCloseable,
    CoroutineScope {

    /**
     * Closes this coroutine scope.
     *
     * Cancels scope coroutineContext -- all child jobs are cancelled non-blocking (asynchronously).
     *
     * Use [cancel] for more options.
     */
    override fun close() {
        // If the context holds no Job, this does nothing.
        coroutineContext.cancel()
    }
}
