/*
 * View model for the screen that waits for a key or certificate release. It holds the repositories
 * and use cases that the helper lambdas in this package read through its public properties, and it
 * posts screen events through its state. renewCertificateForRequest picks a renewal step from the
 * stored release status and runs it through safeApiCall. handleOnError turns a not-ready server
 * reply into a saved renew-awaiting flag.
 */
package app.release

import android.app.Application
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateRenewal
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.TelbeRexUseCase
import app.keyrelease.ReleasedKeyStore
import app.sync2.FetchStatusRepository
import user.details.UserDetails
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_secure_conn.response.AuthEndKeyResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.response.SignedAuthCertificateResponse
import me.sign.core.storage.auth_certificate.KeyAdded
import me.sign.core.storage.auth_certificate.UpToDate
import retrofit2.HttpException
import retrofit2.Response

class ReleaseWaitingViewModel(
    val userPrefs: UserPrefsRepository,
    val renewAuthCrtUseCase: AuthCertificateRenewal,
    val authCrtUseCase: AuthCertificateUseCase,
    val pinCodeHolder: UserPinCodeHolder,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
    val authCrtPrefs: AuthCertificateStore,
    val releasedKeysPrefs: ReleasedKeyStore,
    val telbeRexCrtUseCase: TelbeRexUseCase,
    application: Application,
) : BaseViewModel(application) {

    override fun handleOnError(error: Throwable) {
        // Errors that are not HttpException, or that have no response, become
        // ResponseError.unknown().
        val responseError = (error as? HttpException)?.response()?.let { ResponseError.fromResponse(it) }
            ?: ResponseError.unknown()
        when (responseError.errorType()) {
            ResponseError.Type.NOTREADY -> {
                val currentUser = userPrefs.requireActiveUser()
                val lastStatus = authCrtPrefs.getReleaseStatus(userPrefs.requireActiveUser().id)
                // The awaiting flag is saved only when the stored status is not UpToDate, so a
                // finished renewal is not marked pending again.
                if (lastStatus !is UpToDate)
                    authCrtPrefs.saveRenewAwaiting(currentUser.id, true)
            }
            else -> super.handleOnError(error)
        }
    }

    suspend fun renewCertificateForRequest(requestId: Int) {
        getState().postEvent(UnitEvent.INSTANCE)

        val currentUser: UserDetails = userPrefs.requireActiveUser()

        when (authCrtPrefs.getReleaseStatus(currentUser.id)) {
            // Until a key is added, the stored transient file is signed (kind 1), and a success
            // reports the auth certificate ready.
            !is KeyAdded -> {
                val req = safeApiCall(
                    Dispatchers.IO,
                    AuthCertificateSuspendLambda(1, this, requestId)::invoke
                ) as? Response<SignedAuthCertificateResponse>
                // A failed call or a result that is not a Response leaves req null, which posts
                // NoopEvent.
                if (req?.body() != null)
                    getState().postEvent(CertificateIsReady(ReleaseType.AUTH_EXTRA))
                else
                    getState().postEvent(NoopEvent.INSTANCE)
            }
            else -> {
                // Once the key is added, renewal is ended (kind 0), and a success asks for
                // familiarization.
                val req = safeApiCall(
                    Dispatchers.IO,
                    AuthCertificateSuspendLambda(0, this, requestId)::invoke
                ) as? Response<AuthEndKeyResponse>
                if (req?.body() != null)
                    getState().postEvent(FamiliarizationRequired(null, null))
                else
                    getState().postEvent(NoopEvent.INSTANCE)
            }
        }
    }
}
