/*
 * Runs the auth certificate upgrade as an Rx chain: checkAuthStatus loads the active user's status
 * and passes it to beginAuthCertificateRelease. That call opens a secure connection with a signed
 * QR code, then upgradeAuthCertificate runs the QR step, the CSR step and the end step in order.
 * createQrSecureConnectionFlow is a separate path that fetches the end of a secure connection and
 * writes the returned certificate to the store's directory.
 */
package app.auth.upgrade

import app.auth.certstore.AuthCertificateStore
import app.auth.model.FetchEndSecureConnectionRepository
import app.credential.util.FileUtils
import app.delegate.ApiPrefsHolder
import app.sync2.FetchStatusRepository
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import user.details.UserDetails
import app.credential.util.Base64Codec
import signing.KeySigner
import app.viewmodel.SecureConnectionApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class AuthCertificateUseCase(
    val authCertificatePrefs: AuthCertificateStore,
    val authUseCase: ServerCrtCheckFlow,
    val fetchBeginSecureConnection: SecureConnectionApi,
    val fetchEndSecureConnection: FetchEndSecureConnectionRepository,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
    val userPrefs: UserPrefsRepository,
    val createUser: ApiPrefsHolder,
    val prefsManager: PrefsManager,
    val sqrGenerator: KeySigner
) {

    /**
     * Because of defer, the active user and the certificate check are read again on every
     * subscription, not when the Completable is built.
     */
    fun checkAuthStatus(apUrl: String): Completable = Completable.defer {
        // Status first, then begin and upgrade. With a stored auth certificate the status is
        // fetched with a signed QR, without one by QR code and phone only.
        val currentUser = userPrefs.requireActiveUser()
        val status = if (authCertificatePrefs.hasCertificate(currentUser.id)) fetchStatusAndKeyRequests.loadUserState(userPrefs)
            else fetchStatusAndKeyRequests.fetchStatus(currentUser.qrCode, currentUser.mobilePhone)
        status.flatMapCompletable { beginAuthCertificateRelease(it, apUrl) }
    }

    fun beginAuthCertificateRelease(user: UserDetails, apUrl: String): Completable {
        // The skip needs both conditions, so a user with needCsr set goes through the whole flow
        // even when meta is already saved.
        if (authCertificatePrefs.isMetaSaved(user.id) && !user.needCsr) {
            Timber.d("beginAuthCertificateRelease: meta saved")
            return Completable.complete()
        }
        // The certificate and the signature are computed as soon as this method is called. If
        // either throws, the exception leaves this method directly instead of arriving as a
        // Completable error. Only the network call waits for subscription.
        val decryptedAuthCertificate = authCertificatePrefs.getDecryptedCertificate(user, apUrl)
        // The signature covers the QR code together with apUrl, so the same user signs differently
        // for each endpoint.
        val fetchBodySignature = Base64Codec.encode(sqrGenerator.sign(user.qrCode, apUrl))
        return Single.defer {
            fetchBeginSecureConnection.fetchBeginSecureConnection(
                user,
                decryptedAuthCertificate,
                fetchBodySignature
            )
        }.flatMapCompletable {
            // The begin response itself is ignored; its success is the only thing that lets the
            // upgrade start.
            upgradeAuthCertificate(user, apUrl)
        }
    }

    /**
     * The CSR step receives the QR step's result, so a failure in the QR step stops both later
     * steps. endUpgrade is called only after the CSR step completes, and its return value is not
     * used.
     */
    fun upgradeAuthCertificate(user: UserDetails, apUrl: String): Completable =
        Single.defer { authUseCase.upgradeWithQr(user) }
            .flatMap { authUseCase.upgradeWithCsr(user, it) }
            .ignoreElement()
            .doOnComplete { authUseCase.endUpgrade(user, apUrl) }

    /**
     * The certificate file is named after userId, not personId. It holds the Base64 text as raw
     * bytes and is not decoded first.
     */
    fun createQrSecureConnectionFlow(
        userQrCode: String, userId: Int, personId: Int, needCsr: Boolean
    ) =
        (if (needCsr) {
            // retry subscribes again to this fromCallable, so the fetch itself repeats for as long
            // as shouldRetry returns true. Once it returns false, the error reaches the caller.
            Single.fromCallable {
                fetchEndSecureConnection.fetchEndSecureConnection(userQrCode, personId)
            }.map {
                it
            }
                // repeats the request through the handler until it succeeds or gives up
                .toFlowable()
                .retry { error -> fetchEndSecureConnection.shouldRetry(error) }
                .singleOrError()
        } else {
            // Without CSR there is no retry: the first failure is final.
            Single.fromCallable {
                fetchEndSecureConnection.fetchEndSecureConnection(userQrCode, personId)
            }.map {
                it
            }
        }).doOnSuccess {
            // Stores the user's certificate once, with the final successful result after any retries.
            FileUtils.saveFile(AuthCertificateStore.certificateFileName(userId), it.crtInBase64.toByteArray().inputStream(), authCertificatePrefs.getStorageDir())
        }
}
