/*
 * Holds the FetchUpdateToken request body, mapped to JSON keys qr, sqr and token; signedQr alone
 * may be null.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchUpdateToken {
    @JsonClass(generateAdapter = true)
    data class Body(
        @param:Json(name = "qr") val userQr: String,
        @param:Json(name = "sqr") val signedQr: String?,
        @param:Json(name = "token") val pushToken: String,
    )
}
