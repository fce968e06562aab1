/*
 * Subscriber callbacks for the rebind flow, chosen by kind. Kind 0 stores a server certificate
 * string under the fragment's files directory. Any other kind hides progress and hands a Throwable
 * to the presenter's error handling.
 */
package app.rebind

import app.certificate3.CertificateStorage
import me.sign.ui.rebind.RebindFragment

internal class RebindErrorHandler(
    private val owner: RebindPresenter,
    private val kind: Int
) :
    kotlin.jvm.functions.Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val serverCert = p1 as String?
                val filesDir = (owner.view!! as RebindFragment).requireContext().filesDir
                // Both the view and the certificate must be non-null here, because !! throws
                // otherwise.
                CertificateStorage.saveCertificate(filesDir, serverCert!!)
            }

            else -> {
                val error = p1 as Throwable?
                (owner.view as RebindFragment?)?.hideProgress()
                owner.handleError(error!!)
            }
        }
    }
}
