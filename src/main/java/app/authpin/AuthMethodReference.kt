package app.authpin

import app.presenter.BasePresenter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.Response

/**
 * Bound reference to the safeApiCall method of a presenter or view model.
 * The kind selects the class of the bound receiver.
 */
class AuthMethodReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    suspend (CoroutineDispatcher, suspend () -> Any?) -> Any? {
    /**
     * The kind selects the receiver cast: 0 is AuthPresenter, 1 and 2 are BasePresenter, and
     * any other kind is ReleaseWaitingViewModel. A receiver of a different class throws
     * ClassCastException.
     */
    override suspend fun invoke(p1: CoroutineDispatcher, p2: suspend () -> Any?): Any? = when (kind) {
        0 -> (receiver as AuthPresenter).executeRequest(p1, p2 as suspend () -> Response<*>)
        1 -> (receiver as BasePresenter).executeRequest(p1, p2 as suspend () -> Response<*>)
        2 -> (receiver as BasePresenter).executeRequest(p1, p2 as suspend () -> Response<*>)
        3 -> (receiver as app.release.ReleaseWaitingViewModel).safeApiCall(p1, p2)
        else -> (receiver as app.release.ReleaseWaitingViewModel).safeApiCall(p1, p2)
    }
}
