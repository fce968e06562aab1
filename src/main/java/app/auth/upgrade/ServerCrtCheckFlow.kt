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
import org.koin.core.component.inject
import user.details.UserDetails

/**
 * Checks the stored server certificate chain and replaces the certificate when the chain fails or
 * the server reports it invalid.
 */
class ServerCrtCheckFlow : KoinComponent {

    /**
     * A failed local chain check triggers a fetch and save of the certificate. The server check
     * runs only after that. A fetch error ends the Completable with that error.
     */
    fun checkServerCrtChain(): Completable = checker.buildCheckChain(context.filesDir)
        .onErrorResumeNext { ServerCrtCheckCallback(this, 0)(it) as CompletableSource }
        .andThen(Single.defer { ServerCrtTask(fetchServerCert, true, 1).call() as SingleSource<CheckServerCrtResponse> })
        .flatMapCompletable { ServerCrtCheckCallback(this, 3)(it) as CompletableSource }

    private val telbeRex: TelbeRexUseCase by inject()
    private val pinCodeHolder: UserPinCodeHolder by inject()

    /** telberex/ with the QR code only: the subject of the upgraded certificate. */
    fun upgradeWithQr(user: UserDetails) = Single.fromCallable { runBlocking { telbeRex.upgradeWithQrRequest(user) } }

    /** telberex/ with the CSR kept in the temp meta; the reply carries the request id. */
    fun upgradeWithCsr(user: UserDetails, qrResponse: Any?) =
        Single.fromCallable { runBlocking { telbeRex.upgradeWithCsr(user, pinCodeHolder.requirePinCode()) } }

    /** endbegin/ for the temp meta's certificate id. */
    fun endUpgrade(user: UserDetails, apUrl: String) = runBlocking { telbeRex.endBeginUpgrade(user, apUrl) }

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
