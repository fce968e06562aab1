/*
 * Holds the SignAuthCertificate request body, mapped to JSON keys qr, gakid and pdf; every field
 * is required and non-null.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class SignAuthCertificate {
    @JsonClass(generateAdapter = true)
    data class Body(
        @param:Json(name = "qr") val userQr: String,
        @param:Json(name = "gakid") val gaKid: Int,
        @param:Json(name = "pdf") val signedPdfB64: String,
    )
}
