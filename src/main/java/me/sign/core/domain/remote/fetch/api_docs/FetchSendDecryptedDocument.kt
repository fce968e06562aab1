/*
 * Moshi JSON body pairing a base64 decrypted signed document with the user QR, file id and key id.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchSendDecryptedDocument {
    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val fileId: Int,
        val keyId: Int,
        val decryptedSignedDocumentB64: String
    )
}
