/*
 * Groups two JSON request bodies: one carries both a req string and a qr string, and the other
 * carries only qr.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchTelbeRexCrt {
    @JsonClass(generateAdapter = true)
    data class BodyWithCsr(
        @Json(name = "req") val req: String,
        @Json(name = "qr") val qr: String
    )

    @JsonClass(generateAdapter = true)
    data class BodyWithEmptyCsr(
        @Json(name = "qr") val qr: String
    )
}
