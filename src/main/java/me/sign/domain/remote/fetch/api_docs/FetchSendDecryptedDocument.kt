/*
 * Declares the decrypted-document request body, mapping its properties to short JSON keys and
 * letting Moshi generate its adapter.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchSendDecryptedDocument {
    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name ="qr")
        val userQr: String,
        @Json(name ="fid")
        val fileId: Int,
        @Json(name ="kid")
        val keyId: Int,
        @Json(name ="fc")
        val decryptedSignedDocumentB64: String,
    )
}
