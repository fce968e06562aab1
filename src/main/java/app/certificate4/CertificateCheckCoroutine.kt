/*
 * A coroutine body that asks the presenter to fetch the PDF for the fragment's requestKeyId, read
 * when invoked. It does not use the scope it is given.
 */
package app.certificate4

import kotlinx.coroutines.CoroutineScope
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment

class CertificateCheckCoroutine(
    private val fragment: ShowingCertificateFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.presenter.fetchPdf(fragment.requestKeyId)
    }
}
