/*
 * Calls telbeRexCrtUseCase.upgrade with the active user, the held PIN code and the view's context.
 * It hands upgrade a lambda that sends each request through an AuthMethodReference bound to the
 * presenter. Whatever upgrade returns becomes the coroutine's result.
 */
package app.authpin

import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import me.sign.ui.authpinscreen.AuthFragment

/**
 * Runs the auth upgrade for the active user with the held PIN code,
 * passing the presenter's safeApiCall to it.
 */
internal class AuthSafeApiCoroutine(val presenter: AuthPresenter) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val authPresenter = presenter
        val activeUser = authPresenter.userPrefs.requireActiveUser()
        val pinCode = authPresenter.pinCodeHolder.requirePinCode()
        // The final argument, kind 0, makes invoke cast the receiver to AuthPresenter and call
        // executeRequest.
        val safeApiCall = AuthMethodReference(
            3, authPresenter, AuthPresenter::class.java, "safeApiCall",
            "safeApiCall(Lkotlinx/coroutines/CoroutineDispatcher;Lkotlin/jvm/functions/Function1;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0, 0
        )
        val authFragment = authPresenter.view as AuthFragment?
        val requireContext = authFragment!!.requireContext()
        return authPresenter.telbeRexCrtUseCase.upgrade(activeUser, pinCode, requireContext) { d, block -> safeApiCall(d, block) as Response<*>? }
    }
}
