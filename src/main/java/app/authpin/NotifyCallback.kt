/*
 * Keyed as CoroutineExceptionHandler, so when placed in a launch context it receives that job's
 * uncaught failures; every kind goes to handleError alike.
 */
package app.authpin

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Hands a failure of AuthPresenter's jobs (kind 0 the upgrade, 1 the auth key) to its handleError.
 */
internal class NotifyCallback(
    private val presenter: AuthPresenter,
    private val kind: Int,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        presenter.handleError(exception)
    }
}
