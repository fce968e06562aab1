/*
 * Packs the active user's qrCode, the document and key ids, and the Base64 of the decrypted bytes
 * into one body, then waits for the send to finish.
 */
package app.documents

import app.credential.util.Base64Codec
import java.util.concurrent.Callable
import me.sign.core.domain.remote.fetch.api_docs.FetchSendDecryptedDocument
import okhttp3.ResponseBody

/**
 * Sends a decrypted document back to the server (dput/) for the active user, with the id of the
 * released key that decrypted it. Blocks on the request, so it runs on the caller's scheduler.
 */
class EncryptedDocumentSender(
    val deps: EncryptedDocumentsDependencies,
    val docId: Int,
    val keyId: Int,
    val decrypted: ByteArray,
) : Callable<ResponseBody> {
    override fun call(): ResponseBody {
        // The active user is read when call runs, not when the sender is built.
        val body = FetchSendDecryptedDocument.Body(
            deps.userPrefs.requireActiveUser().qrCode,
            docId,
            keyId,
            Base64Codec.encode(decrypted),
        )
        // blockingGet throws a failed request's error out of call.
        return deps.api.sendDecryptedDocument(body).blockingGet()
    }
}
