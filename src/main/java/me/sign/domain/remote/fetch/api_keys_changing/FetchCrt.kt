/*
 * Request body of an id and two strings, serialised by FetchCrt_BodyJsonAdapter.
 */
package me.sign.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonClass

class FetchCrt {
    @JsonClass(generateAdapter = true)
    data class Body (
        val requestId: Int,
        val userQr: String,
        val signedQrB64: String
    )
}
