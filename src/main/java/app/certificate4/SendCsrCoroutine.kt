/*
 * A coroutine body that passes CSR bytes captured at construction to presenter.handleKeyResponse.
 * It pairs them with the fragment's requestKeyId, which is read only when the coroutine is
 * invoked.
 */
package app.certificate4

import kotlinx.coroutines.CoroutineScope
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment

class SendCsrCoroutine(
    private val fragment: ShowingCertificateFragment,
    private val csrBytes: ByteArray,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.presenter.handleKeyResponse(fragment.requestKeyId, csrBytes)
    }
}
