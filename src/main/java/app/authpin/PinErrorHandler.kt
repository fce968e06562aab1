/*
 * An RxJava Consumer for the onError side of subscribe; kind does not change what happens.
 */
package app.authpin

import io.reactivex.rxjava3.functions.Consumer

/**
 * Error side of the PIN check chain: the failure goes to AuthPresenter.handleError.
 */
internal class PinErrorHandler(
    private val presenter: AuthPresenter,
    private val kind: Int,
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.handleError(t)
    }
}
