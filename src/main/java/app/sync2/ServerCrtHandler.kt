/*
 * Handles the server certificate check result. Kind 0 downloads a fresh certificate when the check
 * reports it invalid, and otherwise completes with Unit. Any other kind writes the given
 * certificate text to app storage.
 */
package app.sync2

import app.certificate3.CertificateStorage
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_status.response.CheckServerCrtResponse

class ServerCrtHandler(val owner: SyncContext, val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val response = p1 as CheckServerCrtResponse
            if (response.isInvalid) {
                owner.fetchServerCrt().map { ServerCrtHandler(owner, 1)(it)!! }
            } else {
                Single.just(Unit)
            }
        }
        else -> {
            val cert = p1 as String
            CertificateStorage.saveCertificate(owner.context.filesDir, cert)
            Unit
        }
    }
}
