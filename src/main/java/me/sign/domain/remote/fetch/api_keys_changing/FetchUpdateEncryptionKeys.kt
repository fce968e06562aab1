/*
 * Body of one string and an Int-to-String map, serialised by
 * FetchUpdateEncryptionKeys_BodyJsonAdapter.
 */
package me.sign.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonClass

class FetchUpdateEncryptionKeys {
    @JsonClass(generateAdapter = true)
    data class Body (
        val userQr: String,
        val reEncryptedSymmetricKeys: Map<Int, String>
    )
}
