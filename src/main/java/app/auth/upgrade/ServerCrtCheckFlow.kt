/*
 * Holds the services used to check the server certificate and to upgrade the auth certificate
 * through telberex. checkServerCrtChain chains a chain check, a refetch on failure, a status
 * request and a refetch when that status is invalid. It hands each reaction to
 * ServerCrtCheckCallback, which reads this flow's context, checker, fetchServerCert and
 * releasedKeysChanger. The upgrade methods wrap TelbeRexUseCase calls in blocking code.
 * upgradeWithCsr needs the reply of upgradeWithQr, and endUpgrade follows once its request id is
 * stored.
 */
package app.auth.upgrade

import android.content.Context
import app.account.ServerCrtFetcher
import app.auth.certstore.AuthCertificateStore
import app.keyrelease.KeyReleaseSync
import app.keyrelease.ReleasedKeyStore
import app.security.trust.CheckChainUseCase
import app.sync2.ServerCrtTask
import app.sync2.SyncContext
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import me.sign.core.domain.remote.fetch.api_status.response.CheckServerCrtResponse
import app.user.UserPinCodeHolder
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import app.credential.util.SubjectInfoFormatter
import app.crypto.gost.GostCrypto
import app.crypto.gost.KeyAlgorithm
import me.sign.core.domain.remote.fetch.api_secure_conn.response.TelbeRexResponseWithCsr
import me.sign.core.domain.remote.fetch.api_secure_conn.response.TelbeRexResponseWithRequestId
import retrofit2.Response
import org.koin.core.component.inject
import user.details.UserDetails

class ServerCrtCheckFlow : KoinComponent {

    /**
     * Example: if the chain check fails, the certificate is fetched and saved before the status
     * task runs. A status reply with isInvalid then triggers one more fetch and save; otherwise
     * the chain completes.
     */
    fun checkServerCrtChain(): Completable = checker.buildCheckChain(context.filesDir)
        .onErrorResumeNext { ServerCrtCheckCallback(this, 0)(it) as CompletableSource }
        .andThen(Single.defer { ServerCrtTask(fetchServerCert, true, 1).call() as SingleSource<CheckServerCrtResponse> })
        .flatMapCompletable { ServerCrtCheckCallback(this, 3)(it) as CompletableSource }

    private val telbeRex: TelbeRexUseCase by inject()
    private val pinCodeHolder: UserPinCodeHolder by inject()

    /** telberex/ with the QR code only: the subject of the upgraded certificate. */
    fun upgradeWithQr(user: UserDetails) = Single.fromCallable { runBlocking { telbeRex.upgradeWithQrRequest(user) } }

    /**
     * telberex/ with a CSR of the stored auth keys for the subject that the QR reply gave. The keys
     * and the CSR are kept in the temp meta under the PIN first; the reply's request id joins them.
     */
    fun upgradeWithCsr(user: UserDetails, qrResponse: Any?) = Single.fromCallable {
        // The stored auth keys are decrypted with this PIN, and the PIN also encrypts both
        // temp-meta saves below.
        val pin = pinCodeHolder.requirePinCode()
        val keys = authCertificatePrefs.getDecryptedCertificate(user, pin)
        val subjectInfo = ((qrResponse as Response<*>).body() as TelbeRexResponseWithCsr).subjectInfo
        // Copies of the key arrays go to the CSR generator, so the arrays saved in the temp meta
        // stay the ones read from storage.
        val csr = GostCrypto.generateCsrPem(keys.decryptedPrivateKeyBytes.clone(), keys.publicKeyBytes.clone(), SubjectInfoFormatter.format(subjectInfo),
            KeyAlgorithm.fromAlgorithmName(user.cryptoAlgorithm), subjectInfo.oids, subjectInfo.ikind, context).value
        // Saved with request id -1 before the request, so the keys and CSR are stored even if the
        // request fails. The second save adds the id from the reply, whose body must be
        // TelbeRexResponseWithRequestId or the cast throws.
        authCertificatePrefs.saveTempMeta(user, keys.decryptedPrivateKeyBytes, keys.publicKeyBytes, pin, csr, -1)
        val reply = runBlocking { telbeRex.upgradeWithCsr(user, pin) }
        val requestId = (reply.body() as TelbeRexResponseWithRequestId).requestId
        authCertificatePrefs.saveTempMeta(user, keys.decryptedPrivateKeyBytes, keys.publicKeyBytes, pin, csr, requestId)
        reply
    }

    /** endbegin/ for the temp meta's request id; the issued certificate is saved with the temp meta's keys. */
    fun endUpgrade(user: UserDetails, apUrl: String) = runBlocking { telbeRex.endBeginUpgrade({ _, call -> call() }, user, apUrl) }

    val context: Context
    val authCertificatePrefs: AuthCertificateStore
    val userPrefs: UserPrefsRepository
    val checker: CheckChainUseCase
    val releasedKeysPrefs: ReleasedKeyStore
    val releasedKeysChanger: KeyReleaseSync
    val fetchServerCert: SyncContext
    val fetchStatusAndKeyRequests: FetchStatusRepository
    val fetchCheckPassword: ServerCrtFetcher

    constructor(
      context: Context, authCertificatePrefs: AuthCertificateStore, userPrefs: UserPrefsRepository, checker: CheckChainUseCase, releasedKeysPrefs: ReleasedKeyStore, releasedKeysChanger: KeyReleaseSync, fetchServerCert: SyncContext, fetchStatusAndKeyRequests: FetchStatusRepository, fetchCheckPassword: ServerCrtFetcher
   ) {
        this.context = context
        this.authCertificatePrefs = authCertificatePrefs
        this.userPrefs = userPrefs
        this.checker = checker
        this.releasedKeysPrefs = releasedKeysPrefs
        this.releasedKeysChanger = releasedKeysChanger
        this.fetchServerCert = fetchServerCert
        this.fetchStatusAndKeyRequests = fetchStatusAndKeyRequests
        this.fetchCheckPassword = fetchCheckPassword
    }
}
