package app.authpin

import app.elrorel.ElroRelPresenter
import app.presenter.BasePresenter

/**
 * Requests run through safeApiCall.
 * Kind 0 = new auth key request of AuthPresenter, any other kind = request of ElroRelPresenter.
 */
class AuthInitCoroutine(val presenter: BasePresenter, val kind: Int) : suspend () -> Any? {
    /**
     * The kind has to match the presenter class. Kind 0 needs an AuthPresenter and any other kind
     * a ElroRelPresenter, otherwise the cast throws.
     */
    override suspend fun invoke(): Any? = when (kind) {
        0 -> (presenter as AuthPresenter).renewAuthCrtUseCase.renewAuthKey()
        else -> (presenter as ElroRelPresenter).renewCrt.renewAuthKey()
    }
}
