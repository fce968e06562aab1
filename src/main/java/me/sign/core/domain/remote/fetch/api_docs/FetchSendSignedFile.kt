/*
 * Moshi JSON bodies for sending signatures. Body carries one signed file with its user QR, key id
 * and curtime. BodySignArray shares those three values across a list of SingleSignBody entries.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchSendSignedFile {
    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val fileId: Int,
        val signingKeyId: Int,
        val fileHash: String,
        val rawSignB64: String,
        val pkcsSignB64: String,
        val curtime: Long,
    )

    @JsonClass(generateAdapter = true)
    data class SingleSignBody(
        val fileId: Int,
        val fileHash: String,
        val rawSignB64: String,
        val pkcsSignB64: String,
    )

    /**
     * A per-file signature list under one QR, one signing key and one curtime.
     */
    @JsonClass(generateAdapter = true)
    data class BodySignArray(
        val userQr: String,
        val signingKeyId: Int,
        val curtime: Long,
        val signs: List<SingleSignBody>,
    )
}
