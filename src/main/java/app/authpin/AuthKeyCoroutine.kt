/*
 * Runs the new auth key request through the presenter's executeRequest on the IO dispatcher. If a
 * response with a body comes back, it loads the user state on IO, maps it through
 * AuthPresenterAction kind 1 on the main thread, and subscribes AuthStateHandler kinds 5 and 6 as
 * the success and error handlers. The resulting subscription is added to the presenter's
 * disposables.
 */
package app.authpin

import app.credential.util.ObservableUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import me.sign.core.domain.remote.fetch.api_secure_conn.response.NewAuthKeyResponse
import me.sign.ui.authpinscreen.AuthFragment
import retrofit2.Response

/**
 * Requests a new auth key and, when the response has a body, renews the auth certificate
 * and subscribes the presenter to the result.
 */
internal class AuthKeyCoroutine(val presenter: AuthPresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val authPresenter = presenter
        var authKeyResponse: Response<NewAuthKeyResponse>? = null

        val authFragmentUI1 = authPresenter.view as AuthFragment?
        authFragmentUI1?.showLoading()

        // The result is typed Any, so only a Response is kept; any other result leaves
        // authKeyResponse null.
        val result = authPresenter.executeRequest(
            Dispatchers.IO,
            AuthInitCoroutine(authPresenter, 0) as suspend () -> Response<*>,
        )
        if (result is Response<*>) {
            authKeyResponse = result as Response<NewAuthKeyResponse>?
        }

        val body = authKeyResponse?.body()
        // A null response or a null body ends the coroutine here without loading the user state.
        if (body != null) {
            val authFragmentUI2 = authPresenter.view as AuthFragment?
            authFragmentUI2?.showLoading()

            val single = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(authPresenter.fetchStatusAndKeyRequests.loadUserState(authPresenter.userPrefs)))
            val presenterAction = AuthPresenterAction(authPresenter, 1)
            val mapped = single.map { presenterAction(it) }
            val successHandler = AuthStateHandler(authPresenter, 5)
            val errorHandler = AuthStateHandler(authPresenter, 6)
            // Kind 5 calls handleSuccess and ignores the mapped value; kind 6 casts the error to
            // Throwable for handleError.
            val observer = mapped.subscribe(successHandler, errorHandler)
            authPresenter.disposables.add(observer)
        }

    }
}
