package app.sync2

import app.certificate3.CertificateStorage
import me.sign.core.domain.remote.fetch.api_status.response.CheckServerCrtResponse

class ServerCrtHandler(val owner: SyncContext, val kind: Int) : (Any?) -> Any? {

    /**
     * kind 0 reacts to the check reply; any other kind stores fetched certificate text.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val response = p1 as CheckServerCrtResponse
            // Only an invalid reply downloads and saves a new certificate.
            if (response.isInvalid) {
                J5.d_2(owner.fetchServerCrt(), ServerCrtHandler(owner, 1), 1)
            } else {
                x5.j_2.d(Unit)
            }
        }
        else -> {
            val cert = p1 as String
            CertificateStorage.saveCertificate(owner.context.filesDir, cert)
            Unit
        }
    }
}
