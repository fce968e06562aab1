/*
 * Holds two Moshi-adapted request bodies sharing a QR string and key id: one adds file hashes, the
 * other a raw flag defaulting to true.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchCryptoKey {
    @JsonClass(generateAdapter = true)
    data class GetSymmetricKeyBody(
        val userQr: String,
        val chosenReleasedKeyId: Int,
        val fileHashes: List<String>
    )

    @JsonClass(generateAdapter = true)
    data class ReEncryptSymmetricKeyBody(
        val userQr: String,
        val chosenReleasedKeyId: Int,
        val raw: Boolean = true
    )
}
