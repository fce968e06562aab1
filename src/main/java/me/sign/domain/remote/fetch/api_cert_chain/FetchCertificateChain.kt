/*
 * Groups JSON request bodies for certificate-chain calls, each carrying the user qr under "qr".
 * Body adds "kid", ReNewReleasedKey adds "sqr" and "kid", and ServerBody adds "server".
 */
package me.sign.domain.remote.fetch.api_cert_chain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchCertificateChain {

    @JsonClass(generateAdapter = true)
    data class AuthBody(@Json(name = "qr") val userQr: String)

    @JsonClass(generateAdapter = true)
    data class Body(@Json(name = "qr") val userQr: String, @Json(name = "kid") val releasedKeyId: Int)

    /**
     * Its adapter requires all three fields.
     */
    @JsonClass(generateAdapter = true)
    data class ReNewReleasedKey(@Json(name = "qr") val userQr: String,
                                @Json(name = "sqr") val signedQrB64: String,
                                @Json(name = "kid") val releasedKeyIdToReNew: Int)

    @JsonClass(generateAdapter = true)
    data class ServerBody(@Json(name = "qr") val userQr: String, @Json(name = "server") val server: Int)
}
