/*
 * Holds a two-field JSON request body: a qr string and an integer gakid, both required.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class EndRenewAuthCertificate {
    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val userQr: String,
        @Json(name = "gakid") val gaKid: Int
    )
}
