/*
 * Runs one step of the server certificate check, picked by kind. Kind 0 answers a failed chain
 * check by fetching and saving the server certificate; kind 3 does the same only when the status
 * response is invalid. Kind 1 and any unmatched kind save the given string to the app's files dir.
 * Kind 2 rebuilds the chain check, and kind 4 asks the server to delete signed released keys whose
 * certificates are out of date. Steps that build a Completable return it; the rest return Unit.
 */
package app.auth.upgrade

import app.certificate3.CertificateStorage
import user.details.UserDetails
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.sentry.instrumentation.file.SentryFileInputStream
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_status.response.CheckServerCrtResponse
import timber.log.Timber
import java.io.FileInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class ServerCrtCheckCallback(val flow: ServerCrtCheckFlow, val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (this.kind) {
            0 -> {
                Timber.d("server Crt Chain Check finished with error -> fetch server crt")
                // Deferred so the fetch starts only when the returned Completable is subscribed;
                // the fetched string is saved, then its value is dropped.
                return Completable.defer {
                    flow.fetchServerCert.fetchServerCrt().map { ServerCrtCheckCallback(flow, 1)(it) }.ignoreElement()
                }
            }
            1 -> {
                val it = value as String?
                Timber.d("server crt fetched successfully ")
                CertificateStorage.saveCertificate(this.flow.context.filesDir, it!!)
            }
            2 -> {
                return this.flow.checker.buildCheckChain(this.flow.context.filesDir)
            }
            3 -> {
                val it = value as CheckServerCrtResponse
                return if (it.isInvalid) {
                    flow.fetchServerCert.fetchServerCrt().map { ServerCrtCheckCallback(flow, 5)(it) }.ignoreElement()
                } else {
                    Timber.d("server crt is valid")
                    Completable.complete()
                }
            }
            4 -> {
                val userData = value as UserDetails
                val changer = flow.releasedKeysChanger
                val releasedKeys = changer.releasedKeysPrefs
                val cF: CertificateFactory = CertificateFactory.getInstance("X.509")
                val nowDate = System.currentTimeMillis()
                val signedKeys = releasedKeys.getAllReleasedKeys().filter { it.isSigned }
                // 2 минуты
                val syncGap = 1000 * 60 * 2
                // Signed keys whose certificate is not valid at the current time
                val invalidKeys = signedKeys.filter { encKey ->
                    val cFile = releasedKeys.getCertificateFile(encKey.keyId)
                    val authCert = cF.generateCertificate(
                        SentryFileInputStream.Factory.create(FileInputStream(cFile), cFile)
                    ) as X509Certificate
                    // Example: with notBefore at 12:00:00, a current time of 11:59:00 falls inside
                    // the two-minute gap, so the key is kept as valid. At 11:57:00, or at any time
                    // past notAfter, the key counts as invalid.
                    nowDate < (authCert.notBefore.time - syncGap) || nowDate > authCert.notAfter.time
                }
                val invalidKeyIds = invalidKeys.map { it.keyId }
                val requests = if (invalidKeyIds.isEmpty()) {
                    listOf(Single.just(StandardResponseBody("OK")))
                } else {
                    invalidKeyIds.map { changer.fetchDeleteKeys.deleteKeys(listOf(it)) }
                }
                // With no invalid keys, one ready OK response is merged, so no request is made;
                // otherwise there is one delete call per key id. Subscribed here without an
                // observer, so the deletes run detached and their errors never reach the caller.
                Single.merge(requests).ignoreElements().toSingleDefault(userData).subscribe()
            }
            else -> {
                val it = value as String?
                Timber.d("server crt fetched successfully ")
                CertificateStorage.saveCertificate(this.flow.context.filesDir, it!!)
            }
        }
        return Unit
    }
}
