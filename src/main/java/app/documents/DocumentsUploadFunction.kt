/*
 * Maps each SignResult to a SingleSignBody and wraps them, with qrCode, the released key id and
 * the current time, in one BodySignArray for holder.api.addSignedFile.
 */
package app.documents

import app.result.SignResult
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_docs.FetchSendSignedFile
import java.util.concurrent.Callable

/**
 * Sends the signatures [signResults] made with the released key [releasedKeyId] in one request;
 * the Single gives the server's answer (signature files and banners).
 */
class DocumentsUploadFunction(
    val signResults: List<*>,
    val qrCode: String,
    val releasedKeyId: Int,
    val holder: DocumentsApiHolder,
    val kind: Int,
) : Callable<Single<*>> {
    override fun call(): Single<*> {
        // Every element must be a SignResult, or the cast throws. An empty list still yields a
        // body with an empty signs array.
        val signs = signResults.map {
            val item = (it as SignResult).item
            FetchSendSignedFile.SingleSignBody(item.sid, item.hash, item.rawSignB64, item.pkcsSignB64)
        }
        // The time is in whole seconds: 5123 ms divided by 1000 gives 5.
        return holder.api.addSignedFile(
            FetchSendSignedFile.BodySignArray(qrCode, releasedKeyId, System.currentTimeMillis() / 1000, signs)
        )
    }
}
