/*
 * Two callbacks for one document's decryption chain, chosen by mode: mode 0 logs the document once
 * its download arrives, and any other mode turns a failure into a failed Completable.
 */
package app.presentation

import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto
import io.reactivex.rxjava3.core.Completable
import okhttp3.ResponseBody
import timber.log.Timber

class DecryptStartCallback(
    val dto: EncryptedDocumentDto,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                p1 as ResponseBody
                Timber.d("START DECRYPT DOCS : $dto")
                return Unit
            }
            else -> {
                val cause = p1 as Throwable
                // The name and the cause message are joined with a space, so "a.pdf" and "timeout"
                // give "a.pdf timeout", and the cause stays attached.
                val error = IllegalStateException("${dto.name} ${cause.message}", cause)
                return Completable.error(error)
            }
        }
    }
}
