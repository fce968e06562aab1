/*
 * Starts the begin-secure-connection request. It hands itself, which carries the context, prefs
 * and API, to a FetchTask together with the user, the decrypted certificate and the signed QR, and
 * returns that task's Single.
 */
package app.viewmodel

import android.content.Context
import app.di2.FetchTask
import app.remote.api.AuthCertificateApi
import io.reactivex.rxjava3.core.Single
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.auth_certificate.entities.DecryptedAuthCertificate
import user.details.UserDetails

/**
 * authbegin/: starts the secure connection with a CSR of the user's auth key pair (FetchTask
 * type 1); the QR code signed with the PIN goes as cryptoSignedQr.
 */
class SecureConnectionApi(
    val context: Context,
    private val prefsManager: PrefsManager,
    val beginSecureConnection: AuthCertificateApi,
) {
    /**
     * Public accessor for the private prefs manager, so code holding this object can read it.
     */
    fun getPrefsManager(): PrefsManager = prefsManager

    /**
     * Only the Single type of call()'s result is checked at run time; the element type is not,
     * hence the suppressed unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchBeginSecureConnection(user: UserDetails, certificate: DecryptedAuthCertificate, signedQr: String): Single<Any> =
        FetchTask(this, user, certificate, signedQr).call() as Single<Any>
}
