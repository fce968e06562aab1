/*
 * Request body with two QR strings and a list of integer key ids, serialized by a generated Moshi
 * adapter.
 */
package me.sign.core.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonClass

class FetchRenameKeys {
    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val signedQrB64: String,
        val keyIds: List<Int>
    )
}
