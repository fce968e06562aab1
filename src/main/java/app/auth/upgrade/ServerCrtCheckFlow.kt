package app.auth.upgrade

import android.content.Context
import app.account.ServerCrtFetcher
import app.auth.certstore.AuthCertificateStore
import app.keyrelease.FetchOtpStatus
import app.keyrelease.ReleasedKeyStore
import app.security.trust.CheckChainUseCase
import app.sync2.FetchServiceCert
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import org.koin.core.component.KoinComponent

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
        .andThen(fetchServerCert.checkServerCrt(true))
        .flatMapCompletable { ServerCrtCheckCallback(this, 3)(it) as CompletableSource }

    val context: Context
    val authCertificatePrefs: AuthCertificateStore
    val userPrefs: UserPrefsRepository
    val checker: CheckChainUseCase
    val releasedKeysPrefs: ReleasedKeyStore
    val releasedKeysChanger: FetchOtpStatus
    val fetchServerCert: FetchServiceCert
    val fetchStatusAndKeyRequests: FetchStatusRepository
    val fetchCheckPassword: ServerCrtFetcher

    constructor(
      context: Context, authCertificatePrefs: AuthCertificateStore, userPrefs: UserPrefsRepository, checker: CheckChainUseCase, releasedKeysPrefs: ReleasedKeyStore, releasedKeysChanger: FetchOtpStatus, fetchServerCert: FetchServiceCert, fetchStatusAndKeyRequests: FetchStatusRepository, fetchCheckPassword: ServerCrtFetcher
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
