/*
 * A coroutine body that fetches the PDF for a request id fixed at construction, rather than the
 * fragment's requestKeyId. It does not use the scope argument.
 */
package app.certificate4

import kotlinx.coroutines.CoroutineScope
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment

class ReleaseRequestCoroutine(
    private val fragment: ShowingCertificateFragment,
    private val requestId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.presenter.fetchPdf(requestId)
    }
}
