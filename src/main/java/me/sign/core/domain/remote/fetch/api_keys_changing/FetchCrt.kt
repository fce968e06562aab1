/*
 * Request body that carries a request id and two QR strings, serialized by a generated Moshi
 * adapter.
 */
package me.sign.core.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonClass

class FetchCrt {
    @JsonClass(generateAdapter = true)
    data class Body(
        val requestId: Int,
        val userQr: String,                // Nguời dùng
        val signedQrB64: String,
    )
}
