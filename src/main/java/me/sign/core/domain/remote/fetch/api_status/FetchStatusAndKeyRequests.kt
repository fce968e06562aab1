/*
 * Request body holding QR text, phone, an optional Base64 signed QR and a Unix time in seconds
 * that defaults to the moment the Body is built.
 */
package me.sign.core.domain.remote.fetch.api_status

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchStatusAndKeyRequests {
    @JsonClass(generateAdapter = true)
    data class Body(
        val qr: String,
        @Json(name = "phone") val mobilePhone: String,
        @Json(name = "sqr") val cryptoSignedQrInBase64: String?,
        @Json(name = "curtime") val currentTime: Long = System.currentTimeMillis() / 1000,
    )
}
