/*
 * Groups two request bodies that share userQr and chosenReleasedKeyId, each with a generated Moshi
 * adapter.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchCryptoKey {
    @JsonClass(generateAdapter = true)
    data class GetSymmetricKeyBody(
        val userQr: String,
        val chosenReleasedKeyId: Int,
        val fileHashes: List<String>
    )

    /**
     * raw defaults to true when it is omitted.
     */
    @JsonClass(generateAdapter = true)
    data class ReEncryptSymmetricKeyBody(
        val userQr: String,
        val chosenReleasedKeyId: Int,
        val raw: Boolean = true,
    )
}
