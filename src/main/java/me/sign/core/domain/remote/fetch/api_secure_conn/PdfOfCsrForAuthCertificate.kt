/*
 * Holds the PdfOfCsrForAuthCertificate request body, mapped to JSON keys qr, gakid and req; all
 * three are required and non-null.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class PdfOfCsrForAuthCertificate {
    @JsonClass(generateAdapter = true)
    data class Body(
        @param:Json(name = "qr") val userQr: String,
        @param:Json(name = "gakid") val gaKid: Int,
        @param:Json(name = "req") val req: String,
    )
}
